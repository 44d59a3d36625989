/*
 * Serializable holder for four text fields that describe a condition: a title, a description, a
 * way and a value for that way.
 */
package com.bratabex.jihe.model;

import java.io.Serializable;

public class ConditionModel implements Serializable {
	/**
	 * All four fields start as empty strings rather than null, so a new instance gives back an
	 * empty string from every getter until a setter stores something else, null included.
	 */
	private String title = "";// name

	private String conditionDesc = "";// desc

	private String conditionWay = "";// way

	private String conditionWayValue = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getConditionDesc() {
		return conditionDesc;
	}

	public void setConditionDesc(String conditionDesc) {
		this.conditionDesc = conditionDesc;
	}

	public String getConditionWay() {
		return conditionWay;
	}

	public void setConditionWay(String conditionWay) {
		this.conditionWay = conditionWay;
	}

	public String getConditionWayValue() {
		return conditionWayValue;
	}

	public void setConditionWayValue(String conditionWayValue) {
		this.conditionWayValue = conditionWayValue;
	}

}
