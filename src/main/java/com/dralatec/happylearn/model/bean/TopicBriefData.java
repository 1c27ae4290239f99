/*
 * Carries a lesson's detail as a LessonInfo under data, together with a list of intro entries.
 * Each entry can parse its own JSON text into structured content through getBriefContent.
 */
package com.dralatec.happylearn.model.bean;

import java.util.List;

/**
 * 课详情
 */
public class TopicBriefData {


    /**
     * "data": {"lessonId":"170",
     * "lessonName":"第1课《匆匆》教案",
     * "lessonType":1,
     * "topicId":39,"lessonClass":1,
     * "subjectId":2,"periodId":3,"coverURL":"",
     * "introduction":"轻松愉悦，初一学生也能看懂的《匆匆》作品导读。","status":1,
     * "province":"全国",'status': //按钮状态(1可听写 2未解锁 3未通过)",
     *
     *
     */
    private List<TopicBriefEntity> introduction;
    private LessonInfo data;

    public List<TopicBriefEntity> getIntroduction() {
        return introduction;
    }

    public void setIntroduction(List<TopicBriefEntity> introduction) {
        this.introduction = introduction;
    }


    public LessonInfo getData() {
        return data;
    }

    public void setData(LessonInfo data) {
        this.data = data;
    }

    /**
     * Prints only introduction and leaves data out.
     */
    @Override
    public String toString() {
        return "TopicBriefData{" +
                ", introduction=" + introduction +
                '}';
    }


}
