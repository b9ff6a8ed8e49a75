/*
 * Binds a row as a horizontally scrolling list of image-and-title cards. initView creates the
 * RecyclerView's layout manager, ListContainerView10Adapter and card spacing once per holder.
 * setData then replaces the adapter contents with the item's sub-list on every bind.
 */
package com.zenbefen.android.factory.viewstyle;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ListContainerView10Adapter;
import com.zenbefen.android.factory.bean.ListContainer2ItemBean;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * @Description: 【媒体号】模块  图片加标题 横向滑动
 */
public class ListContainer2ViewHolder10 extends ListContainer2BaseHolder{
    /**
     * Created in initView; setData relies on it already existing.
     */
    private ListContainerView10Adapter mView10Adapter;
    private ArrayList<ListContainer2ItemBean> childBeans;
    private String sign;

    public ListContainer2ViewHolder10(Context context, ViewGroup parent) {
        super(context, R.layout.list_container2_item_10, parent);
    }

    @Override
    public void initView() {
        super.initView();
        RecyclerView itemRecycler = retrieveView(R.id.content_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        itemRecycler.setLayoutManager(layoutManager);
        mView10Adapter = new ListContainerView10Adapter(mContext);
        itemRecycler.setAdapter(mView10Adapter);

        itemRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildAdapterPosition(view);
                // Adds a 5dp right gap after every card except the last. With four cards,
                // positions 0 to 2 get 5dp and position 3 gets none.
                if (itemPosition != parent.getAdapter().getItemCount() -1) {
                    outRect.right = SizeUtils.dp2px(5);
                }
            }
        });
        itemRecycler.setFocusableInTouchMode(false);
        itemRecycler.requestFocus();
    }

    @Override
    public void setData(Object data) {
        super.setData(data);
        itemBean = (ListContainer2ItemBean) data;
        // Cleared before appending so that rebinding a reused holder replaces the list instead
        // of extending it, and an empty sub-list leaves the adapter empty.
        mView10Adapter.clearData();
        // size() is called on the sub-list directly, so the bean must return a non-null list.
        if (itemBean != null && itemBean.getSubStyeListBeans().size() > 0) {
            // Keeps a reference to the bean's own list object.
            childBeans = itemBean.getSubStyeListBeans();
            mView10Adapter.appendData(childBeans);
        }
    }

    @Override
    public void setModuleData(String sign, Map<String, String> module_data) {
        super.setModuleData(sign, module_data);
        if (module_data != null){
            String moduleSign = module_data.get("sign");
        }
    }

}
