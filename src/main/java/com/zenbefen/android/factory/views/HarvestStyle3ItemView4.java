/*
 * Renders one subscribable row in a list. setData copies a ModHarvestDetailBean into the row's
 * views through an RVBaseViewHolder, and setListener wires the subscribe toggle and the row tap.
 * initConfig must run before setData for each item, because the divider logic reads the preBean
 * and nextBean it stores. setImageSize must also run first, or the image is requested at 0 by 0.
 * Subscribe clicks call ModHarvestStyle3SubscribeUtil, update the bean's count and flag in place,
 * then refresh the whole adapter so setData redraws the row from the bean.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenbefen.android.factory.adapter.ModHarvestStyle3SubscribeAdapter;
import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.modharveststyle3.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModHarvestStyle3SubscribeUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.Map;

public class HarvestStyle3ItemView4 extends FrameLayout {
    private Context mContext;
    private int main_color;
    private String sign;
    protected int imgWidth;
    protected int imgHeight;
    /**
     * When false, setData hides the top divider and paints the bottom line in the separator
     * colour, ignoring preBean and nextBean.
     */
    private boolean needChangeLine;
    /**
     * Neighbouring items that setData compares by title to find group boundaries; a null neighbour
     * counts as no boundary.
     */
    private ModHarvestDetailBean preBean;
    private ModHarvestDetailBean nextBean;
    private Map<String, String> api_data;

    public HarvestStyle3ItemView4(Context context) {
        super(context);
        this.mContext = context;
        // Inflating with a null parent drops the layout root's layout_ attributes, so addView
        // gives the content FrameLayout's default match-parent params.
        addView(LayoutInflater.from(context).inflate(R.layout.harvest_style3_item_4, null));
    }

    public void setImageSize() {
        // Both sides are Util.toDip(40); the fields stay 0 until this runs.
        imgWidth = Util.toDip(40);
        imgHeight = Util.toDip(40);
    }

    public static HarvestStyle3ItemView4 getInstance(Context context) {
        return new HarvestStyle3ItemView4(context);
    }

    public void setData(final RVBaseViewHolder holder, ModHarvestDetailBean bean, int postion) {
        holder.setImageView(R.id.index_img, bean.getIndexpic(), imgWidth, imgHeight);
        holder.setTextView(R.id.title_tv, bean.getName());
        holder.setTextView(R.id.harvest_item_title, bean.getLastest_content());
        holder.setTextView(R.id.harvest_item_time, getRefreshTime(bean.getLastest_time_text()));
        // main_color is 0, which is fully transparent, until initConfig sets it.
        holder.setTexColor(R.id.harvest_item_time, main_color);
        // A non-empty count gets a fixed suffix appended; an empty or null count clears the text
        // so a recycled row does not keep an old value.
        if (!TextUtils.isEmpty(bean.getCurrent_num())) {
            holder.setTextView(R.id.harvest_item_subscribe_num, bean.getCurrent_num() + "人订阅");
        } else {
            holder.setTextView(R.id.harvest_item_subscribe_num, "");
        }
        // An empty is_subscribe means the item cannot be subscribed, so both the button and the
        // spinner are hidden. Otherwise isSubscribing, which setListener sets while a request is
        // pending, keeps the spinner showing even if the row is rebound mid-request.
        if (!TextUtils.isEmpty(bean.getIs_subscribe())) {
            if (bean.isSubscribing()) {
                holder.setVisibility(R.id.harvest_item_progressbar, View.VISIBLE);
                holder.setVisibility(R.id.harvest_item_subscribe, View.GONE);
            } else {
                holder.setVisibility(R.id.harvest_item_progressbar, View.GONE);
                holder.setVisibility(R.id.harvest_item_subscribe, View.VISIBLE);
                // Only the exact string "1" counts as subscribed; any other non-empty value shows
                // the subscribe icon.
                if ("1".equals(bean.getIs_subscribe())) {
                    holder.setImageResource(R.id.harvest_item_subscribe, R.drawable.harvest_style3_subscribed);
                } else {
                    holder.setImageResource(R.id.harvest_item_subscribe, R.drawable.harvest_style3_subscribe);
                }
            }
        } else {
            holder.setVisibility(R.id.harvest_item_subscribe, View.GONE);
            holder.setVisibility(R.id.harvest_item_progressbar, View.GONE);
        }

        View lineStub = holder.retrieveView(R.id.harvest_item_top_line);
        View v_line = holder.retrieveView(R.id.harvest_item_line);
        // Example with titles A, A, B at positions 0 to 2. Position 0 always shows the top line.
        // Position 1 hides it because preBean's title equals its own. It paints its bottom line in
        // the stroke colour because nextBean's title B differs, which marks the end of group A.
        if (needChangeLine) {
            if (lineStub != null) {
                if (postion == 0) {
                    //当position为0的时候
                    Util.setVisibility(lineStub, View.VISIBLE);
                } else {
                    if (preBean != null && !TextUtils.equals(bean.getTitle(), preBean.getTitle())) {
                        Util.setVisibility(lineStub, View.VISIBLE);
                    } else {
                        Util.setVisibility(lineStub, View.GONE);
                    }
                    if (nextBean != null && !TextUtils.equals(bean.getTitle(), nextBean.getTitle())) {
                        v_line.setBackgroundColor(mContext.getResources().getColor(R.color.jilin_stroke));
                    } else {
                        v_line.setBackgroundColor(mContext.getResources().getColor(R.color.jilin_separator));
                    }

                }
            }
        } else {
            Util.setVisibility(lineStub, View.GONE);
            v_line.setBackgroundColor(mContext.getResources().getColor(R.color.jilin_separator));
        }
    }

    /**
     * Holds per-position context, so it must be called again before setData for each item; preBean
     * and nextBean differ from row to row.
     */
    public void initConfig(String sign, int main_color, Map<String, String> api_data, ModHarvestDetailBean preBean, ModHarvestDetailBean nextBean, boolean needChangeLine) {
        this.sign = sign;
        this.main_color = main_color;
        this.api_data = api_data;
        this.preBean = preBean;
        this.nextBean = nextBean;
        this.needChangeLine = needChangeLine;
    }

    public void setListener(final RVBaseViewHolder holder, final ModHarvestDetailBean bean, final ModHarvestStyle3SubscribeAdapter mAdapter) {
        final ImageView subscribe = (ImageView) holder.retrieveView(R.id.harvest_item_subscribe);
        subscribe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner replaces the button at once. setSubscribing(true) records this in
                // the bean, so a rebind through setData keeps the spinner until a callback clears
                // it.
                holder.setVisibility(R.id.harvest_item_progressbar, View.VISIBLE);
                subscribe.setVisibility(View.GONE);
                bean.setSubscribing(true);
                // The current flag picks the request: anything but "1" subscribes, and "1"
                // unsubscribes.
                if (!"1".equals(bean.getIs_subscribe())) {
                    ModHarvestStyle3SubscribeUtil.goSetSubscribe(mContext, api_data, bean.getId(), new ModHarvestStyle3SubscribeUtil.ISubscribeLustener() {
                        @Override
                        public void next() {
                            try {
                                // The count is held as a string, so "12" becomes "13". If it is
                                // null or not a number, parseInt throws and the count is left as
                                // it was.
                                int num = Integer.parseInt(bean.getCurrent_num()) + 1;
                                bean.setCurrent_num(String.valueOf(num));
                            } catch (Exception e) {
                                bean.setCurrent_num(bean.getCurrent_num());
                            }
                            bean.setIs_subscribe("1");
                            // Rebinds every row, so setData redraws the icon and count from the
                            // updated bean.
                            mAdapter.notifyDataSetChanged();
                            holder.setVisibility(R.id.harvest_item_progressbar, View.GONE);
                            subscribe.setVisibility(View.VISIBLE);
                            bean.setSubscribing(false);
                        }

                        @Override
                        public void error() {
                            // On failure the flag and count are unchanged; only the button comes
                            // back.
                            holder.setVisibility(R.id.harvest_item_progressbar, View.GONE);
                            subscribe.setVisibility(View.VISIBLE);
                            bean.setSubscribing(false);
                        }
                    });
                } else {
                    ModHarvestStyle3SubscribeUtil.goRemoveSubscribe(mContext, api_data, bean.getId(), new ModHarvestStyle3SubscribeUtil.ISubscribeLustener() {
                        @Override
                        public void next() {
                            try {
                                // Mirror of the subscribe path: "13" becomes "12", and an
                                // unparsable count is left as is.
                                int num = Integer.parseInt(bean.getCurrent_num()) - 1;
                                bean.setCurrent_num(String.valueOf(num));
                            } catch (Exception e) {
                                bean.setCurrent_num(bean.getCurrent_num());
                            }
                            bean.setIs_subscribe("0");
                            mAdapter.notifyDataSetChanged();
                            holder.setVisibility(R.id.harvest_item_progressbar, View.GONE);
                            subscribe.setVisibility(View.VISIBLE);
                            bean.setSubscribing(false);
                        }

                        @Override
                        public void error() {
                            holder.setVisibility(R.id.harvest_item_progressbar, View.GONE);
                            subscribe.setVisibility(View.VISIBLE);
                            bean.setSubscribing(false);
                        }
                    });
                }

            }
        });

        holder.itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen keyed by the item id, passing sign both as a call
                // argument and inside the bundle.
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                bundle.putString("sign", sign);
                Go2Util.startDetailActivity(mContext, sign, "ModHarvestStyle3List", null, bundle);
            }
        });
    }

    /**
     * An empty value or "0" means no update and returns a fixed placeholder text. Otherwise the
     * value is in seconds: "120" becomes 120000 ms before DataConvertUtil formats it with a
     * month-day pattern. A non-numeric value makes Long.parseLong throw NumberFormatException.
     */
    private String getRefreshTime(String lastest_time) {
        if (TextUtils.isEmpty(lastest_time) || "0".equals(lastest_time)) {
            return "暂无更新";
        }
        long timeL = Long.parseLong(lastest_time) * 1000;
        return DataConvertUtil.getRefrshTime(timeL, "MM月dd日");
    }
}
