/*
 * Binds one inflated page per NewsDetailBean. Each bind looks up a local like record for the
 * item's id and module_id. When a record exists, the like button shows the on drawable and the
 * count prefers the number stored in the record over the item's praiseCount. The like, comment and
 * share taps are handed to the listener set through setOnActionListener; while none is set, the
 * taps do nothing.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.callbacks.IVerticalVideoActionListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.praise.DBPraiseBean;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

/**
 * Pages of the vertical video player, one full-screen page per video: title, like button and
 * count (drawn as liked, with the count stored with the like, when this device has liked it),
 * comment count and share. The player itself is put into video_container_layout of the page in
 * view by the activity. Like, comment and share taps go to the activity's
 * IVerticalVideoActionListener.
 */
public class VerticalVideoDetailAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    /**
     * May be null; every click handler checks it before calling.
     */
    private IVerticalVideoActionListener onActionListener;

    public VerticalVideoDetailAdapter(Context context) {
        super(context);
    }

    public void setOnActionListener(IVerticalVideoActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflated against parent for its layout params but not attached to it; RecyclerView adds
        // the view itself.
        return new RVBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.vertical_video_detail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        final NewsDetailBean bean = (NewsDetailBean) items.get(position);
        holder.setTextView(R.id.vertical_video_item_title, bean.getTitle());
        // A non-null result means this device has a like record for the item in the local
        // database.
        DBPraiseBean praise = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), bean.getId(), bean.getModule_id());
        // A record's non-empty praiseNum wins over the item's count. For example, a record with
        // "12" and an item with "10" show 12, while a record without a number shows 10.
        String praiseCount = praise != null && !TextUtils.isEmpty(praise.getPraiseNum()) ? praise.getPraiseNum() : bean.getPraiseCount();
        // A missing count from both sources shows "0", and the comment count below does the same.
        holder.setTextView(R.id.video_like_num, TextUtils.isEmpty(praiseCount) ? "0" : praiseCount);
        holder.setTextView(R.id.video_comment_num, TextUtils.isEmpty(bean.getComm_num()) ? "0" : bean.getComm_num());
        ImageView likeButton = holder.retrieveView(R.id.video_like_btn);
        // Both branches set the drawable because pages are reused; otherwise a reused page could
        // keep the liked state of an earlier item.
        if (praise != null) {
            likeButton.setImageResource(R.drawable.vertical_video_like_on);
        } else {
            likeButton.setImageResource(R.drawable.vertical_video_like_off);
        }

        likeButton.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (onActionListener != null) {
                    onActionListener.onLike(bean);
                }
            }
        });
        // One listener is shared by the comment icon and the comment count, so tapping either one
        // opens comments for this bean.
        OnClickEffectiveListener commentListener = new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (onActionListener != null) {
                    onActionListener.onComment(bean);
                }
            }
        };
        holder.setOnClickListener(R.id.vertical_video_item_comment, commentListener);
        holder.setOnClickListener(R.id.video_comment_num, commentListener);
        holder.setOnClickListener(R.id.vertical_video_item_share, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (onActionListener != null) {
                    onActionListener.onShare(bean);
                }
            }
        });
    }
}
