/*
 * Builds one text row per category in code and remembers the chosen category's index in
 * selectedPosition. Binding colours that row with Variable.MAIN_COLOR and the others dark grey. A
 * tap stores the tapped index, redraws every row so the old choice loses its colour, then posts
 * the category on the event bus under the module's sign. clearData sets the choice back to the
 * first row.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.ShortVideo4SortBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.library.EventUtil;

/**
 * Category panel of short video style 4: one row per category name. The chosen row is drawn in
 * the main colour (the first one until another is tapped); a tap posts "select_sort" with the
 * category to the module's sign, and the fragment reloads the grid for it.
 */
public class ModShortVideo4SortListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    /**
     * The event bus key under which the select_sort event is posted.
     */
    private final String sign;
    /**
     * An index into items, not an adapter position; 0 makes the first row chosen until a tap.
     */
    private int selectedPosition = 0;

    public ModShortVideo4SortListAdapter(Context context, String sign) {
        super(context);
        this.sign = sign;
    }

    @Override
    public void clearData() {
        // Reset before clearing, so that the next list loaded starts with its first row chosen.
        selectedPosition = 0;
        super.clearData();
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        TextView textView = new TextView(mContext);
        textView.setTextSize(15);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setBackgroundColor(Color.WHITE);
        textView.setPadding(Util.dip2px(15), 0, Util.dip2px(15), 0);
        textView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(44)));
        return new RVBaseViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, int position, boolean isItem) {
        final ShortVideo4SortBean bean = (ShortVideo4SortBean) items.get(position);
        TextView textView = (TextView) holder.itemView;
        textView.setText(bean.getName());
        textView.setTextColor(position == selectedPosition ? Variable.MAIN_COLOR : 0xff333333);
        textView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The adapter position minus getStart() gives the index in items; with getStart()
                // 1, adapter position 3 is index 2. A negative result, such as from
                // RecyclerView.NO_POSITION (-1) while the holder is being removed, is ignored.
                int position = holder.getAdapterPosition() - getStart();
                if (position < 0) {
                    return;
                }
                selectedPosition = position;
                // A full refresh redraws both the row that loses the colour and the row that gains
                // it.
                notifyDataSetChanged();
                // Posts the bean captured at bind time, which is the category of the row that was
                // tapped.
                EventUtil.getInstance().post(sign, "select_sort", bean);
            }
        });
    }
}
