/*
 * Renders a list whose rows each show up to two VOD entries side by side; every adapter item is a
 * List<VodBean>, with the first bean filling the left cell and a second bean, when present, the
 * right. Display options (badge hiding, update-time visibility, image corner radius, custom
 * outlink) and the module's uniqueid are read once from module_data in the constructor, and image
 * sizes are derived from the screen width. getView reuses a ViewHolder kept in the row's tag,
 * binds both cells, and wires each cell's click to goVodDetail. goVodDetail builds a route from
 * that uniqueid and hands it to Go2Util to open the entry's detail page.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModMixMediaStyle3VodAdapter extends DataListAdapter {

    private Context mContext;
    private int width;
    private int height;
    private Map<String, String> module_data;
    private String sign;
    private int width01;
    private int height01;
    private boolean listHiddenLogoIcon = false;
    private boolean showCellTime;
    private Float vodListImgRadian;
    private String vodListCustomOutlink;

    public ModMixMediaStyle3VodAdapter(Context context, Map<String, String> module_data) {
        this.mContext = context;
        this.module_data = module_data;
        // sign is the module's uniqueid, later joined into the detail route in goVodDetail; it is
        // empty when the key is absent.
        sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
        // Each image takes half the screen width after two 15dp margins, e.g. WIDTH 1080 with
        // dip2px(30) returning 90 gives (1080 - 90) / 2 = 495, and height (int)(0.668 * 495) =
        // 330.
        width = (Variable.WIDTH - Util.dip2px(15 * 2)) / 2;
        height = (int) (0.668 * width);
        // The play-type badge is a square 5% of screen width, e.g. (int)(1080 * 0.05) = 54 px per
        // side.
        width01 = (int) (Variable.WIDTH * 0.05);
        height01 = width01;

        // When an attribute is missing, the defaults "0", "" and "5" go through ConvertUtils, so
        // the flags and radius always get a value.
        listHiddenLogoIcon=ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/listHiddenLogoIcon","0"));
        showCellTime=ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/showCellTime",""));
        vodListImgRadian = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data,"attrs/vodListImgRadian","5"));
        // Passed unchanged to Go2Util.goTo on every detail navigation from this adapter.
        vodListCustomOutlink=ConfigureUtils.getMultiValue(module_data,"attrs/vodListCustomOutlink","");
    }

    @SuppressLint({"InflateParams", "NewApi"})
    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        ViewHolder holder = null;
        // Views are inflated and sized only when there is no recycled row; the holder saved as the
        // tag lets recycled rows skip lookups and layout setup.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.mixmedia3_list_item, null);
            holder.mixmedia_list_item4_audio_layout1 = (RelativeLayout) convertView
                    .findViewById(R.id.mixmedia_list_item4_audio_layout1);
            holder.mixmedia_list_item4_audio_image1 = (RoundImageView) convertView
                    .findViewById(R.id.mixmedia_list_item4_audio_image1);
            holder.mixmedia_list_item4_audio_icon1 = (ImageView) convertView
                    .findViewById(R.id.mixmedia_list_item4_audio_icon1);
            holder.mixmedia_list_item4_audio_name1 = (TextView) convertView
                    .findViewById(R.id.mixmedia_list_item4_audio_name1);
            holder.mixmedia_list_item4_audio_biref1 = (TextView) convertView
                    .findViewById(R.id.mixmedia_list_item4_audio_biref1);
            holder.mixmedia_list_item4_audio_layout2 = (RelativeLayout) convertView
                    .findViewById(R.id.mixmedia_list_item4_audio_layout2);
            holder.mixmedia_list_item4_audio_image2 = (RoundImageView) convertView
                    .findViewById(R.id.mixmedia_list_item4_audio_image2);
            holder.mixmedia_list_item4_audio_icon2 = (ImageView) convertView
                    .findViewById(R.id.mixmedia_list_item4_audio_icon2);
            holder.mixmedia_list_item4_audio_name2 = (TextView) convertView
                    .findViewById(R.id.mixmedia_list_item4_audio_name2);
            holder.mixmedia_list_item4_audio_biref2 = (TextView) convertView
                    .findViewById(R.id.mixmedia_list_item4_audio_biref2);


            // One LayoutParams instance is shared by both images, so the two cells always get the
            // same width and height.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            holder.mixmedia_list_item4_audio_image1
                    .setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.mixmedia_list_item4_audio_image2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The float radius is rounded to an int, e.g. 5.6 becomes 6.
            holder.mixmedia_list_item4_audio_image1.setBorderRadius(Math.round(vodListImgRadian));
            holder.mixmedia_list_item4_audio_image2.setBorderRadius(Math.round(vodListImgRadian));
            holder.mixmedia_list_item4_audio_image1.setLayoutParams(params);
            holder.mixmedia_list_item4_audio_image2.setLayoutParams(params);
            // Badges start visible here; each bind below sets their visibility again from
            // listHiddenLogoIcon.
            holder.mixmedia_list_item4_audio_icon1.setVisibility(View.VISIBLE);
            holder.mixmedia_list_item4_audio_icon2.setVisibility(View.VISIBLE);


            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width01, height01);
            // Margins are raw pixels, not dp, so the badge inset does not scale with screen
            // density.
            params1.setMargins(7, 7, 7, 7);
            // Pins badge 1 to the bottom-right corner of image 1 by that image's id.
            params1.addRule(RelativeLayout.ALIGN_BOTTOM,
                    holder.mixmedia_list_item4_audio_image1.getId());
            params1.addRule(RelativeLayout.ALIGN_RIGHT,
                    holder.mixmedia_list_item4_audio_image1.getId());
            holder.mixmedia_list_item4_audio_icon1.setLayoutParams(params1);

            // Same anchoring for badge 2 against image 2.
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(width01, height01);
            params2.setMargins(7, 7, 7, 7);
            params2.addRule(RelativeLayout.ALIGN_BOTTOM,
                    holder.mixmedia_list_item4_audio_image2.getId());
            params2.addRule(RelativeLayout.ALIGN_RIGHT,
                    holder.mixmedia_list_item4_audio_image2.getId());
            holder.mixmedia_list_item4_audio_icon2.setLayoutParams(params2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each item is one row's list of beans; a null row makes getView return null instead of a
        // view.
        final List<VodBean> list = (List<VodBean>) items.get(position);
        if (list == null) {
            return null;
        }
        // get(0) requires every row list to hold at least one element.
        final VodBean vodBean01 = list.get(0);
        if (vodBean01 != null) {
            try {
                // An empty icon clears the drawable so a recycled row does not keep the previous
                // row's picture; loader exceptions and errors are swallowed.
                if (!Util.isEmpty(vodBean01.getIcon())) {
                    ImageLoaderUtil.loadingImgWithOutAnim(mContext, vodBean01.getIcon(),
                            holder.mixmedia_list_item4_audio_image1, width, height);
                } else {
                    holder.mixmedia_list_item4_audio_image1.setImageDrawable(null);
                }
            } catch (Exception | Error e) {
            }
        }
        holder.mixmedia_list_item4_audio_name1.setText(vodBean01.getName());
        // Both badges follow vodBean01's is_audio: "1" selects the audio icon for both cells, and
        // any other value the video icon.
        if (listHiddenLogoIcon) {
            holder.mixmedia_list_item4_audio_icon1.setVisibility(View.GONE);
            holder.mixmedia_list_item4_audio_icon2.setVisibility(View.GONE);
        } else {
            holder.mixmedia_list_item4_audio_icon1.setVisibility(View.VISIBLE);
            holder.mixmedia_list_item4_audio_icon2.setVisibility(View.VISIBLE);
            if (TextUtils.equals("1", vodBean01.getIs_audio())) {
                ThemeUtil.setImageResource(holder.mixmedia_list_item4_audio_icon1, R.drawable.mixmedia3_list_play_audio_icon);
                ThemeUtil.setImageResource(holder.mixmedia_list_item4_audio_icon2, R.drawable.mixmedia3_list_play_audio_icon);
            } else {
                ThemeUtil.setImageResource(holder.mixmedia_list_item4_audio_icon1, R.drawable.mixmedia3_list_play_video_icon);
                ThemeUtil.setImageResource(holder.mixmedia_list_item4_audio_icon2, R.drawable.mixmedia3_list_play_video_icon);
            }
        }
        String vodBean01Time = "";
        try {
            // content_update_time is in seconds and is scaled to milliseconds, e.g. "1700000000"
            // becomes 1700000000000, before formatting with the month-day pattern; a failure
            // leaves the time empty so the label shows only the update_to text.
            vodBean01Time = DataConvertUtil.timestampToString(ConvertUtils.toLong(vodBean01.getContent_update_time()) * 1000, "MM月dd日");
        } catch (Exception e) {
        }
        holder.mixmedia_list_item4_audio_biref1.setText(mContext.getString(R.string.update_to) + "  " + vodBean01Time);
        // The text is set even when hidden, so showCellTime only controls visibility.
        holder.mixmedia_list_item4_audio_biref1.setVisibility(showCellTime?View.VISIBLE:View.GONE);

        // The listener is replaced on every bind so a recycled row opens the bean it now shows.
        holder.mixmedia_list_item4_audio_layout1
                .setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        goVodDetail(vodBean01);
                    }
                });
        // Only a row of exactly two beans fills the right cell; otherwise it is made INVISIBLE,
        // which keeps its space so the left cell stays at half width.
        if (list.size() == 2) {
            Util.setVisibility(holder.mixmedia_list_item4_audio_layout2,
                    View.VISIBLE);
            final VodBean vodBean02 = list.get(1);
            // An empty icon clears image 2 for the same recycling reason as image 1; failures here
            // are not caught.
            if (vodBean02 != null) {
                if(!Util.isEmpty(vodBean02.getIcon())){
                    ImageLoaderUtil.loadingImgWithOutAnim(mContext, vodBean02.getIcon(),
                            holder.mixmedia_list_item4_audio_image2, width, height);
                } else {
                    holder.mixmedia_list_item4_audio_image2.setImageDrawable(null);
                }
            }
            holder.mixmedia_list_item4_audio_name2.setText(vodBean02.getName());
            String vodBean02Time = "";
            try {
                // Same seconds-to-milliseconds conversion and fallback to an empty time as for the
                // left cell.
                vodBean02Time = DataConvertUtil.timestampToString(ConvertUtils.toLong(vodBean02.getContent_update_time()) * 1000, "MM月dd日");
            } catch (Exception e) {
            }
            holder.mixmedia_list_item4_audio_biref2.setText(mContext.getString(R.string.update_to) + "  " + vodBean02Time);
            holder.mixmedia_list_item4_audio_biref2.setVisibility(showCellTime?View.VISIBLE:View.GONE);
            holder.mixmedia_list_item4_audio_layout2
                    .setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View v) {
                            goVodDetail(vodBean02);
                        }
                    });
        } else {
            Util.setVisibility(holder.mixmedia_list_item4_audio_layout2,
                    View.INVISIBLE);
        }
        return convertView;

    }

    /**
     * Sends id and name twice: in a Bundle, and in a map joined with sign and
     * "ModMixMediaStyle3ColumnDetail1" into a route; Go2Util.goTo also gets the bean's linkurl and
     * vodListCustomOutlink and chooses among them itself.
     */
    private void goVodDetail(VodBean vodBean) {
        Bundle bundle = new Bundle();
        bundle.putString("id", vodBean.getId());
        bundle.putString("name", vodBean.getName());
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("id", vodBean.getId());
        maps.put("name", vodBean.getName() );
        Go2Util.goTo(mContext, Go2Util.join(sign, "ModMixMediaStyle3ColumnDetail1", maps),
                vodBean.getLinkurl(), vodListCustomOutlink,bundle);
    }

    /**
     * Caches one row's views: fields ending in 1 belong to the left cell and those ending in 2 to
     * the right.
     */
    class ViewHolder {
        RelativeLayout mixmedia_list_item4_audio_layout1;
        RoundImageView mixmedia_list_item4_audio_image1;
        ImageView mixmedia_list_item4_audio_icon1;
        TextView mixmedia_list_item4_audio_name1;
        TextView mixmedia_list_item4_audio_biref1;
        RelativeLayout mixmedia_list_item4_audio_layout2;
        RoundImageView mixmedia_list_item4_audio_image2;
        ImageView mixmedia_list_item4_audio_icon2;
        TextView mixmedia_list_item4_audio_name2;
        TextView mixmedia_list_item4_audio_biref2;
    }
}
