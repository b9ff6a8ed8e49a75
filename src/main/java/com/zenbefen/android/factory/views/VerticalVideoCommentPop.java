/*
 * Builds, entirely in code, a bottom popup that lists a video's comments: a header with a count
 * title and a close mark, a scrolling list with an empty-state label, and a comment bar that only
 * responds to taps. The constructor builds the view once through createView, which stores
 * titleView, listLayout and emptyView in fields; every later showData call reuses those three
 * views. showData clears the list and adds one createItem row per comment, or shows the empty
 * label instead. Tapping the comment bar only calls the OnActionListener given to
 * setOnCommentClick; the popup itself holds no text input.
 */
package com.zenbefen.android.factory.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

/**
 * Bottom sheet with the comments of the current vertical video: a count and close line, the list,
 * and a "write a comment" bar that hands over to the comment page through OnActionListener.
 */
public class VerticalVideoCommentPop extends PopupWindow {

    /**
     * Context for every view built here and for the avatar image loads.
     */
    private Activity mActivity;
    private TextView titleView;
    private TextView emptyView;
    private LinearLayout listLayout;
    private OnActionListener onActionListener;

    public VerticalVideoCommentPop(Activity activity) {
        super(activity);
        this.mActivity = activity;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Six tenths of the screen, as the short-video apps do.
        setHeight((int) (Variable.HEIGHT * 0.6f));
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent window background lets only the content's own white, top-rounded
        // background show.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(createView());
    }

    private View createView() {
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        float r = Util.toDip(12);
        // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, so only the two top corners are rounded.
        bg.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        root.setBackgroundDrawable(bg);

        LinearLayout head = new LinearLayout(mActivity);
        head.setGravity(Gravity.CENTER_VERTICAL);
        head.setPadding(Util.toDip(15), Util.toDip(12), Util.toDip(15), Util.toDip(12));
        titleView = new TextView(mActivity);
        titleView.setTextSize(14);
        titleView.setTextColor(0xff333333);
        titleView.setGravity(Gravity.CENTER);
        // Zero width with weight 1 gives the title all the space the close mark leaves, and its
        // text is centred within that space.
        head.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(mActivity);
        close.setText("\u2715");
        close.setTextSize(16);
        close.setTextColor(0xff999999);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        head.addView(close);
        root.addView(head);

        ScrollView scrollView = new ScrollView(mActivity);
        LinearLayout content = new LinearLayout(mActivity);
        content.setOrientation(LinearLayout.VERTICAL);
        listLayout = new LinearLayout(mActivity);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        // The list comes first and the empty label sits below it; showData makes the label visible
        // only when the list is empty.
        content.addView(listLayout);
        emptyView = new TextView(mActivity);
        emptyView.setText("暂无评论");
        emptyView.setTextColor(0xff999999);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setPadding(0, Util.toDip(40), 0, Util.toDip(40));
        content.addView(emptyView);
        scrollView.addView(content);
        // Zero height with weight 1 makes the scroll area fill the space between header and
        // comment bar, so the bar stays pinned at the bottom of the fixed-height popup.
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // A plain TextView, not an input field; tapping it just hands over to the listener.
        TextView input = new TextView(mActivity);
        input.setText("写评论...");
        input.setTextColor(0xff999999);
        input.setTextSize(14);
        input.setGravity(Gravity.CENTER_VERTICAL);
        input.setPadding(Util.toDip(15), 0, Util.toDip(15), 0);
        GradientDrawable inputBg = new GradientDrawable();
        inputBg.setColor(0xfff2f2f2);
        // The 18-dip radius is half of the bar's 36-dip height, so both ends are fully rounded
        // into a pill.
        inputBg.setCornerRadius(Util.toDip(18));
        input.setBackgroundDrawable(inputBg);
        input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps on the bar do nothing.
                if (onActionListener != null) {
                    onActionListener.onCommentClick();
                }
            }
        });
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(36));
        inputParams.setMargins(Util.toDip(15), Util.toDip(8), Util.toDip(15), Util.toDip(8));
        root.addView(input, inputParams);
        return root;
    }

    public void setOnCommentClick(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    /**
     * Shows the comment count of the video and replaces the list with the given comments.
     */
    public void showData(NewsDetailBean bean, ArrayList<CommentBean> commentList) {
        // A null list counts as zero comments and leads to the empty label.
        int count = commentList == null ? 0 : commentList.size();
        String commNum = bean != null ? bean.getComm_num() : null;
        // The server count wins unless it is empty or "0": comm_num "25" with 10 loaded comments
        // shows 25, while "0" or a null bean with 3 comments shows 3.
        titleView.setText((TextUtils.isEmpty(commNum) || "0".equals(commNum) ? String.valueOf(count) : commNum) + "条评论");
        // Old rows are cleared before the empty check, so an empty result never leaves earlier
        // comments on screen.
        listLayout.removeAllViews();
        if (count == 0) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        // The list is non-null here, because count is greater than zero.
        for (CommentBean comment : commentList) {
            listLayout.addView(createItem(comment));
        }
    }

    /**
     * One row: a 32-dip square avatar on the left, and a column of name, content and time on the
     * right.
     */
    private View createItem(CommentBean comment) {
        LinearLayout item = new LinearLayout(mActivity);
        item.setPadding(Util.toDip(15), Util.toDip(10), Util.toDip(15), Util.toDip(10));
        ImageView avatar = new ImageView(mActivity);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = Util.toDip(32);
        item.addView(avatar, new LinearLayout.LayoutParams(size, size));
        // The image loader is called only when there is an avatar address; otherwise the ImageView
        // stays blank.
        if (!TextUtils.isEmpty(comment.getAvatar())) {
            ImageLoaderUtil.loadingImg(mActivity, comment.getAvatar(), avatar, ImageLoaderUtil.loading_50, size, size);
        }

        LinearLayout texts = new LinearLayout(mActivity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(Util.toDip(10), 0, 0, 0);
        TextView name = new TextView(mActivity);
        name.setText(comment.getUser_name());
        name.setTextSize(12);
        name.setTextColor(0xff999999);
        texts.addView(name);
        TextView content = new TextView(mActivity);
        content.setText(comment.getContent());
        content.setTextSize(14);
        content.setTextColor(0xff333333);
        texts.addView(content);
        TextView time = new TextView(mActivity);
        time.setText(comment.getCreate_time());
        time.setTextSize(11);
        time.setTextColor(0xffbbbbbb);
        texts.addView(time);
        // Weight 1 lets the text column take the remaining width, so long content wraps beside the
        // avatar.
        item.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return item;
    }

    public interface OnActionListener {
        void onCommentClick();
    }
}
