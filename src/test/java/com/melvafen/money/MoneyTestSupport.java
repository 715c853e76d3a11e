package com.melvafen.money;

import com.melvafen.AppTestSupport;
import com.melvafen.util.SettingUtils;
import com.melvafen.util.Util;

import org.robolectric.RuntimeEnvironment;

/** Logs the demo account in and reads or sets its cards and balance on the stub server. */
abstract class MoneyTestSupport extends AppTestSupport {
	static final String CARD = "6222020000000000001";

	/** Logs the demo account in, stores its token as the app does and returns it. */
	static String login() throws Exception {
		String token = call("login", "phone", "13800138000", "password", Util.encryption("123456"))
				.getAsJsonObject("data").get("token").getAsString();
		SettingUtils.getInstance(RuntimeEnvironment.getApplication()).saveValue("access_token", token);
		return token;
	}

	static void bindCard(String token, String cardNum, String bankName) throws Exception {
		call("bindBankCard", "token", token, "cardNum", cardNum, "bankName", bankName,
				"account", "张三");
	}

	static String balance(String token) throws Exception {
		return call("incomeInfo", "token", token).getAsJsonObject("data").get("blance").getAsString();
	}

	static String cards(String token) throws Exception {
		return call("bankCardList", "token", token).get("data").toString();
	}
}
