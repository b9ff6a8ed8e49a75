/*
 * Binds a list row that shows up to two child entries side by side, each cell with an image,
 * title, source, click count, publish time and, for video entries, a duration label. setImageSize
 * sizes both images from the screen width. setData decides how many cells to fill from the item's
 * sub-list and hides the unused ones. initView01 and initView02 do the same work against the first
 * and second cell's view ids, and each gives its cell a click handler that opens the entry through
 * goDetail.
 */
package com.zenbefen.android.factory.viewstyle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ListContainer2ItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ListContainer2ViewHolder5 extends ListContainer2BaseHolder {


    public ListContainer2ViewHolder5(Context context, ViewGroup parent) {
        super(context, R.layout.list_container2_item_5, parent);
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // The two cells share the screen width minus a 5dp gap; with WIDTH 1080 and 5dp at 15px,
        // each image is (1080 - 15) / 2 = 532 px wide.
        imgWidth = (Variable.WIDTH - SizeUtils.dp2px(5)) / 2;
        // Keeps a 188:112 width-to-height shape in integer math, truncating: 532 * 112 / 188 =
        // 316.
        imgHeight = imgWidth * 112 / 188;
    }

    @Override
    public void setData(Object object) {
        super.setData(object);
        itemBean = (ListContainer2ItemBean) object;
        // A null item or an empty sub-list hides both cells, so this recycled holder shows nothing
        // from an earlier bind.
        if (itemBean != null && itemBean.getSubStyeListBeans() != null && itemBean.getSubStyeListBeans().size() > 0) {
            ArrayList<ListContainer2ItemBean> beans = itemBean.getSubStyeListBeans();
            // Reached only with two or more entries, so indices 0 and 1 both exist; entries after
            // the second are never shown.
            if (beans.size() != 1) {
                initView01(beans.get(0));
                initView02(beans.get(1));
            } else {
                initView01(beans.get(0));
                // With a single entry the second cell is hidden explicitly, so a recycled holder
                // does not keep a previous bind's second entry.
                setVisibiity(R.id.style_list_sub_item_cl2,false);
            }
        } else {
            setVisibiity(R.id.style_list_sub_item_cl1,false);
            setVisibiity(R.id.style_list_sub_item_cl2,false);
        }
    }

    private void initView01(final ListContainer2ItemBean bean) {
        setVisibiity(R.id.style_list_sub_item_cl1,true);
        // The subtitle is preferred, and the title is used only when the subtitle is empty.
        String title = TextUtils.isEmpty(bean.getSubTitle())?bean.getTitle():bean.getSubTitle();
        setTextView(R.id.style_list_sub_title1, title);
        // The layout may lack the image view. When it is present, its layout params are set to the
        // same size passed to the image load, so the view and the requested bitmap match.
        if (retrieveView(R.id.style_list_sub_index1)!=null) {
            setImageView(R.id.style_list_sub_index1, bean.getImgUrl(), imgWidth, imgHeight);
            retrieveView(R.id.style_list_sub_index1).getLayoutParams().width = imgWidth;
            retrieveView(R.id.style_list_sub_index1).getLayoutParams().height = imgHeight;
        }
        setTextView(R.id.style_list_sub_source1, bean.getSource());

        setTextView(R.id.style_list_sub_view1, bean.getClick_num());
        // hideClickNum comes from the base holder and hides the count for every cell at once.
        setVisibiity(R.id.style_list_sub_view1, !hideClickNum);

        setTextView(R.id.style_list_sub_publish_time1, DataConvertUtil.standard_MixList(bean.getPublish_time(), "yyyy-MM-dd HH:mm:ss"));
        // A non-empty video field is what marks an entry as video; non-video cells hide the whole
        // duration layout.
        if (isVideo(bean)) {
            setVisibility(R.id.style_list_time_layout1,true);
            // An empty duration clears the label.
            if (!TextUtils.isEmpty(bean.getFormat_duration())) {
                setTextView(R.id.style_list_sub_length1,bean.getFormat_duration());
            } else {
                setTextView(R.id.style_list_sub_length1, "");
            }
        } else {
            setVisibility(R.id.style_list_time_layout1, false);
        }
        // The listener is replaced on each bind, so a click always opens the bean of the latest
        // bind rather than one from an earlier recycle.
        retrieveView(R.id.style_list_sub_item_cl1).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                goDetail(bean);
            }
        });
    }

    private void initView02(final ListContainer2ItemBean bean) {
        setVisibiity(R.id.style_list_sub_item_cl2,true);
        String title = TextUtils.isEmpty(bean.getSubTitle())?bean.getTitle():bean.getSubTitle();
        setTextView(R.id.style_list_sub_title2, title);
        if (retrieveView(R.id.style_list_sub_index2)!=null) {
            setImageView(R.id.style_list_sub_index2, bean.getImgUrl(), imgWidth, imgHeight);
            retrieveView(R.id.style_list_sub_index2).getLayoutParams().width = imgWidth;
            retrieveView(R.id.style_list_sub_index2).getLayoutParams().height = imgHeight;
        }
        setTextView(R.id.style_list_sub_source2, bean.getSource());

        setTextView(R.id.style_list_sub_view2, bean.getClick_num());
        setVisibiity(R.id.style_list_sub_view2, !hideClickNum);

        setTextView(R.id.style_list_sub_publish_time2, DataConvertUtil.standard_MixList(bean.getPublish_time(), "yyyy-MM-dd HH:mm:ss"));
        if (isVideo(bean)) {
            setVisibility(R.id.style_list_time_layout2,true);
            if (!TextUtils.isEmpty(bean.getFormat_duration())) {
                setTextView(R.id.style_list_sub_length2,bean.getFormat_duration());
            } else {
                setTextView(R.id.style_list_sub_length2, "");
            }
        } else {
            setVisibility(R.id.style_list_time_layout2, false);
        }
        retrieveView(R.id.style_list_sub_item_cl2).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                goDetail(bean);
            }
        });
    }

    /**
     * Builds the statistics string from the title, content_fromid and id joined with the module
     * id. It navigates to linkurl, or to outlink when linkurl is empty.
     */
    private void goDetail(ListContainer2ItemBean bean) {
        Map<String,String> statisticsObj = new HashMap<>() ;
        statisticsObj.put("title",bean.getTitle());
        statisticsObj.put("content_fromid",bean.getContent_fromid());
        statisticsObj.put("id",bean.getId());
        String statisticsInfo = Go2Util.join(bean.getModule_id(),"",statisticsObj);
        String linkurl = !TextUtils.isEmpty(bean.getLinkurl())?bean.getLinkurl():bean.getOutlink();
        Go2Util.goTo(mContext,statisticsInfo,linkurl,"",null);
    }

    private boolean isVideo(ListContainer2ItemBean bean) {
        return !TextUtils.isEmpty(bean.getVideo());
    }

    /**
     * Left empty because click handling is attached per cell during each bind.
     */
    @Override
    public void setListener() {

    }
}
