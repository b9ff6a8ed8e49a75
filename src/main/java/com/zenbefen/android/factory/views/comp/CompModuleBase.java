/*
 * Lays out a list of NewsBean entries as a grid of four weighted columns, each entry an icon over
 * a one-line title, and hides the whole block when there is nothing to show. initData rebuilds the
 * grid from scratch on every call, so repeated calls replace the entries rather than append to
 * them. Tapping an entry routes through Go2Util with the entry's module id and outlink, plus a map
 * holding its id and title.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A block of entries (icon over title), four to a row. A tap opens the entry's link. initData
 * reports to its listener whether there was anything to show.
 */
public class CompModuleBase extends LinearLayout {

    /**
     * Entries fill each row left to right, so the fifth entry starts a second row.
     */
    private static final int COLUMNS = 4;

    public interface INavigatorListener {
        void handleCompModuleView(boolean hasData);
    }

    protected Context mContext;
    protected Map<String, String> module_data;
    private GridLayout gridLayout;

    public CompModuleBase(Context context, Map<String, String> module_data) {
        super(context);
        this.mContext = context;
        this.module_data = module_data;
        setOrientation(VERTICAL);
        gridLayout = new GridLayout(context);
        gridLayout.setColumnCount(COLUMNS);
        gridLayout.setPadding(0, dp(8), 0, dp(8));
        addView(gridLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Rounds to the nearest pixel: 6dp at density 2.75 is 16.5, and adding 0.5 before truncating
     * gives 17.
     */
    private int dp(float value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void initData(List<NewsBean> list, INavigatorListener listener) {
        // Old entries are dropped first, so a null or empty list leaves the grid both empty and
        // hidden.
        gridLayout.removeAllViews();
        boolean hasData = list != null && !list.isEmpty();
        if (hasData) {
            for (final NewsBean bean : list) {
                gridLayout.addView(newEntry(bean), entryParams());
            }
        }
        // GONE rather than INVISIBLE, so an empty block takes no space; the listener is told the
        // same flag after the visibility is set.
        setVisibility(hasData ? VISIBLE : GONE);
        if (listener != null) {
            listener.handleCompModuleView(hasData);
        }
    }

    private GridLayout.LayoutParams entryParams() {
        // Row and column positions are left undefined, so entries flow in order; a width of 0 with
        // column weight 1 lets GridLayout share the width among the columns by weight.
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        params.setMargins(0, dp(6), 0, dp(6));
        return params;
    }

    private View newEntry(final NewsBean bean) {
        LinearLayout entry = new LinearLayout(mContext);
        entry.setOrientation(VERTICAL);
        entry.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(mContext);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The icon is a fixed 40dp square, and the loader is asked for an image of that same pixel
        // size.
        int size = dp(40);
        entry.addView(icon, new LayoutParams(size, size));
        ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), icon, size, size);
        TextView title = new TextView(mContext);
        title.setText(bean.getTitle());
        title.setTextSize(12);
        title.setTextColor(Color.DKGRAY);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setGravity(Gravity.CENTER);
        title.setPadding(dp(2), dp(5), dp(2), 0);
        entry.addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        entry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built fresh on each tap, so it uses the bean's id and title as they are at tap
                // time.
                Map<String, String> params = new HashMap<>();
                params.put("id", bean.getId());
                params.put("title", bean.getTitle());
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", params), bean.getOutlink(), "", null);
            }
        });
        return entry;
    }
}
