/*
 * Carries one contribution record: its text, sender details, pictures, video, reply, satisfaction
 * values and display colours. Code that fills the record and code that shows it both work through
 * its accessors. Nearly every member stores and returns the given value unchanged, and unset
 * fields stay null, 0 or false. Two getters differ: getModule_id ignores the stored value and
 * returns a constant, and getDeviceName turns the literal texts "null" and "Null" into an empty
 * string. The class extends BaseBean and is Serializable with a fixed version id, so instances can
 * be written and read back by Java serialization.
 */
package com.zenbefen.android.factory.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ContributeBean extends BaseBean implements Serializable{

	/**
	 * The version id is fixed at 1, so serialized instances stay readable after field changes as
	 * long as this value is kept. If it is changed, reading older serialized data fails with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String sort_id;
	private String name;
	private String indexPic;
	private String title;
	private String opinion;
	private String dname;
	private String create_time;
	/**
	 * picImageDataLists, picList and picsList are three independent lists. Setting one never fills
	 * or clears the others, so callers must choose which one they populate and read.
	 */
	private ArrayList<ImageData>  picImageDataLists;
	private ArrayList<String> picList;
	private String pj;
	private String tel;
	private String text;
	/**
	 * Java serialization of this bean also writes the ImageData held here and in
	 * picImageDataLists. Those objects must therefore be serializable as well, or writing fails
	 * with NotSerializableException.
	 */
	private ImageData avatarUrl;
	private String brief;//描述
	private ArrayList<String> picsList;
	private String userName;
	/**
	 * The int _id is separate from the String id: setting one does not change the other, and _id
	 * reads 0 until it is set.
	 */
	private int _id;
	private String audit;//答复单位
	private String videoUrl;//视频url
	/**
	 * This is a primitive flag, so it is false until set; its accessors are isSvideo and
	 * setSvideo.
	 */
	private boolean isSvideo;
	private String videoImgUrl;
	private String photolog;
	private String videolog;
	private String support_num;
	private String is_support;
	private String client;
	private boolean isCollect;
	private String nickName;
	private String deviceName;

	private String  duration;
	private String is_audio;
	/**
	 * Colour values are kept as raw strings. Nothing here validates or parses them, so a malformed
	 * value reaches whatever code applies it.
	 */
	private String unreviewed_color;//未答复颜色
	private String back_color;//页面背景色
	private String audited_color;//答复后底色 
	private String is_accept;//是否满意
	private String reply;//评价内容
	private String videoSource;
	private String click_num;
	private String comm_num;
	private String comments;
	private String likes;
	private String addr;
	private String update_time;
	private String wcolor;
	private String content_url;
	private String is_top;
	private String is_follow_color;
	private String color;
	/**
	 * The int status defaults to 0, and status_text is an unrelated string. Neither setter updates
	 * the other, so they can disagree unless the caller sets both.
	 */
	private int status;
	private String satisfy;
	private String user_id;
	private String satisfy_score; //满意分值
	private String unsatisfy_score; //不满意分值
	private String status_text;
	private String is_follow_text;
	private String is_follow;
	/**
	 * The width and height ratios are strings; no division or numeric check happens here, so the
	 * reader must parse them and guard against zero.
	 */
	private String ratioWidth;
	private String ratioHeight;
	private String ifAnonymous;
	private String sj_dept;//收件单位
	private String reply_tag;//是否有待回复
	private String member_id;//会员id
	private String publish_time;
	private String zt_text;
	/**
	 * year, mouth and day are set independently; nothing derives them from create_time or
	 * publish_time.
	 */
	private String year;
	private String mouth;
	private String day;
	/**
	 * The formatted duration is stored apart from duration, and setting one leaves the other
	 * untouched.
	 */
	private String duration_format;



	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public String getReply_tag() {
		return reply_tag;
	}

	public void setReply_tag(String reply_tag) {
		this.reply_tag = reply_tag;
	}

	public String getStatus_text() {
		return status_text;
	}

	public void setStatus_text(String status_text) {
		this.status_text = status_text;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUnreviewed_color() {
		return unreviewed_color;
	}

	public void setUnreviewed_color(String unreviewed_color) {
		this.unreviewed_color = unreviewed_color;
	}

	public String getBack_color() {
		return back_color;
	}

	public void setBack_color(String back_color) {
		this.back_color = back_color;
	}

	public String getAudited_color() {
		return audited_color;
	}

	public void setAudited_color(String audited_color) {
		this.audited_color = audited_color;
	}

	public String getIs_accept() {
		return is_accept;
	}

	public void setIs_accept(String is_accept) {
		this.is_accept = is_accept;
	}

	public boolean isSvideo() {
		return isSvideo;
	}

	public void setSvideo(boolean svideo) {
		isSvideo = svideo;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getClick_num() {
		return click_num;
	}

	public void setClick_num(String click_num) {
		this.click_num = click_num;
	}

	public String getComm_num() {
		return comm_num;
	}

	public void setComm_num(String comm_num) {
		this.comm_num = comm_num;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getLikes() {
		return likes;
	}

	public void setLikes(String likes) {
		this.likes = likes;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getWcolor() {
		return wcolor;
	}

	public void setWcolor(String wcolor) {
		this.wcolor = wcolor;
	}

	public String getContent_url() {
		return content_url;
	}

	public void setContent_url(String content_url) {
		this.content_url = content_url;
	}

	/**
	 * List getters like this return the stored ArrayList itself, not a copy, so adding to or
	 * removing from the returned list changes this bean.
	 */
	public ArrayList<ImageData> getPicImageDataLists() {
		return picImageDataLists;
	}

	public void setPicImageDataLists(ArrayList<ImageData> picImageDataLists) {
		this.picImageDataLists = picImageDataLists;
	}

	public String getIs_top() {
		return is_top;
	}

	public void setIs_top(String is_top) {
		this.is_top = is_top;
	}

	public String getIs_follow_color() {
		return is_follow_color;
	}

	public void setIs_follow_color(String is_follow_color) {
		this.is_follow_color = is_follow_color;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
	 
	public String getSatisfy() {
		return satisfy;
	}

	public void setSatisfy(String satisfy) {
		this.satisfy = satisfy;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getSatisfy_score() {
		return satisfy_score;
	}

	public void setSatisfy_score(String satisfy_score) {
		this.satisfy_score = satisfy_score;
	}

	public String getUnsatisfy_score() {
		return unsatisfy_score;
	}

	public void setUnsatisfy_score(String unsatisfy_score) {
		this.unsatisfy_score = unsatisfy_score;
	}

	public String getIs_follow_text() {
		return is_follow_text;
	}

	public void setIs_follow_text(String is_follow_text) {
		this.is_follow_text = is_follow_text;
	}

	public String getIs_follow() {
		return is_follow;
	}

	public void setIs_follow(String is_follow) {
		this.is_follow = is_follow;
	}

	public String getRatioWidth() {
		return ratioWidth;
	}

	public void setRatioWidth(String ratioWidth) {
		this.ratioWidth = ratioWidth;
	}

	public String getRatioHeight() {
		return ratioHeight;
	}

	public void setRatioHeight(String ratioHeight) {
		this.ratioHeight = ratioHeight;
	}

	public String getSj_dept() {
		return sj_dept;
	}

	public void setSj_dept(String sj_dept) {
		this.sj_dept = sj_dept;
	}

	public String getPj() {
		return pj;
	}

	public void setPj(String pj) {
		this.pj = pj;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	/**
	 * This field is written by setModule_id and carried through serialization, but getModule_id
	 * returns a constant instead of reading it.
	 */
	private String module_id;

	// 始终标记为留言模块，与所存的 module_id 无关
	public String getModule_id() {
		return "contribute";
	}

	/**
	 * The given value is still recorded, yet callers reading through getModule_id never see it.
	 */
	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDname() {
		return dname;
	}

	public void setDname(String dname) {
		this.dname = dname;
	}

	public String getZt_text() {
		return zt_text;
	}

	public void setZt_text(String zt_text) {
		this.zt_text = zt_text;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSort_id() {
		return sort_id;
	}

	public void setSort_id(String sort_id) {
		this.sort_id = sort_id;
	}

	public ImageData getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(ImageData avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getIndexPic() {
		return indexPic;
	}

	public void setIndexPic(String indexPic) {
		this.indexPic = indexPic;
	}

	public String getAudit() {
		return audit;
	}

	public void setAudit(String audit) {
		this.audit = audit;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getOpinion() {
		return opinion;
	}

	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}

	public ArrayList<String> getPicList() {
		return picList;
	}

	public void setPicList(ArrayList<String> picList) {
		this.picList = picList;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getVideoSource() {
		return videoSource;
	}

	public void setVideoSource(String videoSource) {
		this.videoSource = videoSource;
	}

	public String getVideoImgUrl() {
		return videoImgUrl;
	}

	public void setVideoImgUrl(String videoImgUrl) {
		this.videoImgUrl = videoImgUrl;
	}

	public String getIs_audio() {
		return is_audio;
	}

	public void setIs_audio(String is_audio) {
		this.is_audio = is_audio;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public String getVideolog() {
		return videolog;
	}

	public void setVideolog(String videolog) {
		this.videolog = videolog;
	}

	public String getPhotolog() {
		return photolog;
	}

	public void setPhotolog(String photolog) {
		this.photolog = photolog;
	}

	public ArrayList<String> getPicsList() {
		return picsList;
	}

	public void setPicsList(ArrayList<String> picsList) {
		this.picsList = picsList;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSupport_num() {
		return support_num;
	}

	public void setSupport_num(String support_num) {
		this.support_num = support_num;
	}

	public String getIs_support() {
		return is_support;
	}

	public void setIs_support(String is_support) {
		this.is_support = is_support;
	}

	public String getIfAnonymous() {
		return ifAnonymous;
	}

	public void setIfAnonymous(String ifAnonymous) {
		this.ifAnonymous = ifAnonymous;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public boolean isCollect() {
		return isCollect;
	}

	public void setCollect(boolean collect) {
		isCollect = collect;
	}

	/**
	 * TextUtils.equals compares null-safely and case-sensitively. A stored "null" or "Null" yields
	 * "", while a Java null yields null because null does not equal "null". Other spellings such
	 * as "NULL" are returned as stored. For example, "abc" returns "abc" and "Null" returns "".
	 */
	public String getDeviceName() {
		if(!TextUtils.equals(deviceName,"null") && !TextUtils.equals(deviceName,"Null") ){
			return deviceName;
		}else{
			return "";
		}
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMouth() {
		return mouth;
	}

	public void setMouth(String mouth) {
		this.mouth = mouth;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getDuration_format() {
		return duration_format;
	}

	public void setDuration_format(String duration_format) {
		this.duration_format = duration_format;
	}

	/**
	 * This static accessor returns the fixed version id, 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
