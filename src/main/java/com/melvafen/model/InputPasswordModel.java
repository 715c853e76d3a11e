/*
 * Holds the session fields of a login or registration reply, all as text. The token is the value
 * that the other NetworkUtil calls pass in their token field.
 */
package com.melvafen.model;

/**
 * The session that login and registration return.
 */
public class InputPasswordModel {
	private String userId;
	private String token;
	private String expireToken;
	private String expireTime;
	private String createTime;

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}

	public String getExpireToken() {
		return expireToken;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public String getCreateTime() {
		return createTime;
	}
}
