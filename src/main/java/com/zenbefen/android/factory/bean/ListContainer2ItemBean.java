/*
 * Describes one entry of a list container: titles, tags, links, image data, live state, layout
 * spacing flags and subscription data. All of it is exposed through getters and setters that store
 * and return values unchanged. An entry can hold nested entries of the same type, so entries can
 * form a tree of any depth. Image data comes both as a single IndexPicBean and as lists of them.
 * Unset references stay null and unset flags stay false, and no method enforces an order of calls.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

public class ListContainer2ItemBean extends ItemBaseBean {
	private String column_index_pic;
	private String tag_lt;
	private String tag_rb;
	private String extend_name;
	private String innerurl;
	private String avatar;
	private String is_ouput;
	private String live_type_zh;
	private boolean is_harvest_Column;
	/**
	 * This list holds entries of the same type, each of which may carry its own list, so code
	 * walking it must handle nesting and a null list at any level.
	 */
	private ArrayList<ListContainer2ItemBean> subStyeListBeans;
	/**
	 * This single picture bean is independent of the indexPicBeans and childDataBeans lists;
	 * setting one does not fill the others.
	 */
	private IndexPicBean indexpicBean;
	private String subTitle;
	private String linkurl;
	private String publish_time_stamp;
	private String status;
	/**
	 * live_type is an int that defaults to 0, and live_type_zh is a separate string; neither
	 * setter updates the other.
	 */
	private int live_type;
	private String has_divide_line;
	/**
	 * The name and slide_bakcolor fields are protected, so subclasses can read or write them
	 * directly without going through the setters.
	 */
	protected String name;
	private ArrayList<IndexPicBean> indexPicBeans;
	
	protected String slide_bakcolor;
	
	private String sort_id;
	
	private ArrayList<IndexPicBean> childDataBeans;
	
	/**
	 * The three spacing flags are primitives and default to false, so an entry shows no extra top
	 * or bottom space until a setter turns it on.
	 */
	private boolean showBottomPadding;
	

	private boolean showTopPadding;
	
	private boolean showTopSpace;
	
	private String _ext_tag;
	private boolean is_title;
	
	private String is_news_flash;

	/****************订阅****************/
	
	private ArrayList<ListContainer2SubscribeListBean> subscribeBeans;
	
	/**
	 * The subscription fields are plain strings, so isSubscribe is text rather than a boolean and
	 * nothing here interprets its value.
	 */
	private String subscribe_id;
	
	private String isSubscribe;
	
	private String subscribeTime;
	
	private String subscribeBrief;
	
	public int getLive_type() {
		return live_type;
	}

	public void setLive_type(int live_type) {
		this.live_type = live_type;
	}

	public String getLive_type_zh() {
		return live_type_zh;
	}

	public void setLive_type_zh(String live_type_zh) {
		this.live_type_zh = live_type_zh;
	}

	public ArrayList<IndexPicBean> getChildDataBeans() {
		return childDataBeans;
	}

	public void setChildDataBeans(ArrayList<IndexPicBean> childDataBeans) {
		this.childDataBeans = childDataBeans;
	}

	public boolean isShowBottomPadding() {
		return showBottomPadding;
	}
	/**
	 * The indexPicBeans list is reached through setIndexPicsBean and getIndexPicsBean, whose names
	 * differ from the field. The getter returns the stored list itself, not a copy.
	 */
	public void setIndexPicsBean(ArrayList<IndexPicBean> indexPicBeans) {
		this.indexPicBeans = indexPicBeans;
	}
	
	public ArrayList<IndexPicBean> getIndexPicsBean() {
		return indexPicBeans;
	}

	public void setShowBottomPadding(boolean showBottomPadding) {
		this.showBottomPadding = showBottomPadding;
	}

	public boolean isShowTopPadding() {
		return showTopPadding;
	}

	public void setShowTopPadding(boolean showTopPadding) {
		this.showTopPadding = showTopPadding;
	}

	public boolean isShowTopSpace() {
		return showTopSpace;
	}

	public void setShowTopSpace(boolean showTopSpace) {
		this.showTopSpace = showTopSpace;
	}

	public String getColumn_index_pic() {
		return column_index_pic;
	}

	public void setColumn_index_pic(String column_index_pic) {
		this.column_index_pic = column_index_pic;
	}

	public String getTag_lt() {
		return tag_lt;
	}

	public void setTag_lt(String tag_lt) {
		this.tag_lt = tag_lt;
	}

	public String getTag_rb() {
		return tag_rb;
	}

	public void setTag_rb(String tag_rb) {
		this.tag_rb = tag_rb;
	}

	public String getExtend_name() {
		return extend_name;
	}

	public void setExtend_name(String extend_name) {
		this.extend_name = extend_name;
	}

	public String getInnerurl() {
		return innerurl;
	}

	public void setInnerurl(String innerurl) {
		this.innerurl = innerurl;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getIs_ouput() {
		return is_ouput;
	}

	public void setIs_ouput(String is_ouput) {
		this.is_ouput = is_ouput;
	}

	public boolean isIs_title() {
		return is_title;
	}

	public void setIs_title(boolean is_title) {
		this.is_title = is_title;
	}

	public boolean isIs_harvest_Column() {
		return is_harvest_Column;
	}

	public void setIs_harvest_Column(boolean is_harvest_Column) {
		this.is_harvest_Column = is_harvest_Column;
	}

	/**
	 * The returned list is the stored reference and may be null.
	 */
	public ArrayList<ListContainer2ItemBean> getSubStyeListBeans() {
		return subStyeListBeans;
	}

	public void setSubStyeListBeans(ArrayList<ListContainer2ItemBean> subStyeListBeans) {
		this.subStyeListBeans = subStyeListBeans;
	}

	public IndexPicBean getIndexpicBean() {
		return indexpicBean;
	}

	public void setIndexpicBean(IndexPicBean indexpicBean) {
		this.indexpicBean = indexpicBean;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getLinkurl() {
		return linkurl;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

	public String getPublish_time_stamp() {
		return publish_time_stamp;
	}

	public void setPublish_time_stamp(String publish_time_stamp) {
		this.publish_time_stamp = publish_time_stamp;
	}


	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getHas_divide_line() {
		return has_divide_line;
	}

	public void setHas_divide_line(String has_divide_line) {
		this.has_divide_line = has_divide_line;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSlide_bakcolor() {
		return slide_bakcolor;
	}

	public void setSlide_bakcolor(String slide_bakcolor) {
		this.slide_bakcolor = slide_bakcolor;
	}

	public String getSort_id() {
		return sort_id;
	}

	public void setSort_id(String sort_id) {
		this.sort_id = sort_id;
	}

	public String get_ext_tag() {
		return _ext_tag;
	}

	public void set_ext_tag(String _ext_tag) {
		this._ext_tag = _ext_tag;
	}

	public String getIs_news_flash() {
		return is_news_flash;
	}

	public void setIs_news_flash(String is_news_flash) {
		this.is_news_flash = is_news_flash;
	}

	public ArrayList<ListContainer2SubscribeListBean> getSubscribeBeans() {
		return subscribeBeans;
	}

	public void setSubscribeBeans(ArrayList<ListContainer2SubscribeListBean> subscribeBeans) {
		this.subscribeBeans = subscribeBeans;
	}

	public String getSubscribe_id() {
		return subscribe_id;
	}

	public void setSubscribe_id(String subscribe_id) {
		this.subscribe_id = subscribe_id;
	}

	public String getIsSubscribe() {
		return isSubscribe;
	}

	public void setIsSubscribe(String isSubscribe) {
		this.isSubscribe = isSubscribe;
	}

	public String getSubscribeTime() {
		return subscribeTime;
	}

	public void setSubscribeTime(String subscribeTime) {
		this.subscribeTime = subscribeTime;
	}

	public String getSubscribeBrief() {
		return subscribeBrief;
	}

	public void setSubscribeBrief(String subscribeBrief) {
		this.subscribeBrief = subscribeBrief;
	}
	
	
	
}
