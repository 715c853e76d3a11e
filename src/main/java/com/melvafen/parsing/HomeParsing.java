/*
 * Wraps the home statistics reply, with data read as a HomeModel.
 */
package com.melvafen.parsing;

import com.melvafen.model.HomeModel;

/**
 * The reply of the home statistics.
 */
public class HomeParsing extends BaseParsing {
	private HomeModel data;

	public HomeModel getData() {
		return data;
	}
}
