/*
 * Mirrors a response envelope in which code and message surround the lesson data: one LessonInfo,
 * a list of them, the period list and the intro entries. Every member is a plain holder. Nothing
 * here checks code before the data is read, so callers decide what a nonzero code means and must
 * handle any list or object left null.
 */
package com.dralatec.happylearn.model.bean;

import java.util.List;

/**
 * 课简介
 */
public class TopicDetailInfo {

    /**
     * "code": 0,
     * "message": "ok",
     * "data": {"lessonId":"170",
     * "lessonName":"第1课《匆匆》教案",
     * "lessonType":1,
     * "topicId":39,"lessonClass":1,
     * "subjectId":2,"periodId":3,
     * "coverURL":"",
     * "introduction":"轻松愉悦，初一学生也能看懂的《匆匆》作品导读。",
     * "status":1,"province":"全国",
     * "periodId":null,'status': //按钮状态(1可听写 2未解锁 3未通过)",
     * "practiceResultId": //新版课详情作业列表查询id"}
     * }
     * "periodList":[{"periodId":"3",
     * "periodName":"高中",
     * "subjectList":[{"subjectId":1,"subjectName":"语文","periodId":3},{"subjectId":2,"subjectName":"数学","periodId":4}]
     * "subjectId": //课所属学科id",
     * "exercisesInfo":[{"id":"101056","taskName":"成语听写"}] //练习列表（无练习，则isExercises为false）
     *
     *  "introduction":[{"textContent":"{\"title\":\"《道德经》作者简介\" ,\"text\":\"老子，姓李名耳，字聃，世称老聃，因其隐居之前在周朝负责管理周朝藏书室，故被尊为老子。世界文化名人。中国文化乃至哲学的奠基者，世界上最负盛名、最具影响力的思想家之一，传说中的道教始祖。\"}","resourceURL":""}]}};
     */

    private int code;
    private String message;
    private LessonInfo data;
    /**
     * Independent of data: setting one does not touch the other, so either may be null while the
     * other holds a value.
     */
    private List<LessonInfo> datas;
    /**
     * According to the sample, each entry carries a period together with its own nested list of
     * subjects.
     */
    private List<CourseInfo> periodList;

    /**
     * Uses the same element type as TopicBriefData.introduction, so each entry can turn its
     * textContent into structured content through getBriefContent.
     */
    private List<TopicBriefEntity> introduction;
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public LessonInfo getData() {
        return data;
    }

    public List<LessonInfo> getDatas() {
        return datas;
    }

    public void setDatas(List<LessonInfo> datas) {
        this.datas = datas;
    }

    public void setData(LessonInfo data) {
        this.data = data;
    }

    public List<CourseInfo> getPeriodList() {
        return periodList;
    }

    public void setPeriodList(List<CourseInfo> periodList) {
        this.periodList = periodList;
    }

    public List<TopicBriefEntity> getIntroduction() {
        return introduction;
    }

    public void setIntroduction(List<TopicBriefEntity> introduction) {
        this.introduction = introduction;
    }

    /**
     * Leaves out datas and introduction. code is printed inside quotes even though it is an int.
     */
    @Override
    public String toString() {
        return "TopicDetailInfo{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                ", periodList=" + periodList +
                '}';
    }


}
