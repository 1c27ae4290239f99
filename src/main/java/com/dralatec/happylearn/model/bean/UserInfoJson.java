/*
 * Read-only record of one user: identity and tokens, contact data, grade, class and school,
 * membership, counters, invitation-code state and several read/check flags. Only id and uid are
 * ints. Every other value, counts and flags included, is a String, so readers must parse or
 * compare the text themselves.
 */
package com.dralatec.happylearn.model.bean;

import java.io.Serializable;

/**
 * 用户信息。
 */
public class UserInfoJson implements Serializable {

    /**
     * id and uid are separate ints. Nothing here ties one to the other, so each caller has to pick
     * the one its request expects.
     */
    private int id;
    private int uid;
    /**
     * token and app_token are two separate strings, and neither is derived from the other here.
     */
    private String token;
    private String app_token;
    private String pwd;
    private String name;
    private String alias;
    private String img;
    private String mobile;
    private String mail;
    private String grade;
    private String gradeDept;
    /**
     * score, sign and the counters further down (wrongCount, courseCount, favoriteCount,
     * voucherCount) are strings. Arithmetic on them needs parsing, and a null or empty value must
     * be handled first.
     */
    private String score;
    private String sign;
    /**
     * isMember and the other is* fields are string flags, not booleans. This class does not define
     * which text means yes.
     */
    private String isMember;
    private String memberName;
    private String period;
    private String userType;
    private String wrongCount;
    private String clazzId;
    private String className;
    private String schoolName;
    private String courseCount;
    private String favoriteCount;
    private String voucherCount;
    private String isVoucherCheck;
    private String isGoodsCheck;
    private String isVisit;
    private String memberExpirePromptStatus;
    /**
     * Invitation-code state comes as three separate strings: the code, its status, and whether it
     * has been used.
     */
    private String invitationCode;
    private String invitationCodeStatus;
    private String invitationCodeUsed;
    /**
     * renshu and tianshu are kept under these names, with no conversion in their getters.
     */
    private String renshu;
    private String tianshu;
    private String isRead;
    private String isHighRead;
    private String isJuniorRead;
    private String isStudyAbroadRead;
    /**
     * Both cache-amount fields are strings, so comparing the user amount against the maximum
     * requires parsing both.
     */
    private String maxMemberCacheAmount;
    private String userMemberCacheAmount;

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getApp_token() {
        return app_token;
    }

    public String getPwd() {
        return pwd;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public String getImg() {
        return img;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMail() {
        return mail;
    }

    public String getGrade() {
        return grade;
    }

    public String getGradeDept() {
        return gradeDept;
    }

    public String getScore() {
        return score;
    }

    public String getSign() {
        return sign;
    }

    public String getIsMember() {
        return isMember;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getPeriod() {
        return period;
    }

    public String getUserType() {
        return userType;
    }

    public String getWrongCount() {
        return wrongCount;
    }

    public String getClazzId() {
        return clazzId;
    }

    public String getClassName() {
        return className;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getCourseCount() {
        return courseCount;
    }

    public String getFavoriteCount() {
        return favoriteCount;
    }

    public String getVoucherCount() {
        return voucherCount;
    }

    public String getIsVoucherCheck() {
        return isVoucherCheck;
    }

    public String getIsGoodsCheck() {
        return isGoodsCheck;
    }

    public String getIsVisit() {
        return isVisit;
    }

    public String getMemberExpirePromptStatus() {
        return memberExpirePromptStatus;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getInvitationCodeStatus() {
        return invitationCodeStatus;
    }

    public String getInvitationCodeUsed() {
        return invitationCodeUsed;
    }

    public String getRenshu() {
        return renshu;
    }

    public String getTianshu() {
        return tianshu;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getIsHighRead() {
        return isHighRead;
    }

    public String getIsJuniorRead() {
        return isJuniorRead;
    }

    public String getIsStudyAbroadRead() {
        return isStudyAbroadRead;
    }

    public String getMaxMemberCacheAmount() {
        return maxMemberCacheAmount;
    }

    public String getUserMemberCacheAmount() {
        return userMemberCacheAmount;
    }
}
