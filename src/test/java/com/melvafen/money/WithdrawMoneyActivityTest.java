/*
 * Tests the withdraw screen opened with a balance of 860. It shows that balance and a date a week
 * ahead, and it refuses amounts of zero or above the balance. It leads to the card list, or to the
 * bind form when no card is bound. After the password dialog succeeds, the server balance drops by
 * the amount.
 */
package com.melvafen.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvafen.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WithdrawMoneyActivityTest extends MoneyTestSupport {

	/**
	 * The balance reaches the screen only through the Blance extra, spelled as the screen reads
	 * it. The limit checks below rely on this 860.
	 */
	private static WithdrawMoneyActivity open() {
		return start(WithdrawMoneyActivity.class, new Intent().putExtra("Blance", "860"));
	}

	/**
	 * Which activity the button opens depends on the cards the screen learns about, so the started
	 * intent is waited for. The one-slot array lets the lambda keep the intent it found.
	 */
	private static Intent tapWithdraw(WithdrawMoneyActivity w, String amount) {
		((EditText) w.findViewById(R.id.balance_et)).setText(amount);
		w.findViewById(R.id.withdrawmoney_button).performClick();
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = next(w)) != null);
		return started[0];
	}

	@Test
	public void withdrawsToTheChosenCard() throws Exception {
		String token = demoSession();
		bindCard(token, CARD, "中国银行");
		WithdrawMoneyActivity w = open();
		assertEquals("860元", text(w, R.id.balance_tv));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(
				new Date(System.currentTimeMillis() + 7 * 24 * 3600 * 1000L)), text(w, R.id.date_tv));

		Intent choose = tapWithdraw(w, "100.5");
		assertEquals(BankCardListActivity.class.getName(), choose.getComponent().getClassName());
		BankCardListActivity list = start(BankCardListActivity.class, choose);
		ListView rows = list.findViewById(R.id.my_bank_card_listview);
		waitFor(() -> rows.getAdapter().getCount() == 1);
		// Opened by the withdraw button, the list finishes on a card tap and returns that card.
		rows.performItemClick(null, 0, 0);
		assertTrue(list.isFinishing());
		// The chosen card is delivered to the withdraw screen by hand, because Robolectric does
		// not route activity results itself.
		shadowOf(w).receiveResult(choose, Activity.RESULT_OK, shadowOf(list).getResultIntent());

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("100.5", ((TextView) dialog.findViewById(R.id.money_tv)).getText().toString());
		assertEquals("中国银行" + CARD,
				((TextView) dialog.findViewById(R.id.card_num_tv)).getText().toString());
		((EditText) dialog.findViewById(R.id.et_input)).setText("123456");
		// bt_negative confirms here, sending the withdrawal with the typed password.
		dialog.findViewById(R.id.bt_negative).performClick();
		waitForToast("申请成功");
		// 860 − 100.5 = 759.5, read back from the server's income info.
		assertEquals("759.5", balance(token));
	}

	@Test
	public void amountMustBeAboveZeroAndWithinTheBalance() throws Exception {
		bindCard(demoSession(), CARD, "中国银行");
		WithdrawMoneyActivity w = open();
		((EditText) w.findViewById(R.id.balance_et)).setText("0");
		// An amount of 0 gives the no-balance toast even though the balance is 860.
		w.findViewById(R.id.withdrawmoney_button).performClick();
		waitForToast("抱歉,您当前的账户没有余额");
		((EditText) w.findViewById(R.id.balance_et)).setText("861");
		// 861 is one more than the 860 balance.
		w.findViewById(R.id.withdrawmoney_button).performClick();
		waitForToast("抱歉,请检查您输入的提现数值");
		// Neither refused amount started another activity.
		assertNull(next(w));
	}

	@Test
	public void withoutACardBindingOpensAndItsCardIsUsed() throws Exception {
		demoSession();
		WithdrawMoneyActivity w = open();
		// With no card bound, the withdraw button leads to the bind form instead of the card list.
		Intent bind = tapWithdraw(w, "100");
		assertEquals(BindBankCardActivity.class.getName(), bind.getComponent().getClassName());
		// Only the bind form's result extras card_num and bank_name are supplied, and the dialog
		// must show that card.
		shadowOf(w).receiveResult(bind, Activity.RESULT_OK,
				new Intent().putExtra("card_num", CARD).putExtra("bank_name", "招商银行"));
		assertEquals("招商银行" + CARD, ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.card_num_tv)).getText().toString());
	}
}
