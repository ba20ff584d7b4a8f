/*
 * Carries a user's id, name and image together with an old and a new userpsw value, all plain
 * Strings set through the setters or the five-argument constructor.
 */
package com.telvelor.spree.model;

public class UserInfo {
	
	private String userid;
	private String username;
	private String useroldpsw;
	private String usernewpsw;
	private String userimg;

	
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

	public String getUseroldpsw() {
		return useroldpsw;
	}

	public void setUseroldpsw(String useroldpsw) {
		this.useroldpsw = useroldpsw;
	}

	public String getUsernewpsw() {
		return usernewpsw;
	}

	public void setUsernewpsw(String usernewpsw) {
		this.usernewpsw = usernewpsw;
	}

	public String getUserimg() {
		return userimg;
	}

	public void setUserimg(String userimg) {
		this.userimg = userimg;
	}

	public UserInfo(){
		
	}
	/**
	 * Arguments are taken in field order. Because all five are Strings, passing useroldpsw and
	 * usernewpsw in swapped order still compiles and stores them the wrong way round.
	 */
	public UserInfo(String userid,String username,String useroldpsw,String usernewpsw,String userimg){
		this.userid=userid;
		this.username=username;
		this.useroldpsw=useroldpsw;
		this.usernewpsw=usernewpsw;
		this.userimg=userimg;
		
	}
	
}
