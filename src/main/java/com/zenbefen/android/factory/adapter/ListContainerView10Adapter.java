/*
 * Shows image-and-title cards that appendData accumulates and clearData empties. Each image is 47%
 * of the screen width at a 2:1 ratio. Tapping a card navigates to a target built from the module
 * id with title, content_fromid and id, using linkurl when present and outlink otherwise.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.ListContainer2ItemBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ListContainerView10Adapter extends RecyclerView.Adapter<RVBaseViewHolder> {

    protected ArrayList<ListContainer2ItemBean> items = new ArrayList<>();
    private Context mContext;
    protected int imgWidth;
    protected int imgHeight;

    public ListContainerView10Adapter(Context mContext) {
        this.mContext = mContext;
        imgWidth = (int) (Variable.WIDTH * 0.47);
        // E.g. WIDTH 1080 gives 507 px wide (507.6 truncated) and 253 px tall (253.5 truncated).
        imgHeight = (int) (imgWidth * 0.5f);
    }

    /**
     * Empties the list without notifying, so the RecyclerView sees the change only at the next
     * notify, such as from appendData.
     */
    public void clearData() {
        items.clear();
    }

    public void appendData(ArrayList<ListContainer2ItemBean> arrayList) {
        // Null is ignored; otherwise the new items go after the existing ones and the whole list
        // is refreshed.
        if (arrayList == null)
            return;
        items.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout attributes from the XML are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_container2_item10_child, null);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        final ListContainer2ItemBean bean = items.get(position);
        TextView title = (TextView) holder.retrieveView(R.id.item4_child_title);
        title.setText(bean.getTitle());
        RoundImageView imageView = (RoundImageView) holder.retrieveView(R.id.item4_child_logo);
        // The cast needs the image's parent in the item layout to be a RelativeLayout; the size is
        // reapplied on every bind.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        lp.height = imgHeight;
        lp.width = imgWidth;
        imageView.setLayoutParams(lp);
        ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), imageView);
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("title", bean.getTitle());
                map.put("content_fromid", bean.getContent_fromid());
                map.put("id", bean.getId());
                // linkurl is preferred; outlink is used when linkurl is null or empty.
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", map), !(TextUtils.isEmpty(bean.getLinkurl())) ? bean.getLinkurl() : bean.getOutlink(), "", null);

            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }
}
