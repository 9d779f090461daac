/*
 * Loads pending sessions into a queue, builds an uploader as the transport, and starts a daemon
 * sender thread that drains the queue. It then records a new session and wakes the sender.
 * sessionStore and transport are package-private because SessionSenderThread reads them.
 */
package com.cyvotia.app381412.lifecycle;

import android.content.Context;

import com.cyvotia.app381412.session.Sendable;
import com.cyvotia.app381412.session.Session;
import com.cyvotia.app381412.session.SessionQueue;
import com.cyvotia.app381412.session.upload.SessionUploader;

import java.io.IOException;

public final class SessionModule extends BaseModule {
	SessionQueue sessionStore;
	Sendable transport;
	
	private SessionSenderThread senderThread = null;
	
	@Override
	protected final boolean setUp(Context context) throws IOException {
		sessionStore = new SessionQueue();
		sessionStore.loadPending(context);
		
		SessionUploader uploader = new SessionUploader();
		uploader.buildUrl();
		transport = uploader;
		
		//sends the sessions waiting in the queue
		if (senderThread != null) {
			// Asks any previous sender to stop before replacing it, so one thread is left waiting
			// on the queue.
			senderThread.requestStop();
		}
    	senderThread = new SessionSenderThread(this, context);
		// As a daemon, the sender does not keep the process's JVM alive.
		senderThread.setDaemon(true);
		senderThread.start();
		
		Session session = new Session();
		session.start();
		session.save(context);
		sessionStore.enqueue(session);
		
		//wakes the sender so the new session gets sent too
		senderThread.wakeUp();
		return true;
	}

	@Override
	protected final void release(Context context) {
		if (senderThread != null) {
			// Only the thread is stopped here. The queue and transport stay until the next setUp
			// replaces them.
			senderThread.requestStop();
			senderThread = null;
		}
	}
}
