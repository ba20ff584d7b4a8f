/*
 * Carries one user account's values: id, name, userpsw, image, mail, account type and userduoduo,
 * all as Strings with plain getters and setters. It can be built empty, or with its first five
 * values at once.
 */
package com.telvelor.spree.model;

public class TelveLorInfo {
	
	/**
	 * No field is checked when set, so null or empty strings are stored as given.
	 */
	private String userid;
	private String username;
	private String userpsw;
	private String userimg;
	private String usermail;
	private String accounttype;
	private String userduoduo;
	
	public String getAccounttype() {
		return accounttype;
	}

	public void setAccounttype(String accounttype) {
		this.accounttype = accounttype;
	}

	public String getUserduoduo() {
		return userduoduo;
	}

	public void setUserduoduo(String userduoduo) {
		this.userduoduo = userduoduo;
	}

	/**
	 * Leaves all seven fields null; callers fill them through the setters.
	 */
	public TelveLorInfo(){}

	/**
	 * This constructor leaves accounttype and userduoduo null; set those two through their
	 * setters.
	 */
	public TelveLorInfo(String userid,String username,String userpsw,String userimg,String usermail){
		this.userid=userid;
		this.username=username;
		this.userpsw=userpsw;
		this.userimg=userimg;
		this.usermail=usermail;
		
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserpsw() {
		return userpsw;
	}

	public void setUserpsw(String userpsw) {
		this.userpsw = userpsw;
	}

	public String getUserimg() {
		return userimg;
	}

	public void setUserimg(String userimg) {
		this.userimg = userimg;
	}

	public String getUsermail() {
		return usermail;
	}

	public void setUsermail(String usermail) {
		this.usermail = usermail;
	}

}
