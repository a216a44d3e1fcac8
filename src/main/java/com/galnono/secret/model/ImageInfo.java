/*
 * A plain bean for an item's image record. ImageUtils treats type 0 as a file under the images/
 * assets and type 1 as a file in the app's private files directory, with fileName naming the file
 * in that place.
 */
package com.galnono.secret.model;

public class ImageInfo {
	private Integer itemId;
	private String fileName;
	private Integer type;
	private Integer categoryId;

	public Integer getItemId() {
		return itemId;
	}

	public void setItemId(Integer itemId) {
		this.itemId = itemId;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	public Integer getCategoryId() {
		return categoryId;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getType() {
		return type;
	}
}
