/*
 * Home screen data: the user's car count and a regional average yearly income, both stored as
 * strings exactly as set, with no parsing or checks.
 */
package com.melvafen.model;

//********* 首页实体  **********/
public class HomeModel {
	//我的拍照汽车数量
    private String totalCarsNum;
    //近一年的平均收入（同地区）
    private String avgYearIncome;
    
	public String getTotalCarsNum() {
		return totalCarsNum;
	}
	public void setTotalCarsNum(String totalCarsNum) {
		this.totalCarsNum = totalCarsNum;
	}
	public String getAvgYearIncome() {
		return avgYearIncome;
	}
	public void setAvgYearIncome(String avgYearIncome) {
		this.avgYearIncome = avgYearIncome;
	}
}
