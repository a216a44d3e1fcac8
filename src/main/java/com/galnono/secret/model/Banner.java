/*
 * A plain bean holding an id, a password, a password hint and a threeDesKey string. It has no
 * logic beyond getters and setters, and its boxed id reads as null until set.
 */
package com.galnono.secret.model;

public class Banner {
	private Integer bannerId;
	private String password;
	private String passwordTips;
	private String threeDesKey;

	public Integer getBannerId() {
		return bannerId;
	}

	public void setBannerId(Integer bannerId) {
		this.bannerId = bannerId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void setPasswordTips(String passwordTips) {
		this.passwordTips = passwordTips;
	}

	public String getPasswordTips() {
		return passwordTips;
	}

	public void setThreeDesKey(String threeDesKey) {
		this.threeDesKey = threeDesKey;
	}

	public String getThreeDesKey() {
		return threeDesKey;
	}
}
