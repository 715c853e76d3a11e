/*
 * Wraps the brand list reply; data holds the brands in the order the server sends them.
 */
package com.melvafen.parsing;

import com.melvafen.model.BrandListModel;
import java.util.List;

/**
 * The reply of the brand list.
 */
public class BrandListParsing extends BaseParsing {
	private List<BrandListModel> data;

	public List<BrandListModel> getData() {
		return data;
	}
}
