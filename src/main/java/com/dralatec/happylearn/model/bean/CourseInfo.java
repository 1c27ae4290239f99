/*
 * Serializable holder for one course period. Its fields are read-only except periodTasks, which
 * can be replaced, and open, which can be set. Being Serializable, it can be passed in an Intent
 * or Bundle only if every TaskInfo in the list is serializable too; otherwise Java serialization
 * throws NotSerializableException.
 */
package com.dralatec.happylearn.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程的一期，periodTasks 为该期的任务。
 */
public class CourseInfo implements Serializable {

    private String id;
    private String periodId;
    private String periodName;
    private String periodFrontCoverURL;
    private String periodAppCoverURL;
    private String tag;
    private List<TaskInfo> periodTasks;
    /**
     * A primitive boolean, so it is false until setOpen is called.
     */
    private boolean open;

    public String getId() {
        return id;
    }

    public String getPeriodId() {
        return periodId;
    }

    public String getPeriodName() {
        return periodName;
    }

    public String getPeriodFrontCoverURL() {
        return periodFrontCoverURL;
    }

    public String getPeriodAppCoverURL() {
        return periodAppCoverURL;
    }

    public String getTag() {
        return tag;
    }

    public List<TaskInfo> getPeriodTasks() {
        return periodTasks;
    }

    public void setPeriodTasks(List<TaskInfo> periodTasks) {
        this.periodTasks = periodTasks;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
