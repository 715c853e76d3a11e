/*
 * Tests the card binding form. The bank comes back as a result from the bank picker, and a valid
 * form finishes with the card number and bank name as its result. Fields are checked in a fixed
 * order, with one toast for the first failing check. A number the server already holds is refused,
 * and the form stays open.
 */
package com.melvafen.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvafen.android.R;

import org.junit.Test;

public class BindBankCardActivityTest extends MoneyTestSupport {

	/**
	 * Fills only the number and account fields before submitting, so each test must set bank_tv
	 * itself, either through the picker or by writing it directly.
	 */
	private static void fill(BindBankCardActivity bind, String card, String account) {
		((EditText) bind.findViewById(R.id.card_num_et)).setText(card);
		((EditText) bind.findViewById(R.id.account_et)).setText(account);
		bind.findViewById(R.id.finish_btn).performClick();
	}

	@Test
	public void bindsACardOfTheChosenBank() throws Exception {
		String token = demoSession();
		BindBankCardActivity bind = start(BindBankCardActivity.class, new Intent());
		bind.findViewById(R.id.bank_layout).performClick();
		Intent pick = next(bind);
		ChoseBankActivity banks = start(ChoseBankActivity.class, pick);
		ListView rows = banks.findViewById(R.id.listview);
		// Position 2 of the picker is the bank asserted below, 中国银行.
		rows.getAdapter().getView(2, null, rows).performClick();
		assertTrue(banks.isFinishing());
		// Robolectric does not pass results between activities on its own, so the picker's result
		// intent is delivered by hand against the same request intent.
		shadowOf(bind).receiveResult(pick, Activity.RESULT_OK, shadowOf(banks).getResultIntent());
		assertEquals("中国银行", text(bind, R.id.bank_tv));

		fill(bind, CARD, "张三");
		waitForToast("绑定成功");
		assertTrue(bind.isFinishing());
		Intent result = shadowOf(bind).getResultIntent();
		assertEquals(CARD, result.getStringExtra("card_num"));
		assertEquals("中国银行", result.getStringExtra("bank_name"));
		// The server's list then holds exactly this one card, and the account holder's name is not
		// part of the list.
		assertEquals("[{\"cardNum\":\"" + CARD + "\",\"bankName\":\"中国银行\"}]", cards(token));
	}

	@Test
	public void checksCardBankNameAndLengthInOrder() throws Exception {
		demoSession();
		BindBankCardActivity bind = start(BindBankCardActivity.class, new Intent());
		// Each later call supplies one more field, so every toast names the first check still
		// failing: card number, then bank, then user name, then length. The 18 digits used are one
		// short of the nineteen required.
		fill(bind, "", "");
		assertEquals("请输入卡号", toast());
		fill(bind, "622202000000000000", "");
		assertEquals("请选择银行", toast());
		((TextView) bind.findViewById(R.id.bank_tv)).setText("中国银行");
		fill(bind, "622202000000000000", "");
		assertEquals("请输入用户名", toast());
		fill(bind, "622202000000000000", "张三");
		assertEquals("请输入十九位卡号", toast());
	}

	@Test
	public void aCardBoundAlreadyIsRefused() throws Exception {
		bindCard(demoSession(), CARD, "中国银行");
		BindBankCardActivity bind = start(BindBankCardActivity.class, new Intent());
		((TextView) bind.findViewById(R.id.bank_tv)).setText("中国银行");
		fill(bind, CARD, "张三");
		// The card was bound through the server before the form opened, so submitting it again
		// gives this toast and the form does not finish.
		waitForToast("抱歉,您已经添加过此卡号，无需再次添加");
		assertFalse(bind.isFinishing());
	}
}
