/*
 * Builds a popup of a module's columns and rebuilds its content each time they load. The caller
 * gets an instance from the factory, calls init with the module's sign to resolve its API map,
 * then showPop, which shows the window and requests the list. The answer is split into subscribed
 * and other columns, and each group becomes its own grid of tappable cells. onPause and onResume
 * share the isPaused flag, so answers that arrive while the page is paused are dropped. An open
 * popup reloads when the page resumes.
 */
package com.zenbefen.android.factory.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Column popup of a module: the columns from its "column_url" API, the subscribed ones ("is_dy"
 * "1") first, in a grid. A tap opens the column and closes the popup.
 */
public class ColumnSubscribePop extends PopupWindow {

    /**
     * Sets both the grid's column count and the divisor for each cell's width, so changing it
     * keeps the cells filling the row.
     */
    private static final int COLUMNS = 4;

    private Context mContext;
    private String sign;
    private Map<String, String> api_data;
    private LinearLayout contentLayout;
    private boolean isPaused;

    /**
     * The popup takes 60% of the screen height and is focusable and touchable outside. The
     * non-null transparent background lets a touch outside dismiss it. The padding of 10 dp on
     * each side is the 20 dp that addGrid subtracts from the width.
     */
    private ColumnSubscribePop(Context context) {
        super(context);
        this.mContext = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight((int) (Variable.HEIGHT * 0.6f));
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(Color.WHITE);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(Util.toDip(10), Util.toDip(10), Util.toDip(10), Util.toDip(10));
        scrollView.addView(contentLayout);
        setContentView(scrollView);
    }

    /**
     * Returns null for a null context, so callers must check the result before calling init or
     * showPop.
     */
    public static ColumnSubscribePop getColumnSubscribePop(Context context) {
        if (context == null) {
            return null;
        }
        return new ColumnSubscribePop(context);
    }

    /**
     * Takes the module whose columns are shown.
     */
    public void init(String sign) {
        // Must run before showPop or updateContent. If the sign has no module data, api_data stays
        // null and the popup only shows the empty text.
        this.sign = sign;
        Map<String, String> module_data = ConfigureUtils.getModuleData(sign);
        api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
    }

    /**
     * Opens under the anchor (dropDown true) or at the top of its window, and loads the columns.
     */
    public void showPop(View anchor, boolean dropDown) {
        if (dropDown) {
            showAsDropDown(anchor);
        } else {
            showAtLocation(anchor, Gravity.TOP, 0, 0);
        }
        // Loads after the window is shown, so the popup first appears with its old or empty
        // content until the answer arrives.
        updateContent();
    }

    /**
     * Loads the module's columns again and rebuilds the grid.
     */
    public void updateContent() {
        // Without a module API there is nothing to request, so the empty text is shown at once.
        if (api_data == null) {
            showColumns(null);
            return;
        }
        String url = ConfigureUtils.getUrl(api_data, "column_url");
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A paused page ignores the result. onResume requests again if the window is still
                // showing, so nothing is lost.
                if (!isPaused) {
                    showColumns(JsonUtil.getTagBeanList(response));
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (!isPaused) {
                    showColumns(null);
                }
            }
        });
    }

    public void onPause() {
        isPaused = true;
    }

    /**
     * Subscriptions may have changed on another page, so an open popup reloads.
     */
    public void onResume() {
        isPaused = false;
        if (isShowing()) {
            updateContent();
        }
    }

    private void showColumns(List<TagBean> tags) {
        // Clears the old views first, so each reload replaces the grids instead of adding to them.
        contentLayout.removeAllViews();
        // Covers both a failed request (null) and a module with no columns.
        if (tags == null || tags.isEmpty()) {
            TextView empty = new TextView(mContext);
            empty.setText(R.string.views_column_subscribe_empty);
            empty.setTextColor(0xff999999);
            empty.setGravity(Gravity.CENTER);
            empty.setPadding(0, Util.toDip(30), 0, Util.toDip(30));
            contentLayout.addView(empty);
            return;
        }
        // Only an is_dy of exactly "1" counts as subscribed. Each group keeps the server's order.
        List<TagBean> subscribed = new ArrayList<>();
        List<TagBean> others = new ArrayList<>();
        for (TagBean tag : tags) {
            if (TextUtils.equals("1", tag.getIs_dy())) {
                subscribed.add(tag);
            } else {
                others.add(tag);
            }
        }
        addGrid(subscribed);
        addGrid(others);
    }

    private void addGrid(List<TagBean> tags) {
        // An empty group adds no grid, so no blank block or margin appears for it.
        if (tags.isEmpty()) {
            return;
        }
        GridLayout grid = new GridLayout(mContext);
        grid.setColumnCount(COLUMNS);
        // Example: a width of 1080 px at density 3 gives toDip(20) = 60, so the result is (1080 -
        // 60) / 4 = 255 px. The cell below is 255 - 30 = 225 px wide, and with its 15 px margins
        // on each side, 4 cells fill the 1020 px inside the padding.
        int itemWidth = (Variable.WIDTH - Util.toDip(20)) / COLUMNS;
        for (final TagBean tag : tags) {
            TextView item = new TextView(mContext);
            item.setText(tag.getName());
            item.setTextSize(14);
            item.setTextColor(0xff333333);
            item.setSingleLine(true);
            item.setGravity(Gravity.CENTER);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xfff5f5f5);
            bg.setCornerRadius(Util.toDip(4));
            item.setBackgroundDrawable(bg);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> params = new HashMap<>();
                    params.put("id", tag.getId());
                    params.put("title", tag.getName());
                    Bundle bundle = new Bundle();
                    bundle.putString("column_id", tag.getId());
                    // Opens the column through a link built from the module sign with the column's
                    // id and title, and passes the id as "column_id" in the bundle. The popup
                    // closes after navigating.
                    Go2Util.goTo(mContext, Go2Util.join(sign, "", params), tag.getLinkUrl(), "", bundle);
                    dismiss();
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = itemWidth - Util.toDip(10);
            params.height = Util.toDip(34);
            params.setMargins(Util.toDip(5), Util.toDip(5), Util.toDip(5), Util.toDip(5));
            grid.addView(item, params);
        }
        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        gridParams.bottomMargin = Util.toDip(10);
        contentLayout.addView(grid, gridParams);
    }
}
