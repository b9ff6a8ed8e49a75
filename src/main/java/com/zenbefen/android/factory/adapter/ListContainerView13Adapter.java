/*
 * Fills an AdapterView with menu entries, each an icon and a title, taken from the list passed at
 * construction. Inflated rows are reused through a ViewHolder stored in the row's tag. The list is
 * used by reference, so getCount follows its current size.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ListContainer2MenuBean;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.List;

public class ListContainerView13Adapter extends BaseAdapter {

    private Context mContext;
    private List<ListContainer2MenuBean> mList;
    private int imageSize;

    public ListContainerView13Adapter(Context context, List<ListContainer2MenuBean> beans) {
        super();
        mContext = context;
        mList = beans;
        // Remote icons are requested at 44 dp square, converted to pixels once here.
        imageSize = Util.dip2px(44);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // New rows inflate the layout and cache their two views in the tag. Recycled rows read
        // them back and skip findViewById.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_container2_item13_child, parent, false);
            holder.iconImg = convertView.findViewById(R.id.icon_iv);
            holder.nameTv = convertView.findViewById(R.id.name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ListContainer2MenuBean bean = mList.get(position);

        holder.nameTv.setText(bean.getTitle());

        // Non-http icon values name a local drawable resource
        if (!TextUtils.isEmpty(bean.getIco()) && !bean.getIco().startsWith("http")) {
            Resources resources = mContext.getResources();
            // getIdentifier looks the name up among this package's drawables and returns 0 when
            // none matches.
            int resourceID = resources.getIdentifier(bean.getIco(), "drawable", mContext.getPackageName());

            holder.iconImg.setImageResource(resourceID);
        } else {
            // Empty values and http or https URLs both go to the image loader.
            ImageLoaderUtil.loadingImg(mContext, bean.getIco(), holder.iconImg, imageSize, imageSize);
        }

        return convertView;
    }

    private static class ViewHolder {
        ImageView iconImg;
        TextView nameTv;
    }
}
