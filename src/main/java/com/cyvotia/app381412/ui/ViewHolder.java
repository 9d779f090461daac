package com.cyvotia.app381412.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app381412.feed.components.Entity;

/**
 * The views of one list or grid row, looked up once and kept in the row's tag.
 */
public final class ViewHolder {
    public ViewGroup listRow;
    public TextView titleView;
    public TextView descriptionView;
    public TextView authorView;
    public TextView pubDateView;
    public TextView title;
    public ImageView audioIcon;
    public ImageView geoIcon;
    public ImageView movieIcon;
    public ImageView image;
    public ImageView icon;
    public Entity entity;
}
