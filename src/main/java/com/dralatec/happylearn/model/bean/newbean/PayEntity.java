/*
 * Collects payment parameters by key: the signing fields (appid, partnerid, prepayid, noncestr,
 * timestamp, packages, sign, signType), the QR code values qrcode and code_url, and the raw
 * response_body string.
 */
package com.dralatec.happylearn.model.bean.newbean;

public class PayEntity {

    public String packages;
    public String noncestr;
    public String partnerid;
    public String prepayid;
    public String timestamp;
    public String sign;
    public String appid;

    public String signType;
    public String qrcode;
    public String code_url;

    public String response_body;

}
