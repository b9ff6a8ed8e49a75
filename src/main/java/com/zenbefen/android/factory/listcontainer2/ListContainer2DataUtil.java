/*
 * Turns server JSON text into the list-container beans used by the feed, the menus, the
 * subscription lists and the channel tags. getIndexItemList is the main path. It walks an outer
 * array of blocks and, for each block, an inner array of sections keyed by cssid. Each section is
 * sent to getItemBeanList, getProgramList, getItemMenuBean or splitList, and a block may also gain
 * a header from getExtendHeaderBean. Menu JSON met during that pass is stored in
 * ListContainer2MenuSRUtil, and getMenuCompare later reads the store back to match the user's
 * saved menu against the full one. Most parse failures are caught and printed, so callers get
 * partial or empty results instead of exceptions, except getTagBeanList, which can return null.
 */
package com.zenbefen.android.factory.listcontainer2;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ChannelTagBean;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.ListContainer2ItemBean;
import com.zenbefen.android.factory.bean.ListContainer2MenuBean;
import com.zenbefen.android.factory.bean.ListContainer2ModuleBean;
import com.zenbefen.android.factory.bean.ListContainer2ModuleItemBean;
import com.zenbefen.android.factory.bean.ListContainer2SubscribeListBean;
import com.zenbefen.android.factory.util.ListContainer2MenuSRUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.praise.DBPraiseBean;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds only static members and keeps no state between calls, apart from what getIndexItemList
 * writes into the menu store.
 */
public class ListContainer2DataUtil {
	/**
	 * Event keys for the video player and the container lifecycle, each value equal to its
	 * constant's name.
	 */
	public static final String VIDEO_PLAYER_ON_RESUME = "VIDEO_PLAYER_ON_RESUME";
	public static final String VIDEO_PLAYER_ON_PAUSE = "VIDEO_PLAYER_ON_PAUSE";
	public static final String VIDEO_PLAYER_ON_STOP = "VIDEO_PLAYER_ON_STOP";
	public static final String VIDEO_PLAYER_ON_DESTROY = "VIDEO_PLAYER_ON_DESTROY";
	public static final String VIDEO_PLAYER_CONFIGURE_CHANGED = "VIDEO_PLAYER_CONFIGURE_CHANGED";
	public static final String LISTCONTAINER2_ON_DESTORY = "LISTCONTAINER2_ON_DESTORY";
	public static final String SCROLL_CHANGE = "SCROLL_CHANGE";

	//进入,退出主播放器事件状态
	public static final String MAIN_PLAYER_EVENT = "ListContainer2_MAIN_PLAYER_EVENT";

	//开始播放,暂停播放事件状态
	public static final String LIST_PLAYER_EVENT = "ListContainer2_LIST_VIDEO_EVENT";

	//即翻模块可见状态
	public static final String SLIDE_IS_VISIBLE = "SLIDE_IS_VISIBLE";

	/**
	 * Expects a JSON array of blocks. Each block may carry an _extend object that yields a header
	 * bean, and a "data" array of sections. The result is one flat list in reading order, with
	 * each header placed ahead of that block's section beans.
	 */
	public static ArrayList<ListContainer2ItemBean> getIndexItemList(Context mContext, String jsonObject) {
		ArrayList<ListContainer2ItemBean> listContainer2ItemBeans = new ArrayList<>();
		// Null or empty input gives an empty list, not null.
		if (TextUtils.isEmpty(jsonObject)) return listContainer2ItemBeans;
		try {
			// Text that is not a JSON array throws JSONException, which the catch at the end turns
			// into an empty result.
			JSONArray jsonList = new JSONArray(jsonObject);
			if (jsonList.length() > 0) {
				for (int i = 0, length = jsonList.length(); i < length; i++) {
					JSONObject Layer2Data = jsonList.optJSONObject(i);//第一层数据,list
					JSONObject _extend = Layer2Data.optJSONObject("_extend");

					// The header is added before the block's sections, so it renders above them.
					if (_extend != null) {
						//区分 header_title，header_picture
						getExtendHeaderBean(listContainer2ItemBeans, Layer2Data, _extend, false);
					}
					// A block with no "data" array, or an empty one, adds nothing beyond its
					// optional header.
					JSONArray detail = Layer2Data.optJSONArray("data");
					if (detail != null && detail.length() > 0) {
						for (int y = 0; y < detail.length(); y++) {
							JSONObject second = detail.optJSONObject(y);//第2层数据 ,cssid对应的数据
							JSONArray array = second.optJSONArray("data");//每个cssid下面对应的数据
							// The cssid decides the shape of the output. Some cases add one
							// wrapper bean whose children are the items, while others add every
							// item as its own top-level bean.
							String cssid = JsonUtil.parseJsonBykey(second, "cssid");
							// All program entries of a cssid 4 section go into a single wrapper
							// bean, so the section yields one row however many entries it has.
							if (TextUtils.equals(cssid, "4")) {
								//频道直播
								if (array != null && array.length() > 0) {
									ListContainer2ItemBean live4Bean = new ListContainer2ItemBean();
									live4Bean.setCssid("4");
									live4Bean.setSubStyeListBeans(getProgramList(array));
									listContainer2ItemBeans.add(live4Bean);   //4的唯一性，4是多条数据公用一个cssid
								}
							} else if (TextUtils.equals(cssid, "5")) {
								// cssid 5 items are paired into rows. For example, 5 items become
								// 3 wrapper beans holding 2, 2 and 1 children, and an empty or
								// missing array adds nothing.
								ArrayList<ListContainer2ItemBean> beans_csiid5 = getItemBeanList(array, cssid);
								ArrayList<ArrayList> split_array = splitList(beans_csiid5, 2);
								if (split_array != null && split_array.size() > 0) {
									for (ArrayList split_list : split_array) {
										ListContainer2ItemBean live5Bean = new ListContainer2ItemBean();
										live5Bean.setCssid(cssid);
										live5Bean.setSubStyeListBeans(split_list);
										listContainer2ItemBeans.add(live5Bean);
									}
								}
							} else if (TextUtils.equals(cssid, "9")) {
								// cssid 9 items are added individually to the top level, each
								// tagged with cssid 9.
								ArrayList<ListContainer2ItemBean> beans = getItemBeanList(array, cssid);
								if (beans != null && beans.size() > 0) {
									listContainer2ItemBeans.addAll(beans);
								}

							} else if (TextUtils.equals(cssid, "container")) {
								// The empty cssid makes getItemBeanList read each item's own
								// cssid, so one container section can mix item types.
								ArrayList<ListContainer2ItemBean> beans = getItemBeanList(array, "");
								if (beans != null && beans.size() > 0) {
									listContainer2ItemBeans.addAll(beans);
								}

							} else if (TextUtils.equals(cssid, "13")) {
								// A menu row is built only when the section has both a data_index
								// array and a data array.
								JSONArray data_index = second.optJSONArray("data_index");//特盘的索引
								JSONArray items = second.optJSONArray("data");
								if (data_index != null) {
									if (items != null) {                //主要框架一级导航
										ListContainer2ItemBean indexBean = new ListContainer2ItemBean();
										indexBean.setCssid(cssid);
										ArrayList<ListContainer2ItemBean> beans = new ArrayList<>();
										for (int k = 0; k < items.length(); k++) {
											JSONObject item = items.optJSONObject(k);
											ListContainer2ItemBean item_bean = getItemMenuBean(item);
											if (item_bean != null) {
												beans.add(item_bean);
											}
										}

										indexBean.setSubStyeListBeans(beans);
										listContainer2ItemBeans.add(indexBean);
									}
								}

								// The raw data_index and data_column texts go to the menu store
								// whenever a cssid 13 section is parsed, even when no menu row was
								// built above.
								ListContainer2MenuSRUtil.getInstance(mContext).putIndexMenuData(JsonUtil.parseJsonBykey(second, "data_index")); //主要框架的解析

								ListContainer2MenuSRUtil.getInstance(mContext).putAllMenuData(JsonUtil.parseJsonBykey(second, "data_column")); //全部数据的解析
							} else if (TextUtils.equals(cssid, "18")) {
								// cssid 18 is handled like cssid 9, with each item added at the
								// top level.
								ArrayList<ListContainer2ItemBean> beans = getItemBeanList(array, cssid);
								if (beans != null && beans.size() > 0) {
									listContainer2ItemBeans.addAll(beans);
								}
							} else {
								// Any other cssid wraps all of its items as children of one bean
								// carrying that cssid, and an empty or missing array adds nothing.
								if (array != null && array.length() > 0) {
									ListContainer2ItemBean listBean = new ListContainer2ItemBean();
									listBean.setCssid(cssid);
									listBean.setSubStyeListBeans(getItemBeanList(array, cssid));
									listContainer2ItemBeans.add(listBean);
								}
							}
						}

					}
				}
			}
		} catch (JSONException e) {
			// A JSONException stops parsing here, so the caller gets the beans gathered before the
			// failure.
			e.printStackTrace();
		}
		return listContainer2ItemBeans;
	}


	//寻找已经选中的菜单数据
	public static List<ListContainer2MenuBean> getMenuCompare(Context mContext) {
		// The same store that getIndexItemList filled from cssid 13 sections supplies both the
		// full menu and the user's saved entries.
		ListContainer2MenuSRUtil mListContainer2MenuSRUtil = ListContainer2MenuSRUtil.getInstance(mContext);
		//获取全部菜单数据
		List<ListContainer2MenuBean> list = mListContainer2MenuSRUtil.getAllMenu();

		ArrayList<ListContainer2MenuBean> list_three = new ArrayList<ListContainer2MenuBean>();
		// Only the children of title-style entries that have children are kept, so saved entries
		// are matched against that lower level alone.
		for (ListContainer2MenuBean temp : list) {
			if (temp.isTitleStyle() && temp.hasChilds()) {
				list_three.addAll(temp.getChilds());
			}
		}
		list = list_three;

		//获取用户保存的菜单数据
		List<ListContainer2MenuBean> new_datas = mListContainer2MenuSRUtil.getData("list_container2_menu_users");
		List<ListContainer2MenuBean> result = new ArrayList<>();
		if (new_datas != null && new_datas.size() > 0) {
			// Each saved entry is looked up by id in the flattened menu. The result keeps the
			// saved order, and saved entries whose id no longer appears are dropped.
			for (ListContainer2MenuBean bean : new_datas) {
				boolean isHas = false;
				for (ListContainer2MenuBean list_bean : list) {
					if (TextUtils.equals(bean.getId(), list_bean.getId())) {
						isHas = true;
						//在第三层找数据;
						bean.setId(list_bean.getId());
						bean.setTitle(list_bean.getTitle());
						bean.setIco(list_bean.getIco());
						bean.setOutlink(list_bean.getOutlink());
						bean.setModule_id(list_bean.getModule_id());
						bean.setModule_id(list_bean.getModule_id());
						// Only the first menu entry with a given id is used.
						break;
					}
				}

				if (isHas) {
					result.add(bean);
				}
			}
		}
		// Empty when nothing is saved or nothing still matches.
		return result;
	}

	//解析专栏数据
	private static ArrayList<ListContainer2SubscribeListBean> parseSubscribeList(JSONArray array) {
		ArrayList<ListContainer2SubscribeListBean> curSubscribeBeans = new ArrayList<>();
		if (array == null) {
			return curSubscribeBeans;
		}
		for (int z = 0, length = array.length(); z < length; z++) {
			JSONObject curObject = array.optJSONObject(z);
			ListContainer2SubscribeListBean bean = new ListContainer2SubscribeListBean();
			bean.setId(curObject.optString("id"));
			bean.setSite_id(curObject.optString("site_id"));
			bean.setTitle(curObject.optString("name"));
			bean.setBrief(curObject.optString("brief"));
			bean.setContent(curObject.optString("content"));
			// getIndexPic(String) accepts indexpic as an array of URLs, as an object of URL parts,
			// or as plain text.
			bean.setImgUrl(ListContainer2DataUtil.getIndexPic(JsonUtil.parseJsonBykey(curObject, "indexpic")));
			bean.setIs_follow(curObject.optString("is_subscribe"));
			bean.setSubscribe_mdid(curObject.optString("mdid"));
			bean.setKeywords(curObject.optString("keywords"));//算法推荐标识

			bean.setFuse_id(curObject.optString("fuse_id"));
			curSubscribeBeans.add(bean);
		}
		return curSubscribeBeans;
	}

	/**
	 * Copies the menu fields as they are. index_pic is used directly as the image URL, with no
	 * joining of host and path parts.
	 */
	public static ListContainer2ItemBean getItemMenuBean(JSONObject item) {
		ListContainer2ItemBean itemBean = new ListContainer2ItemBean();
		itemBean.setId(JsonUtil.parseJsonBykey(item, "id"));  //数据的id
		itemBean.setTitle(JsonUtil.parseJsonBykey(item, "title"));
		itemBean.setModule_id(JsonUtil.parseJsonBykey(item, "module_id"));  //模块id
		itemBean.setContent_id(JsonUtil.parseJsonBykey(item, "content_id"));  //内容id
		itemBean.setOutlink(JsonUtil.parseJsonBykey(item, "outlink"));
		itemBean.setLinkurl(JsonUtil.parseJsonBykey(item, "link"));
		itemBean.setImgUrl(JsonUtil.parseJsonBykey(item, "index_pic"));
		return itemBean;
	}

	/**
	 * Builds one bean per element of jsonList. A non-empty this_cssid is stamped on every bean,
	 * while an empty one lets each item keep its own cssid. Each optional part (pictures, video,
	 * relations, subscribe) has its own try, so a failure there leaves only that part unset. A
	 * failure outside them stops the loop, and the caller gets the beans already added.
	 */
	public static ArrayList<ListContainer2ItemBean> getItemBeanList(JSONArray jsonList, String this_cssid) {
		if (jsonList == null) return new ArrayList<>();
		ArrayList<ListContainer2ItemBean> datas = new ArrayList<>();
		try {
			for (int i = 0, length = jsonList.length(); i < length; i++) {
				ListContainer2ItemBean itemBean = new ListContainer2ItemBean();
				JSONObject item = jsonList.optJSONObject(i);
				//内容的类型
				if (TextUtils.isEmpty(this_cssid)) {
					itemBean.setCssid(JsonUtil.parseJsonBykey(item, "cssid"));
				} else {
					itemBean.setCssid(this_cssid);
				}

				//关注专栏的列表
				if (TextUtils.equals("20", itemBean.getCssid())) {
					// When "data" is missing or is not an array, the subscribe list is left empty
					// and the item is still added.
					itemBean.setSubscribeBeans(parseSubscribeList(item.optJSONArray("data")));
				}
				//========其他字段信息================
				itemBean.setId(JsonUtil.parseJsonBykey(item, "id"));
				itemBean.setSite_id(JsonUtil.parseJsonBykey(item, "site_id"));
				itemBean.setTitle(JsonUtil.parseJsonBykey(item, "title"));
				itemBean.setIs_bold(JsonUtil.parseJsonBykey(item, "is_bold"));
				itemBean.setName(JsonUtil.parseJsonBykey(item, "name"));
				itemBean.setBrief(JsonUtil.parseJsonBykey(item, "brief"));
				itemBean.setModule_id(JsonUtil.parseJsonBykey(item, "module_id"));
				itemBean.setContent_id(JsonUtil.parseJsonBykey(item, "content_id"));
				itemBean.setOutlink(JsonUtil.parseJsonBykey(item, "outlink"));
				itemBean.setLinkurl(JsonUtil.parseJsonBykey(item, "link"));
				itemBean.setPublish_time(JsonUtil.parseJsonBykey(item, "publish_time"));
				itemBean.setSource(JsonUtil.parseJsonBykey(item, "source"));
				itemBean.setSubTitle(JsonUtil.parseJsonBykey(item, "subtitle"));
				itemBean.setContent_fromid(JsonUtil.parseJsonBykey(item, "content_fromid"));//内容类型标识
				itemBean.setColumn_name(JsonUtil.parseJsonBykey(item, "column_name"));
				itemBean.setColumn_id(JsonUtil.parseJsonBykey(item, "column_id"));//专栏id
				// The is_subscribe text is turned into a boolean here, unlike the other fields,
				// which stay strings.
				itemBean.setIs_subscribe(ConvertUtils.toBoolean(JsonUtil.parseJsonBykey(item, "is_subscribe")));
				itemBean.setBundle_id(JsonUtil.parseJsonBykey(item, "bundle_id"));
				itemBean.setAuthor(JsonUtil.parseJsonBykey(item, "author"));
				itemBean.setComment_num(JsonUtil.parseJsonBykey(item, "comment_num"));
				itemBean.setClick_num(JsonUtil.parseJsonBykey(item, "click_num"));
				itemBean.setKeywords(JsonUtil.parseJsonBykey(item, "keywords"));
				itemBean.setCreate_user(JsonUtil.parseJsonBykey(item, "create_user"));
				itemBean.setIs_have_content_video(JsonUtil.parseJsonBykey(item, "is_have_content_video"));
				itemBean.setPraise_count(JsonUtil.parseJsonBykey(item, "praise_count"));
				itemBean.setPraise_num(JsonUtil.parseJsonBykey(item, "praise_num"));
				itemBean.setIs_top(JsonUtil.parseJsonBykey(item, "is_top"));
				itemBean.setFormat_duration(JsonUtil.parseJsonBykey(item, "format_duration"));
				itemBean.setSlide_bakcolor(JsonUtil.parseJsonBykey(item, "slide_bakcolor"));//即翻背景色
				itemBean.setLive_status(item.optString("live_status"));//直播标识
				itemBean.setIs_original(JsonUtil.parseJsonBykey(item, "is_original"));//原创标志位
				// The tag and news-flash flags come from the item's own _extend object and stay
				// unset when it is absent.
				JSONObject _ext_tag_obj = item.optJSONObject("_extend");
				if (_ext_tag_obj != null) {
					itemBean.set_ext_tag(_ext_tag_obj.optString("_ext_tag"));    //新增扩展的标签字段
					itemBean.setIs_news_flash(_ext_tag_obj.optString("is_news_flash"));
				}


				itemBean.setKeywords(JsonUtil.parseJsonBykey(item, "keywords"));//算法推荐标识


				// ============indexpic================================
				try {
					// If the indexpic text is not a JSON object, the constructor throws and the
					// catch leaves the image fields unset. The URL is the four parts joined with
					// no separator: host "h/", dir "d/", filepath "p/" and filename "a.jpg" give
					// "h/d/p/a.jpg".
					JSONObject indexpic = new JSONObject(JsonUtil.parseJsonBykey(item, "indexpic"));
					itemBean.setImgUrl(JsonUtil.parseJsonBykey(indexpic, "host") + JsonUtil.parseJsonBykey(indexpic, "dir") + JsonUtil.parseJsonBykey(indexpic, "filepath") + JsonUtil.parseJsonBykey(indexpic, "filename"));
					IndexPicBean indexPicBean = new IndexPicBean();
					indexPicBean.setHost(JsonUtil.parseJsonBykey(indexpic, "host"));
					indexPicBean.setDir(JsonUtil.parseJsonBykey(indexpic, "dir"));
					indexPicBean.setFilename(JsonUtil.parseJsonBykey(indexpic, "filename"));
					indexPicBean.setFilepath(JsonUtil.parseJsonBykey(indexpic, "filepath"));
					itemBean.setIndexpicBean(indexPicBean);
				} catch (Exception e) {
					e.printStackTrace();
				}

				//============index_pics==============================
				try {
					// When index_pics is missing, optJSONArray returns null and the length call
					// throws, so the catch leaves the list unset rather than empty.
					JSONArray index_pics = item.optJSONArray("index_pics");
					ArrayList<IndexPicBean> index_pic_List = new ArrayList<>();
					for (int q = 0; q < index_pics.length(); q++) {
						IndexPicBean index_dirics_pic = new IndexPicBean();
						JSONObject _index_pic = index_pics.optJSONObject(q);
						index_dirics_pic.setUrl(JsonUtil.parseJsonBykey(_index_pic, "host") + JsonUtil.parseJsonBykey(_index_pic, "dir") + JsonUtil.parseJsonBykey(_index_pic, "filepath") + JsonUtil.parseJsonBykey(_index_pic, "filename"));
						index_pic_List.add(index_dirics_pic);
					}
					itemBean.setIndexPicsBean(index_pic_List);
				} catch (Exception e) {
					e.printStackTrace();
				}

				//child_picdata字段
				try {
					// The same pattern applies to childs_data, but its failure is swallowed
					// without printing.
					JSONArray child_picdata = item.optJSONArray("childs_data");
					ArrayList<IndexPicBean> arrayList = new ArrayList<>();
					for (int q = 0; q < child_picdata.length(); q++) {
						IndexPicBean index_dirics_pic = new IndexPicBean();
						JSONObject _index_pic = child_picdata.optJSONObject(q);
						index_dirics_pic.setUrl(JsonUtil.parseJsonBykey(_index_pic, "host") + JsonUtil.parseJsonBykey(_index_pic, "dir") + JsonUtil.parseJsonBykey(_index_pic, "filepath") + JsonUtil.parseJsonBykey(_index_pic, "filename"));
						arrayList.add(index_dirics_pic);
					}
					itemBean.setChildDataBeans(arrayList);
				} catch (Exception e) {

				}

				//视频
				try {
					if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(item, "video"))) {
						JSONObject videoObject = new JSONObject(JsonUtil.parseJsonBykey(item, "video"));
						// Unlike the image URLs, a "/" is inserted between dir and filepath. For
						// example, dir "h/v" and filepath "p/" give "h/v/p/" before the filename.
						itemBean.setVideo(JsonUtil.parseJsonBykey(videoObject, "host") + JsonUtil.parseJsonBykey(videoObject, "dir") + "/" + JsonUtil.parseJsonBykey(videoObject, "filepath") + JsonUtil.parseJsonBykey(videoObject, "filename"));
					}
				} catch (Exception e) {

				}

				//relations字段区分 内容聚合，创造组图
				try {
					// Each relation becomes a child bean. getJSONObject throws on a non-object
					// element, and the catch then drops every relation of this item.
					JSONArray relations = item.optJSONArray("relations");
					if (relations != null && relations.length() > 0) {
						ArrayList<ListContainer2ItemBean> data_relations = new ArrayList<>();
						for (int j = 0, relations_length = relations.length(); j < relations_length; j++) {
							JSONObject relatio_object = relations.getJSONObject(j);
							ListContainer2ItemBean relations_bean = new ListContainer2ItemBean();
							relations_bean.setTitle(relatio_object.optString("title"));
							relations_bean.setId(relatio_object.optString("id"));
							relations_bean.setComment_num(relatio_object.optString("comment_num"));
							relations_bean.setPublish_time(relatio_object.optString("publish_time"));
							relations_bean.setImgUrl(ListContainer2DataUtil.getIndexPic(JsonUtil.parseJsonBykey(relatio_object, "indexpic")));
							relations_bean.setModule_id(relatio_object.optString("module_id"));
							relations_bean.setOutlink(relatio_object.optString("outlink"));
							relations_bean.setContent_fromid(relatio_object.optString("content_fromid"));
							data_relations.add(relations_bean);
						}
						itemBean.setSubStyeListBeans(data_relations);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				//自媒体数据订阅号的数据
				try {
					// The praise merge below runs only for items that have a subscribe object.
					JSONObject subscribeJson = item.optJSONObject("subscribe");
					if (subscribeJson != null) {
						itemBean.setSubscribe_name(subscribeJson.optString("name"));
						itemBean.setSubscribe_logo(ListContainer2DataUtil.getIndexPic(JsonUtil.parseJsonBykey(subscribeJson, "indexpic")));
						itemBean.setIsSubscribe(subscribeJson.optString("is_subscribe"));
						itemBean.setSubscribeTime(subscribeJson.optString("publish_time"));
						itemBean.setSubscribeBrief(subscribeJson.optString("brief"));
						itemBean.setSubscribe_id(subscribeJson.optString("site_id"));


						// praise_num was already filled from the item JSON above, so that setter
						// must stay earlier in the method.
						String sitePraiseNum = itemBean.getPraise_num();//接口返回的点赞数量

						int praiseTotalNum = 0;//存储总点赞数

						if (!TextUtils.isEmpty(sitePraiseNum)) {
							praiseTotalNum = ConvertUtils.toInt(sitePraiseNum);
						}

						DBPraiseBean dbPraiseBean = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), itemBean.getId(), itemBean.getModule_id());//本地点赞数

						if (dbPraiseBean != null) {
							// The larger of the server count and the locally stored count wins.
							// For example, a server value of "12" and a local value of "15" give
							// "15", which stops a fresh praise being undone by stale server data.
							praiseTotalNum = Math.max(praiseTotalNum, ConvertUtils.toInt(dbPraiseBean.getPraiseNum()));
						}

						//点赞的最大值
						itemBean.setPraise_num(String.valueOf(praiseTotalNum));  //点赞总数量
					}
				} catch (Exception e) {
					e.printStackTrace();
				}


				datas.add(itemBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	/**
	 * Parses an object whose "list" array holds the items. It fills fewer fields than the array
	 * overload: it sets no cssid and reads no relations, and it maps subscribe into column_info
	 * fields. If "list" is missing, jsonList is null, and the outer catch returns an empty list.
	 */
	public static ArrayList<ListContainer2ItemBean> getItemBeanList(String json) {
		ArrayList<ListContainer2ItemBean> datas = new ArrayList<>();
		try {
			JSONArray jsonList = new JSONObject(json).optJSONArray("list");
			for (int i = 0, length = jsonList.length(); i < length; i++) {
				ListContainer2ItemBean itemBean = new ListContainer2ItemBean();
				JSONObject item = jsonList.optJSONObject(i);
				itemBean.setId(JsonUtil.parseJsonBykey(item, "id"));
				itemBean.setSite_id(JsonUtil.parseJsonBykey(item, "site_id"));
				itemBean.setSort_id(JsonUtil.parseJsonBykey(item, "sort_id"));
				itemBean.setTitle(JsonUtil.parseJsonBykey(item, "title"));
				itemBean.setIs_bold(JsonUtil.parseJsonBykey(item, "is_bold"));
				itemBean.setBrief(JsonUtil.parseJsonBykey(item, "brief"));
				itemBean.setModule_id(JsonUtil.parseJsonBykey(item, "module_id"));
				itemBean.setContent_id(JsonUtil.parseJsonBykey(item, "content_id"));
				itemBean.setOutlink(JsonUtil.parseJsonBykey(item, "outlink"));
				itemBean.setLinkurl(JsonUtil.parseJsonBykey(item, "link"));
				itemBean.setPublish_time(JsonUtil.parseJsonBykey(item, "publish_time"));
				itemBean.setSource(JsonUtil.parseJsonBykey(item, "source"));
				itemBean.setSubTitle(JsonUtil.parseJsonBykey(item, "subtitle"));
				itemBean.setContent_fromid(JsonUtil.parseJsonBykey(item, "content_fromid"));
				itemBean.setColumn_name(JsonUtil.parseJsonBykey(item, "column_name"));
				itemBean.setColumn_id(JsonUtil.parseJsonBykey(item, "column_id"));
				itemBean.setBundle_id(JsonUtil.parseJsonBykey(item, "bundle_id"));
				itemBean.setAuthor(JsonUtil.parseJsonBykey(item, "author"));
				itemBean.setComment_num(JsonUtil.parseJsonBykey(item, "comment_num"));
				itemBean.setClick_num(JsonUtil.parseJsonBykey(item, "click_num"));
				itemBean.setKeywords(JsonUtil.parseJsonBykey(item, "keywords"));
				itemBean.setCreate_user(JsonUtil.parseJsonBykey(item, "create_user"));
				itemBean.setIs_have_content_video(JsonUtil.parseJsonBykey(item, "is_have_content_video"));
				itemBean.setPraise_count(JsonUtil.parseJsonBykey(item, "praise_count"));
				itemBean.setPraise_num(JsonUtil.parseJsonBykey(item, "praise_num"));
				itemBean.setIs_top(JsonUtil.parseJsonBykey(item, "is_top"));
				itemBean.setFormat_duration(JsonUtil.parseJsonBykey(item, "format_duration"));

				// ============indexpic================================
				try {
					// The image URL is built the same way as in the other overload: four parts
					// concatenated with no separator.
					JSONObject indexpic = new JSONObject(JsonUtil.parseJsonBykey(item, "indexpic"));
					itemBean.setImgUrl(JsonUtil.parseJsonBykey(indexpic, "host") + JsonUtil.parseJsonBykey(indexpic, "dir") + JsonUtil.parseJsonBykey(indexpic, "filepath") + JsonUtil.parseJsonBykey(indexpic, "filename"));
					IndexPicBean indexPicBean = new IndexPicBean();
					indexPicBean.setHost(JsonUtil.parseJsonBykey(indexpic, "host"));
					indexPicBean.setDir(JsonUtil.parseJsonBykey(indexpic, "dir"));
					indexPicBean.setFilename(JsonUtil.parseJsonBykey(indexpic, "filename"));
					indexPicBean.setFilepath(JsonUtil.parseJsonBykey(indexpic, "filepath"));
					itemBean.setIndexpicBean(indexPicBean);
				} catch (Exception e) {
					e.printStackTrace();
				}
				//============index_pics==============================
				try {
					// A missing index_pics array throws on length, which leaves the list unset.
					JSONArray index_pics = item.optJSONArray("index_pics");
					ArrayList<IndexPicBean> index_pic_List = new ArrayList<>();
					for (int q = 0; q < index_pics.length(); q++) {
						IndexPicBean index_dirics_pic = new IndexPicBean();
						JSONObject _index_pic = index_pics.optJSONObject(q);
						index_dirics_pic.setUrl(JsonUtil.parseJsonBykey(_index_pic, "host") + JsonUtil.parseJsonBykey(_index_pic, "dir") + JsonUtil.parseJsonBykey(_index_pic, "filepath") + JsonUtil.parseJsonBykey(_index_pic, "filename"));
						index_pic_List.add(index_dirics_pic);
					}
					itemBean.setIndexPicsBean(index_pic_List);
				} catch (Exception e) {
					e.printStackTrace();
				}

				//child_picdata字段
				try {
					JSONArray child_picdata = item.optJSONArray("childs_data");
					ArrayList<IndexPicBean> arrayList = new ArrayList<>();
					for (int q = 0; q < child_picdata.length(); q++) {
						IndexPicBean index_dirics_pic = new IndexPicBean();
						JSONObject _index_pic = child_picdata.optJSONObject(q);
						index_dirics_pic.setUrl(JsonUtil.parseJsonBykey(_index_pic, "host") + JsonUtil.parseJsonBykey(_index_pic, "dir") + JsonUtil.parseJsonBykey(_index_pic, "filepath") + JsonUtil.parseJsonBykey(_index_pic, "filename"));
						arrayList.add(index_dirics_pic);
					}
					itemBean.setChildDataBeans(arrayList);
				} catch (Exception e) {

				}

				//视频
				try {
					if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(item, "video"))) {
						JSONObject videoObject = new JSONObject(JsonUtil.parseJsonBykey(item, "video"));
						// As in the other overload, a "/" is inserted between dir and filepath.
						itemBean.setVideo(JsonUtil.parseJsonBykey(videoObject, "host") + JsonUtil.parseJsonBykey(videoObject, "dir") + "/" + JsonUtil.parseJsonBykey(videoObject, "filepath") + JsonUtil.parseJsonBykey(videoObject, "filename"));
					}
				} catch (Exception e) {

				}
				try {
					// Without a subscribe object, the optJSONObject call on null throws, and the
					// catch leaves the column_info image unset.
					JSONObject subscribeJson = item.optJSONObject("subscribe");
					itemBean.setColumn_info_name(JsonUtil.parseJsonBykey(subscribeJson, "name"));
					JSONObject indexpicObj = subscribeJson.optJSONObject("indexpic");
					itemBean.setColumn_info_index_pic(JsonUtil.parseJsonBykey(indexpicObj, "host") + JsonUtil.parseJsonBykey(indexpicObj, "dir") + JsonUtil.parseJsonBykey(indexpicObj, "filepath") + JsonUtil.parseJsonBykey(indexpicObj, "filename"));
				} catch (Exception e) {
					e.printStackTrace();
				}

				datas.add(itemBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

	//频道直播
	private static ArrayList<ListContainer2ItemBean> getProgramList(JSONArray sub_data) {
		ArrayList<ListContainer2ItemBean> result = new ArrayList<>();
		for (int k = 0; k < sub_data.length(); k++) {
			JSONObject subScribeObj = sub_data.optJSONObject(k);
			if (subScribeObj != null) {
				ListContainer2ItemBean subScribeBean = new ListContainer2ItemBean();
				subScribeBean.setId(JsonUtil.parseJsonBykey(subScribeObj, "id"));
				subScribeBean.setTitle(JsonUtil.parseJsonBykey(subScribeObj, "title"));
				subScribeBean.setTime_status(JsonUtil.parseJsonBykey(subScribeObj, "time_status"));
				subScribeBean.setStart_time(JsonUtil.parseJsonBykey(subScribeObj, "start_time"));
				subScribeBean.setTime_status_text(JsonUtil.parseJsonBykey(subScribeObj, "time_status_text"));
				subScribeBean.setComment_num(JsonUtil.parseJsonBykey(subScribeObj, "comment_num"));
				subScribeBean.setClick_num(JsonUtil.parseJsonBykey(subScribeObj, "click_num"));
				subScribeBean.setPraise_num(JsonUtil.parseJsonBykey(subScribeObj, "praise_num"));

				JSONArray liveInfo = subScribeObj.optJSONArray("live_info");
				if (liveInfo != null && sub_data.length() > 0) {
					// optJSONObject(0) returns null on an empty live_info array, so the video
					// stays unset in that case.
					JSONObject liveInfoObj = liveInfo.optJSONObject(0);
					if (liveInfoObj != null) {
						subScribeBean.setVideo(JsonUtil.parseJsonBykey(liveInfoObj, "url"));
					}
				}

				JSONObject indexpic = subScribeObj.optJSONObject("indexpic");
				if (indexpic != null) {
					try {
						// If IndexPicBean.parse throws, neither the image URL nor the picture bean
						// is set, because both setters come after it.
						IndexPicBean indexPicBean = IndexPicBean.parse(indexpic);
						subScribeBean.setImgUrl(JsonUtil.parseJsonBykey(indexpic, "host") + JsonUtil.parseJsonBykey(indexpic, "dir") + JsonUtil.parseJsonBykey(indexpic, "filepath") + JsonUtil.parseJsonBykey(indexpic, "filename"));
						subScribeBean.setIndexpicBean(indexPicBean);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}


				result.add(subScribeBean);
			}
		}
		return result;
	}

	/**
	 * Adds a header bean with cssid 3 only when _extend._ext_output converts to true. Otherwise
	 * the list is left unchanged.
	 */
	private static void getExtendHeaderBean(ArrayList<ListContainer2ItemBean> listContainer2ItemBeans, JSONObject each, JSONObject _extend, boolean isHarvestColumn) {
		if (_extend != null) {
			boolean _ext_out = ConvertUtils.toBoolean(JsonUtil.parseJsonBykey(_extend, "_ext_output"));
			if (_ext_out) {
				ListContainer2ItemBean header_bean = new ListContainer2ItemBean();
				header_bean.setColumn_name(JsonUtil.parseJsonBykey(each, "name"));
				header_bean.setLinkurl(JsonUtil.parseJsonBykey(each, "link"));
				header_bean.setCssid("3");
				header_bean.setSite_id(JsonUtil.parseJsonBykey(each, "site_id"));
				header_bean.setInnerurl(JsonUtil.parseJsonBykey(_extend, "_ext_innerlink"));//内链接URL

				// The harvest flag depends only on _extend's cssid being "11".
				boolean is_harvest_ = TextUtils.equals("11", JsonUtil.parseJsonBykey(_extend, "cssid"));//是否是收割稿

				header_bean.setIs_harvest_Column(is_harvest_);

				String has_divide_line = JsonUtil.parseJsonBykey(_extend, "has_divide_line");//是否显示分割线


				header_bean.setHas_divide_line(has_divide_line);

				// A missing or malformed indexpic leaves this builder empty, so the header gets an
				// empty string rather than null.
				StringBuilder img_header = new StringBuilder();
				try {
					JSONObject indexpic = new JSONObject(JsonUtil.parseJsonBykey(each, "indexpic"));
					img_header.append(JsonUtil.parseJsonBykey(indexpic, "host"));
					img_header.append(JsonUtil.parseJsonBykey(indexpic, "dir"));
					img_header.append(JsonUtil.parseJsonBykey(indexpic, "filepath"));
					img_header.append(JsonUtil.parseJsonBykey(indexpic, "filename"));

				} catch (Exception e) {

				}
				header_bean.setColumn_index_pic(img_header.toString());
				listContainer2ItemBeans.add(header_bean);
			}
		}
	}

	/**
	 * Splits datas into consecutive chunks of splitCount, with the last chunk holding the
	 * remainder. An empty input gives an empty result, and a splitCount of zero divides by zero
	 * and throws.
	 */
	private static ArrayList<ArrayList> splitList(ArrayList datas, int splitCount) {

		ArrayList<ArrayList> list = new ArrayList<>();
		// This is the ceiling of size / splitCount. For example, 5 items split by 2 give 3 chunks.
		int listSize = (datas.size() % splitCount) == 0 ? (datas.size() / splitCount) : (datas.size() / splitCount + 1);
		for (int i = 0; i < listSize; i++) {
			ArrayList curList = new ArrayList<>();
			// Chunk i covers indexes i*splitCount through (i+1)*splitCount - 1. With 5 items and a
			// splitCount of 2, chunk 2 asks for indexes 4 and 5, and the bound check keeps only 4.
			for (int j = i * splitCount; j <= splitCount * (i + 1) - 1; j++) {
				if (j <= datas.size() - 1) {
					curList.add(datas.get(j));
				}
			}
			list.add(curList);
		}
		return list;
	}

	/**
	 * @param jsonObject
	 * @return 获取我的订阅数据
	 */
	public static ArrayList<ListContainer2ModuleBean> getSubscribeSortList(String jsonObject, Context context) {
		ArrayList<ListContainer2ModuleBean> subscribeBeans = new ArrayList<>();
		try {
			// nextValue lets the input be either a JSON object or a bare JSON array.
			Object parsed = new JSONTokener(jsonObject).nextValue();
			JSONObject root = parsed instanceof JSONObject ? (JSONObject) parsed : null;
			// With an object root, the "subscribe" array is used. With a bare array root, that
			// array is the list itself. Any other value yields no entries.
			JSONArray array = root != null ? root.optJSONArray("subscribe") : null;
			if (array == null) {
				array = parsed instanceof JSONArray ? (JSONArray) parsed : new JSONArray();
			}
			for (int i = 0, length = array.length(); i < length; i++) {
				// A non-object element throws, and the outer catch then clears every entry built
				// so far.
				JSONObject obj = array.getJSONObject(i);
				ListContainer2ModuleBean listBean = new ListContainer2ModuleBean();
				listBean.setName(JsonUtil.parseJsonBykey(obj, "name"));
				listBean.setId(JsonUtil.parseJsonBykey(obj, "id"));//id模块id
				try {
					// getString returns the text form of the "list" value for getModuleData to
					// re-parse. A missing "list" throws here and leaves modules unset for that
					// entry only.
					listBean.setModules(getModuleData(obj.getString("list"), context));
				} catch (Exception e) {
				}
				subscribeBeans.add(listBean);
			}
			// "mysubscribe" entries are read only from an object root and are appended after the
			// "subscribe" entries.
			array = root != null ? root.optJSONArray("mysubscribe") : null;
			if (array != null) {
				for (int i = 0, length = array.length(); i < length; i++) {
					JSONObject obj = array.getJSONObject(i);
					ListContainer2ModuleBean listBean = new ListContainer2ModuleBean();
					listBean.setName(JsonUtil.parseJsonBykey(obj, "name"));
					listBean.setId(JsonUtil.parseJsonBykey(obj, "id"));
					if (TextUtils.isEmpty(listBean.getId())) {
						// A mysubscribe entry with no id is given "-1" so it still has a usable
						// id.
						listBean.setId("-1");//id模块id
					}
					try {
						listBean.setModules(getModuleData(obj.getString("list"), context));
					} catch (Exception e) {
					}
					subscribeBeans.add(listBean);
				}
			}

		} catch (Exception e) {
			// Any uncaught failure empties the result, so callers never get a partial list from
			// this method.
			subscribeBeans.clear();
		}
		return subscribeBeans;
	}

	/**
	 * @param jsonObject
	 * @return 获取订阅栏目下面数据
	 */
	public static ArrayList<ListContainer2ModuleItemBean> getModuleData(String jsonObject, Context context) {
		ArrayList<ListContainer2ModuleItemBean> moduleBeans = new ArrayList<>();
		try {
			JSONArray array = new JSONArray(jsonObject);
			for (int i = 0, length = array.length(); i < length; i++) {
				JSONObject obj = array.getJSONObject(i);
				ListContainer2ModuleItemBean moduleBean = new ListContainer2ModuleItemBean();
				moduleBean.setSite_id(JsonUtil.parseJsonBykey(obj, "site_id"));
				moduleBean.setSort_id(JsonUtil.parseJsonBykey(obj, "sort_id"));
				moduleBean.setName(JsonUtil.parseJsonBykey(obj, "name"));
				moduleBean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
				moduleBean.setIs_subscribe(JsonUtil.parseJsonBykey(obj, "is_subscribe"));
				try {
					// A missing or non-object indexpic throws here and leaves the icon unset.
					// Otherwise the icon is the four parts joined.
					JSONObject indexpic = obj.getJSONObject("indexpic");
					StringBuilder sb = new StringBuilder();
					sb.append(JsonUtil.parseJsonBykey(indexpic, "host"));
					sb.append(JsonUtil.parseJsonBykey(indexpic, "dir"));
					sb.append(JsonUtil.parseJsonBykey(indexpic, "filepath"));
					sb.append(JsonUtil.parseJsonBykey(indexpic, "filename"));
					moduleBean.setIcon(sb.toString());
				} catch (Exception e) {
				}
				moduleBeans.add(moduleBean);
			}
		} catch (Exception e) {
			moduleBeans.clear();
		}
		return moduleBeans;
	}

	/**
	 * Returns null when the array is empty or when parsing fails before the list is created. A
	 * failure partway through returns the tags already added.
	 */
	public static ArrayList<ChannelTagBean> getTagBeanList(String json) {
		ArrayList<ChannelTagBean> channelTagBeans = null;
		try {
			JSONArray array = new JSONArray(json);
			if (array.length() > 0) {
				channelTagBeans = new ArrayList<>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					if (obj != null) {
						ChannelTagBean tagBean = new ChannelTagBean();
						tagBean.setId(JsonUtil.parseJsonBykey(obj, "id"));
						tagBean.setFid(JsonUtil.parseJsonBykey(obj, "fid"));
						tagBean.setName(JsonUtil.parseJsonBykey(obj, "name"));
						tagBean.setLinkUrl(JsonUtil.parseJsonBykey(obj, "linkurl"));
						String is_dy = JsonUtil.parseJsonBykey(obj, "is_dy");
						// A link containing "is_dy=0" forces "0" whatever the is_dy field says. In
						// every other case the field is used, defaulting to "1". For example, link
						// "x?is_dy=0" with is_dy "1" gives "0", and link "x" with no is_dy gives
						// "1".
						if (!TextUtils.isEmpty(tagBean.getLinkUrl())) {
							if (!tagBean.getLinkUrl().contains("is_dy=0")) {
								if (TextUtils.isEmpty(is_dy)) {
									is_dy = "1";
								}
								tagBean.setIs_dy(is_dy);
							} else {
								tagBean.setIs_dy("0");
							}
						} else {
							if (TextUtils.isEmpty(is_dy)) {
								is_dy = "1";
							}
							tagBean.setIs_dy(is_dy);
						}
						tagBean.setHaveSecondColumn(JsonUtil.parseJsonBykey(obj, "haveSecondColumn"));
						tagBean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
						tagBean.setColumn_num(JsonUtil.parseJsonBykey(obj, "column_num"));

						try {
							// _extend is re-read from its text form, and a failure only leaves
							// _ext_innerlink unset.
							JSONObject extend = new JSONObject(JsonUtil.parseJsonBykey(obj, "_extend"));
							tagBean.set_ext_innerlink(JsonUtil.parseJsonBykey(extend, "_ext_innerlink"));
						} catch (Exception e) {
							e.printStackTrace();
						}

						channelTagBeans.add(tagBean);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channelTagBeans;
	}

	/**
	 * A JSON array gives its first element, cast to String, or null when the array is empty. A
	 * JSON object gives its joined URL parts. Any other value the tokenizer reads returns the
	 * input text unchanged. Unparseable input, or a non-string first element, ends in the catch
	 * and returns null.
	 */
	private static String getIndexPic(String url) {
		String url_result = null;
		try {
			Object json = new JSONTokener(url).nextValue();
			if (json instanceof JSONArray) {
				JSONArray array = (JSONArray) json;
				if (array.length() != 0) {
					url_result = (String) array.get(0);
				}
			} else if (json instanceof JSONObject) {
				url_result = getIndexPic((JSONObject) json);
			} else {
				//非json格式时直接返回原值
				url_result = url;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url_result;
	}

	/**
	 * Joins host, dir, filepath and filename. optString gives an empty string for any missing
	 * part, and a null object returns null.
	 */
	private static String getIndexPic(JSONObject indexpic) {
		StringBuilder url = null;
		if (indexpic != null) {
			url = new StringBuilder();
			url.append(indexpic.optString("host"));
			url.append(indexpic.optString("dir"));
			url.append(indexpic.optString("filepath"));
			url.append(indexpic.optString("filename"));
			return url.toString();
		}
		return null;
	}
}
