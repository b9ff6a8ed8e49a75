/*
 * Gathers a member's profile into one map for statistics reports, with one key per argument.
 */
package com.zenbefen.android.factory.util.statistics;

import java.util.HashMap;

/**
 * 统计上报的附加用户信息
 */
public class NewsReportExtraUtil {

    /**
     * Each argument is stored under the key of the same name, with no check, so a null or empty
     * argument is still sent under that key. Nothing is taken from Variable, unlike
     * NewsReportDataUtil, so site_id and member_id come only from the arguments.
     */
    public static HashMap<String, Object> getYiChunUserInfoParams(String site_id, String member_id, String device_token,
                                                                  String sex, String birthday, String register_ip,
                                                                  String login_ip, String mobile, String system_type,
                                                                  String system_version, String address, String register_time,
                                                                  String nick_name, String real_name) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("site_id", site_id);
        params.put("member_id", member_id);
        params.put("device_token", device_token);
        params.put("sex", sex);
        params.put("birthday", birthday);
        params.put("register_ip", register_ip);
        params.put("login_ip", login_ip);
        params.put("mobile", mobile);
        params.put("system_type", system_type);
        params.put("system_version", system_version);
        params.put("address", address);
        params.put("register_time", register_time);
        params.put("nick_name", nick_name);
        params.put("real_name", real_name);
        return params;
    }
}
