package com.lansara.weitaomi.utils.pay.alipay;

/**
 * Parses the string PayTask.pay returns: "resultStatus={9000};memo={...};result={...}", where
 * result may itself be JSON with braces. A missing part reads as null.
 */
public class PayResult {
    private final String resultStatus;
    private final String result;

    public PayResult(String rawResult) {
        resultStatus = value(rawResult, "resultStatus");
        result = value(rawResult, "result");
    }

    /** The text between "key={" and the next "};" (or the last "}"). */
    private static String value(String raw, String key) {
        if (raw == null) {
            return null;
        }
        String prefix = key + "={";
        int start = raw.startsWith(prefix) ? 0 : raw.indexOf(";" + prefix) + 1;
        if (start < 0 || !raw.startsWith(prefix, start)) {
            return null;
        }
        start += prefix.length();
        int end = raw.indexOf("};", start);
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        return end >= start ? raw.substring(start, end) : null;
    }

    /** "9000" paid, "8000" processing, "4000" failed, "6001" cancelled, "6002" network error. */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
