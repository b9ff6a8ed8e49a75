/*
 * Shows a row as a horizontal strip of comment items above a divider and an optional "more" text
 * link. assignView colours the divider, passes bold and font-size settings to the adapter and adds
 * edge spacing. setData loads the row's list and link text, so assignView must run before it.
 * setListener attaches one link handler, which reads the bean saved by the latest setData when it
 * is clicked.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModMixListStyle12Item52Adapter;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

public class ModMixListStyle12UI52 extends ModMixListStyle12BaseUI {
    private RecyclerView recyclerView;
    private View view_line;
    private TextView mix12_live_link_tv;
    /**
     * Overwritten by every non-null setData call and read when the link is clicked.
     */
    private Mix12Bean bean;
    private ModMixListStyle12Item52Adapter mAdapter;
    public ModMixListStyle12UI52(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui52, parent, false));
    }
    @Override
    public void assignView() {
        recyclerView = retrieveView(R.id.comment_recycler);
        view_line = retrieveView(R.id.view_line);
        mix12_live_link_tv = retrieveView(R.id.mix12_live_link_tv);
        // The divider takes the inherited button_color once, at view-assignment time, not per row.
        view_line.setBackgroundColor(button_color);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        mAdapter = new ModMixListStyle12Item52Adapter(mContext, relation_vod_module_sign,ConfigureUtils.getModuleData(sign));
        // Bold and title-size settings go to the adapter once here, so changing them later needs a
        // new adapter.
        mAdapter.setListTextBlod(listTextBlod);
        mAdapter.setTitleFontSize(titleFontSize);
        recyclerView.setAdapter(mAdapter);
        // The first item gets 15dp on the left, the last gets 5dp left and 15dp right, and the
        // others get 5dp left, giving 15,A,5,B,5,C,15 for three items. With one item only the left
        // inset applies.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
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
        // A null bean keeps the previous row's list, link text and stored bean.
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
        // The link is visible only when the slide-more text is non-empty, and it shows that text
        // as its label.
        Util.setVisibility(mix12_live_link_tv, TextUtils.isEmpty(bean.get_slide_more()) ? View.GONE : View.VISIBLE);
        Util.setText(mix12_live_link_tv,bean.get_slide_more());
    }
    @Override
    public void setListener(OnItemRemoveListener onItemRemoveListener) {
        // Nothing is attached if assignView has not found the link view yet.
        if (mix12_live_link_tv != null) {
            mix12_live_link_tv.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // The click is ignored until a bean is bound, and it navigates to links_more,
                    // not the displayed text.
                    if (bean != null) {
                        Go2Util.goTo(mContext, "", bean.getLinks_more(), "", null);
                    }
                }
            });
        }

    }
}
