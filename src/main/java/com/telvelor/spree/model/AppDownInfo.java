/*
 * Mutable holder for one app offered for points, with a getter and setter per field. Nothing is
 * validated, so any field that was never set reads as null, and callers fill it in field by field.
 */
package com.telvelor.spree.model;

/**
 * One app offered for points: ip is the APK's address, url the icon's.
 */
public class AppDownInfo {

	private String id;
	private String packageName;
	private String appName;
	private String ip;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
