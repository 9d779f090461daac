/*
 * Link handler that ignores the clicked url and opens MapViewActivity for the stored entity. It
 * passes the entity's latitude, longitude and title as the "lat", "long" and "caption" extras.
 */
package com.cyvotia.app381412.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app381412.feed.components.Entity;
import com.cyvotia.app381412.web.LinkListener;

final class OpenMapCallback implements LinkListener {
    private WebViewActivity activity;
    private Entity entity;
    private Context context;

    public OpenMapCallback(WebViewActivity activity, Context context, Entity entity) {
        this.activity = activity;
        this.entity = entity;
        this.context = context;
    }

    @Override
    public final void onLink(String url) {
        // The intent is built from the given context but started from the activity, so both must
        // be non-null.
        Intent intent = new Intent(context, MapViewActivity.class);
        intent.putExtra("lat", this.entity.getGeoPointLat());
        intent.putExtra("long", this.entity.getGeoPointLong());
        intent.putExtra("caption", this.entity.getTitle());
        this.activity.startActivity(intent);
    }
}
