package com.cyvotia.app381412.lifecycle;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

/**
 * A piece of static functionality that's shared between Components
 * or Activities.  Modules can be set up and shut down.
 */
public interface Module {
	/**
	 * Initializes the module.  Specific functionality varies on the
	 * type of module.
	 * 
	 * @param context  the context being used to run this module
	 */
	public void initialize(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;
	
	/**
	 * Releases what initialize set up. In BaseModule this runs only after a successful set up, and
	 * a later initialize may start the module again.
	 */
	public void shutdown(Context context) throws IOException;
	
	/**
	 * Notification that the application has moved to the foreground
	 */
	public void onForeground(Context context);
	
	/**
	 * Notification that the application has been suspended
	 */
	public void onBackground(Context context);
	
	/**
	 * The activity {@link android.app.Activity#onPause} event was triggered.
	 */
	public void onSuspend(Context context);
	
	/**
	 * Notification that the activity has been restored, such as from the
	 * {@link android.app.Activity#onResume()} event.
	 */
	public void onResume(Context context);
	
	/**
	 * BaseModule answers true and DatabaseModule answers false.
	 */
	public boolean isEnabled();
}
