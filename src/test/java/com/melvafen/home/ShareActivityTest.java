/*
 * Checks the share screen. sharedTo taps one of its buttons and returns the package of the
 * ACTION_SEND intent that tap started, after checking the intent has non-empty text and the screen
 * finished. Cancel must close the screen without starting anything.
 */
package com.melvafen.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melvafen.AppTestSupport;
import com.melvafen.android.R;
import com.melvafen.applysucceed.SeeIncomeActivity;

import org.junit.Test;

public class ShareActivityTest extends AppTestSupport {

	/** Clicks the button on the share screen and gives the app the text share went to. */
	private static String sharedTo(ShareActivity share, int button) {
		share.findViewById(button).performClick();
		Intent sent = next(share);
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).length() > 0);
		assertTrue(share.isFinishing());
		return sent.getPackage();
	}

	@Test
	public void shareFromIncomeGoesToWeChat() {
		SeeIncomeActivity income = start(SeeIncomeActivity.class, new Intent());
		income.findViewById(R.id.share_btn).performClick();
		// The income screen's share button opens ShareActivity; its first button targets the same
		// package as the friend-circle button below.
		assertEquals("com.tencent.mm", sharedTo(start(ShareActivity.class, next(income)), R.id.wx_btn));
	}

	@Test
	public void eachButtonNamesItsAppAndCancelCloses() {
		assertEquals("com.tencent.mm",
				sharedTo(start(ShareActivity.class, new Intent()), R.id.wx_friend_circle_btn));
		assertEquals("com.sina.weibo",
				sharedTo(start(ShareActivity.class, new Intent()), R.id.sinaweibo_btn));
		ShareActivity share = start(ShareActivity.class, new Intent());
		share.findViewById(R.id.cancel_btn).performClick();
		assertTrue(share.isFinishing());
		// next is null because cancel started no intent.
		assertNull(next(share));
	}
}
