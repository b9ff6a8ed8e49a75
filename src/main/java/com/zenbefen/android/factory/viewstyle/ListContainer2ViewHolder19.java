/*
 * Shows a titled horizontal strip of sub items, with an optional icon next to the title. initView
 * builds the RecyclerView, its adapter and its spacing once per holder. setData then hands the
 * item's sub-style list to that adapter and rebinds the title, icon and title click. Tapping the
 * title opens the bound item through goDetail.
 */
package com.zenbefen.android.factory.viewstyle;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.zenbefen.android.factory.adapter.ListContainer2View19Adapter;
import com.zenbefen.android.factory.bean.ListContainer2ItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

public class ListContainer2ViewHolder19 extends ListContainer2BaseHolder {
    private RecyclerView recyclerView;
    /**
     * Created once in initView with module_data and reused for every bound item via setData.
     */
    private ListContainer2View19Adapter mAdapter;

    public ListContainer2ViewHolder19(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.list_container2_item_19, parent, false));
    }

    @Override
    public void initView() {
        super.initView();

        recyclerView = retrieveView(R.id.comment_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Change animations are switched off only when the animator is a SimpleItemAnimator, so
        // data updates redraw rows without the default change animation.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        mAdapter = new ListContainer2View19Adapter(mContext, module_data);
        // Stable ids let the RecyclerView match rows across data changes, which relies on the
        // adapter returning consistent getItemId values.
        mAdapter.setHasStableIds(true);
        recyclerView.setAdapter(mAdapter);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The first cell gets 15 dp on the left, later cells get 5 dp, and the last cell
                // gets 15 dp on the right; a single cell gets 15 dp on both sides. With three
                // cells the left offsets are 15, 5 and 5, and only the third has a right offset.
                int postion = parent.getChildAdapterPosition(view);
                if (postion == 0) {
                    outRect.left = SizeUtils.dp2px(15);
                    if (parent.getAdapter().getItemCount() == 1) {
                        outRect.right = SizeUtils.dp2px(15);
                    }
                } else if (postion == parent.getAdapter().getItemCount() - 1) {
                    outRect.left = SizeUtils.dp2px(5);
                    outRect.right = SizeUtils.dp2px(15);
                } else {
                    outRect.left = SizeUtils.dp2px(5);
                }
            }
        });
    }

    @Override
    public void setData(Object obj) {
        super.setData(obj);
        itemBean = (ListContainer2ItemBean) obj;

        ArrayList beans = itemBean.getSubStyeListBeans();
        // A null list is bound as an empty one, so the previous item's data is cleared.
        if (beans == null) {
            beans = new ArrayList();
        }
        mAdapter.setData(beans);
        setTextView(R.id.comment_title, itemBean.getTitle());
        // The icon is requested at 18 dip square with a transparent placeholder, then hidden when
        // the URL is empty.
        setImageView(R.id.comment_icon, itemBean.getImgUrl(), Util.toDip(18), Util.toDip(18), R.drawable.transparence);
        setVisibiity(R.id.comment_icon, !Util.isEmpty(itemBean.getImgUrl()));

        // The listener is replaced on each bind and reads the itemBean field when clicked, so it
        // opens the most recently bound item.
        setOnClickListener(R.id.comment_title, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                goDetail(mContext, itemBean);
            }
        });
    }

}
