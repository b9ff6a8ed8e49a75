/*
 * Shows a pull-to-refresh list of one column's items under a header that can hold a subscription
 * strip, an image slider, a module entry section and a marquee. The column comes from a serialized
 * detail bean in the fragment arguments, and getContentView then builds views, animations, header
 * flags and listeners in that order. Refresh and load-more both go through onLoadMore, which hands
 * the response to setData2View: a refresh rebuilds the header sections and replaces the items,
 * while load-more only appends. The header button and an action-bar menu item share one subscribe
 * toggle, guarded by the subscribing flag. While the column is not subscribed, scrolling past the
 * strip slides the menu item in, and scrolling back slides it out.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModHarvestStyle3ListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.bean.ModHarvestModuleBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HarvestStyle3Constants;
import com.zenbefen.android.factory.util.ModHarvestJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.HarvestMarqueeFlipper;
import com.zenbefen.android.factory.views.comp.CompModuleBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list layout calls onLoadMore for both pull-to-refresh and load-more. The header view is made
 * once, and each of its sections is looked up and filled on the first refresh that reaches it.
 */
public class ModHarvestStyle3ListCommonFragment extends BaseSimpleFragment implements RecyclerDataLoadListener{
    protected RecyclerViewLayout xRefreshRecycleView;
    protected ViewGroup mContentView;
    /**
     * Inflated once in initViews and set as the list header. Each add* method finds its own
     * section inside it on first use, so those methods need initViews to have run.
     */
    private View head;

    private LinearLayout head_marquee;      //公告滚动栏
    private HarvestMarqueeFlipper flipper;
    private LinearLayout head_slider;       //轮播
    private LinearLayout head_modules;      //应用入口
    private LinearLayout head_sub;          //订阅条

    /**
     * Defaults come from initAttribute, which runs after initViews. The header sections read these
     * flags on every refresh.
     */
    protected boolean showNotice;        //公告滚动栏是否显示
    protected boolean showSlider;        //轮播是否显示
    protected boolean showModules;       //应用入口是否显示
    protected boolean showHeadSub;       //订阅条是否显示

    private ModHarvestStyle3ListAdapter adapter;

    /*******Slider**********/
    private SliderImageViewBase slideImageView = null;
    /**
     * Set on the first addSlider call: full screen width, and half of it as height (a width of
     * 1080 gives 540). Also used as the target size when loading slide images.
     */
    private int slider_width, slider_height;

    /*****module start******/
    private CompModuleBase modulesView = null;

    /*****sub*****/
    private RoundedImageView header_sub_left_icon;
    private LinearLayout header_sub_center_ll;
    private TextView header_sub_title;
    private TextView header_sub_brief;
    private LinearLayout header_sub_right_ll;
    private ImageView header_sub_iv;
    private TextView header_sub_count;


    /**
     * inAnim and outAnim move the subscribe menu item. The translate pair moves the brief item by
     * its own width over 300 ms. setListener hooks outAnim's end to hide the subscribe item.
     */
    private Animation inAnim;
    private Animation outAnim;
    private TranslateAnimation outTranslateAnim;
    private TranslateAnimation inTranslateAnim;


    /**
     * Taken from the bean's is_subscribe flag when the strip is first bound, then flipped after
     * each successful request.
     */
    private boolean hasSubed;//是否订阅
    /**
     * Whether the subscribe menu item is shown, so that setSubMenu only animates on a real change.
     */
    private boolean showing;//menu状态
    /**
     * Set before a subscribe request is sent and cleared in every branch of its callbacks, so only
     * one request is pending at a time.
     */
    private boolean subscribing;//提交中

    private ImageView brief;
    private ImageView subscribe;

    private String columnId;
    private String name;
    private String imgurl;
    private ModHarvestDetailBean modGovColumnBean;

    /**
     * Ids given to actionBar.addMenu and matched in onMenuClick. Any other id is passed to the
     * base class.
     */
    private final int MENU_BRIEF = 1001;
    private final int MENU_SUB = 1002;

    /**
     * Read from module_data in initActionBar. buttonColor tints the subscribe menu icon.
     */
    protected int titleTextColor;
    protected int buttonColor;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // getModuleData is called before any view is built or any argument is read.
        getModuleData();
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                // Without this argument, columnId, name and imgurl stay null, and modGovColumnBean is
                // null.
                modGovColumnBean = (ModHarvestDetailBean) bundle.getSerializable(HarvestStyle3Constants.modGovDetailBean);
                if (modGovColumnBean != null) {
                    columnId = modGovColumnBean.getColumn_id();
                    name = modGovColumnBean.getName();
                    imgurl = modGovColumnBean.getIndexpic();
                }
            }
        }
        // initViews must come before setListener, which reads the recycler view. initAnim must
        // also come first, because setListener attaches a listener to outAnim.
        initViews();
        initAnim();
        initAttribute();
        setListener();
        // Re-applies the current visibility hint now that the list and adapter exist. A fragment
        // that is already visible therefore starts its first refresh here, instead of waiting for
        // the next hint change.
        setUserVisibleHint(getUserVisibleHint());
        return mContentView;
    }

    //订阅
    private void setSubscribe() {
        // Posts a sub or unsub request for the column's id to the configured subscribe URL. On
        // success it flips hasSubed, hides the menu item, adjusts the local subscriber count and
        // redraws the strip.
        String add_subscribe_url = ConfigureUtils.getMultiValue(api_data, "har_to_subscribe", "");
        String subBaseUrl = "";
        // This join keeps exactly one slash between the base and the account id. For example,
        // "a/" and "a" both give "a/" + id.
        if (!TextUtils.isEmpty(add_subscribe_url) && add_subscribe_url.endsWith("/")) {
            subBaseUrl = add_subscribe_url + modGovColumnBean.getId();
        } else {
            subBaseUrl = add_subscribe_url + "/" + modGovColumnBean.getId();
        }
        final String url = ConfigureUtils.getUrl(subBaseUrl);
        HashMap<String, Object> subParams = new HashMap<>();
        // The operation sent is the opposite of the current state: "sub" while not subscribed,
        // "unsub" while subscribed.
        if (!hasSubed) {
            subParams.put("operation", "sub");
        } else {
            subParams.put("operation", "unsub");
        }
        mDataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String result) {
                        // An empty body shows a toast, changes nothing else, and still reaches the
                        // guard release at the end.
                        if (Util.isEmpty(result)) {
                            showToast("操作失败");
                        } else {
                            // A "failure" flag leaves hasSubed and the count unchanged; only the
                            // pending guard is released.
                            String flag = ModHarvestJsonUtil.isValidateData(mContext, result);
                            if ("failure".equals(flag)) {
                                subscribing = false;
                                return;
                            }
                            hasSubed = !hasSubed;
                            // After a successful toggle the menu item is hidden. The scroll
                            // listener only brings it back while hasSubed is false.
                            setSubMenu(false);
                            // The count is kept as a string in the bean, and a non-numeric value
                            // reads as 0. For example, "5" becomes "6" on subscribe and "4" on
                            // unsubscribe, while "0" stays "0" on unsubscribe instead of going
                            // negative.
                            int sub_num = ConvertUtils.toInt(modGovColumnBean.getCurrent_num(), 0);
                            if (hasSubed) {
                                modGovColumnBean.setCurrent_num("" + (sub_num + 1));
                                ThemeUtil.setImageResource(mContext, header_sub_iv, R.drawable.harvest_subscribed);

                            } else {
                                modGovColumnBean.setCurrent_num(sub_num < 1 ? "0" : "" + (sub_num - 1));
                                ThemeUtil.setImageResource(mContext, header_sub_iv, R.drawable.harvest_subscribe);

                            }
                            // Redraws the strip so the new count and icon show at once.
                            addSubView(showHeadSub);
                        }
                        subscribing = false;//防止重复点击
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String result) {
                        // Releasing the guard first lets the user retry right after the error
                        // toast.
                        subscribing = false;//防止重复点击
                        if (!Util.isConnected()) {
                            showToast(Util.getString(mContext, R.string.no_connection));
                        } else {
                            showToast(Util.getString(mContext, R.string.error_connection));
                        }
                    }
                }, subParams);
    }

    /**
     * Default header: subscription strip, slider and modules on, marquee off. Subclasses can
     * override this to choose which sections a refresh shows.
     */
    protected void initAttribute() {
        showHeadSub = true;
        showSlider = true;
        showNotice = false;
        showModules = true;
    }

    private void initAnim(){
        inAnim = AnimationUtils.loadAnimation(mContext,R.anim.harvest_anim_right_in);
        outAnim = AnimationUtils.loadAnimation(mContext,R.anim.harvest_anim_right_out);

        // Moves from its own position to one full width to the right, with no vertical movement.
        // inTranslateAnim does the reverse.
        outTranslateAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        outTranslateAnim.setDuration(300);

        inTranslateAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        inTranslateAnim.setDuration(300);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The colors are read before the menu icons are made, because the subscribe icon is tinted
        // with buttonColor.
        titleTextColor = ModuleData.getNavBarTitleColor(module_data);
        buttonColor = ModuleData.getButtonBgColor(module_data);

        brief = new ImageView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(45), Util.dip2px(45));
        brief.setLayoutParams(params);
        brief.setPadding(Util.dip2px(12), Util.dip2px(12), Util.dip2px(12), Util.dip2px(12));
        ThemeUtil.setImageResource(brief, R.drawable.harvest_style3_menu_brief);
        actionBar.removeMenu(MENU_BRIEF);
        actionBar.addMenu(MENU_BRIEF, brief);

        subscribe = new ImageView(mContext);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(Util.dip2px(45), Util.dip2px(45));
        subscribe.setLayoutParams(params2);
        subscribe.setPadding(Util.dip2px(12), Util.dip2px(12), Util.dip2px(12), Util.dip2px(12));
        ThemeUtil.setImageResource(mContext, subscribe, R.drawable.harvest_style3_menu_sub);
        subscribe.setColorFilter(buttonColor);
        actionBar.removeMenu(MENU_SUB);
        actionBar.addMenu(MENU_SUB, subscribe);

        // The subscribe item starts hidden. setSubMenu(true) makes it visible once the strip has
        // scrolled away.
        Util.setVisibility(subscribe, View.GONE);
    }

    private void setSubMenu(boolean show) {
        // Repeated calls with the same state return at once, so scroll events do not restart the
        // animations.
        if (showing == show) {
            return;
        }
        showing = show;
        if (show) {
            subscribe.startAnimation(inAnim);
            brief.startAnimation(inTranslateAnim);
            Util.setVisibility(subscribe,View.VISIBLE);
        } else {
            // Hiding does not set the item to GONE here; the outAnim listener does that when the
            // slide-out ends.
            brief.startAnimation(outTranslateAnim);
            subscribe.startAnimation(outAnim);
        }
    }

    @Override
    public void onMenuClick(int menuId, View v) {
        // The brief item opens the card detail screen with the same column bean. The sub item runs
        // the same toggle as the header button.
        switch (menuId) {
            case MENU_BRIEF: {
                Bundle bundle = new Bundle();
                bundle.putSerializable(HarvestStyle3Constants.modGovDetailBean, modGovColumnBean);
                Go2Util.startDetailActivity(mContext, sign, "ModHarvestStyle3Card", null, bundle);
            }
            break;
            case MENU_SUB: {
                subAction();
            }
            break;
            default: {
                super.onMenuClick(menuId, v);
            }
            break;
        }
    }

    //订阅操作
    private void subAction() {
        // The flag is set just before a request is sent, so repeated taps while a request is
        // pending are ignored. Only the two response callbacks of setSubscribe clear it.
        if (subscribing) return;
        // The strip's button must already be bound by a first refresh; until then a tap does
        // nothing.
        if (header_sub_iv != null) {
            // A non-empty user token counts as logged in. Otherwise login starts, and the request
            // is sent from onLoginSuccess under the same pending guard.
            if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                subscribing = true;
                setSubscribe();
            } else {
                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context context) {
                        if (subscribing) return;
                        subscribing = true;
                        setSubscribe();
                    }
                });
            }
        }
    }

    private void setListener() {
        // 判断列表滚动请况
        if(xRefreshRecycleView.getRecyclerview()!= null){
            xRefreshRecycleView.getRecyclerview().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The menu item is toggled only while the action bar is visible, the column is
                    // not subscribed, and the strip exists.
                    if (actionBar.getVisibility() == View.VISIBLE) {
                        if (!hasSubed && head_sub != null) {
                            int computeVerticalScrollOffset = xRefreshRecycleView.getRecyclerview().computeVerticalScrollOffset();
                            // For example, with a strip 200 px high and 6 dp equal to 18 px, an
                            // offset below 182 hides the menu item and an offset of 182 or more
                            // shows it.
                            if (head_sub.getHeight() - Util.dip2px(6) > computeVerticalScrollOffset) {
                                setSubMenu(false);
                            } else {
                                setSubMenu(true);
                            }
                        }
                    }
                }
            });
        }
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding is done when the slide-out ends, so the item stays visible while it
                // animates away.
                Util.setVisibility(subscribe,View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }


    private void initViews() {
        // The content root is a RelativeLayout that the list fills. Its fixed light grey
        // background sits behind the list.
        mContentView = new RelativeLayout(mContext);
        xRefreshRecycleView = new RecyclerViewLayout(mContext);
        mContentView.addView(xRefreshRecycleView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        mContentView.setBackgroundColor(0xfff9f9f9);

        adapter = new ModHarvestStyle3ListAdapter(mContext,sign);
        // The adapter starts with an empty list, so its item count is 0 and the first visible hint
        // triggers a refresh.
        adapter.appendData(new ArrayList<ModHarvestDataBean>());

        head =
                mLayoutInflater.inflate(R.layout.harvest_style3_list_head, null);

        xRefreshRecycleView.setHeaderView(head);
        xRefreshRecycleView.setListLoadCall(this);
        xRefreshRecycleView.setAdapter(adapter);
        // Both pull directions start enabled. setListView later turns load-more off when a page is
        // short or empty.
        xRefreshRecycleView.setPullLoadEnable(true);
        xRefreshRecycleView.setPullRefreshEnable(true);
        xRefreshRecycleView.setItemAnimator(new DefaultItemAnimator());

    }


    @Override
    public void left2Right() {

    }

    @Override
    public void right2Left() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Called by the framework and once from getContentView, and the null checks cover calls
        // made before the views exist. A refresh starts only when the fragment is visible and the
        // list is empty, so returning to it with data already loaded does not reload.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (xRefreshRecycleView != null && adapter != null && adapter.getAdapterItemCount() == 0) {
                xRefreshRecycleView.showLoading();
                xRefreshRecycleView.startRefresh();
            }
        }
        // Slider scrolling is blocked while the fragment is not visible to the user.
        if (slideImageView != null) {
            if (isVisibleToUser) {
                slideImageView.setForbitScroll(false);
            } else {
                slideImageView.setForbitScroll(true);
            }
        }
    }

    @Override
    public void onLoadMore(RecyclerListener object, final boolean isRefresh) {
        // The offset is 0 on refresh and the current item count on load-more, with pages of 20.
        // For example, after 40 items, load-more asks for offset 40.
        String url =
                ModHarvestApi.getNewsList(api_data)+ "&offset=" + (isRefresh ? "0" : "" + adapter.getAdapterItemCount()) + "&count=20&column_id=" + columnId;

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // Invalid data turns load-more off and passes an empty string on. A refresh then
                // still runs the header and list steps, just with whatever the parser returns for
                // no data.
                if(!ValidateHelper.isValidData(mActivity, result, false)){
                    xRefreshRecycleView.setPullLoadEnable(false);
                    setData2View(isRefresh,"");
                    return;
                }
                setData2View(isRefresh,result);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                // When offline, the current items stay and a toast is shown; the failure view
                // appears only if the list is empty. Any other error is passed on as an empty
                // result.
                if (!Util.isConnected()) {
                    xRefreshRecycleView.showData(true);
                    CustomToast.showToast(mContext, Util.getString(R.string.error_connection), CustomToast.FAILURE);
                    if (adapter.getAdapterItemCount() == 0) {
                        xRefreshRecycleView.showFailure();
                    }
                    return;
                }
                setData2View(isRefresh,"");
            }
        });

    }
    private void setData2View(boolean ref,String data){
        // All three lists are parsed from the same response. On refresh the strip and slider are
        // rebuilt first, and then the modules and the item list.
        List<ModHarvestDataBean> list = ModHarvestJsonUtil.getSubDataList(data);
        List<SliderDataBean> slider = ModHarvestJsonUtil.getSlideDataList(data);
        List modulelist = ModHarvestJsonUtil.getModuleDataList(data);
        if(ref){
           addSubView(showHeadSub);
           addSlider(slider);
           List<NewsBean> beans = new ArrayList<>();
           // Each module bean is copied into a NewsBean: id as id, icon as image URL, name as
           // title. That form is what the module view is given.
           if(modulelist != null && modulelist.size() > 0){
               for(int i = 0; i < modulelist.size();i++){
                   NewsBean bean = new NewsBean();
                   bean.setId(((ModHarvestModuleBean) modulelist.get(i)).getId());
                   bean.setImgUrl(((ModHarvestModuleBean) modulelist.get(i)).getIcon());
                   bean.setTitle(((ModHarvestModuleBean) modulelist.get(i)).getName());
                   beans.add(bean);
               }
           }
           addModules(beans,list);
           setListView(list,ref);
        }else{
            setListView(list,ref);
        }

    }
    public void setListView(List<ModHarvestDataBean> list,boolean ref){
        // A refresh clears old items only when new ones arrived, so an empty refresh keeps what
        // was shown. Load-more stays on when a page has at least 10 items: a page of 20 keeps it
        // on, and a page of 7 turns it off.
        if (list != null&& list.size() > 0) {
            if (ref) {//清空

                adapter.clearData();
            }
            adapter.appendData((ArrayList<ModHarvestDataBean>) list);
            xRefreshRecycleView.setPullLoadEnable(list.size() >= 10);
        } else {
            // The no-more-data toast is shown only for load-more, not for an empty refresh.
            if (!ref) {
                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), Toast.LENGTH_SHORT);
            }
            xRefreshRecycleView.setPullLoadEnable(false);
        }
        // After every result, a hide_request_layout event is posted under this fragment's sign and
        // the list content is shown.
        EventUtil.getInstance().post(sign, "hide_request_layout", "");
        xRefreshRecycleView.showData(true);
    }

    //添加应用入口
    private void addModules(List modulelist,final List<ModHarvestDataBean> list){
        // The module container and view are created only once, and only when modules are enabled
        // and the first response has entries.
        if (head_modules == null && showModules) {
            if (modulelist != null && modulelist.size() > 0) {
                head_modules = (LinearLayout) head.findViewById(R.id.head_modules);
                modulesView = CompUtil.getCompModule(mContext, module_data);
                if (modulesView != null) {
                    head_modules.addView(modulesView);
                }
            }
        }

        // When the module view receives data, the list is set from its callback, and a callback
        // with hasData false hides the section. In every other case the list is set right away.
        if (showModules && modulelist != null && modulelist.size() > 0 && modulesView != null) {
            Util.setVisibility(head_modules, View.VISIBLE);
            modulesView.initData(modulelist, new CompModuleBase.INavigatorListener() {
                @Override
                public void handleCompModuleView(boolean hasData) {
                    if (!hasData) {
                        Util.setVisibility(head_modules, View.GONE);
                    }
                    setListView(list,true);
                }
            });
        }else{
           setListView(list,true);
        }
    }
    //添加跑马灯
    private void addNotice(boolean flag){
        // The flipper is made once and reused. Each call with flag true replaces its views and
        // loops only when there is more than one entry.
        if(head_marquee == null){
            head_marquee = (LinearLayout) head.findViewById(R.id.head_marquee);
            flipper = new HarvestMarqueeFlipper(mContext);
            head_marquee.addView(flipper);
        }
        if(flag){
            Util.setVisibility(head_marquee,View.VISIBLE);
            /**********for test*********/
            final List list = new ArrayList();
            list.add("郑州刚刚在激烈的竞争中脱颖而出，获批建设国家中心城市");
            list.add("全国人大代表、三全集团董事长陈泽民就提出建议，希望把郑州升格为副省级城市");
            addFilView(list);
            flipper.setLoop(list.size() > 1);
        }else{
            Util.setVisibility(head_marquee,View.GONE);
        }
    }
    private void addFilView(final List list){
        // Old views are removed first so repeated calls do not stack. Each view is tagged with its
        // index, which the click handler checks against the list size.
        flipper.removeAllFlipperView();
        for (int i = 0; i < list.size(); i++) {
            View view = mLayoutInflater.inflate(R.layout.harvest_style3_marqueeflipper_content,null);
            TextView notice_tv = ((TextView) view.findViewById(R.id.notice_tv));
            notice_tv.setText(list.get(i).toString());
            view.setTag(Integer.valueOf(i));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    if (index >= 0 && index < list.size()) {
                        showToast("click_index : " + index);
                    }
                }
            });
            flipper.addFlipperView(view);
        }
    }
    //添加slider
    private void addSlider(List<SliderDataBean> slide_image){
        // The slider view is created and sized on the first call and then kept; later refreshes
        // only replace its data.
        if (head_slider == null) {
            head_slider = (LinearLayout) head.findViewById(R.id.head_slider);
            slideImageView = CompUtil.getSliderImage(mContext, module_data);
            slider_width = Variable.WIDTH;
            slider_height = slider_width / 2;
            slideImageView.setAttr(mContext, module_data, slider_width, slider_height);
            slideImageView.setPageIndicator(0);
            head_slider.getLayoutParams().width = slider_width;
            head_slider.getLayoutParams().height = slider_height;

            if (slideImageView != null) {
                head_slider.addView(slideImageView);
            }
        }

        // Shown only when enabled and the response has slides. Otherwise the section is hidden but
        // kept for the next refresh.
        if (showSlider && slide_image != null && slide_image.size() > 0 && slideImageView != null) {
            slideImageView.setSliderData(slide_image,null);
            slideImageView.setImages(slide_image.size(), new LoadImageCallback() {
                @Override
                public void loadImage(int i, SliderImageViewItem item) {
                    // Data is read back from the slider, so each page index maps to the bean at
                    // the same position.
                    initImageView(slideImageView.getSliderData(), i, item);
                }
            });
            slideImageView.show(mContext);
            Util.setVisibility(head_slider, View.VISIBLE);
        } else {
            Util.setVisibility(head_slider, View.GONE);
        }
    }
    private void initImageView(final List list, int i, SliderImageViewItem item) {
        // An index past the end returns without binding; for example, index 3 with 3 beans.
        if (list == null || i > list.size() - 1) {
            return;
        }

        final SliderDataBean bean = (SliderDataBean) list.get(i);

        // The title is set only when the item has its overlay view.
        if (item.getSlider_suspend_view() != null) {
            item.getSuspend_title().setText(bean.getTitle());
        }
        ImageView imageView = item.getImageView();

        // An empty image URL shows the loading placeholder instead of starting a load.
        if (!TextUtils.isEmpty(bean.getImgUrl())) {
            ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), imageView, ImageLoaderUtil.loading_400, slider_width, slider_height);
        } else {
            ThemeUtil.setImageResource(mContext, imageView, ImageLoaderUtil.loading_400);
        }
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", bean.getId());
                params.put("title", bean.getTitle());
                // Navigates by the bean's module id with its id and title as parameters, together
                // with its outlink. Ads then report a click statistic; other slides are saved to
                // browse history.
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", params), bean.getOutlink(), "", null);

                if (bean.isAd()) {
                    Util.customADStatistics(mContext, "2", bean.getOutlink(), bean.getAd_id(), bean.getTitle(), bean.getClktracker());
                } else {
                    BrowseHistoryDBUtil.save(fdb, bean.getContent_id(), bean.getId(),
                            bean.getContent_fromid(), bean.getImgUrl(), bean.getOutlink(), bean.getModule_id(), bean.getTitle(), bean.getPublish_time());
                }

            }
        });
    }
    //添加订阅条
    private void addSubView(boolean flag){
        // The strip views and the initial subscribed state are bound only on the first call. Later
        // calls just refresh the text and the icon.
        if (head_sub == null) {
            head_sub = (LinearLayout) head.findViewById(R.id.head_sub);
            bindViews(head_sub);
            // A server flag of "1" marks the column as subscribed when the strip is first bound.
            if ("1".equals(modGovColumnBean.getIs_subscribe())) {
                hasSubed = true;
                ThemeUtil.setImageResource(mContext, header_sub_iv, R.drawable.harvest_subscribed);
            }
        }
        if(flag){
            Util.setVisibility(head_sub,View.VISIBLE);
            // The icon follows hasSubed, so a redraw after a toggle shows the new state.
            if(hasSubed){
                ThemeUtil.setImageResource(mContext,header_sub_iv,R.drawable.harvest_subscribed);
            }else{
                ThemeUtil.setImageResource(mContext,header_sub_iv,R.drawable.harvest_subscribe);
            }
            ImageLoaderUtil.loadingImg(mContext, imgurl, header_sub_left_icon,
                    R.drawable.harvest_style3_sub_default_icon);
            Util.setText(header_sub_title, name);
            Util.setText(header_sub_brief,modGovColumnBean.getBrief());
            // The count string comes from the bean, where setSubscribe has already updated it
            // after a toggle.
            String count = String.format(mContext.getString(R.string.harvest_style3_sub_count),modGovColumnBean.getCurrent_num());
            header_sub_count.setText(count);
        }else{
            Util.setVisibility(head_sub,View.GONE);
        }

    }

    private void bindViews(View baseview) {
        header_sub_left_icon = (RoundedImageView) baseview.findViewById(R.id.header_sub_left_icon);
        header_sub_center_ll = (LinearLayout) baseview.findViewById(R.id.header_sub_center_ll);
        header_sub_title = (TextView) baseview.findViewById(R.id.header_sub_title);
        header_sub_brief = (TextView) baseview.findViewById(R.id.header_sub_brief);
        header_sub_right_ll = (LinearLayout) baseview.findViewById(R.id.header_sub_right_ll);
        header_sub_iv = (ImageView) baseview.findViewById(R.id.header_sub_iv);
        header_sub_count = (TextView) baseview.findViewById(R.id.header_sub_count);

        // The header button shares subAction with the menu item, so both follow the same pending
        // guard and login path.
        header_sub_iv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                subAction();
            }
        });
    }
}
