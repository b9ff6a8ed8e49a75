/*
 * Parses news list responses into NewsBean objects and builds a click report for an opened item.
 * getNewsListWithThird is the paged path: it merges the site's items with third-party items placed
 * at positions the server gives, drops ids already seen, and records the running id list and the
 * page's own item count in static fields, which a caller can read and pass back as lastLoadedId
 * for the next page. setItemBaseBean holds the single field mapping used by every parser here and
 * by Harvest5JsonUtil, and getPicUrl joins picture parts into one URL. The static fields are
 * shared by all callers, so they reflect only the latest parse.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.praise.DBPraiseBean;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新闻列表 JSON 解析。
 * 一条新闻: {"id","content_id","content_fromid","title","brief","module_id","bundle_id","site_id","column_id",
 * "column_name","outlink","cssid","publish_time","source","author","click_num","comment_num","praise_num",
 * "format_duration","third_id","third_sec_id","channelTag","indexpic":{"host","dir","filepath","filename"},
 * "childs_data":[indexpic...],"video":{"host","dir","filepath","filename"}}
 * 带第三方内容的列表（content_url）: {"data":[新闻...], "third_data":[新闻..., 每条可带 "position"：在整个列表中的位置],
 * "third_offset": 已取第三方条数}；也可以只是新闻数组。
 */
public class NewsJsonUtil {
    /**
     * 到上一次解析为止已加载的内容 id，逗号分隔
     */
    private static String loadedId = "";
    /**
     * 上一次解析中本站新闻的条数（不含第三方，去重前）
     */
    private static int loadedCount = 0;

    /**
     * Set at the end of every getNewsListWithThird call, even one whose parse failed; it then
     * holds lastLoadedId plus whatever ids were added before the failure.
     */
    public static String getLoadedId() {
        return loadedId;
    }

    /**
     * Counts every entry of the "data" array, so 20 entries of which 3 were already loaded give 20
     * here but 17 beans.
     */
    public static int getLoadedCount() {
        return loadedCount;
    }

    /**
     * 解析带第三方内容的一页。已在 lastLoadedId 中的内容去掉；第三方内容按 position - offset 插入本页，
     * 没有或超出本页的放到最后；本地点赞数比接口大时用本地的。
     */
    public static ArrayList<NewsBean> getNewsListWithThird(FinalDb fdb, String response, int offset, String lastLoadedId) {
        ArrayList<NewsBean> result = new ArrayList<>();
        // Reset first, so a response with no data array, or one that fails to parse before data is
        // read, reports 0.
        loadedCount = 0;
        Set<String> ids = new HashSet<>();
        StringBuilder idBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(lastLoadedId)) {
            // The previous ids seed both the set used for duplicate checks and the text loadedId
            // is rebuilt from, so the id list grows page by page.
            ids.addAll(Arrays.asList(lastLoadedId.split(",")));
            idBuilder.append(lastLoadedId);
        }
        try {
            JSONArray data;
            JSONArray thirdData = null;
            String trimmed = response == null ? "" : response.trim();
            // A bare array is read as site items only; third-party merging needs the object form.
            if (trimmed.startsWith("[")) {
                data = new JSONArray(trimmed);
            } else {
                JSONObject object = new JSONObject(trimmed);
                data = object.optJSONArray("data");
                thirdData = object.optJSONArray("third_data");
            }
            if (data != null) {
                loadedCount = data.length();
                for (int i = 0; i < data.length(); i++) {
                    NewsBean bean = getNewsBean(data.optJSONObject(i));
                    // Non-object entries give a null bean and are skipped, and so are beans whose
                    // id was already seen.
                    if (bean != null && addId(ids, idBuilder, bean.getId())) {
                        result.add(bean);
                    }
                }
            }
            if (thirdData != null) {
                List<NewsBean> tail = new ArrayList<>();
                for (int i = 0; i < thirdData.length(); i++) {
                    JSONObject item = thirdData.optJSONObject(i);
                    NewsBean bean = getNewsBean(item);
                    // A third-party item whose id repeats a site item or one from an earlier page
                    // is dropped before placement.
                    if (bean == null || !addId(ids, idBuilder, bean.getId())) {
                        continue;
                    }
                    // position counts across the whole list and offset turns it into an index
                    // within this page: offset 20 and position 23 give index 3, placing the item
                    // before this page's fourth entry.
                    int index = ConvertUtils.toInt(JsonUtil.parseJsonBykey(item, "position"), -1) - offset;
                    // An index equal to result.size() appends at the end; the has("position")
                    // check keeps the fallback value from placing an item when offset is negative.
                    if (index >= 0 && index <= result.size() && item.has("position")) {
                        // Items are inserted in third_data order and each shifts the entries after
                        // it, so ascending positions land exactly: positions 2 and 4 at offset 0
                        // end up at indexes 2 and 4.
                        result.add(index, bean);
                    } else {
                        tail.add(bean);
                    }
                }
                // Items without a usable position follow all site items, in third_data order.
                result.addAll(tail);
            }
        } catch (Exception e) {
            // A parse error keeps what was built so far, and loadedId still records those items'
            // ids.
            e.printStackTrace();
        }
        // Third-party ids are included, so those items are also dropped on the next page.
        loadedId = idBuilder.toString();
        if (fdb != null) {
            for (NewsBean bean : result) {
                DBPraiseBean praiseBean = CommomLocalPraiseUtil.checkPraise(fdb, bean.getId(), bean.getModule_id());
                if (praiseBean != null) {
                    // The larger of the server count and the locally stored count wins, e.g.
                    // server "5" and local "6" give "6".
                    int num = Math.max(ConvertUtils.toInt(bean.getPraise_num()), ConvertUtils.toInt(praiseBean.getPraiseNum()));
                    bean.setPraise_num(String.valueOf(num));
                }
            }
        }
        return result;
    }

    private static boolean addId(Set<String> ids, StringBuilder idBuilder, String id) {
        // Items without an id are kept, never count as duplicates, and add nothing to the id list.
        if (TextUtils.isEmpty(id)) {
            return true;
        }
        // Set.add returns false for an id already present, and that single check rejects the item.
        if (!ids.add(id)) {
            return false;
        }
        // Commas go only between ids, giving "1,2,3" with no leading comma even when the builder
        // starts empty.
        if (idBuilder.length() > 0) {
            idBuilder.append(",");
        }
        idBuilder.append(id);
        return true;
    }

    /**
     * 响应中的 third_offset，没有时为 0
     */
    public static int getThirdNewsOffset(String response) {
        try {
            String trimmed = response == null ? "" : response.trim();
            // Only the object form can carry third_offset; a bare array, empty text or unparsable
            // text gives 0.
            if (trimmed.startsWith("{")) {
                return ConvertUtils.toInt(JsonUtil.parseJsonBykey(new JSONObject(trimmed), "third_offset"), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 新闻数组，或带 "data" 数组的对象
     */
    public static ArrayList<NewsBean> getNewsBeanList(String response) {
        ArrayList<NewsBean> result = new ArrayList<>();
        try {
            String trimmed = response == null ? "" : response.trim();
            // Accepts the same two shapes as the paged parser, but does no third-party merge,
            // duplicate removal, praise merge or static update; text that is neither form throws
            // and yields an empty list.
            JSONArray array = trimmed.startsWith("[") ? new JSONArray(trimmed) : new JSONObject(trimmed).optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    NewsBean bean = getNewsBean(array.optJSONObject(i));
                    if (bean != null) {
                        result.add(bean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static NewsBean getNewsBean(JSONObject item) {
        if (item == null) {
            return null;
        }
        NewsBean bean = new NewsBean();
        setItemBaseBean(bean, item);
        return bean;
    }

    /**
     * 把一条新闻 JSON 的字段填进 bean
     */
    public static void setItemBaseBean(ItemBaseBean bean, JSONObject item) {
        bean.setId(JsonUtil.parseJsonBykey(item, "id"));
        bean.setContent_id(JsonUtil.parseJsonBykey(item, "content_id"));
        bean.setContent_fromid(JsonUtil.parseJsonBykey(item, "content_fromid"));
        bean.setTitle(JsonUtil.parseJsonBykey(item, "title"));
        bean.setBrief(JsonUtil.parseJsonBykey(item, "brief"));
        bean.setModule_id(JsonUtil.parseJsonBykey(item, "module_id"));
        bean.setBundle_id(JsonUtil.parseJsonBykey(item, "bundle_id"));
        bean.setSite_id(JsonUtil.parseJsonBykey(item, "site_id"));
        bean.setColumn_id(JsonUtil.parseJsonBykey(item, "column_id"));
        bean.setColumn_name(JsonUtil.parseJsonBykey(item, "column_name"));
        bean.setOutlink(JsonUtil.parseJsonBykey(item, "outlink"));
        bean.setCssid(JsonUtil.parseJsonBykey(item, "cssid"));
        bean.setPublish_time(JsonUtil.parseJsonBykey(item, "publish_time"));
        bean.setSource(JsonUtil.parseJsonBykey(item, "source"));
        // "source" feeds both source and from, so the two always agree for beans built here.
        bean.setFrom(JsonUtil.parseJsonBykey(item, "source"));
        bean.setAuthor(JsonUtil.parseJsonBykey(item, "author"));
        bean.setClick_num(JsonUtil.parseJsonBykey(item, "click_num"));
        bean.setComment_num(JsonUtil.parseJsonBykey(item, "comment_num"));
        bean.setPraise_num(JsonUtil.parseJsonBykey(item, "praise_num"));
        bean.setFormat_duration(JsonUtil.parseJsonBykey(item, "format_duration"));
        bean.setThird_id(JsonUtil.parseJsonBykey(item, "third_id"));
        bean.setThird_sec_id(JsonUtil.parseJsonBykey(item, "third_sec_id"));
        bean.setChannelTag(JsonUtil.parseJsonBykey(item, "channelTag"));
        // A missing indexpic gives "" rather than null, because getPicUrl returns "" for null.
        bean.setImgUrl(getPicUrl(item.optJSONObject("indexpic")));
        JSONArray childs = item.optJSONArray("childs_data");
        if (childs != null) {
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < childs.length(); i++) {
                String url = getPicUrl(childs.optJSONObject(i));
                // Child pictures whose joined URL is empty are skipped, so the list can be shorter
                // than childs_data; without childs_data the bean's child list is not set at all.
                if (!TextUtils.isEmpty(url)) {
                    urls.add(url);
                }
            }
            bean.setChild_datas(urls);
        }
        JSONObject video = item.optJSONObject("video");
        if (video != null) {
            // The video URL is built from the same four parts as a picture.
            bean.setVideo(getPicUrl(video));
        }
    }

    /**
     * host + dir + filepath + filename
     */
    public static String getPicUrl(JSONObject pic) {
        if (pic == null) {
            return "";
        }
        // Parts are joined with no separators, so each must carry its own slashes: host "h/", dir
        // "d/", filepath "p/" and filename "f.jpg" give "h/d/p/f.jpg".
        return JsonUtil.parseJsonBykey(pic, "host") + JsonUtil.parseJsonBykey(pic, "dir")
                + JsonUtil.parseJsonBykey(pic, "filepath") + JsonUtil.parseJsonBykey(pic, "filename");
    }

    /**
     * 打开外链新闻时的点击统计
     */
    public static void onNewsStatiticsAction(Context context, ItemBaseBean bean) {
        if (bean == null) {
            return;
        }
        // Copies the item's identifying fields into a statistics bean; fields such as cssid,
        // outlink and the counts are not reported.
        CloudStatisticsShareBean shareBean = new CloudStatisticsShareBean();
        shareBean.setId(bean.getId());
        shareBean.setContent_id(bean.getContent_id());
        shareBean.setContent_fromid(bean.getContent_fromid());
        shareBean.setTitle(bean.getTitle());
        shareBean.setModule_id(bean.getModule_id());
        shareBean.setBundle_id(bean.getBundle_id());
        shareBean.setSite_id(bean.getSite_id());
        shareBean.setColumn_id(bean.getColumn_id());
        shareBean.setColumn_name(bean.getColumn_name());
        shareBean.setPublish_time(bean.getPublish_time());
        shareBean.setContent_type(String.valueOf(CloudContentType.content));
        // Sent as a click event, with the parameters built by NewsReportDataUtil from the bean.
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(context, shareBean,
                String.valueOf(CloudEvent.click)));
    }
}
