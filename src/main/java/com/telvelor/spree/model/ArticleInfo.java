/*
 * Mutable holder for one article row, with a getter and setter per field and no checks. Any field
 * never set reads as null, so code that displays one must expect nulls for missing values. Values
 * are kept as text exactly as given to the setters, with no parsing or conversion.
 */
package com.telvelor.spree.model;

/**
 * One article row: published holds the time already turned into text.
 */
public class ArticleInfo {

	private String contentid;
	private String url;
	private String thumb;
	private String title;
	private String published;
	private String description;

	public String getContentid() {
		return contentid;
	}

	public void setContentid(String contentid) {
		this.contentid = contentid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPublished() {
		return published;
	}

	public void setPublished(String published) {
		this.published = published;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
