/*
 * Holds the share and statistics data of one content item as a plain mutable holder: identifiers,
 * title, column, author and editor, counts, a share link and entry/exit markers. Other code fills
 * it through the setters and reads it back through the getters. No method computes or checks
 * anything, and there is no required call order: each getter returns exactly what its setter last
 * stored. Fields never set stay null, or false for the audio flag. It implements Serializable, so
 * a filled instance can pass through Java serialization.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class CloudStatisticsShareBean implements Serializable{

	/**
	 * The link text is kept as given; nothing here checks that it is well formed or non-null.
	 */
	private String shareUrl;
	private String id;
	/**
	 * Identifier fields such as this one are opaque strings with no format, range or empty check,
	 * so an empty string and null are both stored and returned as they come.
	 */
	private String site_id;
	private String origin_id;

	private String bundle_id;
	private String content_id;
	private String source_id;
	private String content_fromid;
	private String column_id;
	private String comeFromWhichPage;
	private String commentContent;
	
	
	private  String enter_exit_type;//区分入口，出口类型的值存放列

	private String module_id;

	private String content_type;

	private String title;
	/**
	 * Counts are held as strings rather than numbers, so "12" and any non-numeric text are both
	 * stored and returned unchanged; parsing is left to whoever reads them.
	 */
	private String praise_num;

	private String data_num;

	private String trsThirdId;

	/**
	 * The time is text in whatever format the caller supplies; no conversion or validation happens
	 * here.
	 */
	private String publish_time;

	private String rid;//容器id

	private String author;

	private String editor;

	private String column_name;//栏目名
	private String keywords;

	private String stsatis_sign;

	/**
	 * This is the only primitive field, so an unset instance reports false instead of null.
	 */
	private boolean is_audio;


	private String statiticsPreAction;



	/**
	 * The accessors are named isAudio and setIsAudio rather than after the field, so code that
	 * looks them up by name must use these names.
	 */
	public boolean isAudio() {
		return is_audio;
	}

	public void setIsAudio(boolean is_audio) {
		this.is_audio = is_audio;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getOrigin_id() {
		return origin_id;
	}

	public void setOrigin_id(String origin_id) {
		this.origin_id = origin_id;
	}

	public String getSite_id() {
		return site_id;
	}

	public void setSite_id(String site_id) {
		this.site_id = site_id;
	}

	public String getContent_id() {
		return content_id;
	}

	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}

	public String getContent_fromid() {
		return content_fromid;
	}

	public void setContent_fromid(String content_fromid) {
		this.content_fromid = content_fromid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getColumn_id() {
		return column_id;
	}

	public void setColumn_id(String column_id) {
		this.column_id = column_id;
	}

	public String getColumn_name() {
		return column_name;
	}

	public void setColumn_name(String column_name) {
		this.column_name = column_name;
	}

	public String getModule_id() {
		return module_id;
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}

	public String getBundle_id() {
		return bundle_id;
	}

	public void setBundle_id(String bundle_id) {
		this.bundle_id = bundle_id;
	}

	public String getStsatis_sign() {
		return stsatis_sign;
	}

	public void setStsatis_sign(String stsatis_sign) {
		this.stsatis_sign = stsatis_sign;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getData_num() {
		return data_num;
	}

	public void setData_num(String data_num) {
		this.data_num = data_num;
	}

	public String getContent_type() {
		return content_type;
	}

	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}

	/**
	 * This value is stored on its own; nothing in the class links it to comeFromWhichPage or
	 * enter_exit_type, so callers must keep them consistent themselves.
	 */
	public String getStatiticsPreAction() {
		return statiticsPreAction;
	}

	public void setStatiticsPreAction(String statiticsPreAction) {
		this.statiticsPreAction = statiticsPreAction;
	}

	public String getPraise_num() {
		return praise_num;
	}

	public void setPraise_num(String praise_num) {
		this.praise_num = praise_num;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getEditor() {
		return editor;
	}

	public void setEditor(String editor) {
		this.editor = editor;
	}

	public String getTrsThirdId() {
		return trsThirdId;
	}

	public void setTrsThirdId(String trsThirdId) {
		this.trsThirdId = trsThirdId;
	}	

	/**
	 * The private enter_exit_type field is reached only through this getter and setEnterExitType
	 * below, and both pass the raw string through unchanged.
	 */
	public String getEnterExitype() {
		return enter_exit_type;
	}

	public void setEnterExitType(String enter_exit_type) {
		this.enter_exit_type = enter_exit_type;
	}
	
	public String getSource_id() {
		return source_id;
	}

	public void setSource_id(String source_id) {
		this.source_id = source_id;
	}

	public String getComeFromWhichPage() {
		return comeFromWhichPage;
	}

	public void setComeFromWhichPage(String comeFromWhichPage) {
		this.comeFromWhichPage = comeFromWhichPage;
	}

}
