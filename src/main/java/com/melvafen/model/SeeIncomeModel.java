/*
 * Holds the amounts as unformatted text and the per-car rows that SeeIncomeAdapter shows; detail
 * is null when the reply has none.
 */
package com.melvafen.model;

import java.util.List;

/**
 * The user's income: yesterday's, the total, the balance and a row per car.
 */
public class SeeIncomeModel {
	private String yesterday;
	private String total;
	private String blance;
	private List<DetailModel> detail;

	public String getYesterday() {
		return yesterday;
	}

	public String getTotal() {
		return total;
	}

	public String getBlance() {
		return blance;
	}

	public List<DetailModel> getDetail() {
		return detail;
	}
}
