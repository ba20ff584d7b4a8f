/*
 * Holds one app record as eighteen String properties, each read and written through a matching
 * getter and setter with no checks or conversion. Nothing is computed or shared between fields, so
 * a caller fills the object field by field and reads back exactly what it stored.
 */
package com.telvelor.spree.model;

public class GameInfo {
	
private String AppID;
private String AppPackageName;
private String AppReleaseNote;
private String AppName;
/**
 * The score is kept as text, and so are the size, download count, price and update time below.
 * Nothing here parses them, so a caller that sorts or compares must convert them first and handle
 * text that is not a number.
 */
private String AppScore;
private String AppVersion;
/**
 * AppCategory and AppCategoryName are set independently and no code here keeps them in step, so
 * setting one leaves the other unchanged.
 */
private String AppCategory;
private String AppCategoryName;
private String AppSize;
private String AppDownloadCount;
private String AppLastPrice;
private String AppUpdateTime;
private String AppDescription;
private String AppSummary;
private String AppSystem;
private String Seller;
private String AppURL;
private String AppICON;

/**
 * Each getter returns its field as last set, or null if its setter was never called, because only
 * the default constructor exists.
 */
public String getAppID() {
	return AppID;
}
public void setAppID(String appID) {
	this.AppID = appID;
}
public String getAppPackageName() {
	return AppPackageName;
}
public void setAppPackageName(String appPackageName) {
	this.AppPackageName = appPackageName;
}
public String getAppReleaseNote() {
	return AppReleaseNote;
}
public void setAppReleaseNote(String appReleaseNote) {
	this.AppReleaseNote = appReleaseNote;
}

public String getAppName() {
	return AppName;
}
public void setAppName(String appName) {
	this.AppName = appName;
}
public String getAppScore() {
	return AppScore;
}
public void setAppScore(String appScore) {
	this.AppScore = appScore;
}
public String getAppVersion() {
	return AppVersion;
}
public void setAppVersion(String appVersion) {
	this.AppVersion = appVersion;
}

public String getAppCategory() {
	return AppCategory;
}
public void setAppCategory(String appCategory) {
	this.AppCategory = appCategory;
}
public String getAppCategoryName() {
	return AppCategoryName;
}
public void setAppCategoryName(String appCategoryName) {
	this.AppCategoryName = appCategoryName;
}
public String getAppSize() {
	return AppSize;
}
public void setAppSize(String appSize) {
	this.AppSize = appSize;
}
public String getAppDownloadCount() {
	return AppDownloadCount;
}
public void setAppDownloadCount(String appDownloadCount) {
	this.AppDownloadCount = appDownloadCount;
}
public String getAppLastPrice() {
	return AppLastPrice;
}
public void setAppLastPrice(String appLastPrice) {
	this.AppLastPrice = appLastPrice;
}
public String getAppUpdateTime() {
	return AppUpdateTime;
}
public void setAppUpdateTime(String appUpdateTime) {
	this.AppUpdateTime = appUpdateTime;
}
public String getAppDescription() {
	return AppDescription;
}
public void setAppDescription(String appDescription) {
	this.AppDescription = appDescription;
}
public String getAppSummary() {
	return AppSummary;
}
public void setAppSummary(String appSummary) {
	this.AppSummary = appSummary;
}
public String getAppSystem() {
	return AppSystem;
}
public void setAppSystem(String appSystem) {
	this.AppSystem = appSystem;
}
public String getSeller() {
	return Seller;
}
public void setSeller(String seller) {
	this.Seller = seller;
}
public String getAppURL() {
	return AppURL;
}
public void setAppURL(String appURL) {
	this.AppURL = appURL;
}
public String getAppICON() {
	return AppICON;
}
public void setAppICON(String appICON) {
	this.AppICON = appICON;
}

}
