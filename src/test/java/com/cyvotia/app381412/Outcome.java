package com.cyvotia.app381412;

/**
 * Records a login or posting task's outcome: 0 on success, else the task's error code.
 */
final class Outcome implements LoginOutcomeListener {
	private volatile int code = -1;

	public void onSuccess() {
		code = 0;
	}

	public void onFailure(int errorCode) {
		code = errorCode;
	}

	/** Waits for the outcome and returns it. */
	int await() throws Exception {
		TestServer.await(() -> code != -1);
		return code;
	}
}
