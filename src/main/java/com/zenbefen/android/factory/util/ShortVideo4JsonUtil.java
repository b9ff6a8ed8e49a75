/*
 * Turns JSON text from a short-video service into lists of video, sort and theme beans. Each
 * method returns a new list and never null. Parse errors are caught and printed, so the caller
 * gets whatever was collected before the failure, or an empty list. For video items, the cover
 * image, video URL and aspect ratio are read from nested objects with several fallback layouts.
 * Each is in its own try block, so a bad part leaves that field unset but the item is still added.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ShortVideo4Bean;
import com.zenbefen.android.factory.bean.ShortVideo4SortBean;
import com.zenbefen.android.factory.bean.ShortVideo4ThemeBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShortVideo4JsonUtil {

    public static ArrayList<ShortVideo4Bean> getShortVideoList(String jsonDta){
        ArrayList<ShortVideo4Bean> shortVideoList=new ArrayList<ShortVideo4Bean>();
        try {
            // The input must be a top-level JSON array; otherwise the outer catch returns an empty
            // list.
            JSONArray array=new JSONArray(jsonDta);
            if(array!=null&&array.length()>0){
                for (int i = 0; i < array.length(); i++) {
                    // optJSONObject gives null for a non-object entry. The optString call below
                    // then throws into the outer catch, which drops that entry and all later ones.
                    JSONObject object=array.optJSONObject(i);
                    ShortVideo4Bean shortVideoBean=new ShortVideo4Bean();
                    shortVideoBean.setId(object.optString("id"));
                    shortVideoBean.setUserName(object.optString("user_name"));
                    shortVideoBean.setUser_id(object.optString("user_id"));
                    shortVideoBean.setCategory_id(object.optString("category_id"));
                    shortVideoBean.setCreator(object.optString("creator"));
                    shortVideoBean.setTitle(object.optString("title"));
                    shortVideoBean.setBrief(object.optString("brief"));
                    shortVideoBean.setPublishTime(object.optString("publish_time"));
                    // The publish stamp is read from "create_time_stamp", not "publish_time".
                    shortVideoBean.setPublish_time_stamp(object.optString("create_time_stamp"));
                    shortVideoBean.setUpdate_time(object.optString("update_time"));
                    // optString returns "" for a missing key, so "clicks" is used whenever
                    // "click_num" is absent or empty.
                    shortVideoBean.setClick_num(TextUtils.isEmpty(object.optString("click_num"))?object.optString("clicks"):object.optString("click_num"));
                    shortVideoBean.setSortId(object.optString("sort_id"));
                    shortVideoBean.setColumnName(object.optString("name"));
                    shortVideoBean.setIsPraise(object.optString("is_support"));
                    shortVideoBean.setPraiseNum(object.optString("support_num"));
                    shortVideoBean.setCommentNum(object.optString("comm_num"));
                    shortVideoBean.setContentUrl(object.optString("content_url"));
                    // The theme text is parsed as an array outside any inner try. Text that is not
                    // an array ends the whole list at this item.
                    String themeJson=JsonUtil.parseJsonBykey(object,"theme");
                    if(!TextUtils.isEmpty(themeJson)){
                        JSONArray themeArray=new JSONArray(themeJson);
                        ArrayList<ShortVideo4ThemeBean> themeList=new ArrayList<>();
                        for (int j = 0; j < themeArray.length(); j++) {
                            JSONObject themeObject=themeArray.optJSONObject(j);
                            // Non-object theme entries are skipped rather than added.
                            if(themeObject!=null){
                                ShortVideo4ThemeBean themeBean=new ShortVideo4ThemeBean();
                                themeBean.setContent_id(JsonUtil.parseJsonBykey(themeObject,"content_id"));
                                themeBean.setTheme_id(JsonUtil.parseJsonBykey(themeObject,"theme_id"));
                                themeBean.setName(JsonUtil.parseJsonBykey(themeObject,"name"));
                                themeList.add(themeBean);
                            }
                        }
                        // The theme list is set only when theme text exists; otherwise the bean
                        // keeps its default.
                        shortVideoBean.setThemeList(themeList);
                    }
                    try {
                        JSONObject indexPicObject=object.optJSONObject("indexpic");
                        // The URL is host + dir + path + name. "file_path" and "file_name" are
                        // preferred, with "filepath" and "filename" used when they are empty.
                        if(indexPicObject!=null){
                            //图片链接的拼接
                            shortVideoBean.setIndexPic(JsonUtil.parseJsonBykey(indexPicObject,"host")+
                                    JsonUtil.parseJsonBykey(indexPicObject,"dir")+
                                    (TextUtils.isEmpty(JsonUtil.parseJsonBykey(indexPicObject,"file_path"))?
                                            JsonUtil.parseJsonBykey(indexPicObject,"filepath"):JsonUtil.parseJsonBykey(indexPicObject,"file_path"))+
                                    (TextUtils.isEmpty(JsonUtil.parseJsonBykey(indexPicObject,"file_name"))?
                                            JsonUtil.parseJsonBykey(indexPicObject,"filename"):JsonUtil.parseJsonBykey(indexPicObject,"file_name")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // 默认的视频信息
                        JSONObject videoInfoObject=object.optJSONObject("video_info");
                        if(videoInfoObject!=null){
                            shortVideoBean.setVideoUrl(JsonUtil.parseJsonBykey(videoInfoObject,"m3u8"));
                            try {
                                // getJSONObject throws when "imgInfo" is missing. The inner catch
                                // then leaves the cover unset without touching the video URL.
                                JSONObject videoCoverObject=videoInfoObject.getJSONObject("imgInfo");
                                if(videoCoverObject!=null){
                                    //封面链接的拼接
                                    shortVideoBean.setVideoIndexPic(JsonUtil.parseJsonBykey(videoCoverObject,"host")+
                                            JsonUtil.parseJsonBykey(videoCoverObject,"dir")+
                                            JsonUtil.parseJsonBykey(videoCoverObject,"filepath")+
                                            JsonUtil.parseJsonBykey(videoCoverObject,"filename"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //获取视频比例
                            try {
                                // "16:9" gives width 16 and height 9, and "0:9" gives 4 and 9.
                                // Missing or non-numeric text, or a value with no colon, lands in
                                // the catch. The catch sets 4:3 on both sides and overwrites a
                                // width already set.
                                String[] aspectArray=JsonUtil.parseJsonBykey(videoInfoObject,"aspect").split(":");
                                if(Integer.parseInt(aspectArray[0])<=0){
                                    shortVideoBean.setRatioWidth("4");
                                }else{
                                    shortVideoBean.setRatioWidth(aspectArray[0]);
                                }
                                if(Integer.parseInt(aspectArray[1])<=0){
                                    shortVideoBean.setRatioHeight("3");
                                }else{
                                    shortVideoBean.setRatioHeight(aspectArray[1]);
                                }
                            } catch (Exception e) {
                                shortVideoBean.setRatioWidth("4");
                                shortVideoBean.setRatioHeight("3");
                            }
                        }else{//兼容旧的视频接口
                            try {
                                // This handles "video_info" sent as an array of objects. Each pass
                                // overwrites the URL, so the last entry's m3u8 wins. If the value
                                // is neither object nor array, the null array throws and is
                                // silently ignored.
                                JSONArray videoArray=object.optJSONArray("video_info");
                                for (int j = 0; j < videoArray.length(); j++) {
                                    JSONObject videoObject = videoArray.optJSONObject(j);
                                    shortVideoBean.setVideoUrl(videoObject.optString("m3u8"));
                                }
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If both video_info layouts left the URL empty, it is built from host, dir,
                    // filepath and filename of the "video" object.
                    if(TextUtils.isEmpty(shortVideoBean.getVideoUrl())) {
                        //兼容之前的老数据
                        try {
                            JSONObject videoObject = object.optJSONObject("video");
                            if (videoObject != null) {
                                shortVideoBean.setVideoUrl(JsonUtil.parseJsonBykey(videoObject, "host") +
                                        JsonUtil.parseJsonBykey(videoObject, "dir") +
                                        JsonUtil.parseJsonBykey(videoObject, "filepath") +
                                        JsonUtil.parseJsonBykey(videoObject, "filename"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The item is added even when its image, video or ratio parts failed.
                    shortVideoList.add(shortVideoBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shortVideoList;
    }

    public static ArrayList<ShortVideo4SortBean> getSortList(String jsonData){
        ArrayList<ShortVideo4SortBean> sortList=new ArrayList<>();
        try {
            // The input is an object whose "data" value holds the array. optString turns that
            // value into text, which is then parsed again as an array.
            JSONObject object=new JSONObject(jsonData);
            String data=object.optString("data");
            // A missing or empty "data" returns the empty list straight away.
            if(TextUtils.isEmpty(data)){
                return sortList;
            }
            JSONArray array=new JSONArray(data);
            if(array!=null&&array.length()>0){
                for (int i = 0; i < array.length(); i++) {
                    // A non-object entry throws at the next line, and the list keeps only the
                    // entries before it.
                    JSONObject indexObject=array.optJSONObject(i);
                    ShortVideo4SortBean shortVideoBean=new ShortVideo4SortBean();
                    shortVideoBean.setId(indexObject.optString("id"));
                    shortVideoBean.setName(indexObject.optString("name"));
                    sortList.add(shortVideoBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sortList;
    }

    public static ArrayList<ShortVideo4ThemeBean> getThemeList(String jsonData){
        ArrayList<ShortVideo4ThemeBean> themeList=new ArrayList<>();
        try {
            // Same layout as getSortList: an object with the array under "data".
            JSONObject object=new JSONObject(jsonData);
            String data=object.optString("data");
            if(TextUtils.isEmpty(data)){
                return themeList;
            }
            JSONArray array=new JSONArray(data);
            if(array!=null&&array.length()>0){
                for (int i = 0; i < array.length(); i++) {
                    JSONObject indexObject=array.optJSONObject(i);
                    ShortVideo4ThemeBean shortVideoBean=new ShortVideo4ThemeBean();
                    // The theme id comes from the entry's "id" key here, while item-embedded
                    // themes use "theme_id".
                    shortVideoBean.setTheme_id(indexObject.optString("id"));
                    shortVideoBean.setName(indexObject.optString("name"));
                    themeList.add(shortVideoBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return themeList;
    }

}
