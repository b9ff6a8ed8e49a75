/*
 * Recycler adapter for a two-column grid of ShortVideo4Bean cards, using one of two layouts chosen
 * by attrs/listStyle. The constructor reads display flags from the module config and keeps its
 * "api" map for building the delete URL. Tapping a card forwards the position and the whole item
 * list to OnItemClickListener. When isShowDeleteBtn is true, a delete badge opens a confirmation
 * dialog and then calls the video_delete endpoint. After a response it shows a toast and posts
 * "refreshAfterDelVideo" under sign so the owner can reload the list.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ShortVideo4Bean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modshortvideostyle4.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class ModShortVideo4Adapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    protected DataRequestUtil mDataRequestUtil;
    private boolean isCloud;
    private boolean hideClickNum;
    private boolean listShowSource;
    private int listStyle;
    private final Map<String, String> api_data;
    private final String sign;
    private boolean isShowDeleteBtn;

    public interface OnItemClickListener {
        void onItemClickListener(int position, ArrayList datas);
    }

    private OnItemClickListener listener;

    public ModShortVideo4Adapter(Map<String, String> map, Context context, String sign, boolean isShowDeleteBtn) {
        super(context);
        // api_data is null when no config map is given; otherwise it is the converted "api" entry
        // used by deleteVideo.
        api_data = null != map ? ConfigureUtils.toMap(map.get("api")) : null;
        this.sign = sign;
        isCloud = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(map, "attrs/isCloud", ""));
        hideClickNum = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(map, "attrs/hideClickNum", ""));
        listShowSource = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(map, "attrs/listShowSource", "0"));
        // listStyle 1 selects the second layout; any other value, including the default 0, uses
        // the first.
        listStyle = ConfigureUtils.getMultiNum(map, "attrs/listStyle", 0);
        this.isShowDeleteBtn = isShowDeleteBtn;
        mDataRequestUtil = DataRequestUtil.getInstance(ContextUtils.getApplicationContext());
    }

    @Override
    public int getAdapterItemCount() {
        // Both branches yield items.size(), so an empty list gives 0.
        return items.size() == 0 ? 0 : items.size();
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isLoadMore) {
        int final_view = R.layout.short_video4_list_item_1;
        if (listStyle == 1) {
            final_view = R.layout.short_video4_list_item_2;
        }
        // Inflating against parent without attaching keeps the root's XML layout params.
        return getViewHolder(LayoutInflater.from(mContext).inflate(final_view, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isLoadMore) {
        final ShortVideo4Bean bean = (ShortVideo4Bean) items.get(position);
        // Two cards share the width after 9dp of spacing, e.g. WIDTH 1080 with dip2px(9) returning
        // 27 gives 1053 / 2 = 526, and height (int)(526 * 1.04) = 547.
        int item_width = (Variable.WIDTH - Util.dip2px(9)) / 2;
        int item_height = (int) (item_width * 1.04);
        // Views are looked up with findViewById on every bind instead of being cached in the
        // holder.
        ImageView video_cell_img = (ImageView) holder.itemView.findViewById(R.id.short_video4_pic);
        ImageView video_cell_delete = (ImageView) holder.itemView.findViewById(R.id.short_video4_delete);
        TextView video_title = (TextView) holder.itemView.findViewById(R.id.short_video4_title);
        TextView video_time = (TextView) holder.itemView.findViewById(R.id.short_video4_time);
        TextView timeData = (TextView) holder.itemView.findViewById(R.id.short_video4_click);
        ImageView timeIcon = (ImageView) holder.itemView.findViewById(R.id.short_video4_click_icon);
        TextView tv_source = (TextView) holder.itemView.findViewById(R.id.short_video4_source);
        //title
        video_title.setText(bean.getTitle());
        //统计
        if (hideClickNum) {
            // The click count and its icon are hidden or shown together.
            Util.setVisibility(timeData, View.GONE);
            Util.setVisibility(timeIcon, View.GONE);
        } else {
            Util.setVisibility(timeData, View.VISIBLE);
            Util.setVisibility(timeIcon, View.VISIBLE);
            timeData.setText(bean.getClick_num());
        }
        if (listShowSource) {
            // The source label shows the user name prefixed with "@".
            Util.setText(tv_source, "@" + bean.getUserName());
            Util.setVisibility(tv_source, View.VISIBLE);
        } else {
            Util.setVisibility(tv_source, View.GONE);
        }
        // publish_time_stamp is used when non-empty, otherwise update_time; the seconds value is
        // multiplied by 1000 before standard_MixDetail formats it.
        video_time.setText(DataConvertUtil.standard_MixDetail(ConvertUtils.toLong(!TextUtils.isEmpty(bean.getPublish_time_stamp())
                ? bean.getPublish_time_stamp() : bean.getUpdate_time()) * 1000));

        ImageLoaderUtil.loadingImg(mContext, bean.getIndexPic(), video_cell_img, item_width, item_height);
        // The position is captured at bind time, and listener is dereferenced without a check, so
        // setOnItemClickListener must be called before any card can be tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(position, items);
            }
        });

        // The delete listener is attached even when the badge is hidden; only visibility keeps it
        // from being tapped.
        Util.setVisibility(video_cell_delete, isShowDeleteBtn ? View.VISIBLE : View.GONE);
        video_cell_delete.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                showDeleteDialog(bean);
            }
        });
    }

    private void showDeleteDialog(final ShortVideo4Bean bean) {
        CustomDialog dialog = new CustomDialog(mContext);
        // The dialog cannot be dismissed by cancelling; only the OK button leads to deleteVideo,
        // and the cancel button has no action.
        dialog.setDialogCancleable(false);
        dialog.setTitle("提示", 17f);
        dialog.setMessage("确定删除该视频？", 15f);
        dialog.addButton(Util.getString(R.string.ok_label), new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                deleteVideo(bean);
            }
        });
        dialog.addButton(Util.getString(R.string.cancle), null);
        dialog.show();
    }

    private void deleteVideo(ShortVideo4Bean bean) {
        // The id is appended with "&", so the configured video_delete URL is expected to carry a
        // query string already.
        String url = ConfigureUtils.getUrl(api_data, "video_delete") + "&id=" + bean.getId();
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    JSONObject jsonobject = new JSONObject(json);
                    // Only an error_code of "0" counts as success; any other value, a missing key
                    // or a JSON parse failure shows the failure toast.
                    if (TextUtils.equals("0", JsonUtil.parseJsonBykey(jsonobject, "error_code"))) {
                        ToastUtil.showToast(mContext, Util.getString(R.string.short_video_delete_success));
                    } else {
                        ToastUtil.showToast(mContext, Util.getString(R.string.short_video_delete_fail));
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(mContext, Util.getString(R.string.short_video_delete_fail));
                }
                // Posted after every response that reaches this listener, even when the server
                // reports failure; network errors go to errorResponse, which does not post it.
                EventUtil.getInstance().post(sign, "refreshAfterDelVideo", null);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String content) {
                ToastUtil.showToast(mContext, Util.getString(R.string.short_video_delete_fail));
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
