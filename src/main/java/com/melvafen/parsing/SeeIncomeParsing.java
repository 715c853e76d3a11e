/*
 * Wraps the income reply, with data read as one SeeIncomeModel object.
 */
package com.melvafen.parsing;

import com.melvafen.model.SeeIncomeModel;

/**
 * The reply of the user's income.
 */
public class SeeIncomeParsing extends BaseParsing {
	private SeeIncomeModel data;

	public SeeIncomeModel getData() {
		return data;
	}
}
