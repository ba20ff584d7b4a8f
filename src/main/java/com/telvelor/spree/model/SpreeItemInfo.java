/*
 * Mutable holder for one gift or card, as SpreeListLoadTask.parseItem builds it from the server's
 * JSON. Every field is a String, so counts and times stay as the server sent them and are turned
 * into display text only where they are shown.
 */
package com.telvelor.spree.model;

/**
 * One gift, or one card the device holds (serialno set, leftNum empty).
 */
public class SpreeItemInfo {

	private String contentid;
	private String title;
	private String image;
	/**
	 * leftNum and totalNum are shown as "left/total" text by SpreeInfoFragment and are never
	 * parsed as numbers.
	 */
	private String leftNum;
	private String totalNum;
	private String giftcontent;
	/**
	 * starttime and endtime hold second timestamps as text; ToolKit.getStrTime formats them and
	 * gives "" for an empty value.
	 */
	private String starttime;
	private String endtime;
	/**
	 * parseItem never sets serialno, so the items it builds keep it null.
	 */
	private String serialno;

	public String getContentid() {
		return contentid;
	}

	public void setContentid(String contentid) {
		this.contentid = contentid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLeftNum() {
		return leftNum;
	}

	public void setLeftNum(String leftNum) {
		this.leftNum = leftNum;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}

	public String getGiftcontent() {
		return giftcontent;
	}

	public void setGiftcontent(String giftcontent) {
		this.giftcontent = giftcontent;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getSerialno() {
		return serialno;
	}

	public void setSerialno(String serialno) {
		this.serialno = serialno;
	}
}
