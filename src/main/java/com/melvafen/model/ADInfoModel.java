/*
 * Holds the ad fields as Gson fills them from a reply; every field is text, and a field missing
 * from the JSON stays null.
 */
package com.melvafen.model;

/**
 * The ad on a car: its text, period and positions (codes comma-joined, e.g. "0,2").
 */
public class ADInfoModel {
	private String contant;
	private String startTime;
	private String endTime;
	private String ADLocation;

	public String getContant() {
		return contant;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getADLocation() {
		return ADLocation;
	}
}
