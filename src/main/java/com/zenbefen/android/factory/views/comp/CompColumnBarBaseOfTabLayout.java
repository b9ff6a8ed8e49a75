/*
 * Adds column loading and a column sort panel to CompColumnBarBase. initNavigatorData fetches the
 * module's columns. setTagBeans keeps them in tagBeans and turns each into a TabData tab. The sort
 * button toggles a popup that is built once and then refilled from tagBeans and currentIndex each
 * time it opens. Results from the popup come back through an inner ITabSort, which closes the
 * popup for any callback that is not a drag and then forwards it to the listener set by
 * setTabSortListener. refreshSortLogo, run at construction, decides whether the button shows and
 * keeps the indicator clear of it.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.tab.ColumnSortUtil;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Map;

/**
 * The column bar of the list modules: loads the module's columns from its api
 * (initNavigatorData) and shows them as tabs. With column sorting open
 * (attrs/CompColumnBar/openColumnSort = 1) a button at its right end opens the sort panel
 * (TabSortBaseViewNew) under the bar; what the user picks or reorders there goes to the
 * ITabSort listener.
 */
public class CompColumnBarBaseOfTabLayout extends CompColumnBarBase {

    /**
     * Callback for initNavigatorData. success gets the columns wrapped in a NavBean together with
     * the raw response; error covers both a failed request and a response with no columns.
     */
    public interface IColumnNavigatorListener {
        void success(NavBean bean, String json);

        void error();
    }

    /**
     * A fixed 40dp wide button pinned to the right edge; refreshSortLogo reserves the same 40dp as
     * the indicator's right margin so the tabs do not run under it.
     */
    private TextView sortButton;
    /**
     * Created on the first openColumnSort together with sortView and reused afterwards; it stays
     * null until then, which the toggle, closeColumnSort and getActionBarVisibility all check for.
     */
    private PopupWindow sortWindow;
    private TabSortBaseViewNew sortView;
    private TabSortBaseViewNew.ITabSort tabSortListener;
    /**
     * Starts as an empty list, so opening the sort panel before any load passes an empty list
     * rather than null.
     */
    private ArrayList<TagBean> tagBeans = new ArrayList<>();

    public CompColumnBarBaseOfTabLayout(Context context, Map<String, String> module_data) {
        super(context, module_data);
        sortButton = new TextView(context);
        sortButton.setText("\u2261");
        sortButton.setTextSize(22);
        sortButton.setGravity(Gravity.CENTER);
        sortButton.setBackgroundColor(Color.WHITE);
        sortButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortWindow != null && sortWindow.isShowing()) {
                    closeColumnSort();
                } else {
                    openColumnSort();
                }
            }
        });
        addView(sortButton, new LayoutParams(dp(40), LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        // Runs last because it needs sortButton to exist, and it reads the indicator's layout
        // params from the base class.
        refreshSortLogo();
    }

    /**
     * The inner sort callback reads this field on each call, so the listener can be set or
     * replaced at any time, even after the panel exists.
     */
    public void setTabSortListener(TabSortBaseViewNew.ITabSort listener) {
        this.tabSortListener = listener;
    }

    /**
     * Requests the columns at the module api apiKey; on an answer with columns, shows them and
     * hands them to the listener, otherwise calls its error().
     */
    public void initNavigatorData(Context context, String apiKey, final IColumnNavigatorListener listener) {
        // The module's "api" setting is converted to a map, and apiKey picks one url from it.
        Map<String, String> api_data = ConfigureUtils.toMap(module_data.get("api"));
        String url = ConfigureUtils.getUrl(api_data, apiKey);
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                ArrayList<TagBean> tags = JsonUtil.getTagBeanList(json);
                // A null or empty column list counts as failure: the tabs keep what they showed
                // and the listener gets error(), just as for a network failure.
                if (tags == null || tags.isEmpty()) {
                    if (listener != null) {
                        listener.error();
                    }
                    return;
                }
                // The tabs are filled before the listener runs, so success() already sees the bar
                // populated.
                setTagBeans(tags);
                NavBean bean = new NavBean();
                bean.setTags(tags);
                if (listener != null) {
                    listener.success(bean, json);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (listener != null) {
                    listener.error();
                }
            }
        });
    }

    /**
     * Shows these columns as the tabs.
     */
    public void setTagBeans(ArrayList<TagBean> tags) {
        // Stores the given list itself rather than a copy; openColumnSort later hands this same
        // list to the sort panel.
        tagBeans = tags;
        ArrayList<TabData> tabs = new ArrayList<>();
        for (TagBean tag : tags) {
            // Each tab is labelled with the column name and carries its TagBean.
            tabs.add(new TabData(tag.getName(), tag));
        }
        setTagsList(tabs).showColunmBar();
    }

    /**
     * Shows the sort button only while sorting is open, in the app's main colour.
     */
    public void refreshSortLogo() {
        // Sorting counts as open only when the setting is exactly 1; a missing setting defaults to
        // 0.
        boolean open = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0) == 1;
        sortButton.setVisibility(open ? VISIBLE : GONE);
        sortButton.setTextColor(Variable.MAIN_COLOR);
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        // While the button shows, the indicator stops 40dp short of the right edge, which is the
        // button's width; otherwise it spans the whole bar.
        params.rightMargin = open ? dp(40) : 0;
        indicator.setLayoutParams(params);
    }

    /**
     * The page's action bar stays visible unless the sort panel is open over the page.
     */
    public boolean getActionBarVisibility() {
        // False only while the sort popup is on screen; true before the popup has ever been built.
        return sortWindow == null || !sortWindow.isShowing();
    }

    private void openColumnSort() {
        // The first opening builds the panel and the popup; later openings reuse them and only
        // refresh the list and selection below.
        if (sortView == null) {
            // ColumnSortUtil gets the database from Util.getFinalDb() and the module's "sign"
            // setting.
            sortView = new TabSortBaseViewNew(mContext, new ColumnSortUtil(Util.getFinalDb(), module_data.get("sign")));
            sortView.setTabSortListener(new TabSortBaseViewNew.ITabSort() {
                @Override
                public void callBack(ArrayList<TagBean> tag_list, int index, boolean isLoadOnDragMoved) {
                    // isLoadOnDragMoved marks callbacks fired while a drag reorder is in progress;
                    // those keep the panel open, and any other callback closes it before the outer
                    // listener hears of it.
                    if (!isLoadOnDragMoved) {
                        closeColumnSort();
                    }
                    if (tabSortListener != null) {
                        tabSortListener.callBack(tag_list, index, isLoadOnDragMoved);
                    }
                }
            });
            // A focusable popup, full width and as tall as the panel; the background drawable
            // together with outside-touchable lets a touch outside dismiss it.
            sortWindow = new PopupWindow(sortView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
            sortWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            sortWindow.setOutsideTouchable(true);
        }
        // Refilled on every opening, so the panel shows the current columns and the tab selected
        // in the base class.
        sortView.setTagList(tagBeans, currentIndex);
        // Anchored to this bar, so the panel drops down directly under it.
        sortWindow.showAsDropDown(this);
    }

    /**
     * Does nothing when the popup was never built or is already hidden; the panel callback also
     * calls it.
     */
    public void closeColumnSort() {
        if (sortWindow != null && sortWindow.isShowing()) {
            sortWindow.dismiss();
        }
    }
}
