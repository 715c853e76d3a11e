/*
 * Wraps the session reply shared by login and registration; data holds the session fields.
 */
package com.melvafen.parsing;

import com.melvafen.model.InputPasswordModel;

/**
 * The reply of login and registration.
 */
public class InputPasswordParsing extends BaseParsing {
	private InputPasswordModel data;

	public InputPasswordModel getData() {
		return data;
	}
}
