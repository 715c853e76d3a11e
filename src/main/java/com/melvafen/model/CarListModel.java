/*
 * Holds one entry of the user's car list: the loan application status, an amount as text, and
 * nested CarInfoModel and ADInfoModel objects. MyCarModel keeps a list of these. Every value is a
 * plain get/set property with no checks, so any of them may be null until set.
 */
package com.melvafen.model;

/*****
 *
 *	我的车辆信息
 *
 */
public class CarListModel {
    //申请贷款状态
    private String applyResult;
    //本车可提供的消费金额
    private String income;
    //车辆属性
    private CarInfoModel carInfo;
    //贷款信息
    private ADInfoModel ADInfo;

    public String getApplyResult() {
        return applyResult;
    }

    public void setApplyResult(String applyResult) {
        this.applyResult = applyResult;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public CarInfoModel getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(CarInfoModel carInfo) {
        this.carInfo = carInfo;
    }

    public ADInfoModel getADInfo() {
        return ADInfo;
    }

    public void setADInfo(ADInfoModel aDInfo) {
        ADInfo = aDInfo;
    }




}
