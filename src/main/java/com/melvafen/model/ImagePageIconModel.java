/*
 * Tracks whether one icon is selected; the constructor always sets the flag, overriding the false
 * field default.
 */
package com.melvafen.model;

public class ImagePageIconModel {

	//图标是否为选中状态
	private boolean IsSelect = false;

	public ImagePageIconModel(boolean isSelect) {
		this.IsSelect = isSelect;
	}

	public boolean isIsSelect() {
		return IsSelect;
	}

	public void setIsSelect(boolean isSelect) {
		this.IsSelect = isSelect;
	}  
	
}
