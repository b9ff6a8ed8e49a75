/*
 * Shows items as equal-size cards, each a rounded image and a title, three to a screen width. The
 * image size is computed once in the constructor and applied on every bind. appendData adds data
 * and clearData removes it. A tap passes the tapped bean to an optional OnItemClickListener.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.ListContainer2ItemBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;

public class ListContainerView4Adapter extends RecyclerView.Adapter<RVBaseViewHolder> {

    private Context mContext;
    protected ArrayList<ListContainer2ItemBean> items = new ArrayList<>();

    protected int imgWidth;
    protected int imgHeight;

    protected OnItemClickListener onItemClickListener;

    /**
     * May be null or set at any time. Clicks read it when they happen, so a listener set after
     * binding still receives them.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ListContainerView4Adapter(Context context) {
        mContext = context;
        // Example: WIDTH 1080 and dip2px(20) = 60 give (1080 - 60) / 3 = 340 px wide, and 340 * 69
        // / 118 = 198 px high, which keeps a 118:69 ratio.
        imgWidth = (Variable.WIDTH - Util.dip2px(20)) / 3;
        imgHeight = imgWidth * 69 / 118;
    }

    /**
     * Does not notify; the view refreshes on the next appendData with a non-null list.
     */
    public void clearData() {
        items.clear();
    }

    public void appendData(ArrayList<ListContainer2ItemBean> beans) {

        if (beans == null) {
            return;
        }

        items.addAll(beans);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RVBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with a null parent, so the layout params of the XML root are not applied.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.list_container2_item4_child, null);

        return new RVBaseViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull RVBaseViewHolder holder, int position) {

        ListContainer2ItemBean bean = items.get(position);

        TextView title = (TextView) holder.retrieveView(R.id.item4_child_title);
        title.setText(bean.getTitle());

        RoundImageView logo = (RoundImageView) holder.retrieveView(R.id.item4_child_logo);
        // The logo must sit in a RelativeLayout, since its params are cast to that type.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logo.getLayoutParams();
        params.height = imgHeight;
        params.width = imgWidth;
        logo.setLayoutParams(params);
        ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), logo);

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Taps are ignored while no listener is set.
                if (onItemClickListener != null) {
                    onItemClickListener.setOnItemClickListener(bean);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }
}
