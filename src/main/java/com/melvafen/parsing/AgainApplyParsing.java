/*
 * Wraps the apply status reply, whose data field Gson reads as a plain string.
 */
package com.melvafen.parsing;

/**
 * The reply of the apply status of a style: its applyResult ("false" while under review).
 */
public class AgainApplyParsing extends BaseParsing {
	private String data;

	public String getData() {
		return data;
	}
}
