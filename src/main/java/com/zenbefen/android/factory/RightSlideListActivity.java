/*
 * Shows a menu panel on the right edge of the screen, filled with module icons fetched from a
 * configured endpoint. The window covers the whole screen with no dimming, and the menu column's
 * width is a configured fraction of the screen width. A successful response replaces both
 * ConfigureUtils.mAppList and the local rightList. The list is then resized to hold every row at
 * once. Tapping a row opens that module's outlink, tapping outside the column closes the activity,
 * and tapping the failure layout requests the data again.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenbefen.android.app.nmwlt.R;
import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;

/**
 * 右侧菜单
 */
public class RightSlideListActivity extends BaseActivity {
    private float leftMenuWeight;//设置 右侧菜单占屏比
    /**
     * Menu column width in pixels, also used as the target width when loading row icons.
     */
    private int width;
    private MyAdapter mMyAdapter;
    private ArrayList<ModuleBean> rightList;//存储右侧菜单数据

    @InjectByName
    private RelativeLayout right_slid_main_layout;

    @InjectByName
    private LinearLayout right_slid_layout;

    @InjectByName
    private ImageView right_slid_layout_logo;

    @InjectByName
    private ListView right_slid_layout_list;

    @InjectByName
    private RelativeLayout right_slid_layout_header_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();    //需设置全屏
        View mContentView = mLayoutInflater.inflate(R.layout.right_slide_layout, null);
        setContentView(mContentView);

        // Runs before initView, which reads the @InjectByName fields.
        Injection.init(this);
        initView();
        setListener();
        getRightListData();//获取菜单数据
    }

    //设置全屏
    private void setFullScreen() {
        // Sizes the window to the full screen with opaque content and no dim behind it; taps
        // outside the menu column reach right_slid_main_layout.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.height = Variable.HEIGHT;
        p.width = Variable.WIDTH;
        p.alpha = 1.0f;
        p.dimAmount = 0f;
        getWindow().setAttributes(p);
        // 需设置 right 否则 菜单有大小
        getWindow().setGravity(Gravity.RIGHT);
    }

    private void setListener() {
        //点击空白区域，finish 本 Activity
        right_slid_main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 点击错误提示界面重新请求网络
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getRightListData();
            }
        });
    }

    private void initView() {
        initBaseViews();
        // The configured value is parsed as a float, default 0.2; a non-numeric value throws
        // NumberFormatException.
        leftMenuWeight = Float.valueOf(ConfigureUtils.getMultiValue(ConfigureUtils.template_map,"leftMenuWeight","0.2")); //屏幕宽度的比  需要读配置文件
        int menuBackgroundColor = ConfigureUtils.getMultiColor(ConfigureUtils.template_map,"menuBackgroundColor","#ffffff");
        // 153 of 255 is 60% opacity, applied to the loading, failure and menu backgrounds.
        int alpha = 153;
        mRequestLayout.setBackgroundColor(menuBackgroundColor);
        mLoadingFailureLayout.setBackgroundColor(menuBackgroundColor);                  //设置请求数据布局的背景
        // setBackgroundColor leaves a color drawable as the background, and its alpha is what gets
        // lowered here.
        mRequestLayout.getBackground().setAlpha(alpha);                                 //设置背景透明度
        mLoadingFailureLayout.getBackground().setAlpha(alpha);                          //设置背景透明度

        //右菜单动态设置宽度
        width = (int)(Variable.WIDTH * leftMenuWeight);
        // With a weight of 0.2 on a 1080 px wide screen the column is 216 px wide.
        RelativeLayout.LayoutParams main_params = (RelativeLayout.LayoutParams) right_slid_layout.getLayoutParams();
        main_params.width = width;
        main_params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        right_slid_layout.setLayoutParams(main_params);
        right_slid_layout.setBackgroundColor(menuBackgroundColor);
        right_slid_layout.getBackground().setAlpha(alpha);



        //右菜单 头部 高度
        LinearLayout.LayoutParams header_params = (LinearLayout.LayoutParams) right_slid_layout_header_layout.getLayoutParams();
        // Header height comes from menuTopHeight, default 45, converted by Util.toDip.
        header_params.height = Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.template_map,"menuTopHeight",45));
        right_slid_layout_header_layout.setLayoutParams(header_params);
        right_slid_layout_header_layout.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map,"menuTopBgColor","#FFFFFF"));
        // The alpha setting is a 0 to 1 fraction scaled to 0 to 255 and truncated; "0.5" gives
        // 127.
        right_slid_layout_header_layout.getBackground().setAlpha((int)(255*Float.valueOf(ConfigureUtils.getMultiValue(ConfigureUtils.template_map,"menuTopBgColorAlpha","1"))));

        right_slid_layout_logo.setImageResource(R.drawable.daohanglogo);

        rightList = new ArrayList<>();
        mMyAdapter = new MyAdapter();
        right_slid_layout_list.setAdapter(mMyAdapter);
    }

    //获取右菜单列表数据
    private void getRightListData() {
        // Version code, version name, debug flag and the stored AD_IMG value, default empty, are
        // appended as query parameters to the configured app_right URL.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map,"baseset/app_right")
                + "&version_code=" + String.valueOf(Util.getVersionCode(this)) + "&version=" + Util.getVersionName(this) + "&debug=" + Util.getDebug()
                + "&adimg=" + mSharedPreferenceService.get("AD_IMG","");
        // Each request shows the loading layout and hides the failure layout, so a retry starts
        // from the loading state.
        mRequestLayout.setVisibility(View.VISIBLE);
        mLoadingFailureLayout.setVisibility(View.GONE);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                mRequestLayout.setVisibility(View.GONE);
                // On data that fails validation the loading layout is already hidden and the list
                // keeps its previous contents.
                if (!ValidateHelper.isHogeValidData(mContext, json)){
                    return;
                }
                // The parsed list is stored globally in ConfigureUtils.mAppList before the null
                // check, so a null result clears it there too.
                ConfigureUtils.mAppList = JsonUtil.parseModule(json);
                if (ConfigureUtils.mAppList!=null){
                    rightList.clear();
                    rightList.addAll(ConfigureUtils.mAppList);
                    mMyAdapter.notifyDataSetChanged();
                    // The height must be recomputed after new data, since it depends on the row
                    // count.
                    MeasuredListHeight();
                }
            }
        }, new HGLNet.ErrorResponseListener() {


            @Override
            public void errorResponse(String error) {
                // The toast tells a missing connection apart from a failed request; both then show
                // the tappable failure layout.
                if(!Util.isConnected()) {
                    showToast(R.string.no_connection, CustomToast.FAILURE);
                } else {
                    showToast(R.string.error_connection, CustomToast.FAILURE);
                }
                mRequestLayout.setVisibility(View.GONE);
                mLoadingFailureLayout.setVisibility(View.VISIBLE);
            }
        });

    }
    /**
     * 动态设置ListView的高度
     */
    private void MeasuredListHeight() {

        // Row 0 is measured only when rightList holds at least one item, because getView(0) reads
        // rightList.get(0). Every row is assumed to be as tall as row 0. For example, 5 rows of
        // 138 px give a 690 px list.
        int itemHight = 0;
        if (!rightList.isEmpty()) {
            View itemView = mMyAdapter.getView(0, null, right_slid_layout_list);
            // Both specs are 0, which is MeasureSpec.UNSPECIFIED, so the row reports its natural
            // height.
            itemView.measure(0, 0);  //开始测量item的高度
            itemHight = itemView.getMeasuredHeight();
        }

        RelativeLayout.LayoutParams listpar = (RelativeLayout.LayoutParams) right_slid_layout_list.getLayoutParams();
        listpar.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 设置高度
        listpar.height = rightList.size() * itemHight;
        //设置参数
        right_slid_layout_list.setLayoutParams(listpar);
    }


    class MyAdapter extends BaseAdapter {

        public MyAdapter() {
        }

        @Override
        public int getCount() {
            // Both accessors guard against a null list, though initView always creates one before
            // the adapter is attached.
            return rightList!=null? rightList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return rightList!=null? rightList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // Rows are inflated only when no recycled view is passed in; a recycled row brings its
            // holder through the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.right_slide_layout_list_item, null);
                holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
                holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ModuleBean bean = rightList.get(position);

            // Icons are requested at the menu column width and 46 dp tall.
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getIcon(), holder.item_img, width, Util.dip2px(46f));

            // The listener is set again on every bind, so a recycled row opens the outlink of the
            // bean it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Go2Util.goTo(mContext,"",bean.getOutlink(),"",null);
                }
            });

            return convertView;
        }

        class ViewHolder {
            LinearLayout item_layout;
            ImageView item_img;
        }

    }
}
