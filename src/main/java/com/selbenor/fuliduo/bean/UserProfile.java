package com.selbenor.fuliduo.bean;

import java.io.Serializable;

/**
 * The signed-in user's profile, as the server sends it and as it is stored.
 */
public class UserProfile implements Serializable {

	private static final long serialVersionUID = 3904419620465519041L;

	private String user_avatar;// 头像地址
	private String user_nickname;// 昵称
	private String user_gender;// 性别
	private String user_birthday;// 生日
	private String user_phone;// 手机号

	public String getUser_avatar() {
		return user_avatar;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public String getUser_gender() {
		return user_gender;
	}

	public String getUser_birthday() {
		return user_birthday;
	}

	public String getUser_phone() {
		return user_phone;
	}
}
