/*
 * Holds one car's details as Gson reads them. Note that carStyle holds the type and carModel holds
 * the style, so the field names cross over.
 */
package com.melvafen.model;

/**
 * A car of the user: brand, type (carStyle), style (carModel), buy time and brand id.
 */
public class CarInfoModel {
	private String carBrand;
	private String carStyle;
	private String carModel;
	private String buyTime;
	private String carBrandID;

	public String getCarBrand() {
		return carBrand;
	}

	public String getCarStyle() {
		return carStyle;
	}

	public String getCarModel() {
		return carModel;
	}

	public String getBuyTime() {
		return buyTime;
	}

	public String getCarBrandID() {
		return carBrandID;
	}
}
