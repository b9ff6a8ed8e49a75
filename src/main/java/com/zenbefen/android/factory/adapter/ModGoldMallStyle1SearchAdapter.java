/*
 * Builds each goods row in code and fills it from a GoodsInfoBean. onCreateViewHolder makes the
 * picture, the text column and the sold-out mark and stores them in a GoodsHolder, and
 * onBindViewHolder fills them for each position. The currency unit is read from the module data of
 * sign once, in the constructor, and the same sign is passed on when a goods detail opens.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.GoodsInfoBean;
import com.zenbefen.android.factory.constants.ModGoldMallModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ModGoldMallUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;

/**
 * Search results of the gold mall, one goods row each: picture, title, points with the mall's
 * currency unit, the money part and the struck-through market price when set, and a sold-out
 * mark when remain_num is 0 or less. A tap opens the goods detail.
 */
public class ModGoldMallStyle1SearchAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private final String sign;
    private final String goldMallCurrencyUnit;
    /**
     * 90dp in pixels, used both as the picture's view size and as the size asked of the image
     * loader.
     */
    private final int imgSize;

    public ModGoldMallStyle1SearchAdapter(Context context, String sign) {
        super(context);
        this.sign = sign;
        goldMallCurrencyUnit = ModGoldMallModuleData.getGoldMallCurrencyUnit(ConfigureUtils.getModuleData(sign));
        imgSize = Util.dip2px(90);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setBackgroundColor(Color.WHITE);
        int padding = Util.dip2px(12);
        row.setPadding(padding, padding, padding, padding);
        RecyclerView.LayoutParams rowParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Leaves a 1dp gap below each row.
        rowParams.bottomMargin = Util.dip2px(1);
        row.setLayoutParams(rowParams);

        ImageView pic = new ImageView(mContext);
        pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        row.addView(pic, new LinearLayout.LayoutParams(imgSize, imgSize));

        LinearLayout info = new LinearLayout(mContext);
        info.setOrientation(LinearLayout.VERTICAL);
        // With zero width and weight 1, the text column takes the space left after the picture and
        // the sold-out mark.
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        infoParams.leftMargin = Util.dip2px(10);
        row.addView(info, infoParams);

        TextView title = newText(15, 0xff333333);
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        info.addView(title);

        TextView score = newText(15, Variable.MAIN_COLOR);
        info.addView(score);

        TextView price = newText(13, Variable.MAIN_COLOR);
        info.addView(price);

        TextView marketPrice = newText(12, 0xff999999);
        info.addView(marketPrice);

        TextView soldOut = newText(12, 0xff999999);
        // The text is set once here; binding only changes whether it shows.
        soldOut.setText("已售罄");
        soldOut.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(soldOut, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The holder keeps the child views, so binding needs no view lookups.
        GoodsHolder holder = new GoodsHolder(row);
        holder.pic = pic;
        holder.title = title;
        holder.score = score;
        holder.price = price;
        holder.marketPrice = marketPrice;
        holder.soldOut = soldOut;
        return holder;
    }

    private TextView newText(int sizeSp, int color) {
        TextView textView = new TextView(mContext);
        textView.setTextSize(sizeSp);
        textView.setTextColor(color);
        return textView;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder viewHolder, int position, boolean isItem) {
        GoodsHolder holder = (GoodsHolder) viewHolder;
        final GoodsInfoBean bean = (GoodsInfoBean) items.get(position);

        // A goods item without an index picture loads with an empty url.
        String picUrl = bean.getIndexpic() != null ? bean.getIndexpic().getPicData() : "";
        ModGoldMallUtil.loadImage(mContext, picUrl, holder.pic, imgSize, imgSize, 0);
        holder.title.setText(bean.getTitle());
        holder.score.setText(bean.getCost() + goldMallCurrencyUnit);

        // A recycled row may still show the previous item's prices, so both start hidden.
        holder.price.setVisibility(View.GONE);
        holder.marketPrice.setVisibility(View.GONE);
        // The money part is shown after the points with a plus sign, so a price of 9.9 reads
        // "+￥9.9".
        if (!ModGoldMallUtil.isEmpty(bean.getPrice())) {
            holder.price.setVisibility(View.VISIBLE);
            holder.price.setText("+￥" + bean.getPrice());
        }
        if (!ModGoldMallUtil.isEmpty(bean.getMarket_price())) {
            holder.marketPrice.setVisibility(View.VISIBLE);
            holder.marketPrice.setText("￥" + bean.getMarket_price());
            // The strike flag is added to the paint's existing flags; the view keeps it when
            // recycled, and every shown market price wants it anyway.
            holder.marketPrice.getPaint().setFlags(holder.marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // An empty remain_num hides the mark; otherwise it shows at zero or below.
        boolean soldOut = !TextUtils.isEmpty(bean.getRemain_num()) && ConvertUtils.toInt(bean.getRemain_num(), 0) <= 0;
        // ConvertUtils.toInt falls back to 0, so a remain_num that does not parse also shows the
        // mark. For example, "3" hides it, while "0" and "-1" show it.
        holder.soldOut.setVisibility(soldOut ? View.VISIBLE : View.GONE);

        // The listener is set again on every bind, so a recycled row opens the goods it shows now.
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                ModGoldMallUtil.goToGoodsDetail(mContext, sign, bean.getId());
            }
        });
    }

    /**
     * Holds the views that onCreateViewHolder made, for onBindViewHolder to fill.
     */
    static class GoodsHolder extends RVBaseViewHolder {
        ImageView pic;
        TextView title;
        TextView score;
        TextView price;
        TextView marketPrice;
        TextView soldOut;

        GoodsHolder(View itemView) {
            super(itemView);
        }
    }
}
