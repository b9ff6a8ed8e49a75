/*
 * Shows a row as a horizontal list of column items, with a column title and a "more" icon that
 * opens the bean's outlink. assignView creates the adapter, and setData then fills it, so
 * assignView must be called first. No bean is kept in a field. Instead, each setData installs a
 * new click handler on the more icon that captures that call's bean, which is why setListener has
 * nothing to do.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModMixListStyle12Item50Adapter;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

public class ModMixListStyle12UI50 extends ModMixListStyle12BaseUI {
    private ImageView ivColumnLogo;
    private ImageView ivMore;
    private TextView tvColumnName;
    private RecyclerView recyclerView;
    private ModMixListStyle12Item50Adapter mAdapter;
    public ModMixListStyle12UI50(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui50, parent, false));
    }
    @Override
    public void assignView() {
        ivColumnLogo = retrieveView(R.id.iv_ui50_recommend_topic_icon);
        tvColumnName = retrieveView(R.id.tv_ui50_recommend_topic_title);
        recyclerView = retrieveView(R.id.ui50_column_recycler);
        ivMore = retrieveView(R.id.iv_ui50_more);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        // Module data is looked up again from the sign, not taken from an inherited field.
        mAdapter = new ModMixListStyle12Item50Adapter(mContext, relation_vod_module_sign,ConfigureUtils.getModuleData(sign));
        recyclerView.setAdapter(mAdapter);
        // Edge items get 12dp of outer padding and neighbours are 10dp apart, so three items lay
        // out as 12,A,10,B,10,C,12. A single item only gets the 12dp left inset.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.left = SizeUtils.dp2px(12);
                } else if (position == parent.getAdapter().getItemCount() - 1) {
                    outRect.left = SizeUtils.dp2px(10);
                    outRect.right = SizeUtils.dp2px(12);
                } else {
                    outRect.left = SizeUtils.dp2px(10);
                }
            }
        });
    }



    @Override
    public void setData(Mix12Bean bean, int position) {
        if (bean == null){
            return;
        }
        // The item list comes from getCommentList even though this row shows column entries.
        ArrayList<Mix12Bean> commentList = bean.getCommentList();
        // A null or empty list sets an empty list, so nothing from a previous bean is shown.
        if (commentList != null && commentList.size() > 0) {
            mAdapter.setData(commentList);
        } else {
            mAdapter.setData(new ArrayList<Mix12Bean>());
        }
        // The header text comes from the bean's column_infos_name.
        Util.setText(tvColumnName,bean.getColumn_infos_name());
        // Each bind replaces the previous listener, so a recycled holder opens the outlink of the
        // row it currently shows, not an earlier one.
        ivMore.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, "", bean.getOutlink(), "", null);
            }
        });
    }
    /**
     * Left empty because click wiring happens in setData.
     */
    @Override
    public void setListener(OnItemRemoveListener onItemRemoveListener) {

    }
}
