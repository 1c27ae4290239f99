/*
 * Read-only record of one task resource: its id, owning task id, media type and resource link.
 * Every field is a string, including both ids.
 */
package com.dralatec.happylearn.model.bean;

import java.io.Serializable;

/**
 * 任务的一个单元（视频等资源）。
 */
public class Unit implements Serializable {

    private String id;
    private String taskId;
    private String mediaType;
    private String resourceLink;

    public String getId() {
        return id;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getResourceLink() {
        return resourceLink;
    }
}
