/*
 * Binds a playable item: a cover image sized to the screen width, a title, an optional duration
 * badge and a publish time. Tapping the cover wraps the video URL in a PlayBean, tags the tapped
 * view with it, and hands the view to the VRCilckListener supplied through setVRListener. Tapping
 * anywhere else on the row calls goDetail, which opens the VR detail page through Go2Util.
 */
package com.zenbefen.android.factory.viewstyle;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ListContainer2ItemBean;
import com.zenbefen.android.factory.listcontainer2.VRCilckListener;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

//播放组件
public class ListContainer2ViewHolder21 extends ListContainer2BaseHolder {

    private static final String             TAG    = "ListContainer2ViewHolder21";
    private PlayBean                        mVideoBean;
    private RoundedImageView                ivIndexPic;
    private VRCilckListener                 videoClicker;

    public ListContainer2ViewHolder21(Context mContext,
                                      ViewGroup parent){
        super(mContext, R.layout.list_container2_item_21, parent);
    }

    @Override
    public void initView() {
        super.initView();

        // The image spans the screen width minus a 30-unit margin, at a 2:1 ratio. For example, if
        // that difference is 1000 px, the cover is 1000 by 500.
        imgWidth = Variable.WIDTH - Util.toDip(30);
        imgHeight = (int) (imgWidth*0.5) ;

        // The size is applied only when the layout contains the image view, while ivIndexPic below
        // is looked up either way.
        if(retrieveView(R.id.listcontainer2_index_iv)!=null){
            retrieveView(R.id.listcontainer2_index_iv).getLayoutParams().width = imgWidth;
            retrieveView(R.id.listcontainer2_index_iv).getLayoutParams().height = imgHeight;
        }
        mInfo = retrieveView(R.id.listcontainer2_source);
        ivIndexPic = retrieveView(R.id.listcontainer2_index_iv);
    }

    @Override
    public void setData(Object data) {
        super.setData(data);
        itemBean = (ListContainer2ItemBean) data;
        // An empty image URL hides the cover instead of loading it.
        if (!TextUtils.isEmpty(itemBean.getImgUrl())){
            setVisibiity(R.id.listcontainer2_index_iv,true);
            setImageView(R.id.listcontainer2_index_iv, itemBean.getImgUrl(), imgWidth, imgHeight);
        }else{
            setVisibiity(R.id.listcontainer2_index_iv,false);
        }
        setTextView(R.id.listcontainer2_title_tv,itemBean.getTitle());
        //设置视频播放时长
        if( !TextUtils.isEmpty(itemBean.getVideo()) ){
            setVisibility(R.id.style_list_time_layout1, true);
            if (! TextUtils.isEmpty(itemBean.getFormat_duration())) {
                String duration = itemBean.getFormat_duration();
                setTextView(R.id.style_list_sub_length1,duration);
            } else {
                setTextView(R.id.style_list_sub_length1, "");
            }
        }else {
            setVisibility(R.id.style_list_time_layout1, false);
        }

        String time = DataConvertUtil.standard_MixList(itemBean.getPublish_time(), "yyyy-MM-dd HH:mm:ss");
        setTextView(R.id.listcontainer2_publish_time,time);

        // A new PlayBean is built on every bind, so a cover tap uses the current item's video URL.
        mVideoBean = new PlayBean();
        mVideoBean.setUrl(itemBean.getVideo());
        ivIndexPic.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mVideoBean != null){
                            // The click listener receives only the view, so the PlayBean travels
                            // to it as the view's tag.
                            v.setTag(mVideoBean);
                            videoClicker.call(v);
                        }
                    }
                }
        );




    }

    /**
     * 跳转到VR详情页
     */
    @Override
    protected void goDetail(Context context, ListContainer2ItemBean itemBean) {
        if (itemBean == null) {
            return;
        }
        // The statistics call runs only for items that have an outlink.
        if( !TextUtils.isEmpty(itemBean.getOutlink()) ){
            NewsJsonUtil.onNewsStatiticsAction(context, itemBean);
        }
        Map<String, String> extra = new HashMap<>();
        extra.put("title", itemBean.getTitle());

        Bundle bundle = new Bundle();
        // content_fromid is sent as the id only when it is present and the module is not news, vod
        // or tuji. Otherwise the item's own id is used; for example, module_id "vod" with a
        // content_fromid still sends getId().
        if(!Util.isEmpty(itemBean.getContent_fromid()) &&
                !TextUtils.equals("news", itemBean.getModule_id()) &&
                !TextUtils.equals("vod", itemBean.getModule_id()) &&
                !TextUtils.equals("tuji", itemBean.getModule_id())){
            bundle.putString("id", itemBean.getContent_fromid());
        }else{
            bundle.putString("id", itemBean.getId());
        }
        Go2Util.goTo(context, Go2Util.join("vr", "VRDetailStyle13", extra), itemBean.getOutlink(), "", bundle);
    }

    @Override
    public void setVRListener(VRCilckListener videoClicker, int listType){
        this.videoClicker = videoClicker;
    }

    @Override
    public void setListener() {
        // A row tap calls goDetail with the itemBean from the latest setData.
        itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goDetail(mContext, itemBean);
                    }
                }
        );

    }
}
