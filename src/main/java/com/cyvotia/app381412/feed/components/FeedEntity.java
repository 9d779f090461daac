package com.cyvotia.app381412.feed.components;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Links a feed to one of its entries: columns feed_id (Feed id) and entity_id (Entity url).
 */
@DatabaseTable(tableName = "FeedEntity")
public final class FeedEntity {
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField(foreign = true)
	private Feed feed;
	@DatabaseField(foreign = true)
	private Entity entity;

	public final void setFeed(Feed feed) {
		this.feed = feed;
	}

	public final void setEntity(Entity entity) {
		this.entity = entity;
	}
}
