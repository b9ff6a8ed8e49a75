/*
 * Renders a headline ticker card in one of two layouts chosen from module configuration, and
 * routes taps on headlines according to a configured mode. setParams reads the settings and picks
 * the layout. assignView binds either a horizontal title scroller (style 2) or a marquee with a
 * header image (style 1). setData feeds headlines to whichever one was bound, and setListener
 * wires the clicks. The calls must run in that order, because assignView branches on
 * is_marquee_style2 from setParams, and later calls use the views assignView bound.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.MarqueeView;
import com.zenbefen.android.factory.views.listener.OnWindowVisibilityChangedListener;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class ModMixListStyle12UI11 extends ModMixListStyle12BaseUI {

    /**
     * Marquee pages of headlines. getChildView reads index 0 and index 1 of each array, and index
     * 1 may be null.
     */
    private ArrayList<Mix12Bean[]> list;
    private ImageView ivToutiao;
    private MarqueeView title_marqueeView;
    private boolean rollingNewsCancelBoldFont = false;
    /**
     * Click mode, default "0". Mode "0" opens the card-level detail without an id, "1" calls
     * goDetail for the tapped headline, and "2" opens the card-level detail with that headline's
     * id. Any other value makes every handler do nothing.
     */
    private String isGotoDetail;
    private int marqueeTitleColor;
    private int bulletinFont;

    private String mRollingNewsStyle;   //滚动新闻样式
    private boolean is_marquee_style2;
    private String headlineCount;
    private String toutiaoImageOutLink;

    private Mix12TitleHScrollView mix12TitleHScrollView;
    private LinearLayout ll_marquee_style1;
    private LinearLayout ll_marquee_style2;

    public ModMixListStyle12UI11(Context mContext, ViewGroup parent) {
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.mix12_ui11, parent, false));
    }

    @Override
    public void setParams(String sign) {
        super.setParams(sign);
        isGotoDetail = ConfigureUtils.getMultiValue(module_data, "attrs/isEnterNewsDetail", "0");
        marqueeTitleColor = ConfigureUtils.getMultiColor(module_data, "attrs/marqueeTitleColor", "#555555");
        rollingNewsCancelBoldFont = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/rollingNewsCancelBoldFont", "0"));
        mRollingNewsStyle = ConfigureUtils.getMultiValue(module_data, "attrs/RollingNewsStyle", "");
        headlineCount = ConfigureUtils.getMultiValue(module_data, "attrs/headlineCount", "2");
        // Style 2 is used only when RollingNewsStyle is exactly "0" and headlineCount is "1". With
        // the defaults "" and "2", style 1 is used.
        is_marquee_style2 = TextUtils.equals("0", mRollingNewsStyle) && TextUtils.equals(headlineCount, "1");

        toutiaoImageOutLink = ConfigureUtils.getMultiValue(module_data, "attrs/toutiaoImageOutLink", "");
        bulletinFont = ConfigureUtils.getMultiNum(module_data, "attrs/bulletinFont", 14);//头条区的二级标题默认显示为14.
    }

    @Override
    public void assignView() {
        ll_marquee_style1 = (LinearLayout) retrieveView(R.id.ll_marquee_style1);
        ll_marquee_style2 = (LinearLayout) retrieveView(R.id.ll_marquee_style2);
        // Only the chosen style's views are looked up. In style 2, ivToutiao and title_marqueeView
        // stay unset, and in style 1, mix12TitleHScrollView does. Later methods branch on the same
        // flag to avoid them.
        if (is_marquee_style2) {
            mix12TitleHScrollView = Mix12TitleHScrollView.getInstance(mContext);
            mix12TitleHScrollView.setModule_data(module_data);
            mix12TitleHScrollView.setMarqueeTitleColor(marqueeTitleColor);
            mix12TitleHScrollView.setRollingNewsCancelBoldFont(rollingNewsCancelBoldFont);
            // Clearing the container first keeps a repeated assignView from adding a second
            // scroller next to the first.
            ll_marquee_style2.removeAllViews();
            ll_marquee_style2.addView(mix12TitleHScrollView);

            Util.setVisibility(ll_marquee_style1, View.GONE);
            Util.setVisibility(ll_marquee_style2, View.VISIBLE);
        } else {
            ivToutiao = (ImageView) retrieveView(R.id.mix12_toutiao_img);
            ThemeUtil.setImageResource(ivToutiao, R.drawable.mix12_top_header);
            title_marqueeView = (MarqueeView) retrieveView(R.id.mix12_marquee);

            Util.setVisibility(ll_marquee_style1, View.VISIBLE);
            Util.setVisibility(ll_marquee_style2, View.GONE);
        }
    }

    /**
     * Forwards window visibility changes to whichever ticker is active. The null checks make it do
     * nothing before assignView has bound a ticker.
     */
    private OnWindowVisibilityChangedListener onWindowVisibilityChangedListener = new OnWindowVisibilityChangedListener() {
        @Override
        public void setOnWindowVisibilityChangedListener(int visibility) {
            if (is_marquee_style2 && mix12TitleHScrollView != null){
                mix12TitleHScrollView.getViewFlipper().setOnWindowVisibilityChanged(visibility);
            } else {
                if (title_marqueeView != null) {
                    title_marqueeView.setOnWindowVisibilityChanged(visibility);
                }
            }
        }
    };

    public OnWindowVisibilityChangedListener getOnWindowVisibilityChangedListener() {
        return onWindowVisibilityChangedListener;
    }


    @Override
    public void setData(Mix12Bean bean, int position) {
        this.itemBean = bean;
        list = bean.getMarqueeList();
        // An empty or missing page list leaves both tickers untouched.
        if (list != null && list.size() != 0) {
            if (is_marquee_style2){
                // Style 2 takes a flat list, so the pages are flattened in order and null slots
                // are dropped. For example, pages [A,B] and [C,null] become A, B, C.
                List<Mix12Bean> data = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    Mix12Bean[] mix12Beans = list.get(i);
                    for (int j = 0; j < mix12Beans.length; j++) {
                        if (mix12Beans[j] != null) {
                            data.add(mix12Beans[j]);
                        }
                    }
                }
                mix12TitleHScrollView.showRollNews(data);
            } else {
                title_marqueeView.setNewsList(list);
                title_marqueeView.setIMarqueeCallback(new MarqueeView.IMarqueeItem() {
                    @Override
                    public View getItemView(int position, Object data) {
                        final Mix12Bean[] beans = (Mix12Bean[]) data;
                        return getChildView(beans);
                    }
                });
                title_marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View v) {
                        // A tap on a whole marquee page acts only in mode "0". Modes "1" and "2"
                        // are handled by the per-title listeners set in getChildView.
                        if (TextUtils.equals(isGotoDetail, "0")) {
                            startDetailActivity(null);
                        }
                    }
                });

                title_marqueeView.start();
            }
        }
    }

    /**
     * 一行显示两篇
     */
    private View getChildView(final Mix12Bean[] beans) {
        // A fresh view is inflated for each page. Anything not set here, such as the second title
        // and tag when beans[1] is null, stays at the layout's defaults.
        View view = LayoutInflater.from(mContext).inflate(R.layout.mix12_marquee_item_layout, null);
        TextView text1 = (TextView) view.findViewById(R.id.marquee_item1_layout);
        TextView text2 = (TextView) view.findViewById(R.id.marquee_item2_layout);
        TextView marquee_item1_tag = (TextView) view.findViewById(R.id.marquee_item1_tag);
        TextView marquee_item2_tag = (TextView) view.findViewById(R.id.marquee_item2_tag);

        //先显示第一篇，0号位一定有数据
        text1.setText(beans[0].getTitle());
        if (!TextUtils.isEmpty(beans[0].getXz_tag())) {
            marquee_item1_tag.setVisibility(View.VISIBLE);
            marquee_item1_tag.setText(beans[0].getXz_tag());
        } else {
            marquee_item1_tag.setVisibility(View.GONE);
        }
        text1.setTextColor(marqueeTitleColor);
        text2.setTextColor(marqueeTitleColor);


        if (!rollingNewsCancelBoldFont) {//未取消粗体时使用粗体
            text1.setTypeface(Typeface.DEFAULT_BOLD);
            text2.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // With headlineCount "1", the second slot is hidden and the first title may wrap to two
        // lines, ending in an ellipsis when it is longer.
        if (TextUtils.equals(headlineCount, "1")) {
            text2.setVisibility(View.GONE);
            text1.setTextSize(16);
            text1.setSingleLine(false);
            text1.setMaxLines(2);
            text1.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            text2.setVisibility(View.VISIBLE);
            text1.setTextSize(14);
        }

        text1.setTextSize(bulletinFont);
        text2.setTextSize(bulletinFont);

        if (beans[1] != null) {
            text2.setText(beans[1].getTitle());
            if (!TextUtils.isEmpty(beans[1].getXz_tag())) {
                marquee_item2_tag.setVisibility(View.VISIBLE);
                marquee_item2_tag.setText(beans[1].getXz_tag());
            } else {
                marquee_item2_tag.setVisibility(View.GONE);
            }
        }

        // A title tap replaces itemBean with the tapped headline before calling goDetail.
        // Afterwards itemBean points at that headline, not at the card bean from setData.
        text1.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (TextUtils.equals(isGotoDetail, "1")) {
                    itemBean = beans[0];
                    goDetail(true);
                } else if (TextUtils.equals(isGotoDetail, "2")) {
                    itemBean = beans[0];
                    startDetailActivity(itemBean.getId());
                }
            }
        });

        text2.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The page has no second headline, so a tap on the empty slot does nothing.
                if (beans[1] == null) {
                    return;
                }
                if (TextUtils.equals(isGotoDetail, "1")) {
                    itemBean = beans[1];
                    goDetail(true);
                } else if (TextUtils.equals(isGotoDetail, "2")) {
                    itemBean = beans[1];
                    startDetailActivity(itemBean.getId());
                }
            }
        });
        return view;
    }


    @Override
    public void setListener(OnItemRemoveListener onItemRemoveListener) {
        // ivToutiao is bound only in style 1, so the header image link is wired only there. It
        // opens toutiaoImageOutLink, default empty, through Go2Util.
        if (ivToutiao != null) {
            ivToutiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Go2Util.goTo(mContext, "", toutiaoImageOutLink, "", null);
                }
            });
        }

        // In style 2, all three modes are handled per title, because the scroller reports which
        // headline was tapped. Style 1 handles mode "0" on the whole container.
        if (is_marquee_style2){
            mix12TitleHScrollView.setOnClickTitleListener(new Mix12TitleHScrollView.OnClickTitleListener() {
                @Override
                public void onClickTitle(Mix12Bean mix12Bean) {
                    if (TextUtils.equals(isGotoDetail, "0")) {
                        startDetailActivity(null);
                    } else if (TextUtils.equals(isGotoDetail, "1")) {
                        itemBean = mix12Bean;
                        goDetail(true);
                    } else if (TextUtils.equals(isGotoDetail, "2")) {
                        itemBean = mix12Bean;
                        startDetailActivity(itemBean.getId());
                    }
                }
            });
        } else {
            ll_marquee_style1.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    if (TextUtils.equals(isGotoDetail, "0")) {
                        startDetailActivity(null);
                    }
                }
            });
        }


    }

    /**
     * Without an id, no bundle is passed and only the module sign reaches the card-level detail.
     * With an id, it is sent under the key "id".
     */
    private void startDetailActivity(String id) {
        Bundle bundle = null;
        if (!TextUtils.isEmpty(id)) {
            bundle = new Bundle();
            bundle.putString("id", id);
        }
        Go2Util.startDetailActivity(mContext, sign, "ModMixListStyle12Card", null, bundle);
    }
}
