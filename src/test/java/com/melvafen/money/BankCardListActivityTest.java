/*
 * Drives the bank card list opened from the withdraw screen's title button. Two cards are first
 * bound on the server, and the list must show both rows with their bank name, number and
 * background. A tap on a row leaves the list open. After a third card is bound, a pause and resume
 * must bring the list to three rows.
 */
package com.melvafen.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melvafen.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BankCardListActivityTest extends MoneyTestSupport {

	/**
	 * Builds the row straight from the adapter, so the check does not need the ListView to have
	 * laid out its children. The background is matched by the drawable resource it was inflated
	 * from.
	 */
	private static void assertRow(ListView rows, int position, String bank, String card, int style) {
		View row = rows.getAdapter().getView(position, null, rows);
		assertEquals(bank, ((TextView) row.findViewById(R.id.bank_name_tv)).getText().toString());
		assertEquals(card, ((TextView) row.findViewById(R.id.bank_card_num_tv)).getText().toString());
		assertEquals(style, shadowOf(row.findViewById(R.id.back_ground).getBackground())
				.getCreatedFromResId());
	}

	@Test
	public void showsTheCardsForViewingAndRefreshesAfterBinding() throws Exception {
		String token = demoSession();
		bindCard(token, CARD, "中国农业银行");
		bindCard(token, "6222020000000000002", "浙商银行");
		WithdrawMoneyActivity w = start(WithdrawMoneyActivity.class,
				new Intent().putExtra("Blance", "860"));
		w.findViewById(R.id.right_tv).performClick();
		ActivityController<BankCardListActivity> controller =
				Robolectric.buildActivity(BankCardListActivity.class, next(w)).setup();
		BankCardListActivity list = controller.get();
		assertEquals("我的银行卡", text(list, R.id.center_title));
		ListView rows = list.findViewById(R.id.my_bank_card_listview);
		// The rows only appear once the server's card list has come back, so the count is waited
		// for rather than read once.
		waitFor(() -> rows.getAdapter().getCount() == 2);
		assertRow(rows, 0, "中国农业银行", CARD, R.drawable.card_abc);
		// A bank with no drawable of its own, such as 浙商银行 here, gets the union pay background.
		assertRow(rows, 1, "浙商银行", "6222020000000000002", R.drawable.card_union_pay);
		rows.performItemClick(null, 0, 0);
		// When the list is opened for viewing through the title button, a tap on a card does not
		// finish it. This differs from the withdraw flow, where the same tap returns the card.
		assertFalse(list.isFinishing());

		list.findViewById(R.id.add_bank_card_btn).performClick();
		assertEquals(BindBankCardActivity.class.getName(), next(list).getComponent().getClassName());
		bindCard(token, "6222020000000000003", "招商银行");
		// Binding on the server does not change the open list by itself; only the pause and resume
		// cycle makes it load again, which brings in the third card.
		controller.pause().resume();
		waitFor(() -> rows.getAdapter().getCount() == 3);
	}
}
