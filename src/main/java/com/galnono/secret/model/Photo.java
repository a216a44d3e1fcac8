/*
 * A plain bean for a stored entry holding an account, a password, a remark and a creation time. It
 * also carries both the ids and the display names of its category and image. All fields are boxed
 * or reference types, so any value not yet set reads as null, and the accessors do no checking.
 */
package com.galnono.secret.model;

public class Photo {
	private Integer photoId;
	private String account;
	private String password;
	private String remark;
	private String categoryName;
	private String imageName;
	/**
	 * The creation time is kept as a String; nothing here parses or formats it.
	 */
	private String createTime;

	/**
	 * These ids are set separately from categoryName and imageName, so nothing in this class keeps
	 * an id and its name in step.
	 */
	private Integer categoryId;
	private Integer imageId;

	public Integer getPhotoId() {
		return photoId;
	}

	public void setPhotoId(Integer photoId) {
		this.photoId = photoId;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAccount() {
		return account;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void setImageId(Integer imageId) {
		this.imageId = imageId;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getImageName() {
		return imageName;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public Integer getCategoryId() {
		return this.categoryId;
	}

	public Integer getImageId() {
		return this.imageId;
	}
}
