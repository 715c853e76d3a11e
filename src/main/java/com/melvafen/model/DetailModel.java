/*
 * Carries a loan application's status, car style and a total, all kept as strings with plain
 * getters and setters and no validation or conversion.
 */
package com.melvafen.model;

/******* apply对象   *********/
public class DetailModel {

	//贷款状态
	private String applyResult;
	
	//车款
	private String carStyle;
	
	/**
	 * Kept as a String like the other fields, so any arithmetic on the total needs parsing by the
	 * caller.
	 */
	private String total;

	public String getApplyResult() {
		return applyResult;
	}

	public void setApplyResult(String applyResult) {
		this.applyResult = applyResult;
	}

	public String getCarStyle() {
		return carStyle;
	}

	public void setCarStyle(String carStyle) {
		this.carStyle = carStyle;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
