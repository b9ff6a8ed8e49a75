/*
 * Builds a horizontally scrolling strip of subscribed media accounts with a manage button above
 * it. The constructor reads three config values from module_data, then inflates the layout and
 * wires the RecyclerView, its adapter and the click listener. Callers feed rows through
 * updateData, which appends a trailing "more" tile, and pass the subscribe callback and per-item
 * state straight to the adapter. The manage button opens the configured fuse link, going through
 * login first when no user token is set.
 */
package com.zenbefen.android.factory.viewstyle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ListContainer2SubscribeAdapter;
import com.zenbefen.android.factory.bean.ListContainer2SubscribeListBean;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * @Description: 【媒体号】模块  订阅多媒体号 布局
 */
public class ListContainer2SubscribeView extends LinearLayout {
    private Context context;
    private RecyclerView mRecyclerView;
    private TextView mManageSubscribe,recomment_subscribe;
    private ImageView recomment_subscribe_img;
    private Map<String, String> module_data;
    private boolean showTopPosImage;

    private String sign;
    /**
     * Read once in the constructor from attrs/fuseOutLink and attrs/moreFuseLink, each defaulting
     * to an empty string. The first is the manage button's target and the second is handed to the
     * adapter.
     */
    private final String mFuseOutLink,mMoreFuseLink;
    /**
     * Label text for recomment_subscribe; a fixed default is used when the attrs/recommendedFusion
     * key is absent.
     */
    private String recommendedFusion;
    private ListContainer2SubscribeAdapter mAdapter;
    /**
     * Holds the list last given to updateData, including the appended more-entry.
     */
    private ArrayList<ListContainer2SubscribeListBean> mList;
    private RelativeLayout parent_layout;

    public ListContainer2SubscribeView(Context context, Map<String, String> module_data, String sign) {
        super(context);
        this.context = context;
        this.sign = sign;
        this.module_data = module_data;

        // These reads must stay before initView, because assignView passes mMoreFuseLink to the
        // adapter and sets recommendedFusion as a label.
        mFuseOutLink = ConfigureUtils.getMultiValue(module_data, "attrs/fuseOutLink", "");
        mMoreFuseLink = ConfigureUtils.getMultiValue(module_data, "attrs/moreFuseLink", "");
        recommendedFusion = ConfigureUtils.getMultiValue(module_data, "attrs/recommendedFusion", "推荐融合号");

        initView();
    }

    private void initView() {
        // Inflated without a parent, so the XML root's layout_* attributes are not applied.
        // addView then attaches the root with default LinearLayout params.
        View rootView = LayoutInflater.from(context).inflate(R.layout.list_container2_subscribe_layout, null);
        addView(rootView);
        assignView(rootView);
    }

    /**
     * Acts only when the flag is true: it hides the text header, shows the image header, changes
     * the manage text and drops padding and rounded background. Passing false stores the flag but
     * leaves the views unchanged.
     */
    public void showTopPosImage(boolean showTopPosImage) {
        this.showTopPosImage = showTopPosImage;
        if (showTopPosImage && recomment_subscribe != null && recomment_subscribe_img != null){
            recomment_subscribe.setVisibility(View.GONE);
            recomment_subscribe_img.setVisibility(View.VISIBLE);
            mManageSubscribe.setText("管理");

            //修改背景色 订阅在顶部无圆角 无padding
            parent_layout.setPadding(0,0,0,0);
            parent_layout.setBackgroundColor(Color.WHITE);
        }
    }

    private void assignView(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.subscribe_recycler);
        mManageSubscribe = rootView.findViewById(R.id.manage_subscribe);
        recomment_subscribe = rootView.findViewById(R.id.recomment_subscribe);
        recomment_subscribe.setText(recommendedFusion);
        recomment_subscribe_img = rootView.findViewById(R.id.recomment_subscribe_img);
        parent_layout = rootView.findViewById(R.id.parent_layout);

        // Horizontal and not reversed, so the first row is at the left edge.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter receives this view's class name as an identifier string alongside the sign
        // and the more-link.
        mAdapter = new ListContainer2SubscribeAdapter(context, sign, mMoreFuseLink,this.getClass().getName());
        mRecyclerView.setAdapter(mAdapter);
        // Nested scrolling is turned off so the horizontal strip does not take part in a parent's
        // nested scrolling.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                // Adds a 10dp right gap only after the last adapter position. With three rows plus
                // the more-entry the count is 4, so only position 3 gets the gap.
                if (itemPosition == mAdapter.getItemCount() - 1 ){
                    outRect.right = SizeUtils.dp2px(10);
                }
            }
        });

        // Runs after mManageSubscribe has been found, since setListener uses it directly.
        setListener();
    }

    /**
     * 订阅
     * @param listener
     */
    public void setSubscribeCallBack(DoNextListener listener){
        mAdapter.setSubscribeCallBack(listener);
    }

    /**
     * The more-entry carries only a title and is always placed last by updateData.
     */
    private ListContainer2SubscribeListBean getMoreBean(){
        ListContainer2SubscribeListBean moreBean = new ListContainer2SubscribeListBean();
        moreBean.setTitle("查看更多");
        return moreBean;
    }

    /**
     * The list must be non-null. The more-entry is added to the caller's own list object, so that
     * list grows by one element.
     */
    public void updateData(ArrayList<ListContainer2SubscribeListBean> list){
        mList = list;
        mList.add(getMoreBean());
        mAdapter.setData(mList);
    }

    public void setNecessaryData(int clickPos, boolean isSubscribe){
        mAdapter.setNecessaryData(clickPos,isSubscribe);
    }

    private void setListener(){
        mManageSubscribe.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {

                // TextUtils.isEmpty treats both null and "" as logged out.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(context).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            // Uses the outer view's context rather than the callback's context
                            // parameter, so both branches navigate from the same context.
                            Go2Util.goTo(ListContainer2SubscribeView.this.context,"", Go2Util.join(mFuseOutLink,"",null),"",null);
                        }
                        @Override
                        public void onLoginCancel(Context context) {}
                    });
                } else {
                    Go2Util.goTo(ListContainer2SubscribeView.this.context,"", Go2Util.join(mFuseOutLink,"",null),"",null);
                }
            }
        });
    }
}
