/*
 * Maps Message.what codes to handlers for feed loaded, feed changed, server error, toast error and
 * no-internet messages. setUp builds the adapters and callbacks for the main screen. handle looks
 * up the code and runs the matching handler on the given activity, returning whether one matched.
 */
package com.cyvotia.app381412.lifecycle;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app381412.R;
import com.cyvotia.app381412.activity.BaseActivity;
import com.cyvotia.app381412.activity.MainActivity;
import com.cyvotia.app381412.feed.FeedEntryAdapter;
import com.cyvotia.app381412.feed.handler.FeedChangedHandler;
import com.cyvotia.app381412.feed.handler.FeedLoadedHandler;
import com.cyvotia.app381412.feed.handler.NoInternetHandler;
import com.cyvotia.app381412.feed.handler.ServerErrorHandler;
import com.cyvotia.app381412.feed.handler.ToastErrorHandler;
import com.cyvotia.app381412.album.ImageThumbnailAdapter;
import com.cyvotia.app381412.album.callback.ContextCallback;
import com.cyvotia.app381412.handler.MessageHandler;
import com.cyvotia.app381412.image.callback.ImageCallback;

import java.util.Map;
import java.util.TreeMap;

public final class MessageModule extends BaseModule {
	private Map<Integer, MessageHandler> handlers;
	
	@Override
	protected final boolean setUp(Context context) {
		// The image callbacks post to this context's handler, so set up succeeds only for the main
		// screen; otherwise initialize tries again.
		if (!(context instanceof MainActivity)) {
			// handlers stays null, so handle returns false until a MainActivity set up succeeds.
			return false;
		}
		handlers = new TreeMap<Integer, MessageHandler>();
		ImageCallback imageCallback = new ImageCallback(context);
		ContextCallback contextCallback = new ContextCallback(context);
		FeedEntryAdapter feedAdapter = new FeedEntryAdapter(context, imageCallback);
		ImageThumbnailAdapter thumbnailAdapter = new ImageThumbnailAdapter(context, contextCallback);
		
		//keyed by Message.what
		handlers.put(10001, new FeedLoadedHandler(feedAdapter, R.id.feedview));
		// Nothing is registered under 10002, so a message with that code is not handled.
		handlers.put(10003, new FeedLoadedHandler(thumbnailAdapter, R.id.albumview));
		// This reuses the feedAdapter from 10001, so a change notice updates the same adapter that
		// the loaded handler filled. 10005 pairs with 10003 the same way.
		handlers.put(10004, new FeedChangedHandler(feedAdapter));
		handlers.put(10005, new FeedChangedHandler(thumbnailAdapter));
		handlers.put(10006, new ServerErrorHandler());
		handlers.put(10007, new ToastErrorHandler());
		handlers.put(10008, new NoInternetHandler());
		
		return true;
	}
	
	public final boolean handle(BaseActivity activity, Message message) {
		boolean handled = false;
		
		// Before a successful set up every message returns false, leaving the caller to handle it.
		if (handlers != null) {
			// message.what is boxed to an Integer key. Unknown codes give null and return false.
			MessageHandler handler = handlers.get(message.what);
			if (handler != null) {
				handler.handleMessage(activity, message);
				handled = true;
			}
		}
		
		return handled;
	}
}
