/*
 * Holds WeChat payment parameters parsed from a server response. genPayReqAndSend copies them into
 * a PayReq, and Serializable lets the object travel in Intent extras or Bundles.
 */
package com.syderix.manage.wxapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 服务端下发的微信支付参数，用来组装 PayReq
 */
public class WxPlayBean implements Serializable {

    /**
     * The lowercase field names match the server's json keys, and only packageValue is renamed
     * with an annotation.
     */
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * json 的键是 package，与 Java 关键字冲突，故改名
     */
    @SerializedName("package")
    private String packageValue;
    /**
     * Random string from the server. It is copied into PayReq.nonceStr unchanged.
     */
    private String noncestr;
    /**
     * 用 long：PurchaseActivity / RechargeActivity 先把 data 当 Object 解析再转回 json，
     * 数字会变成 1.6E9 这样的写法，long 对数字和数字字符串都能正确读出
     */
    private long timestamp;
    /**
     * Signature computed by the server over the other fields. The app passes it through without
     * checking it.
     */
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    /**
     * Returned as a long. genPayReqAndSend turns it into a decimal string for PayReq.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
