/*
 * Holds one type with its nested styles; the style field is the type's own name, which
 * CarsTypeListAdapter shows per row.
 */
package com.melvafen.model;

import java.util.List;

/**
 * A car type (车型) of a brand, with its styles.
 */
public class CarsTypeListModel {
	private String id;
	private String style;
	private List<StyleListModel> styleList;

	public String getId() {
		return id;
	}

	public String getStyle() {
		return style;
	}

	public List<StyleListModel> getStyleList() {
		return styleList;
	}
}
