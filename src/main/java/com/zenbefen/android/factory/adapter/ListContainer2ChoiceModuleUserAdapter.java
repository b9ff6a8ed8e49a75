/*
 * Backs the list of the user's chosen menu entries: each row shows an icon and a title, and in
 * edit mode a delete button. The hosting activity is held directly so that a delete click can call
 * its DelMenu before the entry is dropped from the list. Both deletion and drag reordering save
 * the list through the menu store util under the key list_container2_menu_users_temp. Edit mode is
 * switched by setEdit and endEdit, each of which refreshes all rows.
 */
package com.zenbefen.android.factory.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.ModListContainerStyle2ChoiceModuleActivity;
import com.zenbefen.android.factory.bean.ListContainer2MenuBean;
import com.zenbefen.android.factory.drag.ListContainer2DragAdapterInterface;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.factory.util.ListContainer2MenuSRUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.List;

public class ListContainer2ChoiceModuleUserAdapter extends BaseAdapter implements ListContainer2DragAdapterInterface { 
	private ModListContainerStyle2ChoiceModuleActivity  mContext;
	private List<ListContainer2MenuBean> mList;
	private  boolean   IsEdit=false;
	private ListContainer2MenuSRUtil   mMenuSRUtil;
	private  int  imageSize;
	public   ListContainer2ChoiceModuleUserAdapter(ModListContainerStyle2ChoiceModuleActivity context ,ListContainer2MenuSRUtil menuSRUtil,List<ListContainer2MenuBean> list){
		this.mContext=context;
		this.mList=list;
		this.mMenuSRUtil=menuSRUtil;
		imageSize=Util.dip2px(44);
	}
	/**
	 * Replaces the contents in place rather than the reference, so the list given to the
	 * constructor stays the one held here; the argument must be a different object from mList,
	 * since clear would empty it before the copy.
	 */
	public  void setDates(List<ListContainer2MenuBean> list){
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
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
	private static class  ViewHolder{
		 public View  container;
		 ImageView   deleteImg;
		 TextView  nameTv;
		 ImageView iconImg;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup android_did_parent) {
		ViewHolder   holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.list_container2_choice_module_user_list_item, null);
			holder.deleteImg=(ImageView) convertView.findViewById(R.id.delete_img);
			holder.iconImg=(ImageView) convertView.findViewById(R.id.icon_img);
			holder.nameTv=(TextView) convertView.findViewById(R.id.name_tv);
			holder.container=convertView.findViewById(R.id.item_container);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		final ListContainer2MenuBean bean=mList.get(position);
		// The listener is rebuilt on each bind, so it acts on the position this row was last bound
		// to: it passes that entry to the activity, removes it and saves the list.
		holder.deleteImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mContext.DelMenu(mList.get(position), position);
				mList.remove(position);
			    mMenuSRUtil.putData("list_container2_menu_users_temp", mList);			
			}
		});
		// Visibility is set in both branches because recycled rows may carry the other state.
		if(IsEdit){
			holder.deleteImg.setVisibility(View.VISIBLE);
		}else{
			holder.deleteImg.setVisibility(View.GONE);
		}
		if(TextUtils.isEmpty(bean.getIco())||bean.getIco().startsWith("http")){   // 服务器返回的icon 图标有可能是网址。
			ImageLoaderUtil.loadingImg(mContext, bean.getIco(), holder.iconImg, imageSize, imageSize);
		}else{ //里面包含的地址。
			int  id=mContext.getResources().getIdentifier(bean.getIco(), "drawable", mContext.getPackageName());
			holder.iconImg.setImageResource(id);
		}
		holder.nameTv.setText(bean.getTitle());
		// The background is reset to white on every bind so a recycled row does not keep a colour
		// set on it elsewhere.
		holder.container.setBackgroundColor(Color.WHITE);
		return convertView;
	}
	/**
	 * Moves an entry by removing then inserting, e.g. with [A,B,C,D] and 0→2, removing A gives
	 * [B,C,D] and inserting at 2 gives [B,C,A,D]. A toPosition at or past the list size is
	 * ignored; otherwise the new order is saved under the same key as deletions before the rows
	 * refresh.
	 */
	@Override
	public void reOrder(int fromPosition, int toPosition) {
		if(toPosition<mList.size()){
			ListContainer2MenuBean bean=mList.remove(fromPosition);
			mList.add(toPosition, bean);
			mMenuSRUtil.putData("list_container2_menu_users_temp", mList);
			notifyDataSetChanged();
		}
	}
	
	public void setEdit(){
		IsEdit=true;
		notifyDataSetChanged();
	}
	public void endEdit(){
		IsEdit=false;
		notifyDataSetChanged();
	}
	
	/**
	 * Reports the flag that setEdit and endEdit set.
	 */
	public   boolean  getEditStatue(){
		return IsEdit;
	}
     
}
