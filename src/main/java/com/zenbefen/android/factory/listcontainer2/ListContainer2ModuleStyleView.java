/*
 * Builds a horizontally paged grid of channel tags. initView creates a vertical container holding
 * a WrapViewPager, and initData then splits the tag list into pages of up to rowCount by columnNum
 * cells. Each page is a NoScrollGridView whose MyGridViewAdapter views one slice of the shared
 * list, and the pages go into a SimplePagerAdapter that is created once and reset on later loads.
 * Cell taps go to the listener set through setOnItemClickListener. initView must run before
 * initData, because viewPager is created there.
 */
package com.zenbefen.android.factory.listcontainer2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.ChannelTagBean;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.ui.views.viewpager.WrapViewPager;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ListContainer2ModuleStyleView extends FrameLayout implements ViewPager.OnPageChangeListener {
    private Context context;
    private LinearLayout container;
    private ImageView[] ivPoints;
    private WrapViewPager viewPager;
    private LinearLayout points;
    private List<NoScrollGridView> gridViews;
    /**
     * Rows per page, used only when the list holds more than columnNum items; otherwise a page is
     * a single row.
     */
    private int rowCount = 3;
    /**
     * Cells per row; it is also the threshold that decides between one row and rowCount rows.
     */
    private int columnNum = 4;
    private OnTabItemClickListener listener;
    /**
     * When true, a load opens on a random page, and a background loop advances the page while the
     * window is visible.
     */
    private boolean isNineGridRotation = false;
    /**
     * Loop flag for the rotation thread: set true when the window turns visible and false
     * otherwise, which ends the loop after its current sleep.
     */
    private boolean isStart = false;

    public ListContainer2ModuleStyleView(Context context) {
        super(context);
        this.context = context;
        gridViews = new ArrayList<>();
    }

    /**
     * Returns a new view on each call, and initView still has to be called on it.
     */
    public static ListContainer2ModuleStyleView getInstance(Context context) {
        return new ListContainer2ModuleStyleView(context);
    }

    public void initView() {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        viewPager = new WrapViewPager(context);
        container.addView(viewPager);
        this.addView(container);
        // The container was just added to this FrameLayout, so it carries FrameLayout layout
        // params, which extend MarginLayoutParams and make the cast hold.
        MarginLayoutParams params = (MarginLayoutParams) container.getLayoutParams();

        container.setLayoutParams(params);
    }

    /**
     * Null or empty lists are ignored here, so the view keeps its previous pages and visibility
     * and the navigator listener is not called.
     */
    public void initData(List<ChannelTagBean> list, ListContainer2ModuleStyleView.INavigatorListener listener) {
        if (null != list && list.size() > 0) {
            setListDataToView(list, listener);
        }
    }

    /**
     * The listener must be non-null because it is told first whether the list has items. Every
     * element must be a ChannelTagBean, because the grid adapters cast each one.
     */
    private void setListDataToView(List list, INavigatorListener listener) {
        listener.handleCompModuleView(list != null && list.size() != 0);
        if (list == null || list.size() == 0) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
            if (list != null && list.size() > 0) {
                gridViews.clear();
                int totalCount = list.size();
                int rowCount;
                // With more than columnNum items a page uses rowCount rows, otherwise one row; the
                // zero branch is not reached here because the list is non-empty.
                if (totalCount == 0) {
                    rowCount = 0;
                } else if (totalCount > columnNum) {
                    rowCount = this.rowCount;
                } else {
                    rowCount = 1;
                }
                // The page count is total divided by page size, rounded up. With the defaults, 14
                // items give a page size of 12, others 2 and totalPage 1 + 1 = 2, while 3 items
                // give one row, a page size of 4 and one page.
                int oneViewpagerItemCount = rowCount * columnNum;
                int others = totalCount % oneViewpagerItemCount;
                int totalPage = totalCount / oneViewpagerItemCount;
                if (others != 0) {
                    totalPage++;
                }

                for (int i = 0; i < totalPage; i++) {
                    NoScrollGridView gridView = new NoScrollGridView(context);
                    gridView.setNumColumns(columnNum);

                    gridView.setVerticalSpacing(Util.dip2px(10));
                    gridView.setHorizontalSpacing(Util.dip2px(10));
                    gridView.setPadding(Util.dip2px(15), 0, Util.dip2px(15), 0);

                    // Every adapter shares the full list and is given its page index and page
                    // size, so it can map its positions onto that page's slice.
                    MyGridViewAdapter adapter = new MyGridViewAdapter(context, list, i, rowCount * columnNum);
                    gridView.setAdapter(adapter);
                    gridViews.add(gridView);
                }

                // gridViews is the same list instance on every load, cleared and refilled above,
                // so after resetData the old grid views are missing from it and getItemPosition
                // makes the pager rebuild them.
                SimplePagerAdapter adapter = (SimplePagerAdapter) viewPager.getAdapter();
                if (adapter == null) {
                    adapter = new SimplePagerAdapter(gridViews);
                    viewPager.setAdapter(adapter);
                } else {
                    adapter.resetData(gridViews);
                }

                viewPager.addOnPageChangeListener(this);
            }
            if (isNineGridRotation) {
                Random random = new Random();
                // The list is non-empty here, so at least one page exists and nextInt gets a
                // positive bound.
                int i = viewPager.getAdapter().getCount();
                int currentItem = random.nextInt(i);
                viewPager.setCurrentItem(currentItem, false);
                // Keeping every page alive lets the rotation jump between pages without recreating
                // grids.
                viewPager.setOffscreenPageLimit(i);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Each time the window turns visible, a new background thread starts; any other visibility
        // clears isStart.
        if (isNineGridRotation) {
            if (visibility == View.VISIBLE) {
                isStart = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (isStart) {
                            try {
                                Thread.sleep(10 * 1000);
                                final int count = viewPager.getAdapter().getCount();
                                // With a single page there is nothing to advance to. The page
                                // change is posted to the UI thread, which needs context to be an
                                // Activity.
                                if (count > 1) {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            int current = viewPager.getCurrentItem();
                                            // Wraps to the first page after the last: with 3
                                            // pages, current 2 becomes (2 + 1) % 3 = 0.
                                            int position = (current + 1) % count;
                                            viewPager.setCurrentItem(position, false);
                                        }
                                    });
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }).start();

            } else {
                isStart = false;
            }
        }
    }

    /**
     * Each cell reads this field when it is tapped, so it must be set before any tap but may be
     * set after initData.
     */
    public void setOnItemClickListener(OnTabItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Serves one page of the shared list: position p on page mIndex maps to list index p + mIndex
     * * mPagerSize.
     */
    public class MyGridViewAdapter extends BaseAdapter {

        private Context context;
        private List<Object> listData;
        private int mIndex, mPagerSize;
        private LayoutInflater inflater;

        public MyGridViewAdapter(Context mContext, List<Object> listData, int index, int pagerSize) {
            this.context = mContext;
            this.listData = listData;
            this.mIndex = index;
            this.mPagerSize = pagerSize;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // Full pages report mPagerSize and the last page reports the remainder. With 14 items
            // and a size of 12, page 0 gives 12 because 14 > 12, and page 1 gives 14 - 12 = 2
            // because 14 <= 24.
            return (listData.size() <= (mIndex + 1) * mPagerSize) ? (listData.size() - mIndex * mPagerSize) : mPagerSize;
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position + mIndex * mPagerSize);
        }

        @Override
        public long getItemId(int position) {
            return position + mIndex * mPagerSize;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            // Inflates the cell and caches its name TextView on first use; recycled views take the
            // holder back from their tag.
            if (view == null) {
                view = inflater.inflate(R.layout.list_container2_item_gridview, parent, false);
                holder = new ViewHolder();
                holder.moduleName = (TextView) view.findViewById(R.id.moduleName);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final int index = position + mIndex * mPagerSize;
            final Object bean = listData.get(index);
            String name = ((ChannelTagBean) bean).getName();
            holder.moduleName.setVisibility(View.VISIBLE);
            holder.moduleName.setText(name);

            // A new click listener is bound on each call, so a recycled cell reports the bean it
            // now shows.
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onTabClick((ChannelTagBean) bean);
                }
            });

            return view;
        }

        class ViewHolder {
            private TextView moduleName;
        }
    }

    /**
     * The pages are the grid views themselves, so each page's view and its key object are the same
     * instance.
     */
    public class SimplePagerAdapter extends PagerAdapter {

        private List<NoScrollGridView> list;

        public SimplePagerAdapter(List<NoScrollGridView> views) {
            list = views;
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        public void clear() {
            list.clear();
            notifyDataSetChanged();
        }

        public void resetData(List<NoScrollGridView> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            NoScrollGridView gridView = list.get(position);
            // The view is added at index 0 of the pager and returned as the key that
            // isViewFromObject compares by identity.
            container.addView(gridView, 0);
            return gridView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Drops the page at the given position and notifies the pager, which then gets
         * POSITION_NONE for the dropped view and destroys it.
         */
        public void remove(int position) {
            if (list.get(position) != null) {
                list.remove(position);
                notifyDataSetChanged();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // A page still in the list keeps its index, and one missing from it returns
            // POSITION_NONE, so the pager removes it.
            int index = list != null ? list.indexOf(object) : -1;
            return index >= 0 ? index : POSITION_NONE;
        }

    }

    public interface OnTabItemClickListener {
        void onTabClick(ChannelTagBean bean);
    }

    /**
     * setListDataToView calls this on every load and passes true when the list has items.
     */
    public interface INavigatorListener {
        void handleCompModuleView(boolean isHave);
    }
}
