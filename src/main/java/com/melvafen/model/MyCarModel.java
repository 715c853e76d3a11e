/*
 * Top-level garage data: a car count as a string plus the list of CarListModel entries. The count
 * is stored separately and is never derived from or checked against the list's size.
 */
package com.melvafen.model;

import java.util.List;

/**
 * *************我的汽车实体 ***************
 */
public class MyCarModel {

    //我的车辆总数量
    private String totalCarsNum;
    //我的车库列表
    private List<CarListModel> carList;

    public String getTotalCarsNum() {
        return totalCarsNum;
    }

    public List<CarListModel> getCarList() {
        return carList;
    }

    public void setCarList(List<CarListModel> carList) {
        this.carList = carList;
    }

    public void setTotalCarsNum(String totalCarsNum) {
        this.totalCarsNum = totalCarsNum;
    }
}
