/*
 * Binds a row as a horizontally scrolling card list whose subscription flags follow global events.
 * The constructor registers the holder on EventUtil's bus. setData loads the item's sub-list into
 * ListContainerView11Adapter and keeps it in childBeans. onEventMainThread flips the matching
 * card's subscribe flag and reloads the adapter. The holder unregisters itself when the
 * LISTCONTAINER2_ON_DESTORY action arrives.
 */
package com.zenbefen.android.factory.viewstyle;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ListContainerView11Adapter;
import com.zenbefen.android.factory.bean.ListContainer2ItemBean;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 【媒体号】模块  切换列表卡片布局
 */
public class ListContainer2ViewHolder11 extends ListContainer2BaseHolder{
    private ListContainerView11Adapter mView11Adapter;
    private ArrayList<ListContainer2ItemBean> childBeans;
    /**
     * Filled by setImageSize from the screen width.
     */
    private int childImgWidth,childImgHeight;
    private String sign;

    public ListContainer2ViewHolder11(Context context, ViewGroup parent) {
        super(context, R.layout.list_container2_item_11, parent);
        // Every holder instance stays registered from construction until the destroy event reaches
        // it.
        EventUtil.getInstance().register(this);
    }

    @Override
    public void initView() {
        super.initView();
        RecyclerView itemRecycler = retrieveView(R.id.content_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        itemRecycler.setLayoutManager(layoutManager);
        mView11Adapter = new ListContainerView11Adapter(mContext,sign,"");
        itemRecycler.setAdapter(mView11Adapter);

        itemRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int itemPosition = parent.getChildAdapterPosition(view);
                int itemCount = parent.getAdapter().getItemCount();
                // First card gets 15dp on the left and later cards get 5dp. The last card gets
                // 15dp on the right and others get 0. Three cards lay out as 15 | c0 | 5 | c1 | 5
                // | c2 | 15.
                if(itemPosition==0){
                    outRect.left = SizeUtils.dp2px(15);
                }else {
                    outRect.left = SizeUtils.dp2px(5);
                }
                if(itemPosition==itemCount-1){
                    outRect.right = SizeUtils.dp2px(15);
                }else {
                    outRect.right = 0;
                }
            }
        });
        itemRecycler.setFocusableInTouchMode(false);
        itemRecycler.requestFocus();
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // Integer scaling. WIDTH 1080 gives 1080 * 101 / 375 = 290 px wide, and 290 * 146 / 301 =
        // 140 px high.
        childImgWidth=Variable.WIDTH*101/375;
        childImgHeight=childImgWidth*146/301;
    }

    @Override
    public void setData(Object data) {
        super.setData(data);
        itemBean = (ListContainer2ItemBean) data;
        mView11Adapter.clearData();
        // Reset so that events arriving after an empty bind find nothing to update.
        childBeans = null;
        if (itemBean != null && itemBean.getSubStyeListBeans().size() > 0) {
            childBeans = itemBean.getSubStyeListBeans();
            mView11Adapter.appendData(childBeans);
        }
    }

    @Override
    public void setModuleData(String sign, Map<String, String> module_data) {
        super.setModuleData(sign, module_data);
        // Stores the sign given by the container.
        this.sign = sign;
    }

    /**
     * MAIN thread mode makes the adapter reload run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EventBean event) {
        if (event != null) {
            if (EventUtil.isEvent(event,"refresh_subscribe_sign","action_refresh_subscribe_list")) {
                //根据返回数据刷新订阅
                if (childBeans!=null && mView11Adapter!=null) {
                    // The event object is expected to be a Bundle. "id" defaults to an empty
                    // string and "isSubsbried" defaults to false when missing.
                    Bundle bundle = (Bundle) event.object;
                    String subscribeId = bundle.getString("id","");
                    boolean isSubscribe = bundle.getBoolean("isSubsbried");

                    // Only the first card whose site id matches is updated. After that the whole
                    // list is reloaded into the adapter and the loop stops.
                    for (int i = 0; i < childBeans.size(); i++) {
                        if (TextUtils.equals(childBeans.get(i).getSite_id(),subscribeId)) {
                            childBeans.get(i).setIs_subscribe(isSubscribe);
                            mView11Adapter.clearData();
                            mView11Adapter.appendData(childBeans);
                            break;
                        }
                    }
                }
            } else if (TextUtils.equals(event.action,"LISTCONTAINER2_ON_DESTORY")) {
                EventUtil.getInstance().unregister(this);
            }
        }
    }

}
