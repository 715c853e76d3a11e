/*
 * Checks the bank picker: it has eight rows ending with 其它银行, which opens a dialog for typing a
 * bank name. The picker finishes only once a name has been typed, and it returns that name under
 * chose_bank.
 */
package com.melvafen.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melvafen.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ChoseBankActivityTest extends MoneyTestSupport {

	@Test
	public void listsEightBanksAndTheOtherRowAsksForAName() {
		ChoseBankActivity banks = start(ChoseBankActivity.class, new Intent());
		ListView rows = banks.findViewById(R.id.listview);
		ListAdapter adapter = rows.getAdapter();
		assertEquals(8, adapter.getCount());
		assertEquals("中国农业银行", ((TextView) adapter.getView(0, null, rows)
				.findViewById(R.id.title1)).getText().toString());
		assertEquals("其它银行", ((TextView) adapter.getView(7, null, rows)
				.findViewById(R.id.title1)).getText().toString());

		adapter.getView(7, null, rows).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText name = dialog.findViewById(R.id.input_bank_name);
		// bt_negative serves as the confirm button here; with the name still empty, the picker
		// stays open.
		dialog.findViewById(R.id.bt_negative).performClick();
		assertFalse(banks.isFinishing());
		name.setText("浙商银行");
		// The same button now finishes the picker, because a name has been typed.
		dialog.findViewById(R.id.bt_negative).performClick();
		assertTrue(banks.isFinishing());
		assertEquals("浙商银行", shadowOf(banks).getResultIntent().getStringExtra("chose_bank"));
	}
}
