/*
 * Shows module entries in a RecyclerView where title-style beans become group headers and all
 * others become icon rows. In edit mode each row with an action button shows an add or selected
 * icon, and tapping add on an unselected bean hands it to the OnItemAddListener. Outside edit mode
 * a row tap opens the bean's outlink through Go2Util. The data list is held by reference, so
 * callers that change it must call the notify methods themselves.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.ListContainer2MenuBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.List;

/**
 * 用户模块及所有模块的适配器
 */
public class ListContainer2MenuAdapter extends RecyclerView.Adapter<ListContainer2MenuAdapter.FunctionViewHolder> {
    private List<ListContainer2MenuBean> data;
    private Context mContext;
    private OnItemAddListener listener;
    private boolean isEditable = false;
    private int imageSize;

    public ListContainer2MenuAdapter(Context context, List<ListContainer2MenuBean> list) {
        mContext = context;
        this.data = list;
        // 44 dp in pixels, used as both width and height when loading remote icons.
        imageSize = SizeUtils.dp2px( 44);
    }

    /**
     * 设置是否为编辑状态
     *
     * @param editable
     */
    public void setEditable(boolean editable) {
        this.isEditable = editable;
        notifyDataSetChanged();
    }

    @Override
    public FunctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 (title style) gets the group layout and any other type the child item
        // layout; the starting value is overwritten by the branch below.
        int layoutId = R.layout.list_container2_choice_module_all_list_child_item;
        if (viewType == 0) {
            //标题布局，所有模块的分组
            layoutId = R.layout.list_container2_choice_module_all_list_group;
        } else {
            //item布局
            layoutId = R.layout.list_container2_choice_module_all_list_child_item;
        }

        FunctionViewHolder holder = new FunctionViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final FunctionViewHolder holder, final int position) {
        final ListContainer2MenuBean item = data.get(position);
        // A null entry returns early and leaves the recycled row as it was.
        if (item == null) {
            return;
        }

        Util.setText(holder.itemName, item.getTitle());
        // These fields are null when the inflated layout lacks the id, as the group layout may,
        // hence the checks before use.
        if (holder.itemIcon != null) {
            if (TextUtils.isEmpty(item.getIco())||item.getIco().startsWith("http")) {   // 服务器返回的icon 图标有可能是网址。
                ImageLoaderUtil.loadingImg(mContext, item.getIco(), holder.itemIcon,
                        imageSize, imageSize);
            } else { //里面包含的地址。
                int id = mContext.getResources().getIdentifier(item.getIco(), "drawable", mContext.getPackageName());
                holder.itemIcon.setImageResource(id);
            }
        }

        if (isEditable) {
            if (holder.itemBtn != null) {
                Util.setVisibility(holder.itemBtn, View.VISIBLE);
                // Unselected beans show the add icon and selected ones the select icon.
                holder.itemBtn.setImageResource(!item.isSelect() ?
                        R.drawable.listcontainer2_icon_module_add : R.drawable.listcontainer2_icon_module_select);
                holder.itemBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bean is re-read at click time from the bound position; a selected
                        // bean or a missing listener is ignored, so add fires only for unselected
                        // beans.
                        ListContainer2MenuBean bean = data.get(position);
                        if (!bean.isSelect() && listener != null) {
                            listener.add(bean);
                        }
                    }
                });
            }
        } else {
            Util.setVisibility(holder.itemBtn, View.GONE);
        }

        // In edit mode row taps are ignored so only the button acts; otherwise the bean's outlink
        // is opened with no bundle.
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (!isEditable) {
                    Go2Util.goTo(mContext, "", item.getOutlink(), "", null);
                }
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        ListContainer2MenuBean bean = data.get(position);
        // Title-style beans map to type 0 and all others to 1; onCreateViewHolder picks the layout
        // from this value.
        return bean.isTitleStyle() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holder used for both layouts; it looks up the same three ids in either one.
     */
    public static class FunctionViewHolder extends RecyclerView.ViewHolder {
        private ImageView itemIcon;
        private TextView itemName;
        private ImageView itemBtn;

        public FunctionViewHolder(View itemView) {
            super(itemView);
            itemIcon = (ImageView) itemView.findViewById(R.id.icon_img);
            itemName = (TextView) itemView.findViewById(R.id.child_name_tv);
            itemBtn = (ImageView) itemView.findViewById(R.id.delete_img);
        }
    }

    /**
     * Called with an unselected bean when its add button is tapped in edit mode.
     */
    public interface OnItemAddListener {
        void add(ListContainer2MenuBean bean);
    }

    public void setOnItemAddListener(OnItemAddListener listener) {
        this.listener = listener;
    }
}
