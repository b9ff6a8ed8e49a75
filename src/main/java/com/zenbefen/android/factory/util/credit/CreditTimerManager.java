/*
 * Turns a long enough viewing span into one credit action: startTimerCredit stores the content,
 * the operation and the start time, and endTimerCredit resets the timer and calls
 * CCMemberCreditUtil when the whole seconds reach the configured minimum.
 */
package com.zenbefen.android.factory.util.credit;

import android.content.Context;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 计时积分：startTimerCredit 开始计时，endTimerCredit 结束。计时达到 attrs/creditTimerSeconds（默认 30 秒）
 * 时提交一次积分操作，时长以秒带上。
 */
public class CreditTimerManager {
    /**
     * In milliseconds; 0 means no timer is running.
     */
    private long startTime;
    private String content_id;
    private String operation;

    public void startTimerCredit(Context context, String content_id, String operation) {
        this.content_id = content_id;
        this.operation = operation;
        this.startTime = System.currentTimeMillis();
    }

    public void endTimerCredit() {
        if (startTime == 0) {
            return;
        }
        // The division drops the fraction: 29 900 ms gives 29, which is below the default 30, so
        // nothing is sent.
        long seconds = (System.currentTimeMillis() - startTime) / 1000;
        startTime = 0;
        int minSeconds = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/creditTimerSeconds", 30);
        if (seconds >= minSeconds) {
            Map<String, String> params = new HashMap<>();
            params.put("duration", String.valueOf(seconds));
            CCMemberCreditUtil.creditOprationWithParam(operation, content_id, params);
        }
    }
}
