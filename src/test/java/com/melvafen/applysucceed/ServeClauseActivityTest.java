/*
 * Opens the terms screen with no extras. It checks the text shown, the hidden left button in its
 * top bar, and that agreeing starts the income screen.
 */
package com.melvafen.applysucceed;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.melvafen.AppTestSupport;
import com.melvafen.android.R;

import org.junit.Test;

public class ServeClauseActivityTest extends AppTestSupport {

	@Test
	public void showsTheTermsAndAgreeOpensTheIncomeScreen() {
		ServeClauseActivity terms = start(ServeClauseActivity.class, new Intent());
		assertEquals(terms.getString(R.string.service_term), text(terms, R.id.text));
		// The left button inside this top bar is hidden.
		assertEquals(View.GONE, terms.findViewById(R.id.serve_clause_top_layout)
				.findViewById(R.id.left_btn).getVisibility());
		terms.findViewById(R.id.agree_btn).performClick();
		assertEquals(SeeIncomeActivity.class.getName(), next(terms).getComponent().getClassName());
	}
}
