/*
 * Holds a registration's id, user name and password as strings, with no database access of its
 * own. FIELD_NAME lists the matching column names.
 */
package com.dranorex.db;

public class RegisterUserData {

	public static String[] FIELD_NAME = { "userID", "userName", "passWord" };
	
	
	private String userID;// 注册ID
	private String userName = null;// 用户名称
	private String passWord  =null;// 注册密码

	public RegisterUserData() {
	}


	public String getPassWord() {
		return passWord;
	}

	public String getUserID() {
		return userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
