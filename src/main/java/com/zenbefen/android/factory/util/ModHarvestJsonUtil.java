/*
 * Turns JSON text from the harvest and subscription endpoints into bean objects for lists, detail
 * pages, sliders, modules, map points and share cards. It uses org.json for structure and
 * JsonUtil.parseJsonBykey for every scalar field. isValidateData is the entry check: it reads
 * "error_code", raises a toast for server messages, and hands back either a status string or the
 * "data" payload, which getValidateData narrows to null on failure. The list parsers accept a bare
 * array, an object wrapping the array under a key such as "data", "list", "slide" or "module", or
 * both. Most of them catch parse exceptions, so callers get an empty, partial or null result
 * instead. Image URLs are built by joining host, dir, filepath and filename, while getIndexPic
 * keeps those parts separate in a ModHarvestIndexPicBean; every method is static and no mutable
 * state is shared.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.IDCardShareBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.ModHarvestColumnsBean;
import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.bean.ModHarvestDetailBean;
import com.zenbefen.android.factory.bean.ModHarvestIndexPicBean;
import com.zenbefen.android.factory.bean.ModHarvestModuleBean;
import com.zenbefen.android.factory.bean.ModHarvestSortBean;
import com.zenbefen.android.factory.bean.ModHarvestSubscribeBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModHarvestJsonUtil {

    /**
     * Status strings returned by isValidateData. A "data" payload whose text is exactly "failure"
     * cannot be told apart from HARVEST_FAILURE.
     */
    public static final String HARVEST_SUCCESS = "success";
    public static final String HARVEST_FAILURE = "failure";

    /**
     * Returns null when isValidateData reports failure or yields an empty string, and otherwise
     * passes its result through unchanged. Callers may therefore still receive "repeat" or
     * HARVEST_SUCCESS instead of payload text.
     */
    public static String getValidateData(Context context, String response) {
        String ret = isValidateData(context, response);
        if (TextUtils.isEmpty(ret) || HARVEST_FAILURE.equals(ret)) {
            return null;
        }
        return ret;
    }

    /**
     * HARVEST_FAILURE：解析错误   HARVEST_SUCCESS：解析成功，数据正确 repeat：解析数据，点赞或者已发表数据类型
     */
    public static String isValidateData(Context context, String response) {
        // Text that Util.isEmpty rejects is reported as a failure without any parsing.
        if (Util.isEmpty(response)) {
            return HARVEST_FAILURE;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);

            // Code 10007 maps to "repeat" without a toast, and "0" means success. Any other value
            // shows the server's "error_message" and fails.
            String code = JsonUtil.parseJsonBykey(jsonObject, "error_code");
            if ("10007".equals(code)) {
                //已发表......
                return "repeat";
            } else if (TextUtils.equals("0", code)) {
                // The check searches the raw response text, so the key counts even when it appears
                // nested or inside another string. On a match the message is shown and
                // HARVEST_SUCCESS is returned instead of the payload.
                if (response.contains("success_message")) {
                    CustomToast.showToast(context, JsonUtil.parseJsonBykey(jsonObject, "success_message"), 0);
                    return HARVEST_SUCCESS;
                } else {
                    // With code "0" and no success message, the "data" value is returned as text,
                    // which getValidateData turns into null when it is empty.
                    return JsonUtil.parseJsonBykey(jsonObject, "data");
                }
            } else {
                CustomToast.showToast(context, JsonUtil.parseJsonBykey(jsonObject, "error_message"), 0);
                return HARVEST_FAILURE;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only when the response text is not a valid JSON object.
        return HARVEST_FAILURE;
    }

    /**
     * Returns null when the text is not a JSON object; otherwise it delegates to the JSONObject
     * overload.
     */
    private static ModHarvestDetailBean parseDetailData(String response) {
        ModHarvestDetailBean bean = null;
        try {
            JSONObject object = new JSONObject(response);
            bean = parseDetailData(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Maps a column or account summary and always returns a non-null bean. Missing keys leave
     * whatever parseJsonBykey yields for them, and both name and account_name come from the same
     * "name" key.
     */
    public static ModHarvestDetailBean parseDetailData(JSONObject jsonObject) {
        ModHarvestDetailBean bean = new ModHarvestDetailBean();
        bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
        bean.setSort_id(JsonUtil.parseJsonBykey(jsonObject, "sort_id"));
        bean.setName(JsonUtil.parseJsonBykey(jsonObject, "name"));
        bean.setCss_id(JsonUtil.parseJsonBykey(jsonObject, "css_id"));
        bean.setCurrent_num(JsonUtil.parseJsonBykey(jsonObject, "current_num"));
        bean.setIs_subscribe(JsonUtil.parseJsonBykey(jsonObject, "is_subscribe"));
        bean.setApp_uuid(JsonUtil.parseJsonBykey(jsonObject, "app_uuid"));
        bean.setAccount_name(JsonUtil.parseJsonBykey(jsonObject, "name"));
        bean.setLinkurl(JsonUtil.parseJsonBykey(jsonObject, "linkurl"));
        bean.setMcrosite_url(JsonUtil.parseJsonBykey(jsonObject, "mcrosite_url"));
        bean.setIs_outlink(JsonUtil.parseJsonBykey(jsonObject, "is_outlink"));

        try {
            JSONObject indexPic = jsonObject.optJSONObject("indexpic");
            // Builds one URL by plain concatenation with no separators; for example, host "h/",
            // dir "d/", filepath "p/" and filename "a.jpg" give "h/d/p/a.jpg". Any exception while
            // building it leaves the field as an empty string.
            bean.setIndexpic(JsonUtil.parseJsonBykey(indexPic, "host") + JsonUtil.parseJsonBykey(indexPic, "dir") + JsonUtil.parseJsonBykey(indexPic, "filepath")
                    + JsonUtil.parseJsonBykey(indexPic, "filename"));
        } catch (Exception e) {
            bean.setIndexpic("");
        }

        try {
            // Only the title of the latest content is kept; if reading it throws, the field stays
            // unset.
            JSONObject latestContent = jsonObject.optJSONObject("latest_content");
            bean.setLastest_content(JsonUtil.parseJsonBykey(latestContent, "title"));
        } catch (Exception e) {
        }

        // latest_time is stored as the time text exactly as read, with no formatting.
        bean.setLastest_time_text(JsonUtil.parseJsonBykey(jsonObject, "latest_time"));

        return bean;
    }

    /**
     * Expects an object whose "data" array holds groups, each with an id, a name and a "list" of
     * entries that parseDetailData turns into the group's modules.
     */
    public static ArrayList<ModHarvestColumnsBean> getAllDataList(String response) {
        ArrayList<ModHarvestColumnsBean> result = new ArrayList<>();
        try {
            // getJSONArray throws when "data" is missing or not an array, and the catch below then
            // returns the empty list.
            JSONArray array = new JSONObject(response).getJSONArray("data");
            if (array == null) {
                return result;
            }
            for (int i = 0; i < array.length(); i++) {
                ModHarvestColumnsBean bean = new ModHarvestColumnsBean();
                JSONObject object = array.optJSONObject(i);
                bean.setId(JsonUtil.parseJsonBykey(object, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(object, "name"));

                // A group that lacks a "list" array throws here. The catch ends the whole loop, so
                // only the groups before it are returned.
                JSONArray subArray = object.getJSONArray("list");
                ArrayList<ModHarvestDetailBean> subBean = new ArrayList<>();
                for (int j = 0; j < subArray.length(); j++) {
                    ModHarvestDetailBean subDataBean = parseDetailData(subArray.optJSONObject(j));
                    if (subDataBean != null) {
                        subBean.add(subDataBean);
                    }
                }
                bean.setModules(subBean);
                result.add(bean);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Reads only the id and the name (stored as title) from each element of the "data" array.
     */
    public static ArrayList<ModHarvestSortBean> getStyle3SortList(String response) {
        ArrayList<ModHarvestSortBean> result = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(response).getJSONArray("data");
            if (array == null) {
                return result;
            }
            for (int i = 0; i < array.length(); i++) {
                ModHarvestSortBean bean = new ModHarvestSortBean();
                JSONObject object = array.optJSONObject(i);
                bean.setId(JsonUtil.parseJsonBykey(object, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(object, "name"));
                result.add(bean);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Flattens a mix of plain entries and groups: for [{"name":"A","list":[x,y]}, z] the result is
     * x and y titled "A", then z.
     */
    public static ArrayList<ModHarvestDetailBean> getStyle3AllDataList(String response) {
        ArrayList<ModHarvestDetailBean> result = new ArrayList<>();
        try {
            JSONArray array;
            // Text beginning with "[{" is taken as a bare array; any other text must be an object
            // with a "data" array.
            if (!TextUtils.isEmpty(response) && response.startsWith("[{")) {
                array = new JSONArray(response);
            } else {
                array = new JSONObject(response).getJSONArray("data");
            }

            if (array == null) {
                return result;
            }
            for (int i = 0; i < array.length(); i++) {
                ModHarvestDetailBean bean;
                JSONObject object = array.optJSONObject(i);
                // An element counts as a group only when its "list" value is non-empty text.
                // Groups are expanded below, and all other elements are parsed as a single entry.
                if (TextUtils.isEmpty(JsonUtil.parseJsonBykey(object, "list"))) {
                    bean = parseDetailData(object);
                    if (bean != null) {
                        result.add(bean);
                    }
                } else {
                    JSONArray listArr = object.getJSONArray("list");
                    for (int k = 0; k < listArr.length(); k++) {
                        bean = parseDetailData(listArr.optJSONObject(k));
                        if (bean != null) {
                            // Each child carries its group's name as its title, which the plain
                            // entries do not get.
                            bean.setTitle(JsonUtil.parseJsonBykey(object, "name"));
                            result.add(bean);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null when the text is invalid JSON or has no "data" object; otherwise it returns the
     * detail bean built by the private overload.
     */
    public static ModHarvestDetailBean getDetailData(String response) {
        ModHarvestDetailBean bean = null;
        try {
            JSONObject object = new JSONObject(response);
            // optJSONObject returns null when "data" is absent or not an object, which leaves the
            // result null.
            JSONObject jsonObject = object.optJSONObject("data");
            if (jsonObject != null) {
                bean = getDetailData(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Builds the full detail view: counters, the subscription flag, content links, cover and
     * background images, and optional slides and modules. Returns null only for a null object.
     */
    private static ModHarvestDetailBean getDetailData(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ModHarvestDetailBean detailBean = new ModHarvestDetailBean();
        detailBean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
        detailBean.setColumn_id(JsonUtil.parseJsonBykey(jsonObject, "column_id"));
        detailBean.setName(JsonUtil.parseJsonBykey(jsonObject, "name"));
        // current_num falls back to subscribe_num and then to num, taking the first value that
        // Util.isEmpty does not reject. For example, current_num "" with subscribe_num "12" gives
        // 12.
        if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "current_num"))) {
            detailBean.setCurrent_num(JsonUtil.parseJsonBykey(jsonObject, "current_num"));
        } else if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "subscribe_num"))) {
            detailBean.setCurrent_num(JsonUtil.parseJsonBykey(jsonObject, "subscribe_num"));
        } else {
            detailBean.setCurrent_num(JsonUtil.parseJsonBykey(jsonObject, "num"));
        }
        detailBean.setContent(JsonUtil.parseJsonBykey(jsonObject, "content"));
        detailBean.setBrief(JsonUtil.parseJsonBykey(jsonObject, "brief"));
        detailBean.setCss_id(JsonUtil.parseJsonBykey(jsonObject, "css_id"));
        // is_focus stands in for is_subscribe when the latter is empty.
        if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "is_subscribe"))) {
            detailBean.setIs_subscribe(JsonUtil.parseJsonBykey(jsonObject, "is_subscribe"));
        } else {
            detailBean.setIs_subscribe(JsonUtil.parseJsonBykey(jsonObject, "is_focus"));
        }

        detailBean.setArticle_click_num(JsonUtil.parseJsonBykey(jsonObject, "article_click_num"));
        detailBean.setArticle_num(JsonUtil.parseJsonBykey(jsonObject, "article_num"));

        detailBean.setContent_url(JsonUtil.parseJsonBykey(jsonObject, "content_url"));
        detailBean.setSeekhelp_quiz_link(JsonUtil.parseJsonBykey(jsonObject, "seekhelp_quiz_link"));

        try {
            JSONObject indexPic = jsonObject.optJSONObject("indexpic");
            detailBean.setIndexpic(JsonUtil.parseJsonBykey(indexPic, "host") + JsonUtil.parseJsonBykey(indexPic, "dir") + JsonUtil.parseJsonBykey(indexPic, "filepath")
                    + JsonUtil.parseJsonBykey(indexPic, "filename"));
        } catch (Exception e) {
            detailBean.setIndexpic("");
        }

        try {
            JSONObject background = jsonObject.optJSONObject("background");
            // background is set only when the key holds an object; otherwise the field stays
            // unset, and it becomes "" only if building the URL throws.
            if (background != null) {
                detailBean.setBackground(JsonUtil.parseJsonBykey(background, "host") + JsonUtil.parseJsonBykey(background, "dir") + JsonUtil.parseJsonBykey(background, "filepath")
                        + JsonUtil.parseJsonBykey(background, "filename"));
            }
        } catch (Exception e) {
            detailBean.setBackground("");
        }

        // Slides are built only when the key holds an array. Otherwise, sliders stays unset rather
        // than empty.
        if (jsonObject.optJSONArray("slide") != null) {
            // Each slide gets an ImageData holding its size and URL, and the same URL is also
            // stored as the slide's imgUrl.
            JSONArray slides = jsonObject.optJSONArray("slide");
            ArrayList<SliderDataBean> sliderList = new ArrayList<>();
            for (int i = 0; i < slides.length(); i++) {
                SliderDataBean bean = new SliderDataBean();
                JSONObject object = slides.optJSONObject(i);
                bean.setId(JsonUtil.parseJsonBykey(object, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
                bean.setOutlink(JsonUtil.parseJsonBykey(object, "outlink"));
                try {
                    JSONObject indexPicObj = object.optJSONObject("indexpic");
                    ImageData indexPic = new ImageData();
                    try {
                        // Height and width sit in separate try blocks, so a bad value for one
                        // skips neither the other nor the URL. 0 is passed to ConvertUtils.toInt
                        // as the fallback.
                        indexPic.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(indexPicObj, "imgheight"), 0));
                    } catch (Exception e) {
                    }
                    try {
                        indexPic.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(indexPicObj, "imgwidth"), 0));
                    } catch (Exception e) {
                    }
                    String url = JsonUtil.parseJsonBykey(indexPicObj, "host") + JsonUtil.parseJsonBykey(indexPicObj, "dir") + JsonUtil.parseJsonBykey(indexPicObj, "filepath")
                            + JsonUtil.parseJsonBykey(indexPicObj, "filename");
                    indexPic.setUrl(url);
                    bean.setIndexPic(indexPic);
                    bean.setImgUrl(url);
                } catch (Exception e) {
                }
                // The slide is added even when its image block failed, so it may lack an image.
                sliderList.add(bean);
            }
            detailBean.setSliders(sliderList);
        }

        // Like slides, modules are set only when "module" holds an array. Each icon comes from the
        // module's "icon" object and falls back to "" on error.
        if (jsonObject.optJSONArray("module") != null) {
            JSONArray modules = jsonObject.optJSONArray("module");
            ArrayList<ModHarvestModuleBean> moduleList = new ArrayList<>();
            for (int i = 0; i < modules.length(); i++) {
                ModHarvestModuleBean bean = new ModHarvestModuleBean();
                JSONObject object = modules.optJSONObject(i);
                bean.setId(JsonUtil.parseJsonBykey(object, "id"));
                bean.setName(JsonUtil.parseJsonBykey(object, "name"));
                bean.setSubscribe_id(JsonUtil.parseJsonBykey(object, "subscribe_id"));
                try {
                    JSONObject iconObject = object.optJSONObject("icon");
                    bean.setIcon(JsonUtil.parseJsonBykey(iconObject, "host") + JsonUtil.parseJsonBykey(iconObject, "dir") + JsonUtil.parseJsonBykey(iconObject, "filepath")
                            + JsonUtil.parseJsonBykey(iconObject, "filename"));
                } catch (Exception e) {
                    bean.setIcon("");
                }
                moduleList.add(bean);
            }
            detailBean.setModules(moduleList);
        }

        return detailBean;
    }

    /**
     * 获取栏目列表
     */
    public static ArrayList<ModHarvestModuleBean> getHarvestListSortList(String response) {
        // Returns null rather than an empty list when "column" is missing, is not an array, is
        // empty, or the text is not JSON. Non-object elements are skipped.
        ArrayList<ModHarvestModuleBean> result = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray list = jsonObject.getJSONArray("column");
            if (list == null || list.length() <= 0) {
                return null;
            }
            result = new ArrayList<>();
            JSONObject object;
            for (int i = 0; i < list.length(); i++) {
                object = list.optJSONObject(i);
                if (object != null) {
                    ModHarvestModuleBean bean = new ModHarvestModuleBean();
                    bean.setId(JsonUtil.parseJsonBykey(object, "id"));
                    bean.setName(JsonUtil.parseJsonBykey(object, "name"));
                    result.add(bean);
                }
            }
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Accepts either a bare array or an object whose "list" value holds the array text. A null
     * response throws inside the try and yields an empty list.
     */
    public static List<ModHarvestDataBean> getSubDataList(String response) {
        List<ModHarvestDataBean> result = new ArrayList<>();
        try {
            // The object form is unwrapped by reading "list" as a string and parsing that string
            // again as an array below.
            if (response.startsWith("{")) {
                JSONObject object = new JSONObject(response);
                response = JsonUtil.parseJsonBykey(object, "list");
            }
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                ModHarvestDataBean bean = parseDataBean(array.optJSONObject(i));
                if (bean != null) {
                    result.add(bean);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Requires a non-null object, since optString and has are called on it directly. Maps one
     * content item, including its video, column header data and child images.
     */
    public static ModHarvestDataBean parseDataBean(JSONObject object) {
        ModHarvestDataBean bean = new ModHarvestDataBean();
        bean.setId(JsonUtil.parseJsonBykey(object, "id"));
        bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
        bean.setType(JsonUtil.parseJsonBykey(object, "type"));
        bean.setPub_time(JsonUtil.parseJsonBykey(object, "publish_time_stamp"));
        bean.setPics_num(JsonUtil.parseJsonBykey(object, "pics_num"));
        bean.setComment_num(JsonUtil.parseJsonBykey(object, "comment_num"));
        bean.setColumn_name(JsonUtil.parseJsonBykey(object, "column_name"));
        bean.setClick_num(JsonUtil.parseJsonBykey(object, "click_num"));
        bean.setPraise_num(JsonUtil.parseJsonBykey(object, "praise_num"));
        bean.setOutlink(JsonUtil.parseJsonBykey(object, "outlink"));
        bean.setModule_id(JsonUtil.parseJsonBykey(object, "module_id"));
        // optString yields an empty string when content_fromid is absent.
        bean.setContent_fromid(object.optString("content_fromid"));
        bean.setIs_have_video(JsonUtil.parseJsonBykey(object, "is_have_video"));

        bean.setIndexpic(getIndexPic(object.optJSONObject("indexpic")));

        // The video URL puts a "/" between host and dir, which the image URLs in this class do
        // not. For example, host "h", dir "d/", filepath "p/" and filename "v.mp4" give
        // "h/d/p/v.mp4".
        if (object.has("video")) {
            JSONObject videoObject = object.optJSONObject("video");
            bean.setDuration(JsonUtil.parseJsonBykey(videoObject, "duration"));
            String videoUrl = JsonUtil.parseJsonBykey(videoObject, "host") + "/" + JsonUtil.parseJsonBykey(videoObject, "dir") + JsonUtil.parseJsonBykey(videoObject, "filepath")
                    + JsonUtil.parseJsonBykey(videoObject, "filename");
            bean.setVideo_url(videoUrl);
        }

        bean.setCss_id(JsonUtil.parseJsonBykey(object, "cssid"));

        try {
            JSONObject sub = object.optJSONObject("column_info");
            if (sub != null) {
                bean.setSub_name(JsonUtil.parseJsonBykey(sub, "name"));
                bean.setSub_indexpic(getIndexPic(sub.optJSONObject("indexpic")));
                bean.setSub_id(JsonUtil.parseJsonBykey(sub, "id"));

                // The column's harvest_info is parsed into head_data only when its text is
                // non-empty, and its cover is stored as separate parts through getIndexPic.
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(sub, "harvest_info"))) {
                    ModHarvestDetailBean mBean = new ModHarvestDetailBean();
                    JSONObject obj = sub.optJSONObject("harvest_info");
                    mBean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                    mBean.setName(JsonUtil.parseJsonBykey(obj, "name"));
                    mBean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                    mBean.setSeekhelp_quiz_link(JsonUtil.parseJsonBykey(obj, "seekhelp_quiz_link"));
                    mBean.setCurrent_num((JsonUtil.parseJsonBykey(obj, "current_num")));
                    if (obj.has("indexpic")) {
                        mBean.setIndexpicBean(getIndexPic(obj.optJSONObject("indexpic")));
                    }
                    bean.setHead_data(mBean);
                }
            }
        } catch (Exception e) {
        }

        //子列表
        if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(object, "childs_data"))) {
            List<ModHarvestIndexPicBean> childDataList = new ArrayList<>();
            JSONArray childDataArray = object.optJSONArray("childs_data");
            int size = childDataArray.length();
            for (int k = 0; k < size; k++) {
                // Each child goes through getIndexPic, so an element that is not an object becomes
                // a null entry in the list.
                ModHarvestIndexPicBean child = getIndexPic(childDataArray.optJSONObject(k));
                childDataList.add(child);
            }
            bean.setIndexpicList(childDataList);
        }
        return bean;
    }

    /**
     * 获取幻灯片
     */
    public static List<SliderDataBean> getSlideDataList(String response) {
        // Only object text is parsed; a bare array or empty text gives an empty list. A missing
        // "slide" array ends in the catch, which also returns an empty list.
        List<SliderDataBean> result = new ArrayList<>();
        try {
            if (TextUtils.isEmpty(response)) {
                return result;
            }
            if (response.startsWith("{")) {
                JSONObject object = new JSONObject(response);
                JSONArray array = object.getJSONArray("slide");
                int size = array.length();
                for (int i = 0; i < size; i++) {
                    result.add(getSliderBean(array.optJSONObject(i)));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * response must be non-null, because it is checked before the try. Only object text with a
     * "module" array is parsed, and anything else yields an empty list.
     */
    public static ArrayList<ModHarvestModuleBean> getModuleDataList(String response) {
        ArrayList<ModHarvestModuleBean> result = new ArrayList<>();
        if (response.startsWith("{")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray module = jsonObject.getJSONArray("module");
                int size = module.length();
                for (int i = 0; i < size; i++) {
                    ModHarvestModuleBean bean = new ModHarvestModuleBean();
                    JSONObject object = module.optJSONObject(i);
                    bean.setId(JsonUtil.parseJsonBykey(object, "id"));
                    bean.setName(JsonUtil.parseJsonBykey(object, "name"));
                    bean.setSubscribe_id(JsonUtil.parseJsonBykey(object, "subscribe_id"));
                    // Unlike the modules in getDetailData, the icon here comes from the module's
                    // "indexpic" rather than its "icon", and outlink and module_id are also kept.
                    bean.setModule_id(JsonUtil.parseJsonBykey(object, "module_id"));
                    bean.setOutlink(JsonUtil.parseJsonBykey(object, "outlink"));
                    try {
                        JSONObject moduleIndex = object.optJSONObject("indexpic");
                        bean.setIcon(JsonUtil.parseJsonBykey(moduleIndex, "host") + JsonUtil.parseJsonBykey(moduleIndex, "dir") + JsonUtil.parseJsonBykey(moduleIndex, "filepath")
                                + JsonUtil.parseJsonBykey(moduleIndex, "filename"));
                    } catch (Exception e) {
                        bean.setIcon("");
                    }
                    result.add(bean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 获取列表
     */
    public static List<ModHarvestDataBean> getChoiceDataList(String response) {
        // Returns null, not an empty list, for empty text, an empty array, or text that fails to
        // parse before the list is created.
        List<ModHarvestDataBean> result = null;
        try {
            if (TextUtils.isEmpty(response)) {
                return result;
            }
            JSONArray array;
            // Object text must carry a "list" array; any other text must itself be a JSON array.
            if (response.startsWith("{")) {
                JSONObject object = new JSONObject(response);
                array = object.getJSONArray("list");
            } else {
                array = new JSONArray(response);
            }
            if (array == null || array.length() <= 0) {
                return result;
            }
            result = new ArrayList<>();
            int size = array.length();
            JSONObject jsonObject;
            for (int i = 0; i < size; i++) {
                jsonObject = array.optJSONObject(i);
                if (jsonObject != null) {
                    // Uses getDataBean rather than parseDataBean, so video, childs_data and column
                    // head data are not read here.
                    ModHarvestDataBean bean = getDataBean(jsonObject);
                    result.add(bean);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 获取幻灯片Bean
     */
    private static SliderDataBean getSliderBean(JSONObject jsonObj) {
        // Handles the image the same way as the slide loop in getDetailData, and also keeps
        // module_id. If the image block throws, the bean is returned without an image.
        SliderDataBean bean = new SliderDataBean();
        bean.setId(JsonUtil.parseJsonBykey(jsonObj, "id"));
        bean.setTitle(JsonUtil.parseJsonBykey(jsonObj, "title"));
        bean.setOutlink(JsonUtil.parseJsonBykey(jsonObj, "outlink"));
        bean.setModule_id(JsonUtil.parseJsonBykey(jsonObj, "module_id"));
        try {
            JSONObject indexPic = jsonObj.optJSONObject("indexpic");
            ImageData indexPicBean = new ImageData();
            try {
                indexPicBean.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(indexPic, "imgheight"), 0));
            } catch (Exception e) {
            }
            try {
                indexPicBean.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(indexPic, "imgwidth"), 0));
            } catch (Exception e) {
            }
            String imgurl = JsonUtil.parseJsonBykey(indexPic, "host") + JsonUtil.parseJsonBykey(indexPic, "dir") + JsonUtil
                    .parseJsonBykey(indexPic, "filepath") + JsonUtil.parseJsonBykey(indexPic, "filename");
            indexPicBean.setUrl(imgurl);
            bean.setIndexPic(indexPicBean);
            bean.setImgUrl(imgurl);

        } catch (Exception e) {
        }
        return bean;
    }

    /**
     * Maps a list item, including has_live and its first tag; column_info feeds the sub fields
     * when it is present.
     */
    protected static ModHarvestDataBean getDataBean(JSONObject jsonObject) {
        ModHarvestDataBean bean = new ModHarvestDataBean();
        bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
        bean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
        bean.setType(JsonUtil.parseJsonBykey(jsonObject, "type"));
        bean.setPub_time(JsonUtil.parseJsonBykey(jsonObject, "publish_time_stamp"));
        bean.setPics_num(JsonUtil.parseJsonBykey(jsonObject, "pics_num"));
        bean.setComment_num(JsonUtil.parseJsonBykey(jsonObject, "comment_num"));
        bean.setClick_num(JsonUtil.parseJsonBykey(jsonObject, "click_num"));
        bean.setPraise_num(JsonUtil.parseJsonBykey(jsonObject, "praise_num"));
        bean.setOutlink(JsonUtil.parseJsonBykey(jsonObject, "outlink"));
        bean.setModule_id(JsonUtil.parseJsonBykey(jsonObject, "module_id"));
        bean.setCss_id(JsonUtil.parseJsonBykey(jsonObject, "cssid"));
        bean.setHas_live(JsonUtil.parseJsonBykey(jsonObject, "has_live"));
        try {
            JSONObject indexpic = jsonObject.optJSONObject("indexpic");
            bean.setIndexpic(getIndexPic(indexpic));
        } catch (Exception e) {
        }
        try {
            // Only the first entry of "tag_info" is used. A missing or non-array value throws, and
            // the tag stays unset.
            JSONObject tag_info = jsonObject.getJSONArray("tag_info").optJSONObject(0);
            bean.setTag(JsonUtil.parseJsonBykey(tag_info, "tag_name"));
            bean.setTag_color(JsonUtil.parseJsonBykey(tag_info, "color"));
        } catch (Exception e) {
        }
        bean.setCss_id(JsonUtil.parseJsonBykey(jsonObject, "cssid"));
        JSONObject column_info = jsonObject.optJSONObject("column_info");
        if (column_info != null) {
            bean.setSub_name(JsonUtil.parseJsonBykey(column_info, "name"));
            bean.setSub_indexpic(getIndexPic(column_info.optJSONObject("indexpic")));
            bean.setSub_id(JsonUtil.parseJsonBykey(column_info, "id"));
        }
        return bean;
    }

    /**
     * Expects a bare JSON array of accounts. Each bean keeps the account's name, its cover parts,
     * and the title, recommend and time text of its latest content.
     */
    public static List<ModHarvestDataBean> getMyGovData(String response) {
        List<ModHarvestDataBean> result = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            JSONObject object;
            for (int i = 0; i < array.length(); i++) {
                ModHarvestDataBean bean = new ModHarvestDataBean();
                object = array.optJSONObject(i);
                bean.setId(JsonUtil.parseJsonBykey(object, "id"));
                bean.setName(JsonUtil.parseJsonBykey(object, "name"));
                try {
                    bean.setIndexpic(getIndexPic(object.optJSONObject("indexpic")));
                } catch (Exception e) {
                }
                try {
                    JSONObject obj = object.optJSONObject("latest_content");
                    bean.setLatest_content_title(JsonUtil.parseJsonBykey(obj, "title"));
                    bean.setLatest_content_recommend(JsonUtil.parseJsonBykey(obj, "recommend"));
                    bean.setLatest_content_time_text(JsonUtil.parseJsonBykey(obj, "latest_time_text"));
                } catch (Exception e) {
                }
                // latest_time is read from the item itself, while latest_time_text comes from
                // inside latest_content.
                bean.setLatest_content_time(JsonUtil.parseJsonBykey(object, "latest_time"));
                bean.setCss_id(JsonUtil.parseJsonBykey(object, "css_id"));
                result.add(bean);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Keeps the image URL parts separate instead of joining them, and returns null for a null
     * object.
     */
    private static ModHarvestIndexPicBean getIndexPic(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ModHarvestIndexPicBean bean = new ModHarvestIndexPicBean();
        try {
            // Height and width are set only when their keys are present, and become "0" if reading
            // them throws; when the keys are absent the fields stay unset.
            if (jsonObject.has("imgheight")) {
                bean.setImgheight(JsonUtil.parseJsonBykey(jsonObject, "imgheight"));
            }
        } catch (Exception e) {
            bean.setImgheight("0");
        }
        try {
            if (jsonObject.has("imgwidth")) {
                bean.setImgwidth(JsonUtil.parseJsonBykey(jsonObject, "imgwidth"));
            }
        } catch (Exception e) {
            bean.setImgwidth("0");
        }
        bean.setHost(JsonUtil.parseJsonBykey(jsonObject, "host"));
        bean.setDir(JsonUtil.parseJsonBykey(jsonObject, "dir"));
        bean.setFilepath(JsonUtil.parseJsonBykey(jsonObject, "filepath"));
        bean.setFilename(JsonUtil.parseJsonBykey(jsonObject, "filename"));
        return bean;
    }

    /**
     * Reads "data" as text first, so a missing or empty value returns an empty list before any
     * array parsing.
     */
    public static ArrayList<ModHarvestDataBean> getModMapList(String response) {
        ArrayList<ModHarvestDataBean> result = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray data = null;
            String dataJsonStr = JsonUtil.parseJsonBykey(jsonObject, "data");
            if (TextUtils.isEmpty(dataJsonStr)) {
                return result;
            }
            data = new JSONArray(dataJsonStr);
            for (int i = 0; i < data.length(); i++) {
                ModHarvestDataBean bean = new ModHarvestDataBean();
                JSONObject object = data.optJSONObject(i);
                bean.setId(JsonUtil.parseJsonBykey(object, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
                // The coordinate pair comes from "longitude" and "dimension" and is stored as the
                // bean's Baidu longitude and latitude.
                bean.setBaidu_longitude(JsonUtil.parseJsonBykey(object, "longitude"));
                bean.setBaidu_latitude(JsonUtil.parseJsonBykey(object, "dimension"));
                bean.setPub_time(JsonUtil.parseJsonBykey(object, "publish_time_stamp"));
                bean.setType(JsonUtil.parseJsonBykey(object, "type"));
                bean.setIs_have_video(JsonUtil.parseJsonBykey(object, "is_have_video"));
                bean.setOutlink(JsonUtil.parseJsonBykey(object, "outlink"));
                bean.setModule_id(JsonUtil.parseJsonBykey(object, "module_id"));
                bean.setHas_live(JsonUtil.parseJsonBykey(object, "has_live"));

                // pics_num is filled from child_num here, and sub_name is filled from "source"
                // further down.
                bean.setPics_num(JsonUtil.parseJsonBykey(object, "child_num"));
                bean.setComment_num(JsonUtil.parseJsonBykey(object, "comment_num"));
                JSONObject col_jsonObj = object.optJSONObject("column_info");
                if (col_jsonObj != null) {
                    // optString gives "" for a missing name or id in column_info.
                    bean.setColumn_name(col_jsonObj.optString("name"));
                    bean.setSub_id(col_jsonObj.optString("id"));
                }
                try {
                    JSONObject tag_info = object.getJSONArray("tag_info").optJSONObject(0);
                    bean.setTag(JsonUtil.parseJsonBykey(tag_info, "tag_name"));
                    bean.setTag_color(JsonUtil.parseJsonBykey(tag_info, "color"));
                } catch (Exception e) {
                }
                try {
                    bean.setIndexpic(getIndexPic(object.optJSONObject("indexpic")));
                } catch (Exception e) {
                }
                bean.setSub_name(JsonUtil.parseJsonBykey(object, "source"));
                result.add(bean);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Flattens grouped subscriptions: each group's "list" entries become beans carrying the
     * group's name as their column name, so [{"name":"A","list":[x,y]}] gives x and y under "A".
     * Groups without a non-empty "list" are skipped.
     */
    public static List<ModHarvestSubscribeBean> getSubStyle2DataList(String response) {
        List<ModHarvestSubscribeBean> result = new ArrayList<>();
        try {
            // Object text is unwrapped through its "list" value; a null response ends in the catch
            // with an empty list.
            if (response.startsWith("{")) {
                JSONObject object = new JSONObject(response);
                response = JsonUtil.parseJsonBykey(object, "list");
            }
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject sortObj = array.optJSONObject(i);
                if (sortObj.has("list") && !TextUtils.isEmpty(JsonUtil.parseJsonBykey(sortObj, "list"))) {
                    JSONArray list = sortObj.getJSONArray("list");
                    int size = list.length();
                    for (int j = 0; j < size; j++) {
                        ModHarvestSubscribeBean bean = new ModHarvestSubscribeBean();
                        JSONObject jsonObject = list.optJSONObject(j);
                        bean.setColumnName(JsonUtil.parseJsonBykey(sortObj, "name"));
                        bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                        bean.setName(JsonUtil.parseJsonBykey(jsonObject, "name"));
                        bean.setBrief(JsonUtil.parseJsonBykey(jsonObject, "brief"));
                        bean.setCurrent_num(JsonUtil.parseJsonBykey(jsonObject, "current_num"));
                        bean.setIs_subscribe(JsonUtil.parseJsonBykey(jsonObject, "is_subscribe"));
                        bean.setSeekhelp_quiz_link(JsonUtil.parseJsonBykey(jsonObject, "seekhelp_quiz_link"));
                        try {
                            bean.setIndexpic(getIndexPic(jsonObject.optJSONObject("indexpic")));
                        } catch (Exception e) {
                        }
                        result.add(bean);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the share card and always returns a bean. The cover, QR code and background URLs are
     * each joined from host, dir, filepath and filename in their own try block, so a failure
     * leaves only that field unset.
     */
    public static IDCardShareBean getIDCardShare(JSONObject dataObj) {
        IDCardShareBean bean = new IDCardShareBean();
        try {
            bean.setSite_id(JsonUtil.parseJsonBykey(dataObj, "site_id"));
            bean.setSort_id(JsonUtil.parseJsonBykey(dataObj, "sort_id"));
            bean.setType_id(JsonUtil.parseJsonBykey(dataObj, "type_id"));
            bean.setBrief(JsonUtil.parseJsonBykey(dataObj, "brief"));
            bean.setIs_subscribe(JsonUtil.parseJsonBykey(dataObj, "is_subscribe"));
            bean.setContent_url(JsonUtil.parseJsonBykey(dataObj, "content_url"));
            bean.setName(JsonUtil.parseJsonBykey(dataObj, "name"));

            try {
                JSONObject indexPic = dataObj.optJSONObject("indexpic");
                bean.setIndexpic(JsonUtil.parseJsonBykey(indexPic, "host") + JsonUtil.parseJsonBykey(indexPic, "dir") + JsonUtil.parseJsonBykey(indexPic, "filepath")
                        + JsonUtil.parseJsonBykey(indexPic, "filename"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                JSONObject indexPic = dataObj.optJSONObject("qrcode");
                bean.setQrcode(JsonUtil.parseJsonBykey(indexPic, "host") + JsonUtil.parseJsonBykey(indexPic, "dir") + JsonUtil.parseJsonBykey(indexPic, "filepath")
                        + JsonUtil.parseJsonBykey(indexPic, "filename"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                JSONObject background = dataObj.optJSONObject("background");
                bean.setBackground(JsonUtil.parseJsonBykey(background, "host") + JsonUtil.parseJsonBykey(background, "dir") + JsonUtil.parseJsonBykey(background, "filepath")
                        + JsonUtil.parseJsonBykey(background, "filename"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
