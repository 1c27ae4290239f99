/*
 * Read-only holder of a sign-up record: the applicant's name and mobile, a three-level location
 * (province, city, county), the school name and the grade department. All are strings with no
 * setters or constructor, so each stays null until populated.
 */
package com.dralatec.happylearn.model.bean;

/**
 * 活动报名信息。
 */
public class ApplyInfo {

    private String userName;
    private String mobile;
    private String province;
    private String city;
    private String county;
    private String schoolName;
    private String gradeDept;

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getGradeDept() {
        return gradeDept;
    }
}
