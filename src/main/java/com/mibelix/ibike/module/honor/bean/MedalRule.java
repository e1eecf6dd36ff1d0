/*
 * Plain holder for one medal rule, with getters and setters only. Nothing here checks the type
 * code or relates the three thresholds to each other. An unset rule reads 0 for every int and null
 * for ruleRef.
 */
package com.mibelix.ibike.module.honor.bean;

/** A medal rule: its type (1 distance, 2 climb, 102 achievement), the medal it gives (level, diffi) and its three thresholds or rule text. */
public class MedalRule {
	private int diffi;
	/**
	 * firstParam, secondParam and thirdParam are independent ints; no ordering between them is
	 * enforced here.
	 */
	private int firstParam;
	private int level;
	private String ruleRef;
	private int secondParam;
	private int thirdParam;
	private int type;

	public int getDiffi() {
		return diffi;
	}

	public void setDiffi(int diffi) {
		this.diffi = diffi;
	}

	public int getFirstParam() {
		return firstParam;
	}

	public void setFirstParam(int firstParam) {
		this.firstParam = firstParam;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getRuleRef() {
		return ruleRef;
	}

	public void setRuleRef(String ruleRef) {
		this.ruleRef = ruleRef;
	}

	public int getSecondParam() {
		return secondParam;
	}

	public void setSecondParam(int secondParam) {
		this.secondParam = secondParam;
	}

	public int getThirdParam() {
		return thirdParam;
	}

	public void setThirdParam(int thirdParam) {
		this.thirdParam = thirdParam;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
