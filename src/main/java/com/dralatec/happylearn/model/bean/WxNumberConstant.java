/*
 * Holds one contact entry made of the weixin, weixinName and gradeDept strings. WxNumberEntity
 * keeps a list of these as its constant field.
 */
package com.dralatec.happylearn.model.bean;

import java.io.Serializable;

public class WxNumberConstant implements Serializable {

        /**
         * With an explicit value, Java serialization does not compute a UID from the class's
         * shape, so adding a field does not on its own make earlier serialized forms unreadable.
         */
        private static final long serialVersionUID = 1L;
    /**
     * weixin : 微信号
     * gradeDept : 初一~初三
     * weixinName : 微信名称
     */

    private String weixin;
    private String gradeDept;
    private String weixinName;


 /**
  * Sets nothing, so every field starts as null.
  */
 public   WxNumberConstant(){}

    public String getGradeDept() {
        return gradeDept;
    }

    public void setGradeDept(String gradeDept) {
        this.gradeDept = gradeDept;
    }
    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getWeixinName() {
        return weixinName;
    }

    public void setWeixinName(String weixinName) {
        this.weixinName = weixinName;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
