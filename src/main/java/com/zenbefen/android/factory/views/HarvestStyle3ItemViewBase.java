/*
 * Abstract base for list rows that show a ModHarvestDataBean. Subclasses supply the layout through
 * getResId and may override setImageSize or loadImage. setData fills the title, time, comment
 * count, image, tag label, media badge, author avatar and top divider. Several lookups (top line,
 * mark, avatar, image container) are null-checked, so a subclass layout can leave those views out.
 * setListener opens the author page from the avatar and the content item from the row. Image and
 * avatar sizes stay 0 unless a subclass sets them.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.bean.ModHarvestIndexPicBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public abstract class HarvestStyle3ItemViewBase extends FrameLayout implements IHarvestStyle3ItemView {
    protected Context mContext;
    protected String sign;
    protected int main_color;
    protected int imgWidth;
    protected int imgHeight;
    protected int headWidth;
    protected int headHeight;
    protected LayoutInflater mLayoutInflater;

    /**
     * Called from the constructor while super construction is still running, before subclass field
     * initialisers. It must therefore return a constant rather than read instance fields.
     */
    protected abstract int getResId();

    public HarvestStyle3ItemViewBase(Context context) {
        super(context);
        this.mContext = context;
        addView(LayoutInflater.from(mContext).inflate(getResId(), null));
    }


    @Override
    public void setImageSize() {

    }

    @Override
    public void initConfig(String sign, FinalDb finalDb) {
        this.sign = sign;
    }

    /**
     * main_color is the fallback colour for the tag label when the bean has no tag colour of its
     * own.
     */
    public void setParams(int main_color) {
        this.main_color = main_color;
    }

    @Override
    public void setData(RVBaseViewHolder holder, ModHarvestDataBean bean, int position) {
        holder.setTextView(R.id.title_tv, bean.getTitle());
        holder.setTextView(R.id.harvest_item_time, getRefreshTime(bean.getPub_time()));

        String comment_num = bean.getComment_num();

        // The count is hidden for null, empty or "0", so a zero count never shows.
        if (!TextUtils.isEmpty(comment_num) && !TextUtils.equals("0", comment_num)) {
            holder.setVisibility(R.id.harvest_bottom_item_comment_parent, View.VISIBLE);
            holder.setTextView(R.id.harvest_bottom_item_comment, comment_num);
        } else {
            holder.setVisibility(R.id.harvest_bottom_item_comment_parent, View.GONE);
        }

        loadImage(holder, bean);

        TextView markTv = (TextView) holder.retrieveView(R.id.harvest_bottom_item_mark);
        if (markTv != null) {
            // getMark is evaluated twice, but both calls read the same bean fields, so the results
            // agree.
            if (!Util.isEmpty(getMark(bean))) {
                holder.setTextView(R.id.harvest_bottom_item_mark, getMark(bean));

                TextView mark = (TextView) holder.retrieveView(R.id.harvest_bottom_item_mark);
                if (!Util.isEmpty(bean.getTag_color())) {
                    // Color.parseColor throws IllegalArgumentException on an unrecognised colour
                    // string. The empty catch swallows it before anything is applied, so the label
                    // keeps the colours the view already had.
                    try {
                        mark.setTextColor(Color.parseColor(bean.getTag_color()));
                        mark.setBackgroundDrawable(getSolidRoundDrawable(bean.getTag_color(), Util.toDip(5)));
                    } catch (Exception e) {
                    }
                } else {
                    mark.setTextColor(main_color);
                    mark.setBackgroundDrawable(getSolidRoundDrawable(main_color, Util.toDip(5)));
                }
                Util.setVisibility(markTv, View.VISIBLE);
            } else {
                Util.setVisibility(markTv, View.GONE);
            }
        }

        setType(holder, bean);

        // The default avatar resource is passed along with the URL, which is empty when the bean
        // has no sub index picture.
        holder.setImageView(R.id.harvest_avatar, getImageUrl(bean.getSub_indexpic()), headWidth, headHeight, R.drawable.harvest_style3_default_avatar);
        holder.setTextView(R.id.harvest_item_name, bean.getSub_name());
        View lineStub = holder.retrieveView(R.id.harvest_item_top_line);
        if (lineStub != null) {
            // Only the first row shows the top divider.
            if (position == 0) {
                //当position为0的时候
                Util.setVisibility(lineStub, View.VISIBLE);
            } else {
                Util.setVisibility(lineStub, View.GONE);
            }
        }
    }

    @Override
    public void setListener(final RVBaseViewHolder holder, final ModHarvestDataBean bean) {
        ImageView avatar = (ImageView) holder.retrieveView(R.id.harvest_avatar);
        if (avatar != null) {
            // The avatar opens the author's list page by sub_id, not by the item id.
            avatar.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getSub_id());
                    Go2Util.startDetailActivity(mContext, sign, "ModHarvestStyle3List", null, bundle);
                }
            });
        }

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // id and title go into the map that Go2Util.join combines with module_id. outlink
                // is passed alongside it, and the module sign travels in the bundle under
                // moduleSignForApi.
                Map<String, String> data = new HashMap<>();
                Bundle bundle = new Bundle();
                data.put("id", bean.getId());
                data.put("title", bean.getTitle());
                bundle.putString("moduleSignForApi", sign);
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", data), bean.getOutlink(), "",
                        bundle);
            }
        });
    }

    protected void loadImage(RVBaseViewHolder holder, ModHarvestDataBean bean) {
        // The container is sized to imgWidth by imgHeight so it matches the requested image. With
        // no URL the whole container is hidden.
        if (!TextUtils.isEmpty(getImageUrl(bean.getIndexpic()))) {
            holder.setImageView(R.id.index_img, getImageUrl(bean.getIndexpic()), imgWidth, imgHeight);
            RelativeLayout layout = (RelativeLayout) holder.retrieveView(R.id.index_layout);
            if (layout != null) {
                layout.getLayoutParams().width = imgWidth;
                layout.getLayoutParams().height = imgHeight;
            }
            holder.setVisibility(R.id.index_layout, VISIBLE);
        } else {
            holder.setVisibility(R.id.index_layout, GONE);
        }
    }

    private String getRefreshTime(String lastest_time) {
        if (TextUtils.isEmpty(lastest_time)) {
            return "";
        }
        // Converts seconds to milliseconds, so "90" becomes 90000. Unlike the empty case, a
        // non-numeric string makes Long.parseLong throw.
        long timeL = Long.parseLong(lastest_time) * 1000;
        return DataConvertUtil.getRefrshTime(timeL, "MM-dd HH:mm");
    }

    private String getMark(ModHarvestDataBean bean) {
        // Priority order: a live flag of "1" beats a tag, and a tag beats the special module. For
        // example, has_live "1" with tag "Hot" shows the live string. An empty result hides the
        // label in setData.
        if ("1".equals(bean.getHas_live())) {
            return mContext.getString(R.string.mark_str_live);
        }
        if (!Util.isEmpty(bean.getTag())) {
            return bean.getTag();
        }

        if (TextUtils.equals("special", bean.getModule_id())) {
            return mContext.getString(R.string.mark_str_special);
        }
        
        return "";
    }

    private void setType(RVBaseViewHolder holder, ModHarvestDataBean bean) {
        // vod shows the play icon. tuji shows the picture count with a suffix, so "8" becomes "8
        // 图", unless the count is the string "0". Every other module hides both.
        if (TextUtils.equals("vod", bean.getModule_id())) {
            holder.setVisibility(R.id.play_img, VISIBLE);
            holder.setVisibility(R.id.tuji_num, GONE);
        } else if (TextUtils.equals("tuji", bean.getModule_id()) && !"0".equals(bean.getPics_num())) {
            holder.setVisibility(R.id.play_img, GONE);
            holder.setVisibility(R.id.tuji_num, VISIBLE);
            holder.setTextView(R.id.tuji_num, bean.getPics_num() + " 图");
        } else {
            holder.setVisibility(R.id.play_img, GONE);
            holder.setVisibility(R.id.tuji_num, GONE);
        }
    }

    protected String getImageUrl(ModHarvestIndexPicBean indexPicBean) {
        if (indexPicBean == null) {
            return "";
        }
        return indexPicBean.normalUrl();
    }

    public Drawable getSolidRoundDrawable(String color, int radius) {
        // An empty colour falls back to pure red; any other invalid string throws from
        // Color.parseColor, which setData catches.
        return getSolidRoundDrawable(Color.parseColor(TextUtils.isEmpty(color) ? "#ff0000" : color), radius);
    }

    public Drawable getSolidRoundDrawable(int fillcolor, int radius) {
        // Only a 1-pixel stroke in the given colour is set, giving an outlined rounded rectangle.
        // The eight radii are x and y pairs for the four corners, all equal.
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(1, fillcolor);
        gd.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        return gd;
    }
}
