/*
 * Describes one grade department entry with a label, a VIP type string and a list of member
 * options; gradeDepts holds more MemberBean objects, so one instance can contain several
 * departments.
 */
package com.dralatec.happylearn.model.bean;

import java.util.List;

public class MemberBean {

    /**
     * gradeDept is an int here and defaults to 0 when not set.
     */
    private int gradeDept;
    private String gradeStr;
    private String gradeVipType;
    private List<MemberOptionEntity> memberOptionList;
    /**
     * gradeDepts is null until set, so loops over it need a null check.
     */
    private List<MemberBean> gradeDepts;


    public int getGradeDept() {
        return gradeDept;
    }

    public void setGradeDept(int gradeDept) {
        this.gradeDept = gradeDept;
    }

    public String getGradeStr() {
        return gradeStr;
    }

    public void setGradeStr(String gradeStr) {
        this.gradeStr = gradeStr;
    }

    public String getGradeVipType() {
        return gradeVipType;
    }

    public void setGradeVipType(String gradeVipType) {
        this.gradeVipType = gradeVipType;
    }

    public List<MemberOptionEntity> getMemberOptionList() {
        return memberOptionList;
    }

    public void setMemberOptionList(List<MemberOptionEntity> memberOptionList) {
        this.memberOptionList = memberOptionList;
    }

    public List<MemberBean> getGradeDepts() {

        return gradeDepts;
    }

    public void setGradeDepts(List<MemberBean> gradeDepts) {
        this.gradeDepts = gradeDepts;
    }
}
