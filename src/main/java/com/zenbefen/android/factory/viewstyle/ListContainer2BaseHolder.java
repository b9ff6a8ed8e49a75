/*
 * Base RecyclerView holder for list-container rows. It binds a ListContainer2ItemBean into
 * optional views: a keyword chip, an info line of colored tags and image tags, and a subscription
 * header with a follow button. It also opens the item's detail page and records it in browse
 * history. setModuleData supplies sign and per-module settings, initView looks the views up, and
 * setData casts the bean, installs click listeners and fills the views. initView has to run before
 * setData, or every view field is still null. Subclasses override the empty hooks (resetView,
 * setImageSize, setVideoListener, setVRListener) and can reuse goDetail, getInfo and
 * getListVideoBean.
 */
package com.zenbefen.android.factory.viewstyle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ListContainer2ListAdapter;
import com.zenbefen.android.factory.bean.ListContainer2ItemBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.listcontainer2.VRCilckListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.CenterAlignImageSpan;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class ListContainer2BaseHolder extends RVBaseViewHolder implements IListContainer2Holder {

    protected FinalDb fdb;
    protected Context mContext;
    protected ListContainer2ItemBean itemBean;
    protected int imgWidth;
    protected int imgHeight;
    protected String cssid;
    protected String sign;
    /**
     * When true, goDetail saves each opened item to browse history; subclasses can clear it.
     */
    protected boolean enableHistory = true;
    protected Map<String, String> module_data;
    protected String styleListKey = "default";
    protected int position;
    protected ListContainer2ListAdapter adapter;
    protected String liveDetailOutLink;
    protected boolean hideClickNum;
    protected TextView mKeyWords;
    protected RelativeLayout headerLayout;
    protected ImageView avatar;
    protected TextView mHarvestName;
    protected TextView mHarvestInfo;
    protected TextView mInfo;
    protected TextView subscribeBtn;
    /**
     * Read from the global config in setModuleData, with a default of #40A1F8.
     */
    protected int colorScheme;
    protected boolean muteBtnLocation;

    public ListContainer2BaseHolder(Context context, int resId, ViewGroup group) {
        // attachToRoot is false so that the RecyclerView, not the inflater, adds the row to the
        // parent.
        this(context, LayoutInflater.from(context).inflate(resId, group, false));
    }

    public ListContainer2BaseHolder(Context context, View view) {
        super(view);
        this.mContext = context;
        fdb = Util.getFinalDb();
    }

    @Override
    public void initView() {
        // retrieveView may return null when a subclass layout lacks an id; setData and
        // setSubscribe check most of these fields before use.
        mKeyWords = retrieveView(R.id.keywords_tv);
        headerLayout = retrieveView(R.id.header_layout);
        subscribeBtn = retrieveView(R.id.handler_subscribe);
        avatar = retrieveView(R.id.avatar);
        mHarvestName = retrieveView(R.id.harvest_name);
        mHarvestInfo = retrieveView(R.id.time_plat);
        mInfo = retrieveView(R.id.info);
    }

    @Override
    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public void setAdapter(ListContainer2ListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void setData(Object obj) {
        // obj must be a ListContainer2ItemBean, or this throws ClassCastException.
        itemBean = (ListContainer2ItemBean) obj;
        // Listeners are set again on every bind; the click handlers read the itemBean field when
        // clicked, so they act on the most recently bound item.
        setListener();
        if (mKeyWords != null) {

            if (!TextUtils.isEmpty(itemBean.getKeywords())) {
                // The keyword chip gets an 8.5dp-radius light grey rounded background.
                mKeyWords.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(8.5f), ColorUtil.getColor("#F6F6F6")));
                Util.setText(mKeyWords, itemBean.getKeywords());
                Util.setVisibility(mKeyWords, View.VISIBLE);
            } else {
                Util.setVisibility(mKeyWords, View.GONE);
            }

        } else {
            Util.setVisibility(mKeyWords, View.GONE);
        }

        if (mInfo != null){
            // getInfo builds a fresh builder on each call, so the line is built once for the
            // emptiness check and again for display; it is hidden when no tag applies and there is
            // no source.
            if(!Util.isEmpty(getInfo().toString())){
                mInfo.setVisibility(View.VISIBLE);
                mInfo.setText(getInfo());
            } else{
                mInfo.setVisibility(View.GONE);
            }

        }

        setSubscribe();
    }

    protected void setSubscribe(){
        // The header row shows only for items with a subscription name; otherwise the whole row is
        // hidden.
        if (!TextUtils.isEmpty(itemBean.getSubscribe_name())) {
            Util.setVisibility(headerLayout, View.VISIBLE);
            Util.setText(mHarvestName, itemBean.getSubscribe_name());
            // The time text and the brief are joined by two spaces.
            Util.setText(mHarvestInfo, MXUTimeFormatUtil.getChangeChengTime(itemBean.getSubscribeTime()) + "  " + itemBean.getSubscribeBrief());
            if (avatar != null) {
                ImageLoaderUtil.loadingImg(mContext, itemBean.getSubscribe_logo(), avatar, ImageLoaderUtil.default_avatar, SizeUtils.dp2px(43), SizeUtils.dp2px(43));
            }
            if (subscribeBtn != null) {
                // Any value other than "1", null included, is shown as not subscribed: main color
                // text and outline; subscribed uses grey 0xffb7b7b7.
                if (!TextUtils.equals("1", itemBean.getIsSubscribe())) {
                    subscribeBtn.setText(Variable.subscribe_button_title);
                    subscribeBtn.setTextColor(Variable.MAIN_COLOR);
                    subscribeBtn.setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(20), 0, SizeUtils.dp2px(1), Variable.MAIN_COLOR));
                } else {
                    subscribeBtn.setText(Variable.subscribed_button_title);
                    subscribeBtn.setTextColor(0xffb7b7b7);
                    subscribeBtn.setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(20), 0, SizeUtils.dp2px(1), 0xffb7b7b7));
                }
            }
        } else {
            Util.setVisibility(headerLayout, View.GONE);
        }
    }

    private void setSubLisen() {
    }

    @Override
    public void resetView() {

    }

    @Override
    public void setListener() {
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goDetail(mContext, itemBean);
            }
        });

        if (subscribeBtn != null) {
            subscribeBtn.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    Bundle bundle = new Bundle();
                    // sign comes from setModuleData and stays null if that was never called.
                    bundle.putString("sign", sign);
                    bundle.putString("className", mContext.getClass().getName());
                    bundle.putString("id", itemBean.getSubscribe_id());
                    // The current state is passed so the subscribe action knows which way the user
                    // is switching.
                    bundle.putBoolean("isSubsbried", TextUtils.equals(itemBean.getIsSubscribe(), "1"));
                    bundle.putBoolean("subscribeNeedSendEvent", true);
                    // Captured in a final local so the result is written to the bean that was
                    // clicked, even if the holder is rebound before the callback arrives.
                    final ListContainer2ItemBean subscribeBean = itemBean;
                    SubscribeActionUtil.goSubscribe(mContext, bundle, new ISubscribeCallback() {

                        @Override
                        public void subscribeSuccess(boolean isOperatingSuccess, String id) {
                            // Storing "1" or "0" on the bean lets a later setSubscribe on rebind
                            // show the same state as the button does now.
                            subscribeBean.setIsSubscribe(isOperatingSuccess ? "1" : "0");
                            if (!isOperatingSuccess) {
                                subscribeBtn.setText(Variable.subscribe_button_title);
                                subscribeBtn.setTextColor(Variable.MAIN_COLOR);
                                subscribeBtn.setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(20), 0, SizeUtils.dp2px(1), Variable.MAIN_COLOR));
                            } else {
                                subscribeBtn.setText(Variable.subscribed_button_title);
                                subscribeBtn.setTextColor(0xffb7b7b7);
                                subscribeBtn.setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(20), 0, SizeUtils.dp2px(1), 0xffb7b7b7));
                            }
                        }

                        @Override
                        public void subscribeError(boolean isOperatingSuccess, String id) {

                        }

                        @Override
                        public void startSubscribe(boolean toSubscribe) {

                        }
                    });
                }
            });
        }
    }

    @Override
    public void setModuleData(String sign, Map<String, String> module_data) {
        this.module_data = module_data;
        this.sign = sign;
        // colorScheme and muteBtnLocation come from the global config; hideClickNum and
        // liveDetailOutLink come from this module's data, with empty defaults.
        colorScheme = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#40A1F8");
        hideClickNum = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/hideClickNum", ""));
        liveDetailOutLink = ConfigureUtils.getMultiValue(module_data, "attrs/liveDetailOutLink", "");
        muteBtnLocation = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/muteBtnLocation", "1"));
    }

    @Override
    public void setImageSize() {

    }

    protected void goDetail(Context context, ListContainer2ItemBean itemBean) {
        // Guards a click that comes before any setData.
        if (itemBean == null) {
            return;
        }
        // The statistics call is made only for items that have an outlink.
        if (!TextUtils.isEmpty(itemBean.getOutlink())) {
            NewsJsonUtil.onNewsStatiticsAction(context, itemBean);
        }
        Map<String, String> params = new HashMap<>();
        params.put("title", itemBean.getTitle());
        params.put("content_fromid", itemBean.getContent_fromid());
        Bundle bundle = new Bundle();
        bundle.putString("id", itemBean.getId());
        // The target is built from the module id with title and content_fromid as parameters; the
        // outlink and a bundle carrying the item id go along with it.
        Go2Util.goTo(context, Go2Util.join(itemBean.getModule_id(), "", params), itemBean.getOutlink(), "", bundle);
        // History records the tapped item, after navigation.
        if (enableHistory) {
            BrowseHistoryDBUtil.save(Util.getFinalDb(), itemBean.getContent_id(), itemBean.getId(),
                    itemBean.getContent_fromid(), itemBean.getImgUrl(), itemBean.getOutlink(),
                    itemBean.getModule_id(), itemBean.getTitle(), itemBean.getPublish_time(), "");
        }
    }

    public void setVRListener(VRCilckListener listener, int type) {
    }

    @Override
    public void setVideoListener(OnClickEffectiveListener listener, int type) {
    }

    /**
     * Copies the bound item's playback and identity fields into a new bean; the position argument
     * is used as given, not the holder's position field.
     */
    protected ListVideoBean getListVideoBean(int position) {
        ListVideoBean videoBean = new ListVideoBean();
        videoBean.setSite_id(itemBean.getSite_id());
        videoBean.setUrl(itemBean.getVideo());
        videoBean.setPosition(position);
        videoBean.setTitle(itemBean.getTitle());
        videoBean.setBundle_id(itemBean.getBundle_id());
        videoBean.setModule_id(itemBean.getModule_id());
        videoBean.setColumn_id(itemBean.getColumn_id());
        videoBean.setColumnName(itemBean.getColumn_name());
        videoBean.setContent_fromid(itemBean.getContent_fromid());
        videoBean.setId(itemBean.getId());
        videoBean.setOutlink(itemBean.getOutlink());
        videoBean.setIndexPicBean(itemBean.getIndexpicBean());
        videoBean.setPeriocal(itemBean.getTag_rb());
        return videoBean;
    }

    /**
     * Tags are appended in a fixed order: top, ext tag or original, flash, live status, then
     * source, with three spaces after each tag. Example: isTop "1", is_original "1" and source "X"
     * give "置顶   原创   X", with red spans over 0–2 and 5–7.
     */
    protected SpannableStringBuilder getInfo() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Two separate top flags are checked: getIsTop must equal "1", while getIs_top goes
        // through ConvertUtils.toBoolean. The else-if adds at most one top tag, and the two use
        // slightly different reds.
        if ("1".equals(itemBean.getIsTop())) {
            ssb.append("置顶").append("   ");
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#F34242")), 0,
                    2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (ConvertUtils.toBoolean(itemBean.getIs_top())) {
            ssb.append("置顶").append("   ");
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#F23232")), 0,
                    2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(itemBean.get_ext_tag()) || TextUtils.equals(itemBean.getIs_original(), "1")) {
            String _ext_tag = itemBean.get_ext_tag();
            // An empty ext tag with is_original "1" falls back to the label 原创.
            _ext_tag = TextUtils.isEmpty(_ext_tag) ? "原创" : _ext_tag;

            ssb.append(_ext_tag);
            // The span is measured back from the end, from length minus the tag's length to
            // length, before the spacer is added, so it covers only the tag text.
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#F34242")),
                    ssb.toString().length() - _ext_tag.length(), ssb.toString().length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append("   ");
        }

        if (TextUtils.equals(itemBean.getIs_news_flash(), "1")) {
            ssb.append("快讯");
            // 2 is the length of 快讯, so the span covers just the text that was appended.
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#F34242")),
                    ssb.toString()
                            .length() - 2, ssb.toString().length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append("   ");
        }

        // 预告
        if (TextUtils.equals("1", itemBean.getLive_status())) {
            // The two characters stay in the text and are drawn as an image by the span, so they
            // still count toward length and the emptiness check in setData.
            ssb.append("预告");
            Drawable d = ThemeUtil.getDrawable(R.drawable.tag_preview);
            // Each live-status image is drawn at 38.75 by 15 in Util.toDip units.
            d.setBounds(0, 0, Util.toDip(38.75f), Util.toDip(15));
            ssb.setSpan(new CenterAlignImageSpan(d), ssb.toString().length() - 2, ssb.toString().length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append("   ");
        }

        // 直播
        if (TextUtils.equals("2", itemBean.getLive_status())) {
            ssb.append("直播");

            Drawable d = ThemeUtil.getDrawable(R.drawable.tag_live);
            d.setBounds(0, 0, Util.toDip(38.75f), Util.toDip(15));
            ssb.setSpan(new CenterAlignImageSpan(d), ssb.toString().length() - 2, ssb.toString().length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append("   ");
        }

        // 回看
        if (TextUtils.equals("3", itemBean.getLive_status())) {
            ssb.append("回看");
            Drawable d = ThemeUtil.getDrawable(R.drawable.tag_review);
            d.setBounds(0, 0, Util.toDip(38.75f), Util.toDip(15));
            ssb.setSpan(new CenterAlignImageSpan(d), ssb.toString().length() - 2, ssb.toString().length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append("   ");
        }


        //---------------显示来源---------------

        if (!TextUtils.isEmpty(itemBean.getSource())) {
            // The source is added last, with no trailing spacer.
            ssb.append(itemBean.getSource());
        }
        // An empty builder means no tags and no source, which setData uses to hide the info view.
        return ssb;
    }
}
