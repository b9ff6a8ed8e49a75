/*
 * Builds the action bar in code as a RelativeLayout. It holds a title container that fills the
 * whole bar, a left and a right row fixed to the edges, and a 1px divider at the bottom. The
 * constructor puts in the default title text and a back arrow drawn by BackArrowDrawable.
 * setTitleView, setBackView and the add-menu methods each take the view out of any old parent
 * before adding it. Menu views are kept in insertion order together with their ids, so removeMenu
 * can find every view that carries an id. All taps go to the one OnMenuClickListener.
 */
package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The action bar of the app's screens: a back button and left views, a centred title (text or a
 * view of the screen's own), right menus and a divider line at the bottom. Taps on the back button
 * and on menus go to the {@link OnMenuClickListener} with the menu's id ({@link #BACK_ID} for
 * back).
 */
public class HogeActionBar extends RelativeLayout {

    /**
     * Menu ids should differ from -1, or the listener cannot tell their taps from a tap on back.
     */
    public static final int BACK_ID = -1;
    /**
     * Converted to pixels in the constructor; it only sets the value that getActionBarHeight
     * reports, not the bar's layout height.
     */
    public static final int DEFAULT_HEIGHT_DP = 45;

    public interface OnMenuClickListener {
        void onMenuClick(int id, View view);
    }

    /**
     * Added first, so the left and right rows lie above it and get taps first. Because it fills
     * the bar, the title is centred in the whole bar rather than between the left and right rows.
     */
    private final RelativeLayout layout_title;
    private final LinearLayout layout_left;
    private final LinearLayout layout_right;
    private final View divider;
    private final TextView titleText;
    private View titleView;
    private View backView;
    /** each menu view with its id; two menus may share an id */
    private final Map<View, Integer> menus = new LinkedHashMap<>();
    private OnMenuClickListener onMenuClickListener;
    /**
     * Pixels. It is kept apart from the layout params because those may not exist yet when the
     * height is set.
     */
    private int actionBarHeight;
    private boolean hide_actionBar;

    public HogeActionBar(Context context) {
        super(context);
        actionBarHeight = dp(DEFAULT_HEIGHT_DP);
        setBackground(new ColorDrawable(Color.WHITE));

        // Must exist before setTitleView is called a few lines below, which only touches this
        // container.
        layout_title = new RelativeLayout(context);
        addView(layout_title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleText.setTextColor(Color.BLACK);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setGravity(Gravity.CENTER);
        // Leaves 120dp of the screen width, about 60dp on each side of the centred title, so a
        // long title is cut off with an ellipsis instead of running under the back button or the
        // menus. On a 360dp-wide screen, the title is at most 240dp.
        titleText.setMaxWidth(getResources().getDisplayMetrics().widthPixels - dp(120));
        setTitleView(titleText);

        layout_left = new LinearLayout(context);
        layout_left.setOrientation(LinearLayout.HORIZONTAL);
        layout_left.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(layout_left, leftParams);

        layout_right = new LinearLayout(context);
        layout_right.setOrientation(LinearLayout.HORIZONTAL);
        layout_right.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(layout_right, rightParams);

        divider = new View(context);
        divider.setBackgroundColor(0xffe5e5e5);
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        dividerParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(divider, dividerParams);

        ImageView back = new ImageView(context);
        back.setImageDrawable(new BackArrowDrawable(Color.BLACK, dp(2)));
        back.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        back.setPadding(dp(12), dp(12), dp(12), dp(12));
        // Added last, because setBackView puts the view into layout_left, which must already
        // exist.
        setBackView(back);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.onMenuClickListener = listener;
    }

    /** Sets the title text; it is shown unless a title view of the caller's is in place. */
    public void setTitle(String title) {
        // After removeTitleViews, titleView is null, so the built-in text is put back. While a
        // caller's title view is in place, the text changes but is not shown.
        if (titleView == null) {
            setTitleView(titleText);
        }
        titleText.setText(title);
    }

    public void setTitleColor(int color) {
        titleText.setTextColor(color);
        // Only the built-in arrow is recoloured; a back button set from a drawable resource keeps
        // its own colours.
        if (backView instanceof ImageView && ((ImageView) backView).getDrawable() instanceof BackArrowDrawable) {
            ((BackArrowDrawable) ((ImageView) backView).getDrawable()).setColor(color);
        }
    }

    /** Shows a view of the caller's in place of the title text. */
    public void setTitleView(View view) {
        // The container is emptied first, so at most one title view is ever shown.
        removeTitleViews();
        titleView = view;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        LayoutParams params;
        // A view that already carries RelativeLayout params keeps them and their rules. Any other
        // view is centred with wrap-content width and full height, and the width the caller gave
        // it is lost.
        if (lp instanceof LayoutParams) {
            params = (LayoutParams) lp;
        } else {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params.addRule(CENTER_IN_PARENT);
        }
        // addView throws IllegalStateException for a child that still has a parent, so the view is
        // detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        layout_title.addView(view, params);
    }

    /**
     * Falls back to the built-in text when no title view is in place, for example after
     * removeTitleViews.
     */
    public View getTitleView() {
        return titleView != null ? titleView : titleText;
    }

    public void removeTitleViews() {
        layout_title.removeAllViews();
        titleView = null;
    }

    /** Replaces the back button with the given view; a tap on it still means back. */
    public void setBackView(View view) {
        // The old view is removed only if it is still in the left row; removeAllLeftView has
        // already removed it and cleared backView.
        if (backView != null && backView.getParent() == layout_left) {
            layout_left.removeView(backView);
        }
        backView = view;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Replaces any click listener the caller set on the view, so a tap on it reaches the menu
        // listener as BACK_ID.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuClickListener != null) {
                    onMenuClickListener.onMenuClick(BACK_ID, v);
                }
            }
        });
        // Index 0 keeps back at the far left even when left views were added before it. Its width
        // is a fixed 44dp.
        layout_left.addView(view, 0, new LinearLayout.LayoutParams(dp(44), LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /** Shows the drawable as the back button. */
    public void setBackView(int drawableRes) {
        ImageView back = new ImageView(getContext());
        back.setImageResource(drawableRes);
        back.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        back.setPadding(dp(12), dp(12), dp(12), dp(12));
        setBackView(back);
    }

    public void addLeftView(int id, View view, boolean fillHeight) {
        addMenuView(layout_left, id, view, fillHeight);
    }

    public void addMenu(int id, View view) {
        addMenu(id, view, true);
    }

    /**
     * Adds a menu on the right. With fillHeight the view takes the bar's height; otherwise it
     * keeps its own size.
     */
    public void addMenu(int id, View view, boolean fillHeight) {
        addMenuView(layout_right, id, view, fillHeight);
    }

    private void addMenuView(LinearLayout parent, final int id, View view, boolean fillHeight) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The map is keyed by view, so adding the same view again under another id keeps only the
        // last id.
        menus.put(view, id);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuClickListener != null) {
                    onMenuClickListener.onMenuClick(id, v);
                }
            }
        });
        if (fillHeight) {
            // the bar's height, with the width the caller gave the view
            parent.addView(view, new LinearLayout.LayoutParams(view.getLayoutParams() != null
                    ? view.getLayoutParams().width : LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        } else if (view.getLayoutParams() != null) {
            parent.addView(view, view.getLayoutParams());
        } else {
            parent.addView(view);
        }
    }

    public void removeMenu(int id) {
        Iterator<Map.Entry<View, Integer>> it = menus.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<View, Integer> menu = it.next();
            View view = menu.getKey();
            // The Integer unboxes, so ids are compared by value. Every view with the id is
            // removed, from the left row as well as the right one, and the removal goes through
            // the iterator, because removing from the map itself during the loop would throw
            // ConcurrentModificationException.
            if (menu.getValue() == id) {
                it.remove();
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
        }
    }

    public void removeAllRightView() {
        // The map entries are dropped before the views are removed, because the test checks each
        // view's parent; after removeAllViews the parents would be null and the entries would
        // stay.
        menus.keySet().removeIf(view -> view.getParent() == layout_right);
        layout_right.removeAllViews();
    }

    public void removeAllLeftView() {
        menus.keySet().removeIf(view -> view.getParent() == layout_left);
        layout_left.removeAllViews();
        // Back is cleared along with the other left views, and no back button shows until
        // setBackView is called again.
        backView = null;
    }

    public LinearLayout getLayout_right() {
        return layout_right;
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    public void setDividerVisible(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setBackgroundColor(int color) {
        // The whole background is replaced by a new ColorDrawable, rather than changing the colour
        // of whatever background is there.
        setBackground(new ColorDrawable(color));
    }

    /**
     * Whether the page runs under the (usually transparent) bar rather than below it; the bar
     * stays shown. Callers that want the bar gone also set it GONE.
     */
    public void setHide_actionBar(boolean hide) {
        hide_actionBar = hide;
    }

    public void setActionBarHeight(int height) {
        // Pixels. The new height is applied to the layout only when the bar already has params;
        // otherwise only the stored value changes.
        actionBarHeight = height;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = height;
            setLayoutParams(lp);
        }
    }

    public int getActionBarHeight() {
        return actionBarHeight;
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel. At density 2.75, the default 45dp gives 123.75 + 0.5, which
        // is cut to 124.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A "<" arrow drawn in the given color. */
    private static class BackArrowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        BackArrowDrawable(int color, int strokeWidth) {
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        void setColor(int color) {
            paint.setColor(color);
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            float w = getBounds().width();
            float h = getBounds().height();
            // The arrow is 60% of the shorter side tall and half that wide, centred in the bounds.
            // In 20×20 bounds, it spans 6 across and 12 down, with its tip at the centre's left.
            float size = Math.min(w, h) * 0.6f;
            float cx = getBounds().left + w / 2f;
            float cy = getBounds().top + h / 2f;
            path.reset();
            path.moveTo(cx + size / 4f, cy - size / 2f);
            path.lineTo(cx - size / 4f, cy);
            path.lineTo(cx + size / 4f, cy + size / 2f);
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Only the stroke's pixels are painted, and the rest of the bounds stays see-through.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
