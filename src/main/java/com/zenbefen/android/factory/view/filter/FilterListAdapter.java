/*
 * Flattens a list of group-and-option trees into one row list for a RecyclerView. The check state
 * is kept apart from the beans, as a set of option indexes per group index. setData rebuilds rows
 * and selected together from the same data, and the int[] rows index into it. Taps change selected
 * and redraw every row, and getSelectOptions reads selected back into group copies. Each row is a
 * plain TextView made in code and styled by its view type.
 */
package com.zenbefen.android.factory.view.filter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Filter list: each group is a full-width title row (view type 0) followed by its options (view
 * type 1), which toggle on a tap. A group that is not multiCheck keeps at most one option.
 */
public class FilterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GROUP = 0;
    private static final int TYPE_OPTION = 1;
    private static final int SELECT_COLOR = 0xffff6a00;

    /**
     * Replaced only by setData; the int[] rows and the per-group sets are built from it, so it
     * must not change without a setData call.
     */
    private ArrayList<FilterTreeListBean<FilterGroupBean, FilterOptionBean>> data = new ArrayList<>();
    /** Flat rows: a FilterGroupBean for a title, an int[]{group, option} for an option. */
    private final List<Object> rows = new ArrayList<>();
    /** Checked option indexes per group index. */
    private final List<Set<Integer>> selected = new ArrayList<>();

    /**
     * Options checked before stay checked (matched by group id and option id) until
     * clearSelectOption, so a panel shown again keeps its choice.
     */
    public void setData(ArrayList<FilterTreeListBean<FilterGroupBean, FilterOptionBean>> data) {
        // The old choice is collected before data is replaced and keyed by group id and option id
        // joined by a newline, because indexes can differ in the new data; e.g. option "3" of
        // group "area" is checked again wherever it now sits.
        Set<String> kept = new HashSet<>();
        for (FilterGroupBean group : getSelectOptions()) {
            for (FilterOptionBean option : group.getCheckOption()) {
                kept.add(group.getId() + "\n" + option.getId());
            }
        }
        // A null list becomes empty, so the rest of the adapter never sees null data.
        this.data = data != null ? data : new ArrayList<FilterTreeListBean<FilterGroupBean, FilterOptionBean>>();
        rows.clear();
        selected.clear();
        for (int g = 0; g < this.data.size(); g++) {
            FilterTreeListBean<FilterGroupBean, FilterOptionBean> node = this.data.get(g);
            rows.add(node.getGroupDao());
            selected.add(new HashSet<Integer>());
            List<FilterOptionBean> subList = node.getSubList();
            // A group whose option list is null still gets its title row and an empty set.
            if (subList != null) {
                for (int o = 0; o < subList.size(); o++) {
                    rows.add(new int[]{g, o});
                    if (kept.contains(node.getGroupDao().getId() + "\n" + subList.get(o).getId())) {
                        selected.get(g).add(o);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The groups that have checked options, each a copy holding only its checked options.
     */
    public ArrayList<FilterGroupBean> getSelectOptions() {
        // Groups follow data order and options follow their list order, not the order they were
        // tapped.
        ArrayList<FilterGroupBean> result = new ArrayList<>();
        for (int g = 0; g < data.size(); g++) {
            Set<Integer> checked = selected.get(g);
            if (checked.isEmpty()) {
                continue;
            }
            FilterGroupBean group = data.get(g).getGroupDao();
            List<FilterOptionBean> subList = data.get(g).getSubList();
            ArrayList<FilterOptionBean> options = new ArrayList<>();
            // Reached only for groups with checks, and checks come only from indexes of a non-null
            // option list.
            for (int o = 0; o < subList.size(); o++) {
                if (checked.contains(o)) {
                    options.add(subList.get(o));
                }
            }
            // A copy is returned so that setting checkOption to the checked subset leaves the
            // group bean held in data unchanged.
            FilterGroupBean copy = new FilterGroupBean();
            copy.setId(group.getId());
            copy.setName(group.getName());
            copy.setMultiCheck(group.isMultiCheck());
            copy.setCheckOption(options);
            result.add(copy);
        }
        return result;
    }

    /**
     * Empties every group's set but keeps the sets, so their count still matches data.
     */
    public void clearSelectOption() {
        for (Set<Integer> checked : selected) {
            checked.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Group rows are stored as the bean itself and option rows as int[]; this type test
        // depends on that.
        return rows.get(position) instanceof FilterGroupBean ? TYPE_GROUP : TYPE_OPTION;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        RecyclerView.LayoutParams params;
        if (viewType == TYPE_GROUP) {
            textView.setTextSize(15);
            textView.setTextColor(0xff333333);
            textView.setPadding(Util.toDip(15), Util.toDip(15), Util.toDip(15), Util.toDip(8));
            params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            textView.setTextSize(13);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(32));
            params.setMargins(Util.toDip(8), Util.toDip(5), Util.toDip(8), Util.toDip(5));
        }
        textView.setLayoutParams(params);
        // An empty anonymous holder is enough, because binding reads holder.itemView directly.
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        Object row = rows.get(position);
        if (row instanceof FilterGroupBean) {
            textView.setText(((FilterGroupBean) row).getName());
            return;
        }
        // g and o are final so the click listener sees this row's indexes; each bind sets a new
        // listener, replacing the one left from the view's earlier row.
        final int g = ((int[]) row)[0];
        final int o = ((int[]) row)[1];
        FilterOptionBean option = data.get(g).getSubList().get(o);
        textView.setText(option.getName());
        boolean isChecked = selected.get(g).contains(o);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(Util.toDip(4));
        if (isChecked) {
            bg.setColor(Color.WHITE);
            // The outline is 1 pixel wide, not converted like the other sizes.
            bg.setStroke(1, SELECT_COLOR);
            textView.setTextColor(SELECT_COLOR);
        } else {
            bg.setColor(0xfff5f5f5);
            textView.setTextColor(0xff666666);
        }
        textView.setBackgroundDrawable(bg);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a checked option unchecks it, so a single-check group can end with none
                // checked. Otherwise a single-check group drops its old pick first: checks {2} and
                // a tap on 4 give {4}, where a multiCheck group would give {2, 4}.
                Set<Integer> checked = selected.get(g);
                if (checked.contains(o)) {
                    checked.remove(o);
                } else {
                    if (!data.get(g).getGroupDao().isMultiCheck()) {
                        checked.clear();
                    }
                    checked.add(o);
                }
                // Redraws every row because in a single-check group the row that was checked
                // before changes too.
                notifyDataSetChanged();
            }
        });
    }
}
