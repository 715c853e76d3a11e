/*
 * A reply with no code field leaves code at 0, which is the success value.
 */
package com.melvafen.parsing;

/**
 * A server reply {"code": ..., "data": ...}; code 0 means success. The subclasses add the data of
 * their call.
 */
public class BaseParsing {
	private int code;

	public int getCode() {
		return code;
	}
}
