package com.dranorex.db;

public class LocalUserData {

	private String userName = null;// 用户名称
	private String passWord = null;// 密码

	public LocalUserData() {
	}

	public String getPassWord() {
		return passWord;
	}

	public String getUserName() {
		return userName;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
