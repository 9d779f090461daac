/*
 * Link callback that opens the video screen for an entry; whatever link was clicked, it passes the
 * entry's playable video URL as the "url" extra.
 */
package com.cyvotia.app381412.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app381412.feed.components.Entity;
import com.cyvotia.app381412.web.LinkListener;

final class VideoLinkHandler implements LinkListener
{
    private WebViewActivity activity;
    private Entity entity;

    /**
     * Used only as the Intent's context; the activity itself starts the screen.
     */
    private Context context;

    public VideoLinkHandler(WebViewActivity activity, Context ctx, Entity entity)
    {
        this.activity = activity;
        this.entity = entity;
        this.context = ctx;
    }

    @Override
    public final void onLink(String link)
    {
        Intent i = new Intent(context, VideoViewActivityNew.class);
        i.putExtra("url", entity.getPlayableVideoUrl());
        activity.startActivity(i);
    }
}
