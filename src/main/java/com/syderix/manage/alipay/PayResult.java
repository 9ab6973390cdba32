/*
 * Splits the pay result string into key={value} parts and keeps only the resultStatus and result
 * values. Both getters return null when the input is null or a key is missing.
 */
package com.syderix.manage.alipay;

/**
 * 解析 PayTask.pay 返回的字符串：resultStatus={9000};memo={...};result={...}
 * resultStatus：9000 成功，8000 处理中，6001 用户取消，其他为失败
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        // 只在“;key={”处切分，result 内容里的分号不受影响
        for (String param : rawResult.split(";(?=\\w+=\\{)")) {
            int start = param.indexOf("={");
            int end = param.lastIndexOf("}");
            // Skips parts with no "={" or no closing brace; e.g. "resultStatus={9000}" gives start
            // 12 and end 18, so the value is substring(14, 18) = "9000", while "memo={}" (end ==
            // start + 2) yields "".
            if (start < 0 || end < start + 2) {
                continue;
            }
            String key = param.substring(0, start);
            String value = param.substring(start + 2, end);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
