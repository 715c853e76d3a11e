/*
 * Wraps the car list reply, with data read as a single MyCarModel.
 */
package com.melvafen.parsing;

import com.melvafen.model.MyCarModel;

/**
 * The reply of the user's car list.
 */
public class MyCarParsing extends BaseParsing {
	private MyCarModel data;

	public MyCarModel getData() {
		return data;
	}
}
