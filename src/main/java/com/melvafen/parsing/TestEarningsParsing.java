/*
 * Wraps the income test reply; data stays text and must be parsed before any arithmetic.
 */
package com.melvafen.parsing;

/**
 * The reply of the income test: the yearly income as a number in text.
 */
public class TestEarningsParsing extends BaseParsing {
	private String data;

	public String getData() {
		return data;
	}
}
