/*
 * Wraps the card list reply; data is the list of cards, or null when the reply leaves it out.
 */
package com.melvafen.parsing;

import com.melvafen.model.BankCardListModel;
import java.util.List;

/**
 * The reply of the user's bank cards.
 */
public class BankCardListParsing extends BaseParsing {
	private List<BankCardListModel> data;

	public List<BankCardListModel> getData() {
		return data;
	}
}
