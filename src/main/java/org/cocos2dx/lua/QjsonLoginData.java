/*
 * Holds one login result as public mutable fields; the constructor copies each argument in order
 * and sets other to an empty string.
 */
package org.cocos2dx.lua;

public class QjsonLoginData {

	public String uid; // 用户id
	public String UserName; // 用户名
	public String token; // 用户token
	public String verifyError;
	public int age;
	public boolean realName;
	public boolean resumeGame;
	public String other;

	public QjsonLoginData(String uid, String username, String usertoken, String verifyError, int age, boolean realname, boolean resumegame) {
		this.uid = uid;
		this.UserName = username;
		this.token = usertoken;
		this.verifyError = verifyError;
		this.age = age;
		this.realName = realname;
		this.resumeGame = resumegame;
		this.other = "";
	}
}
