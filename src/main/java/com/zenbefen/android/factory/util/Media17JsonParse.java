/*
 * Turns a JSON response into list beans: live entries under "liveList" go to the inherited
 * getLiveData, and each group under "vodList" becomes one header VodBean followed by row beans
 * holding up to two items each. getVodPickList walks the groups and hands each one to
 * setItemVodBean, which appends into the caller's list and uses splitList to chunk items into
 * pairs. Parse errors are printed and whatever was built so far is returned, so callers get an
 * empty or partial list instead of an exception.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Media17JsonParse extends MixMediaJsonParse {
    public static ArrayList<MixMediaBean> getLiveList(String json) {

        ArrayList<MixMediaBean> liveBeans = new ArrayList<MixMediaBean>();
        try {
            JSONObject json1 = new JSONObject(json);

            // Both checks guard getJSONArray: has() catches a missing key, and the emptiness test
            // skips a value that parseJsonBykey reads as empty, so either case returns the empty
            // list.
            if (json1.has("liveList") && !TextUtils.isEmpty(JsonUtil.parseJsonBykey(json1, "liveList"))) {

                liveBeans = getLiveData(json1.getJSONArray("liveList").toString());

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return liveBeans;
    }


    public static ArrayList<VodBean> getVodPickList(String json) {

        ArrayList<VodBean> vodBeans = new ArrayList<>();
        try {
            JSONObject json1 = new JSONObject(json);

            if (json1.has("vodList") && !TextUtils.isEmpty(JsonUtil.parseJsonBykey(json1, "vodList"))) {


                JSONArray data_json = json1.getJSONArray("vodList");

                int length = data_json.length();

                for (int i = 0; i < length; i++) {
                    // optJSONObject yields null for an entry that is not an object, and that null
                    // is passed on to setItemVodBean as is.
                    JSONObject ojson1 = data_json.optJSONObject(i);
                    setItemVodBean(vodBeans, ojson1);

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return vodBeans;
    }

    /**
     * Appends to vodBeans in place: a header bean with the group's name and id, then one cssid "1"
     * bean per pair of items. For example, a group of 5 items adds 1 header plus 3 row beans. A
     * group whose "lists" reads as empty adds nothing.
     */
    public static void setItemVodBean(ArrayList<VodBean> vodBeans, JSONObject ojson1) {

        if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(ojson1, "lists"))) {

            VodBean vodBean = new VodBean();
            vodBean.setName(JsonUtil.parseJsonBykey(ojson1, "name"));
            vodBean.setId(JsonUtil.parseJsonBykey(ojson1, "id"));
            vodBean.setCssid("header");
            vodBeans.add(vodBean);


            ArrayList<VodBean> vodBeans1 = new ArrayList<>();

            // A failure partway through "lists" keeps the items already read, and rows are still
            // built from them.
            try {

                JSONArray data_json = ojson1.getJSONArray("lists");

                int length = data_json.length();

                for (int i = 0; i < length; i++) {
                    JSONObject ojson = data_json.optJSONObject(i);
                    vodBeans1.add(getVodDetailBean(ojson));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            ArrayList<ArrayList> all = splitList(vodBeans1, 2);

            if (all.size() > 0) {
                for (ArrayList arrayList : all) {
                    VodBean vodBean1 = new VodBean();
                    vodBean1.setCssid("1");
                    vodBean1.setId(JsonUtil.parseJsonBykey(ojson1, "id"));
                    vodBean1.setSubListBeans(arrayList);

                    vodBeans.add(vodBean1);
                }
            }
        }

    }

    /**
     * Chunks datas into consecutive groups of groupCount, where only the last group may be
     * shorter. For example, 5 items with groupCount 2 give 3 groups: [0,1], [2,3], [4]. An empty
     * list gives no groups, and groupCount must be positive because zero throws
     * ArithmeticException on the modulo.
     */
    public static ArrayList<ArrayList> splitList(ArrayList datas, int groupCount) {
        ArrayList<ArrayList> res = new ArrayList<>();

        int pageCount = datas.size() % groupCount == 0
                ? datas.size() / groupCount :
                datas.size() / groupCount + 1;//组数：能整除则为商，不能整除就要多加一组
        for (int i = 0; i < pageCount; i++) {
            ArrayList tempList = new ArrayList<>();//每一组数据
            // j covers every slot of group i, from i*groupCount to (i+1)*groupCount-1, and the
            // check inside drops slots past the end.
            for (int j = i * groupCount; j <= (i + 1) * groupCount - 1; j++) {
                //最后一组可能不满
                if (j <= datas.size() - 1) {
                    tempList.add(datas.get(j));
                }
            }
            res.add(tempList);
        }

        return res;

    }
}
