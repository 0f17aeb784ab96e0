/*
 * Serializable profile record that builder fills from a JSON object. It is passed from
 * LoginActivity to login listeners, and between screens as the "LoginData" Intent extra. Every
 * field is read with an opt getter, so a missing key leaves "" (strings), false or 0 instead of
 * throwing.
 */
package com.seldelin.useraccount;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Serializable so an instance can be put into a Bundle or Intent extra, as LoginedActivity does.
 */
public class LoginDatas implements Serializable {
	/**
	 * Most fields are package-private; LoginedActivity reads HeadImage directly. Only UserName is
	 * private.
	 */
	String BirthdayStr;
	String CommenterAbstract;
	String Email;
	String HeadImage;
	boolean IsAnonymous;
	String NickName;
	String PersonSign;
	int Sex;
	String UserID;
	private String UserName;
	
	/**
	 * The caller must pass a non-null object. optString turns a JSON null into the text "null",
	 * and optInt coerces numeric strings, so {"Sex":"2"} gives Sex 2 while a missing "Sex" gives
	 * 0.
	 */
	public void builder(JSONObject jsonObject)
	{
		setBirthdayStr(jsonObject.optString("BirthdayStr"));
		setCommenterAbstract(jsonObject.optString("CommenterAbstract"));
		setEmail(jsonObject.optString("Email"));
		setHeadImage(jsonObject.optString("HeadImage"));
		setIsAnonymous(jsonObject.optBoolean("IsAnonymous"));
		setNickName(jsonObject.optString("NickName"));
		setPersonSign(jsonObject.optString("PersonSign"));
		setSex(jsonObject.optInt("Sex"));
		setUserID(jsonObject.optString("UserID"));
		setUserName(jsonObject.optString("UserName"));
	}

	public String getBirthdayStr() {
		return BirthdayStr;
	}

	public void setBirthdayStr(String birthdayStr) {
		BirthdayStr = birthdayStr;
	}

	public String getCommenterAbstract() {
		return CommenterAbstract;
	}

	public void setCommenterAbstract(String commenterAbstract) {
		CommenterAbstract = commenterAbstract;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getHeadImage() {
		return HeadImage;
	}

	public void setHeadImage(String headImage) {
		HeadImage = headImage;
	}

	/**
	 * The doubled "Is" comes from the field name IsAnonymous.
	 */
	public boolean isIsAnonymous() {
		return IsAnonymous;
	}

	public void setIsAnonymous(boolean isAnonymous) {
		IsAnonymous = isAnonymous;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getPersonSign() {
		return PersonSign;
	}

	public void setPersonSign(String personSign) {
		PersonSign = personSign;
	}

	public int getSex() {
		return Sex;
	}

	public void setSex(int sex) {
		Sex = sex;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}
	
	

}
