/*
 * Holds a lesson id and name with its task and learn counts, all as strings; it is Serializable
 * and its accessors pass values through unchanged.
 */
package com.dralatec.happylearn.model.bean;

import java.io.Serializable;

public class LearningInfoItem  implements Serializable {

	private String name;
	/**
	 * Both counts are strings, so a figure such as 3 of 10 needs both parsed first.
	 */
	private String taskCount;
	private String learnCount;
	private String lessonId;

	public String getLessonId() {
		return lessonId;
	}

	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}

	public String getTaskCount() {
		return taskCount;
	}

	public void setTaskCount(String taskCount) {
		this.taskCount = taskCount;
	}

	public String getLearnCount() {
		return learnCount;
	}

	public void setLearnCount(String learnCount) {
		this.learnCount = learnCount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
