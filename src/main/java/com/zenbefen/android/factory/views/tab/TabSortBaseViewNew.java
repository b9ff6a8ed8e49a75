/*
 * A grid panel for picking and ordering a column bar's columns. A tap selects a column; a drag
 * reorders the panel's own copy of the list. When the drag ends, the new order is saved through
 * IColumnSortUtil and sent to the listener with isLoadOnDragMoved true, while a tap sends it with
 * false. Both report the index of the selected column, found again in the reordered list.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

/**
 * The column sort panel of a column bar: all columns in a grid. A tap picks a column; a long
 * press drags a column to a new place, which is stored (IColumnSortUtil) and handed back with
 * isLoadOnDragMoved true. Both go to the ITabSort listener with the whole list and the index of
 * the selected column in it.
 */
public class TabSortBaseViewNew extends FrameLayout {

    /**
     * tag_list is a fresh copy on every call, so the receiver can keep or change it freely.
     */
    public interface ITabSort {
        void callBack(ArrayList<TagBean> tag_list, int index, boolean isLoadOnDragMoved);
    }

    /**
     * Four columns per grid row.
     */
    private static final int COLUMNS = 4;

    private IColumnSortUtil sortUtil;
    private ITabSort tabSortListener;
    private ArrayList<TagBean> tagList = new ArrayList<>();
    private TagBean selectedTag;
    /**
     * Set by each step of a drag and cleared when the drag ends, so one drop gives exactly one
     * save and one callback, however many cells the item crossed.
     */
    private boolean moved;
    private RecyclerView gridView;

    public TabSortBaseViewNew(Context context, IColumnSortUtil sortUtil) {
        super(context);
        this.sortUtil = sortUtil;
        setBackgroundColor(Color.WHITE);
        gridView = new RecyclerView(context);
        int padding = dp(10);
        gridView.setPadding(padding, padding, padding, padding);
        gridView.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        gridView.setAdapter(new SortAdapter());
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Dragging works in all four directions; swipe flags are 0, so swiping is off and onSwiped
        // stays empty.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                int fromPosition = from.getAdapterPosition();
                int toPosition = to.getAdapterPosition();
                // The list is changed before the adapter is told, so rebinding matches the new
                // order. For example, moving 0 to 2 in A,B,C,D gives B,C,A,D.
                tagList.add(toPosition, tagList.remove(fromPosition));
                recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);
                moved = true;
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // clearView runs when a drag ends; a long press that never moved anything saves
                // nothing.
                if (moved) {
                    moved = false;
                    if (sortUtil != null) {
                        // The order is stored before the listener hears of it.
                        sortUtil.saveSortList(tagList);
                    }
                    notifyListener(true);
                }
            }
        }).attachToRecyclerView(gridView);
    }

    private int dp(float value) {
        // Rounds to the nearest pixel. For example, 10dp at density 2.75 is 27.5 + 0.5, which
        // gives 28.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTabSortListener(ITabSort listener) {
        this.tabSortListener = listener;
    }

    /**
     * The columns to show, with the one at currentIndex selected.
     */
    public void setTagList(ArrayList<TagBean> tags, int currentIndex) {
        // A copy, so drags never reorder the caller's list.
        tagList = tags == null ? new ArrayList<TagBean>() : new ArrayList<>(tags);
        // An out-of-range currentIndex leaves nothing selected.
        selectedTag = currentIndex >= 0 && currentIndex < tagList.size() ? tagList.get(currentIndex) : null;
        gridView.getAdapter().notifyDataSetChanged();
    }

    private void notifyListener(boolean isLoadOnDragMoved) {
        if (tabSortListener != null) {
            // The selected column is looked up again after any reordering, and the index falls
            // back to 0 when nothing is selected or it isn't found. For example, with C selected
            // in A,B,C,D, dragging A to the end gives B,C,D,A and index 1.
            int index = selectedTag == null ? 0 : Math.max(0, tagList.indexOf(selectedTag));
            tabSortListener.callBack(new ArrayList<>(tagList), index, isLoadOnDragMoved);
        }
    }

    private class SortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(14);
            textView.setSingleLine();
            // Cells are 34dp tall with 5dp margins on each side.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(34));
            params.setMargins(dp(5), dp(5), dp(5), dp(5));
            textView.setLayoutParams(params);
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final TagBean bean = tagList.get(position);
            TextView textView = (TextView) holder.itemView;
            textView.setText(bean.getName());
            // Selection is compared by reference, so it is the exact instance from tagList.
            boolean selected = bean == selectedTag;
            textView.setTextColor(selected ? Variable.MAIN_COLOR : Color.DKGRAY);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(dp(3));
            background.setColor(0xfff5f5f5);
            background.setStroke(1, selected ? Variable.MAIN_COLOR : 0xffeeeeee);
            textView.setBackground(background);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping also reports the column that is already selected. The whole grid is
                    // rebound so that only the new cell keeps the highlight.
                    selectedTag = bean;
                    notifyDataSetChanged();
                    notifyListener(false);
                }
            });
        }

        @Override
        public int getItemCount() {
            return tagList.size();
        }
    }
}
