/*
 * Wraps a brand's type list reply; each type carries its own nested style list.
 */
package com.melvafen.parsing;

import com.melvafen.model.CarsTypeListModel;
import java.util.List;

/**
 * The reply of a brand's types.
 */
public class CarsTypeListParsing extends BaseParsing {
	private List<CarsTypeListModel> data;

	public List<CarsTypeListModel> getData() {
		return data;
	}
}
