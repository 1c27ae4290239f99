/*
 * Holds the strings huiyuantianshu, huiyuanweixin and kefuweixin, three image strings and a list
 * of WxNumberConstant entries. Each getter returns its stored value unchanged, and the constant
 * list is returned by reference. Serializing an instance also writes the nested entries, which
 * WxNumberConstant allows by implementing Serializable with its own fixed serialVersionUID.
 */
package com.dralatec.happylearn.model.bean;

import java.io.Serializable;
import java.util.List;

public class WxNumberEntity implements Serializable {

     /**
      * Fixed explicitly, in the same way as in WxNumberConstant.
      */
     private static final long serialVersionUID = 1L;
    /**
     * "huiyuantianshu": "60",
     * "huiyuanweixin": "15",
     * "kefuweixin": "15",
     * "home":[{"isValid":0,"homeImg":""}]
     * constant :
     * [{"weixin":"","gradeDept":"初一~初三","weixinName":""},
     * {"weixin":"","gradeDept":"高一~高二","weixinName":""},
     * {"weixin":"","gradeDept":"高三考生","weixinName":""}]
     * lesson":[{"isValid":0,"homeImg":""}],
     */

    private String huiyuantianshu;
    private String huiyuanweixin;
    private String kefuweixin;
    /**
     * These are flat image strings, while the sample shows home and lesson as arrays of objects.
     * Nothing in this class converts between the two shapes.
     */
    private String homeImg1;
    private String homeImg2;
    private String lessonImg;
    private List<WxNumberConstant> constant;

    /**
     * The body is empty, so every field starts as null.
     */
    public WxNumberEntity() {


    }

    public String getHuiyuanweixin() {
        return huiyuanweixin;
    }

    public void setHuiyuanweixin(String huiyuanweixin) {
        this.huiyuanweixin = huiyuanweixin;
    }

    public String getKefuweixin() {
        return kefuweixin;
    }

    public void setKefuweixin(String kefuweixin) {
        this.kefuweixin = kefuweixin;
    }


    public String getHuiyuantianshu() {
        return huiyuantianshu;
    }

    public void setHuiyuantianshu(String huiyuantianshu) {
        this.huiyuantianshu = huiyuantianshu;
    }


    public List<WxNumberConstant> getConstant() {
        return constant;
    }

    public void setConstant(List<WxNumberConstant> constant) {
        this.constant = constant;
    }

    public String getHomeImg1() {
        return homeImg1;
    }

    public void setHomeImg1(String homeImg1) {
        this.homeImg1 = homeImg1;
    }

    public String getHomeImg2() {
        return homeImg2;
    }

    public void setHomeImg2(String homeImg2) {
        this.homeImg2 = homeImg2;
    }

    public String getLessonImg() {
        return lessonImg;
    }

    public void setLessonImg(String lessonImg) {
        this.lessonImg = lessonImg;
    }

    /**
     * Prints only huiyuanweixin and kefuweixin and leaves out huiyuantianshu, the image strings
     * and the constant list.
     */
    @Override
    public String toString() {
        return "WxNumberEntity{" +
                "huiyuanweixin='" + huiyuanweixin + '\'' +
                ", kefuweixin='" + kefuweixin + '\'' +
                '}';
    }
}
