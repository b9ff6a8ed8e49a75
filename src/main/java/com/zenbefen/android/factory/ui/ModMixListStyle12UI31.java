/*
 * Shows one list row as a horizontal strip of comment items under a topic icon, with an optional
 * text link underneath. assignView builds the layout manager, the adapter and the spacing
 * decoration once, and setData then feeds each row's comment list into that adapter. Because
 * setData uses the adapter, assignView has to run first. setListener wires the link once, and the
 * click handler reads the bean stored by the latest setData, so a recycled holder always follows
 * the row it currently shows.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModMixListStyle12CommentAdapter;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

public class ModMixListStyle12UI31 extends ModMixListStyle12BaseUI {
    private ImageView ivTitle;
    private RecyclerView recyclerView;
    private TextView mix12_live_link_tv;
    /**
     * Replaced on each non-null setData call and read by the link's click handler when the click
     * happens.
     */
    private Mix12Bean bean;
    private ModMixListStyle12CommentAdapter mAdapter;
    public ModMixListStyle12UI31(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui31, parent, false));
    }
    @Override
    public void assignView() {
        ivTitle = retrieveView(R.id.iv_ui31_recommend_topic_icon);
        recyclerView = retrieveView(R.id.comment_recycler);
        mix12_live_link_tv = retrieveView(R.id.mix12_live_link_tv);
        // Horizontal and not reversed, so adapter position 0 sits at the left edge.
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        // Created once per holder and reused, so each setData only swaps its list.
        mAdapter = new ModMixListStyle12CommentAdapter(mContext, relation_vod_module_sign,module_data);
        mAdapter.setListTextBlod(listTextBlod);
        // The "hiddenDateComment" value is read from the style "31" config, with "0" used when it
        // is unset.
        mAdapter.setHideInfoView(ConvertUtils.toBoolean(getConfigData("31", "hiddenDateComment", "0")));
        recyclerView.setAdapter(mAdapter);
        // The first item gets 15dp on the left, the last gets 5dp left and 15dp right, and the
        // others get 5dp left. Three items lay out as 15,A,5,B,5,C,15. With a single item the
        // first-position branch wins, so it gets no right inset.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // A view being removed can report RecyclerView.NO_POSITION (-1), which falls into
                // the inner-item branch unless the adapter is empty.
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.left = SizeUtils.dp2px(15);
                } else if (position == parent.getAdapter().getItemCount() - 1) {
                    outRect.left = SizeUtils.dp2px(5);
                    outRect.right = SizeUtils.dp2px(15);
                } else {
                    outRect.left = SizeUtils.dp2px(5);
                }
            }
        });
    }



    @Override
    public void setData(Mix12Bean bean, int position) {
        // A null bean leaves the previous row's content and the stored bean in place.
        if (bean == null){
            return;
        }
        this.bean = bean;
        ArrayList<Mix12Bean> commentList = bean.getCommentList();
        // A null or empty list sets an empty list, so nothing from a previous bean is shown.
        if (commentList != null && commentList.size() > 0) {
            mAdapter.setData(commentList);
        } else {
            mAdapter.setData(new ArrayList<Mix12Bean>());
        }
        ThemeUtil.setImageResource(ivTitle, R.drawable.mix12_recommend_topic_icon);
        // The link is hidden when the slide-more text is null or empty, and otherwise shows that
        // text as its label.
        Util.setVisibility(mix12_live_link_tv, TextUtils.isEmpty(bean.get_slide_more()) ? View.GONE : View.VISIBLE);
        Util.setText(mix12_live_link_tv,bean.get_slide_more());
    }
    @Override
    public void setListener(OnItemRemoveListener onItemRemoveListener) {
        // If assignView has not yet found the view, no click handler is attached.
        if (mix12_live_link_tv != null) {
            mix12_live_link_tv.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // Nothing happens until a bean has been bound. The target is the links_more
                    // value, not the visible slide-more text.
                    if (bean != null) {
                        Go2Util.goTo(mContext, "", bean.getLinks_more(), "", null);
                    }
                }
            });
        }

    }
}
