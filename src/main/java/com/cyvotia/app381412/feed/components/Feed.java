package com.cyvotia.app381412.feed.components;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.List;

/**
 * A feed row, found again by the url it was requested from. Its entries are not persisted here;
 * they are linked through FeedEntity.
 */
@DatabaseTable(tableName = "Feed")
public final class Feed {
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String url;
	@DatabaseField
	private String title;
	@DatabaseField
	private String baseUrl;
	@DatabaseField
	private Date lastUpdated;
	private List entries;

	public final int getId() {
		return id;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getBaseUrl() {
		return baseUrl;
	}

	public final void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public final void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public final List getEntries() {
		return entries;
	}

	public final void setEntries(List entries) {
		this.entries = entries;
	}

	/**
	 * Returns the entry with this url, or null when there is none or no entries are set.
	 */
	public final Entity findByUrl(String url) {
		if (entries != null) {
			for (Object entry : entries) {
				if (((Entity) entry).getUrl().equals(url)) {
					return (Entity) entry;
				}
			}
		}
		return null;
	}
}
