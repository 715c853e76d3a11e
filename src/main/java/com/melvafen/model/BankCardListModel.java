/*
 * Holds one card's number and bank name as read from the card list reply.
 */
package com.melvafen.model;

/**
 * A bound bank card.
 */
public class BankCardListModel {
	private String cardNum;
	private String bankName;

	public String getCardNum() {
		return cardNum;
	}

	public String getBankName() {
		return bankName;
	}
}
