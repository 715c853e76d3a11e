/*
 * Provides server-side setup and checks shared by the money tests. CARD has nineteen digits, the
 * length the bind form accepts.
 */
package com.melvafen.money;

import com.melvafen.AppTestSupport;


/** Logs the demo account in and reads or sets its cards and balance on the stub server. */
abstract class MoneyTestSupport extends AppTestSupport {
	static final String CARD = "6222020000000000001";

	/**
	 * The account holder is always 张三, since the tests only look at the card number and bank name.
	 */
	static void bindCard(String token, String cardNum, String bankName) throws Exception {
		call("bindBankCard", "token", token, "cardNum", cardNum, "bankName", bankName,
				"account", "张三");
	}

	static String balance(String token) throws Exception {
		// Returns the balance as the server's own string, so tests compare text such as 759.5
		// rather than numbers.
		return call("incomeInfo", "token", token).getAsJsonObject("data").get("blance").getAsString();
	}

	static String cards(String token) throws Exception {
		return call("bankCardList", "token", token).get("data").toString();
	}
}
