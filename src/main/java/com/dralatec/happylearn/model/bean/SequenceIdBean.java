/*
 * Holds a titled list of SequenceBean items plus two time limits kept as strings, and is
 * Serializable.
 */
package com.dralatec.happylearn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SequenceIdBean implements Serializable {

	private String multiChoiceTimeLimit;
	private String tfChoiceTimeLimit;
	private String title;
	/**
	 * Starts as an empty ArrayList, so getSequenceDatas returns a list, not null, unless
	 * setSequenceDatas is passed null.
	 */
	private List<SequenceBean> sequenceDatas = new ArrayList<>();

	public String getMultiChoiceTimeLimit() {
		return multiChoiceTimeLimit;
	}

	public void setMultiChoiceTimeLimit(String multiChoiceTimeLimit) {
		this.multiChoiceTimeLimit = multiChoiceTimeLimit;
	}

	public String getTfChoiceTimeLimit() {
		return tfChoiceTimeLimit;
	}

	public void setTfChoiceTimeLimit(String tfChoiceTimeLimit) {
		this.tfChoiceTimeLimit = tfChoiceTimeLimit;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<SequenceBean> getSequenceDatas() {
		return sequenceDatas;
	}

	/**
	 * Replaces the list reference itself; the passed list is stored as is, not copied.
	 */
	public void setSequenceDatas(List<SequenceBean> sequenceDatas) {
		this.sequenceDatas = sequenceDatas;
	}
}
