/*
 * Adapts a list of menu beans to rows for a ListView, each showing an icon, a title and, in edit
 * mode, a status badge. The edit flag is fixed at construction, so one instance either shows the
 * badge on every row or on none. getView reuses inflated rows through a ViewHolder kept in the
 * view tag and redraws each field from the bean at the same position.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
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

@Deprecated
public class ListContainer2ChoiceModuleAllChildAdapter extends BaseAdapter{
	 private Context   mContext;
	 private List<ListContainer2MenuBean> mList;
	 private boolean IsEdit=false;
	 private int  imageSize;

	public ListContainer2ChoiceModuleAllChildAdapter (Context context , List<ListContainer2MenuBean> list,boolean edit){
		this.mContext=context;
		this.mList=list;
		this.IsEdit=edit;
		// Icon size is computed once from 44 through Util.dip2px and used as both width and height
		// when loading remote icons.
		imageSize=Util.dip2px(44);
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
		return position;
	}
	private static class ViewHolder{
		private  ImageView  deleteImg;
		private  TextView childNameTv;
		private  ImageView iconImg;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder   holder;
		// A null convertView means there is no row to recycle, so one is inflated and its child
		// views are cached in a holder on its tag. Otherwise the cached holder is read back, so
		// every field set below must be set on each pass to overwrite the recycled row's old
		// state.
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.list_container2_choice_module_all_list_child_item, null);
			holder=new ViewHolder();
			holder.childNameTv=(TextView) convertView.findViewById(R.id.child_name_tv);
			holder.deleteImg=(ImageView) convertView.findViewById(R.id.delete_img);
			holder.iconImg=(ImageView) convertView.findViewById(R.id.icon_img);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
	    final ListContainer2MenuBean  bean=mList.get(position);
		// When the bean is selected the badge shows the select drawable, otherwise the add
		// drawable; the badge is hidden entirely when not editing.
		if(IsEdit){
			holder.deleteImg.setVisibility(View.VISIBLE);
			if(bean.isSelect()){ //有选中
				holder.deleteImg.setImageResource(R.drawable.listcontainer2_icon_module_select);
			}else{ //没有选中
				holder.deleteImg.setImageResource(R.drawable.listcontainer2_icon_module_add);
			}
		}else{//非编辑状态。
			holder.deleteImg.setVisibility(View.GONE);
		}
		holder.deleteImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
			}
		});
		// An empty icon value or one starting with "http" goes to the image loader; any other
		// value is treated as the name of a drawable bundled in the app.
		if(TextUtils.isEmpty(bean.getIco())||bean.getIco().startsWith("http")){   // 服务器返回的icon 图标有可能是网址。
			ImageLoaderUtil.loadingImg(mContext, bean.getIco(), holder.iconImg, imageSize, imageSize);
		}else{ //里面内置。
			// getIdentifier returns 0 when no drawable of that name exists in this package.
			int  id=mContext.getResources().getIdentifier(bean.getIco(), "drawable",mContext.getPackageName());
			holder.iconImg.setImageResource(id);
		}
		holder.childNameTv.setText(bean.getTitle());
		return convertView;
	}
 
}
