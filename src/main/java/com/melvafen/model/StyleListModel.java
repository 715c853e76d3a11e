/*
 * Holds a style's id and name as filled by Gson; the fixed serialVersionUID keeps the serialized
 * form from depending on a computed class hash.
 */
package com.melvafen.model;

import java.io.Serializable;

/**
 * A car style (车款) of a type; it travels between screens inside an Intent.
 */
public class StyleListModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
