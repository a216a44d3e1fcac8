/*
 * A plain bean for a category: an id, a name and a userDefine value, both stored as boxed
 * Integers. Nothing here checks or interprets them.
 */
package com.galnono.secret.model;

public class Category {
	private Integer categoryId;
	private String categoryName;
	private Integer userDefine;

	public Integer getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setUserDefine(Integer userDefine) {
		this.userDefine = userDefine;
	}

	public Integer getUserDefine() {
		return userDefine;
	}
}
