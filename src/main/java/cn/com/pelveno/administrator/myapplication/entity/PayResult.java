/*
 * Splits the raw pay text once, in the constructor, into resultStatus and result, which have no
 * setters. Both stay null on null or empty input.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import android.text.TextUtils;

/**
 * Result of an Alipay PayTask.pay call. The raw text is a list of
 * key={value} parts separated by ';', e.g. resultStatus={9000};memo={};result={...}.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // resultStatus is tested first because it also starts with result. In the other order,
        // that part would reach the result branch and overwrite result with an empty string. A
        // later part with the same key wins.
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = getValue(part, "result");
            }
        }
    }

    private String getValue(String part, String key) {
        String prefix = key + "={";
        int start = part.indexOf(prefix);
        // lastIndexOf keeps inner braces, so result={{a}} gives {a}. For resultStatus={9000},
        // start is 0 and end is 18, giving substring(14, 18). A missing brace returns an empty
        // string.
        int end = part.lastIndexOf("}");
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        return part.substring(start + prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
