/*
 * Fills a grid of gold-mall goods cells from the list that appendData grows. The grid's size is
 * not the list size: getCount asks an optional SetCountListener each time and caches the answer in
 * sizes, so the listener must never report more rows than lists holds, or getView's lists.get
 * fails. Each cell has a square image box about half the screen wide, a sold-out tag, title, cost
 * with the configured currency unit, and an optional price and struck-through market price.
 * Tapping a cell opens the goods detail for that item under this adapter's sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.GoodsInfoBean;
import com.zenbefen.android.factory.constants.ModGoldMallModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ModGoldMallUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Map;

public class ModGoldMallStyle1HomeGridAdapter extends DataListAdapter {

	private Context mContext;
	private String sign;

	private int sizes = 0;
	private Map<String, String> module_data;
	// 保存商品列表
	private ArrayList<GoodsInfoBean> lists = new ArrayList<>();
	SetCountListener mCount = null;

	private int width;
	private int height;
	private String goldMallCurrencyUnit;

	public ModGoldMallStyle1HomeGridAdapter(Context mContext, String sign) {
		this.mContext = mContext;
		this.sign = sign;
		int dp38 = Util.dip2px(38.0F);
		// Two cells share the screen width after 38dp of spacing is removed. For example, on a
		// 1080px screen where 38dp is 114px, width is (1080 - 114) / 2 = 483, and height copies it
		// so the image box is square.
		width = (Variable.WIDTH - dp38) / 2;
		height = width;
		module_data = ConfigureUtils.getModuleData(sign);
		// The unit is read once from this module's configuration and is written into each cell
		// only when the cell is inflated, since it is the same for every item.
		goldMallCurrencyUnit  = ModGoldMallModuleData.getGoldMallCurrencyUnit(module_data);
	}

	@Override
	public void appendData(ArrayList data) {
		lists.addAll(data);
		this.notifyDataSetChanged();
	}

	@Override
	public void clearData() {
		// No notifyDataSetChanged here, so the grid keeps its old row count until getCount is
		// asked again and the count listener reports the new size.
		lists.clear();
	}

	@Override
	public int getCount() {
		// With no listener set, sizes keeps its last value, which starts at 0, so the grid shows
		// no cells.
		if (mCount != null) {
			sizes = mCount.setCount();
		}
		return sizes;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.goldmall_home_gridview_item, null);
			holder = new ViewHolder();
			holder.gridItemLayout = (LinearLayout) convertView
					.findViewById(R.id.goldmall_gridview_item);
			holder.goodsName = (TextView) convertView
					.findViewById(R.id.goldmall_gridview_item_goodsname);
			holder.goodsPayScore = (TextView) convertView
					.findViewById(R.id.goldmall_gridview_item_goodsgold_num);
			holder.goodsMarketPrice = (TextView) convertView.findViewById(R.id.goldmall_gridview_item_market_price);
			holder.goodsPayMoneyLayout = (LinearLayout) convertView.findViewById(R.id.goldmall_gridview_item_goods_price_ll);
			holder.goodsPayMoney = (TextView) convertView.findViewById(R.id.goldmall_gridview_item_goods_price);
			holder.goodsScoreUnit = (TextView) convertView
					.findViewById(R.id.goldmall_gridview_item_goodsgold_unit);
			holder.goodsScoreUnit.setText(goldMallCurrencyUnit);
			holder.goodsPic = (RoundImageView) convertView
					.findViewById(R.id.goldmall_gridview_item_iv);
			holder.soldOutTag = (ImageView) convertView.findViewById(R.id.sold_out_tag);
			holder.goodsPicRl = (RelativeLayout) convertView.findViewById(R.id.index_rl);
			// The size is applied only when a cell is first inflated; recycled cells keep these
			// layout params.
			holder.goodsPicRl.getLayoutParams().width = width;
			holder.goodsPicRl.getLayoutParams().height = height;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final GoodsInfoBean gridBean = lists.get(position);
		ModGoldMallUtil.loadImage(mContext, gridBean.getIndexpic().getPicData(), holder.goodsPic, width, height, 0);

		// An empty remain_num hides the tag. Otherwise it is parsed with 0 as the fallback, so "3"
		// hides the tag while "0" or unparsable text shows sold out.
		if (!TextUtils.isEmpty(gridBean.getRemain_num())) {
			int remainNum = ConvertUtils.toInt(gridBean.getRemain_num(), 0);
			if (remainNum > 0){
				holder.soldOutTag.setVisibility(View.GONE);
			} else {
				holder.soldOutTag.setVisibility(View.VISIBLE);
			}
		} else {
			holder.soldOutTag.setVisibility(View.GONE);
		}

		holder.goodsName.setText(gridBean.getTitle());
		holder.goodsPayScore.setText(gridBean.getCost());

		// Both optional views are reset to hidden first because a recycled cell may still show
		// them from the item it displayed before.
		holder.goodsPayMoneyLayout.setVisibility(View.GONE);
		holder.goodsMarketPrice.setVisibility(View.GONE);
		if (!ModGoldMallUtil.isEmpty(gridBean.getPrice())) {
			holder.goodsPayMoneyLayout.setVisibility(View.VISIBLE);
			holder.goodsPayMoney.setText(gridBean.getPrice());
		}

		if (!ModGoldMallUtil.isEmpty(gridBean.getMarket_price())) {
			holder.goodsMarketPrice.setVisibility(View.VISIBLE);
			holder.goodsMarketPrice.setText("￥"+gridBean.getMarket_price());
			// Strike-through is ORed into the existing paint flags so other flags on the paint
			// stay set.
			holder.goodsMarketPrice.getPaint().setFlags(holder.goodsMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
		// The listener is replaced on every bind so a recycled cell opens the item it now shows,
		// not the one it was created for.
		holder.gridItemLayout.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				ModGoldMallUtil.goToGoodsDetail(mContext, sign, gridBean.getId());
			}
		});

		return convertView;
	}

	class ViewHolder {
		// listview 结点
		LinearLayout gridItemLayout;
		// 商品名称
		TextView goodsName;
		// 商品支付积分
		TextView goodsPayScore;
		// 商品支付积分单位
		TextView goodsScoreUnit;
		// 商品支付金额布局
		LinearLayout goodsPayMoneyLayout;
		// 商品支付金额
		TextView goodsPayMoney;
		//商品原价
		TextView goodsMarketPrice;
		// 商品图片
		RoundImageView goodsPic;

		ImageView soldOutTag;

		// 商品图片容器
		RelativeLayout goodsPicRl;
	}

	/**
	 * Supplies the row count that getCount returns; it is the only way the grid gets a non-zero
	 * count.
	 */
	public interface SetCountListener {
		public int setCount();
	}

	public void SetAdapterCountListener(SetCountListener mCount) {
		this.mCount = mCount;
	}
}
