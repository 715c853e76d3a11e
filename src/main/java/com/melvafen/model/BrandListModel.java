/*
 * Holds one brand as read from the brand list reply; every field is text and stays null when
 * absent from the JSON.
 */
package com.melvafen.model;

/**
 * A car brand; firstLetter (A-Z) groups the brand list.
 */
public class BrandListModel {
	private String id;
	private String name;
	private String firstLetter;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getFirstLetter() {
		return firstLetter;
	}
}
