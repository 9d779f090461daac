/*
 * Background loop that drains SessionModule's queue. Each dequeued session goes through the
 * transport, and its file is deleted when the send succeeds. While running and the queue is empty,
 * the thread waits until wakeUp or requestStop notifies it. running is shared with requestStop.
 */
package com.cyvotia.app381412.lifecycle;

import android.content.Context;

import com.cyvotia.app381412.error.ErrorReporter;
import com.cyvotia.app381412.session.Session;

final class SessionSenderThread extends Thread {
	private boolean running = false;
	private SessionModule module;
	private Context context;
	
	public SessionSenderThread(SessionModule module, Context context) {
		super("Session Sender");
		
		this.module = module;
		this.context = context;
	}
	
	public final void run() {
		running = true;
		
		while (running) {
			//send whatever is queued
			while (!module.sessionStore.isEmpty() && running) {
				Session session = module.sessionStore.dequeue();
				if (module.transport != null) {
					try {
						LoggerModule.getLogger().info("Recording session " + session.getStartTime());
						// If send returns false or throws, the session has already left the queue
						// and its file stays on disk.
						if (module.transport.send()) {
							LoggerModule.getLogger().info("Destroying session " + session.getStartTime());
							session.deleteFile(context);
						}
					} catch (Exception e) {
						ErrorReporter.reportWarning("Failed to record session", e);
					}
				} else {
					LoggerModule.getLogger().error("No transport for session recording");
				}
			}
			
			synchronized (this) {
				// Checked again under the lock so a stop requested, or a session queued, while
				// draining does not lead to a wait.
				if (running && module.sessionStore.isEmpty()) {
					try {
						// notifyAll from wakeUp or requestStop ends the wait, as does an
						// interrupt. The outer loop then checks running again.
						wait();
					} catch (InterruptedException e) {
						// no op
					}
				}
			}
		}
	}
	
	public synchronized final void requestStop() {
		running = false;
		// Wakes a waiting loop so it sees running as false and exits.
		notifyAll();
	}
	
	public synchronized final void wakeUp() {
		notifyAll();
	}
}
