/*
 * Binds a list row as an image slider built from the item's sub-list. setModuleData reads module
 * attributes (title display, aspect ratio, slider style, corner radius, color key) into fields
 * that setData and initImageView then read, so it has to run before them for those settings to
 * take effect. setData skips work when the item serializes to the same JSON as styleListKey;
 * otherwise it builds a fresh slider through getSlideImage and swaps it into the container. The
 * slider calls back into initImageView for each slide to load its image and attach a click
 * handler. Registration on the event bus lets visibility events start or stop paging until the
 * destroy event unregisters the holder.
 */
package com.zenbefen.android.factory.viewstyle;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.ListContainer2ItemBean;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListContainer2ViewHolder90 extends ListContainer2BaseHolder {

    private String shouldShowSlideTitle;
    private String changeColorForModuleSign;
    private SliderImageViewBase mSliderImageView;
    private int slideHeight;
    private String sliderStyle;
    private boolean contentShowCircularBead;
    private int slider_item_image_corner;
    private RelativeLayout list5_slide_item_layout;

    public ListContainer2ViewHolder90(Context context, ViewGroup parent) {
        super(context, R.layout.list_container2_item_90, parent);
        // Registration happens per instance here and is undone only when the
        // LISTCONTAINER2_ON_DESTORY event arrives.
        EventUtil.getInstance().register(this);
    }

    @Override
    public void initView() {
        super.initView();
        // The container is kept so each new bind can replace the slider inside it.
        list5_slide_item_layout = (RelativeLayout) itemView.findViewById(R.id.list5_slide_item_layout);
    }

    @Override
    public void setData(Object object) {
        super.setData(object);
        itemBean = (ListContainer2ItemBean) object;
        String itemString = "";
        try {
            itemString = JsonUtil.getJsonString(itemBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Identical JSON means the same content is already on screen, so the running slider is
        // left untouched.
        if (TextUtils.equals(styleListKey, itemString)) {
            return;
        }
        try {
            styleListKey = JsonUtil.getJsonString(itemBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null or empty sub-list returns without touching the container, but styleListKey has
        // already been updated.
        int size = itemBean.getSubStyeListBeans() == null ? 0 : itemBean.getSubStyeListBeans().size();
        if (size == 0) {
            return;
        }
        ArrayList<ListContainer2ItemBean> slideList = itemBean.getSubStyeListBeans();
        // The load callback captures this copy, so its indices keep pointing at the entries that
        // were bound.
        final ArrayList<ListContainer2ItemBean> list = new ArrayList<>();
        list.addAll(slideList);
        List<String> listTitle = new ArrayList<>();
        List<Integer> listColor = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            listTitle.add(list.get(i).getTitle());
            // Colors are collected only when changeColorForModuleSign is set. Each slide then
            // contributes one color, parsed from its background value with MAIN_COLOR as the
            // fallback, so listColor is either empty or the same length as list.
            if (!TextUtils.isEmpty(changeColorForModuleSign)) {
                if (!TextUtils.isEmpty(list.get(i).getSlide_bakcolor())) {
                    listColor.add(ColorUtil.getColor(list.get(i).getSlide_bakcolor(), Variable.MAIN_COLOR));
                } else {
                    listColor.add(Variable.MAIN_COLOR);
                }
            }
        }
        mSliderImageView = getSlideImage();
        mSliderImageView.setVisibility(View.VISIBLE);
        mSliderImageView.userRoundedImageView(false);
        mSliderImageView.setShowTitle(ConvertUtils.toBoolean(shouldShowSlideTitle));
        mSliderImageView.setTitles(listTitle);
        mSliderImageView.setHeadItems(list);
        if (listColor.size() > 0) {
            mSliderImageView.setSlidesMainColor(listColor, changeColorForModuleSign);
        }
        // The slider asks for each slide by index, and initImageView resolves that index against
        // the captured list.
        mSliderImageView.setImages(list.size(), new LoadImageCallback() {
            @Override
            public void loadImage(int index, SliderImageViewItem holder) {
                initImageView(list, index, holder);
            }
        });
        mSliderImageView.show(mContext);
        // Clearing first leaves only the newest slider in the container.
        list5_slide_item_layout.removeAllViews();
        list5_slide_item_layout.addView(mSliderImageView);
    }

    private void initImageView(List list, int index, SliderImageViewItem holder) {
        final ListContainer2ItemBean listBean = (ListContainer2ItemBean) list.get(index);
        try {
            ImageView img = holder.getImageView();
            if (!TextUtils.isEmpty(listBean.getImgUrl())) {
                String imgUrl = listBean.getImgUrl();
                // The request URL asks for an image the size of the screen width by slideHeight.
                imgUrl = Util.getImageUrlByWidthHeight(imgUrl, Variable.WIDTH, (int) (slideHeight));
                // The rounded path is used when the corner flag is set or the style is
                // CompSliderStyle11 or CompSliderStyle18. A zero corner or a URL containing "gif"
                // still loads the plain sized URL, and only the rounded loader receives the
                // original URL.
                if (contentShowCircularBead || TextUtils.equals("CompSliderStyle11", sliderStyle) || TextUtils.equals("CompSliderStyle18", sliderStyle)) {
                    if (slider_item_image_corner == 0 || listBean.getImgUrl().endsWith(".gif") || listBean.getImgUrl().contains("gif")) {
                        ImageLoaderUtil.loadingImg(mContext, imgUrl, img, ImageLoaderUtil.loading_400);
                    } else {
                        ImageLoaderUtil.loadingCircleImage(mContext, listBean.getImgUrl(), img, Variable.WIDTH, (int) slideHeight, (int) (slider_item_image_corner), ImageLoaderUtil.loading_400);
                    }
                } else {
                    ImageLoaderUtil.loadingImg(mContext, imgUrl, img, ImageLoaderUtil.loading_400);
                }
            } else {
                // Slides without an image URL show the loading_400 placeholder through the theme.
                ThemeUtil.setImageResource(mContext, img, ImageLoaderUtil.loading_400);
            }


            // On click, an ad entry reports an AdHub click when that feature is on and a response
            // exists. An entry with an outlink records a statistics action. The entry then opens
            // with its id in a Bundle and is saved to browse history.
            img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Map<String, String> obj = new HashMap<>();
                    if (listBean.isAd()) {
                        if (Variable.IS_OPEN_ADHUB && listBean.getResponse() != null) {
                            Util.AdHubClickEvent(listBean.getResponse());
                        }
                    }

                    if (!TextUtils.isEmpty(listBean.getOutlink())) {
                        NewsJsonUtil.onNewsStatiticsAction(mContext, listBean);
                    }

                    obj.put("title", listBean.getTitle());
                    obj.put("content_fromid", listBean.getContent_fromid());
                    Bundle bundle = new Bundle();
                    bundle.putString("id", listBean.getId());
                    String statisticsInfo = Go2Util.join(listBean.getModule_id(), "", obj);
                    Go2Util.goTo(mContext, statisticsInfo, listBean.getOutlink(), "", bundle);
                    BrowseHistoryDBUtil.save(Util.getFinalDb(), listBean.getContent_id(), listBean.getId(), listBean.getContent_fromid(), listBean.getImgUrl(), listBean.getOutlink(), listBean.getModule_id(),
                            listBean.getTitle(), listBean.getPublish_time(),"");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取图片轮播类型
     */
    private SliderImageViewBase getSlideImage() {
        // The height starts from attrs/slideHeight (default 200) scaled by parseSize320. It is
        // replaced by width × aspect ratio whenever the ratio is non-empty and not "0"; with the
        // default "0.563" and WIDTH 1080 that gives (int) 608.04 = 608. The result is null when
        // CompUtil supplies no slider for the module data.
        int width = Variable.WIDTH;
        int pHeight = ConfigureUtils.getMultiNum(module_data, "attrs/slideHeight", (int) (200));
        pHeight = Util.parseSize320(pHeight);
        String ratio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
        if (!TextUtils.isEmpty(ratio) && !"0".equals(ratio)) {
            pHeight = (int) (Float.parseFloat(ratio) * Variable.WIDTH);
        }

        SliderImageViewBase view = CompUtil.getSliderImage(mContext, module_data);
        if (view != null) {
            view.setAttr(mContext, module_data, width, pHeight);
            // Each new slider starts with its page indicator at the first slide.
            view.setPageIndicator(0);
            view.setVisibility(View.VISIBLE);
            return view;
        } else {
            return null;
        }
    }


    @Override
    public void setModuleData(String module_id, Map<String, String> moduleData) {
        super.setModuleData(module_id, moduleData);
        shouldShowSlideTitle = ConfigureUtils.getMultiValue(moduleData, "attrs/shouldShowSlideTitle", "1");
        String slideRatio = ConfigureUtils.getMultiValue(moduleData, "attrs/CompSlider/slider_aspect_ratio", "0.563");
        if (!TextUtils.isEmpty(slideRatio) && !"0".equals(slideRatio)) {
            // slideHeight becomes width × ratio, e.g. 1080 × 0.563 → 608. When the ratio is empty
            // or "0", slideHeight keeps its previous value, which is 0 before any assignment.
            slideHeight = (int) ((Variable.WIDTH - Variable.DESITY * 0) * Float.parseFloat(slideRatio));
        }
        sliderStyle = ConfigureUtils.getMultiValue(moduleData, "attrs/CompSlider/compUIStyleUniqueid", "CompSliderStyle1");
        contentShowCircularBead = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(moduleData, "attrs/CompSlider/contentShowCircularBead", "0"));
        // The corner radius defaults to 6 and passes through Util.toDip. A result of 0 makes
        // initImageView skip the rounded loader.
        slider_item_image_corner = Util.toDip(ConfigureUtils.getMultiNum(moduleData, "attrs/CompSlider/slider_item_image_corner", 6));
        changeColorForModuleSign = ConfigureUtils.getMultiValue(moduleData, "attrs/CompSlider/changeColorForModuleSign", "");
    }

    /**
     * SLIDE_IS_VISIBLE carries a Boolean that starts or stops paging, and it is ignored until a
     * slider exists. The destroy event stops paging and removes this holder from the bus, so later
     * events no longer reach it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean bean) {
        switch (bean.action) {
            case "SLIDE_IS_VISIBLE":
                if (mSliderImageView != null) {
                    if ((boolean) bean.object) {
                        mSliderImageView.setPageStart(mContext);
                    } else {
                        mSliderImageView.setPageStop();
                    }
                }
                break;
            case "LISTCONTAINER2_ON_DESTORY":
                if (mSliderImageView != null) {
                    mSliderImageView.setPageStop();
                }
                EventUtil.getInstance().unregister(this);
                break;
        }
    }
}
