/*
 * Wraps the key/value map from an Alipay payment call and copies its resultStatus, result and memo
 * entries into fields. Callers must run parse() after construction. Until then, getResultStatus
 * and toString see null fields.
 */
package com.pelmevex.app104275.config;

import android.text.TextUtils;

import java.util.Map;

/**
 * Result of an Alipay payment (PayTask.payV2): resultStatus "9000" paid, "8000" being processed,
 * "6001" cancelled, "6002" network error; result and memo carry the details.
 */
public class AlipayResult {

    private final Map<String, String> raw;
    private String resultStatus;
    private String result;
    private String memo;

    public AlipayResult(Map<String, String> raw) {
        this.raw = raw;
    }

    /**
     * Walks every entry once and matches keys exactly with TextUtils.equals. Unknown keys are
     * ignored, and a null map leaves all three fields null.
     */
    public void parse() {
        if (raw == null) {
            return;
        }
        for (Map.Entry<String, String> entry : raw.entrySet()) {
            if (TextUtils.equals(entry.getKey(), "resultStatus")) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(entry.getKey(), "result")) {
                result = entry.getValue();
            } else if (TextUtils.equals(entry.getKey(), "memo")) {
                memo = entry.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
