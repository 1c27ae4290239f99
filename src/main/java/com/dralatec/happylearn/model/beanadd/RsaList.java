/*
 * Request body holding the login token and exID. It exposes setters only, so no Java code here
 * reads the fields back.
 */
package com.dralatec.happylearn.model.beanadd;

/**
 * 极光一键登录校验的请求体。
 */
public class RsaList {

    private String loginToken;
    private String exID;

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setExID(String exID) {
        this.exID = exID;
    }
}
