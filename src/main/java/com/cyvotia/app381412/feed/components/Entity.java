/*
 * An ORMLite-mapped row of the Entity table that holds one feed entry. Each annotated field is a
 * column, and url is the primary key, which getIdentifier returns and queryForId looks up. Getters
 * and setters store and return values without checks or conversion.
 */
package com.cyvotia.app381412.feed.components;

import com.cyvotia.app381412.storage.Identifiable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * One feed entry, keyed by its url. Status 0 is live; 1 means it dropped out of its feed, which
 * hides it and lets EntityCachePruner remove it.
 */
@DatabaseTable(tableName = "Entity")
public final class Entity implements Identifiable {
	/**
	 * id = true makes url the primary key, so no two rows share a url; MarkEntitiesRemovedCallable
	 * finds rows with queryForId(url).
	 */
	@DatabaseField(id = true)
	private String url;
	/**
	 * A new instance starts at 0, the live status, because int fields default to 0.
	 */
	@DatabaseField
	private int status;
	@DatabaseField
	private Date pubdate;
	/**
	 * dateCreated and dateModified have setters only; MarkEntitiesRemovedCallable sets
	 * dateModified when it marks an entry removed.
	 */
	@DatabaseField
	private Date dateCreated;
	@DatabaseField
	private Date dateModified;
	@DatabaseField
	private String title;
	@DatabaseField
	private String summary;
	/** Html for the entry page; never null, "" when the feed gives none. */
	@DatabaseField
	private String content = "";
	@DatabaseField
	private String link;
	@DatabaseField
	private String authorName;
	@DatabaseField
	private String thumbnailUrl;
	@DatabaseField
	private String imageUrl;
	@DatabaseField
	private String playableAudioUrl;
	@DatabaseField
	private String playableVideoUrl;
	/** Decimal degrees, as text. */
	@DatabaseField
	private String geoPointLat;
	/**
	 * Kept as text, like the latitude, so the value is stored as written and must be parsed before
	 * any numeric use.
	 */
	@DatabaseField
	private String geoPointLong;

	/** The url, which CollectionSyncer compares with the stored urls. */
	@Override
	public final Object getIdentifier() {
		return url;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final void setStatus(int status) {
		// Setting 1 marks the entry as removed, but the change is only stored once the caller
		// updates the row through the DAO.
		this.status = status;
	}

	public final Date getPubdate() {
		return pubdate;
	}

	public final void setPubdate(Date pubdate) {
		this.pubdate = pubdate;
	}

	public final void setDateCreated(Date dateCreated) {
		this.dateCreated = dateCreated;
	}

	public final void setDateModified(Date dateModified) {
		this.dateModified = dateModified;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		// The setter does not check for null, so callers keep the field's non-null rule by passing
		// "" when there is no html.
		this.content = content;
	}

	public final String getLink() {
		return link;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final String getAuthorName() {
		return authorName;
	}

	public final void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public final String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public final void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final String getPlayableAudioUrl() {
		return playableAudioUrl;
	}

	public final void setPlayableAudioUrl(String playableAudioUrl) {
		this.playableAudioUrl = playableAudioUrl;
	}

	public final String getPlayableVideoUrl() {
		return playableVideoUrl;
	}

	public final void setPlayableVideoUrl(String playableVideoUrl) {
		this.playableVideoUrl = playableVideoUrl;
	}

	public final String getGeoPointLat() {
		return geoPointLat;
	}

	public final void setGeoPointLat(String geoPointLat) {
		this.geoPointLat = geoPointLat;
	}

	public final String getGeoPointLong() {
		return geoPointLong;
	}

	public final void setGeoPointLong(String geoPointLong) {
		this.geoPointLong = geoPointLong;
	}
}
