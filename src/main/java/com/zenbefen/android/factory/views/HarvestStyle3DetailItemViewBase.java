/*
 * Binds one harvest list entry to a recycled view holder and, for position 0 only, builds an image
 * slider header above it. initConfig must run before setData so that module_data, read from the
 * module configuration by sign, exists when the slider is first created. The slider and its
 * container are created once per instance and reused on later binds, with only their data
 * refreshed. setData fills the title, time, comment count, index picture and a mark label, and
 * setListener opens the entry's target on click; slider image clicks also record ad statistics or
 * browse history through fdb.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.bean.ModHarvestIndexPicBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class HarvestStyle3DetailItemViewBase extends FrameLayout implements IHarvestStyle3ItemView {

    private SliderImageViewBase slideImageView = null;

    /**
     * Set by addSlider on the first bind that has slider data and kept afterwards; a non-null
     * value here is what stops a second slider from being created and added.
     */
    private LinearLayout head_slider;

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;

    protected FinalDb fdb;
    protected String sign;
    protected Map<String, String> module_data;
    protected int main_color;
    /**
     * width and height size the index picture view and its image load in setData.
     */
    protected int width, height, head_width, head_height;
    /**
     * Fixed in addSlider and reused by initImageView as the target size for each slide image.
     */
    private int slider_width, slider_height;
    protected GradientDrawable gradientDrawable;

    public HarvestStyle3DetailItemViewBase(Context context) {
        super(context);
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void initConfig(String sign, FinalDb db) {
        this.sign = sign;
        this.fdb = db;

        module_data = ConfigureUtils.getModuleData(sign);
        gradientDrawable = ViewBackGroundUtil.myCustomShape(25, 0xfff0f0f0, 0, 0xfff0f0f0);
    }

    public void setParams(int mainColor) {
        this.main_color = mainColor;
    }

    @Override
    public void setImageSize() {

    }

    @Override
    public void setData(RVBaseViewHolder holder, final ModHarvestDataBean bean, int position) {
        // Only the first row can carry the slider header; every other row hides head_root_ll
        // explicitly, because a recycled holder may have shown it for position 0.
        if (position == 0) {
            ModHarvestDetailBean mHeadData = bean.getHead_data();
            if (mHeadData != null) {
                addSlider(holder, mHeadData.getSliders());
            } else {
                holder.setVisibility(R.id.head_root_ll, false);
            }

        } else {
            holder.setVisibility(R.id.head_root_ll, false);
        }
        // The live count view is optional in the layout and is always hidden when present;
        // liveness is shown through the mark label from getMark.
        TextView live = (TextView) holder.retrieveView(R.id.gov_item_live_count);
        if (live != null) {
            live.setVisibility(View.GONE);
        }
        holder.setTextView(R.id.gov_item_title, bean.getTitle());
        holder.setTextView(R.id.gov_item_time, getFormatTime(bean.getPub_time()));
        holder.setTextView(R.id.gov_item_comment, bean.getComment_num());

        // The view takes the configured width and height before the image is requested; the
        // picture's own width and height are passed as ints, and they become 0 when they don't
        // parse.
        holder.retrieveView(R.id.gov_item_indexpic).getLayoutParams().width = width;
        holder.retrieveView(R.id.gov_item_indexpic).getLayoutParams().height = height;

        ModHarvestIndexPicBean mIndexPic = bean.getIndexpic();
        if (mIndexPic != null) {
            holder.setVisibiity(R.id.gov_item_indexpic, true);
            holder.setImageView(R.id.gov_item_indexpic, mIndexPic.normalUrl(), ConvertUtils.toInt(mIndexPic.getImgwidth(), 0)
                    , ConvertUtils.toInt(mIndexPic.getImgheight(), 0), width, height, R.drawable.default_logo_50);
        } else {
            holder.setVisibiity(R.id.gov_item_indexpic, false);
        }

        // The mark label is optional in the layout; its text comes from getMark, and the label is
        // hidden when that text is empty.
        TextView tv_mark = (TextView) holder.retrieveView(R.id.harvest_bottom_item_mark);
        if (tv_mark != null) {
            String markStr = getMark(bean);
            if (!TextUtils.isEmpty(markStr)) {
                holder.setTextView(R.id.harvest_bottom_item_mark, getMark(bean));
                TextView contentMark = (TextView) holder.retrieveView(R.id.harvest_bottom_item_mark);
                // A tag color from the data wins over main_color for the text and a 5 dp rounded
                // outline; if Color.parseColor rejects it, the exception is caught and the label
                // keeps the colors it had before.
                if (!Util.isEmpty(bean.getTag_color())) {
                    try {
                        contentMark.setTextColor(Color.parseColor(bean.getTag_color()));
                        contentMark.setBackgroundDrawable(getSolidRoundDrawable(bean.getTag_color(), Util.toDip(5)));
                    } catch (Exception e) {
                    }
                } else {
                    contentMark.setTextColor(main_color);
                    contentMark.setBackgroundDrawable(getSolidRoundDrawable(main_color, Util.toDip(5)));
                }
                Util.setVisibility(tv_mark, View.VISIBLE);

            } else {
                Util.setVisibility(tv_mark, View.GONE);
            }
        }
    }

    @Override
    public void setListener(RVBaseViewHolder holder, final ModHarvestDataBean bean) {
        // The target is built from the module id with id and title as parameters, the outlink is
        // passed alongside, and the bundle carries sign under moduleSignForApi.
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Map<String, String> maps = new HashMap<>();
                Bundle mBundle = new Bundle();
                maps.put("id", bean.getId());
                maps.put("title", bean.getTitle());
                mBundle.putString("moduleSignForApi", sign);
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", maps), bean.getOutlink(), "", mBundle);
            }
        });
    }

    private void clickZanAction(View view, final ModHarvestDataBean bean) {
        ImageView harvest_bottom_item_zan = (ImageView) view;
        if (harvest_bottom_item_zan == null) {
            return;
        }
        ThemeUtil.setImageResource(mContext, harvest_bottom_item_zan, R.drawable.harvest_style3_list_zan_press);
        harvest_bottom_item_zan.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_click_scale));
    }

    /**
     * Treats pub_time as Unix seconds: appending "000" turns, for example, "1500000000" into
     * 1500000000000 ms before formatting. Any value that is not a plain integer, including null
     * (which becomes "null000"), throws NumberFormatException and is returned unchanged.
     */
    protected String getFormatTime(String pub_time) {
        String time = pub_time;
        try {
            time = DataConvertUtil.standard_MixList(Long.parseLong(time + "000"));
        } catch (NumberFormatException e) {
        }
        return time;
    }

    /**
     * Picks one label by priority: live when has_live is "1", else the entry's own tag, else the
     * special-topic string when module_id is "special", else empty, which setData treats as no
     * mark.
     */
    private String getMark(ModHarvestDataBean bean) {

        if ("1".equals(bean.getHas_live())) {
            return mContext.getString(R.string.mark_str_live);
        }

        if (!Util.isEmpty(bean.getTag())) {
            return bean.getTag();
        }

        if(TextUtils.equals("special",bean.getModule_id())){
            return mContext.getString(R.string.mark_str_special);
        }


        return "";
    }

    /**
     * An empty color string falls back to "#ff0000"; a non-empty string that Color.parseColor
     * can't read throws to the caller, which setData catches.
     */
    public Drawable getSolidRoundDrawable(String solidRound, int radius) {
        if (TextUtils.isEmpty(solidRound)) {
            solidRound = "#ff0000";
        }
        return getSolidRoundDrawable(Color.parseColor(solidRound), radius);
    }

    /**
     * Builds a 1 px outline in the given color with all four corners rounded by radius (two array
     * entries, x and y, per corner); no fill color is set.
     */
    public Drawable getSolidRoundDrawable(int color, int radius) {
        GradientDrawable bgdDrawable = new GradientDrawable();
        bgdDrawable.setStroke(1, color);
        float[] value = new float[8];
        value[0] = radius;
        value[1] = radius;
        value[2] = radius;
        value[3] = radius;
        value[4] = radius;
        value[5] = radius;
        value[6] = radius;
        value[7] = radius;
        bgdDrawable.setCornerRadii(value);
        return bgdDrawable;
    }

    /**
     * The first call with a non-empty list creates the slider from module_data and adds it to
     * head_slider. It sizes the slider to the full screen width by half that width, so a 1080 px
     * wide screen gives 1080 × 540. Later calls reuse it.
     */
    private void addSlider(RVBaseViewHolder holder, final List<SliderDataBean> datas) {
        if (head_slider == null && null != datas && datas.size() > 0) {
            head_slider = (LinearLayout) holder.retrieveView(R.id.head_slider);
            slideImageView = CompUtil.getSliderImage(mContext, module_data);
            slider_width = Variable.WIDTH;
            slider_height = Variable.WIDTH / 2;
            slideImageView.setAttr(mContext, module_data, slider_width, slider_height);
            slideImageView.setPageIndicator(0);
            head_slider.getLayoutParams().width = slider_width;
            head_slider.getLayoutParams().height = slider_height;
            if (null != slideImageView) {
                head_slider.addView(slideImageView);
            }
        }
        // Every bind with slides hands the list to the slider and lets it request each page image
        // through the callback, which reads the slider's stored data rather than the captured
        // list; a null or empty list hides both the slider and the head root.
        if (null != datas && datas.size() > 0 && null != slideImageView) {
            slideImageView.setSliderData(datas, null);
            slideImageView.setImages(datas.size(), new LoadImageCallback() {
                @Override
                public void loadImage(final int index, SliderImageViewItem item) {
                    initImageView(slideImageView.getSliderData(), index, item);
                }
            });

            slideImageView.show(mContext);

            Util.setVisibility(head_slider, View.VISIBLE);
            holder.setVisibility(R.id.head_root_ll, true);

        } else {
            Util.setVisibility(head_slider, View.GONE);
            holder.setVisibility(R.id.head_root_ll, false);
        }

    }

    private void initImageView(List<SliderDataBean> datas, int index, SliderImageViewItem item) {
        // Indexes outside the list are ignored; with 3 slides, index 3 fails the index <= 2 check
        // and the item is left untouched.
        if (null != datas && index <= datas.size() - 1) {
            final SliderDataBean bean = datas.get(index);
            // The slide title is only set when the item has a suspend view.
            if (item.getSlider_suspend_view() != null) {
                item.getSuspend_title().setText(bean.getTitle());
            }
            ImageView imageView = item.getImageView();
            // Images load at slider size with loading_400 as the placeholder; an empty URL shows
            // that placeholder directly.
            if (!TextUtils.isEmpty(bean.getImgUrl())) {
                ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), imageView, ImageLoaderUtil.loading_400
                        , slider_width, slider_height);
            } else {
                ThemeUtil.setImageResource(mContext, imageView, ImageLoaderUtil.loading_400);
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Map<String, String> maps = new HashMap<>();
                    maps.put("id", bean.getId());
                    maps.put("title", bean.getTitle());
                    Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", maps), bean.getOutlink(), "", null);
                    // After navigation, ad slides report a statistics event of type "2" with their
                    // click tracker, while other slides are saved to browse history in fdb with
                    // their ids, image, link, module, title and publish time.
                    if (bean.isAd()) {
                        Util.customADStatistics(mContext, "2", bean.getOutlink(), bean.getAd_id(), bean.getTitle(), bean.getClktracker());
                    } else {
                        BrowseHistoryDBUtil.save(fdb, bean.getContent_id(), bean.getId(), bean.getContent_fromid(), bean.getImgUrl()
                                , bean.getOutlink(), bean.getModule_id(), bean.getTitle(), bean.getPublish_time());
                    }
                }
            });
        }
    }
}
