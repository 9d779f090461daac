/*
 * Posts a username and password as a URL-encoded form to a URL on a background thread and reports
 * on the UI thread whether the server accepted them. submitCredentials maps each outcome to a
 * Boolean and, on failure, stores one of the ERROR_ codes in a field. onPostExecute then calls the
 * listener's onSuccess, or onFailure with that code. setHttpClient takes effect only if called
 * before execute.
 */
package com.cyvotia.app381412.login;

import android.os.AsyncTask;

import com.cyvotia.app381412.LoginOutcomeListener;
import com.cyvotia.app381412.lifecycle.LoggerModule;
import com.cyvotia.app381412.util.AirplaneModeDetector;
import com.cyvotia.app381412.util.JsonUtils;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public final class LoginTask extends AsyncTask {
	/**
	 * Codes passed to onFailure; LoginActivity picks its alert text by them, and any other value
	 * gets the general message.
	 */
	public static final int ERROR_NETWORK = 4;
	public static final int ERROR_SECURE_CONNECTION = 3;
	public static final int ERROR_SERVER = 2;
	public static final int ERROR_INVALID_CREDENTIALS = 1;

	private HttpClient client = new DefaultHttpClient();
	private final LoginOutcomeListener callback;
	/**
	 * Set only on a failing path of submitCredentials and read by onPostExecute; it stays 0 after
	 * a success.
	 */
	private int errorCode;
	private final String password;
	private final String username;
	private final String url;

	public LoginTask(String url, String username, String password,
			LoginOutcomeListener callback) {
		super();

		// Blank or whitespace-only values are rejected here, so the task never sends an empty
		// field.
		if (url == null || url.trim().length() == 0 || username == null
				|| username.trim().length() == 0 || password == null
				|| password.trim().length() == 0)
			throw new InvalidParameterException();

		this.url = url;
		this.username = username;
		this.password = password;

		this.callback = callback;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return submitCredentials();
	}

	@Override
	protected final void onPostExecute(Object resultObject) {
		Boolean result = (Boolean) resultObject;

		if (this.callback == null)
			return;

		// Every path on which submitCredentials returns assigns true or false, so this unboxing
		// does not meet null.
		if (result)
			this.callback.onSuccess();
		else
			this.callback.onFailure(this.errorCode);
	}

	private Boolean submitCredentials() {
		Boolean result;

		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
					2);
			nameValuePairs.add(new BasicNameValuePair("username",
					this.username));
			nameValuePairs.add(new BasicNameValuePair("password",
					this.password));

			HttpPost post = new HttpPost(this.url);
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			LoggerModule.getLogger().info(
					String.format(
							"started submitting login credentials through HTTP POST (URL=%s)",
							this.url));

			HttpResponse response = this.client.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();

			// A success status only means delivery; authentication is read from the boolean
			// authenticated field of the JSON body.
			if (AirplaneModeDetector.isSuccessStatusCode(statusCode)) {
				LoggerModule.getLogger().info(
						String.format(
								"login credentials were successfully delivered (StatusCode=%s)",
								statusCode));

				try {
					if (JsonUtils.parseJson(response.getEntity().getContent())
							.getBoolean("authenticated")) {
						result = true;
						LoggerModule.getLogger().info("login succeeded");
					} else {
						result = false;
						this.errorCode = ERROR_INVALID_CREDENTIALS;

						LoggerModule.getLogger().info(
								"login failed due to invalid credentials");
					}
				} catch (IOException ioe) {
					result = false;
					this.errorCode = ERROR_SERVER;

					LoggerModule
							.getLogger()
							.info("login failed because the server response content could not be represented as a stream of data");
				} catch (Exception jsonEx) {
					// Any other exception while parsing the body or reading the flag is likewise
					// treated as a server error.
					result = false;
					this.errorCode = ERROR_SERVER;

					LoggerModule
							.getLogger()
							.info("login failed because the server response is not in the correct JSON format");
				}
			} else {
				// A non-success status means the server did answer, so this is ERROR_SERVER rather
				// than ERROR_NETWORK.
				result = false;
				this.errorCode = ERROR_SERVER;

				LoggerModule
						.getLogger()
						.info(String
								.format("login failed because of a non-success HTTP status code received from the server (StatusCode=%s)",
										statusCode));
			}
		} catch (ClientProtocolException cpe) {
			// ClientProtocolException extends IOException, so this catch has to stay ahead of the
			// IOException catch below.
			result = false;
			this.errorCode = ERROR_NETWORK;

			LoggerModule
					.getLogger()
					.info(String
							.format("a ClientProtocolException occurred while sending login credentials: %s",
									cpe.getMessage()));
		} catch (IOException ioe) {
			result = false;

			// SSLException is also an IOException, so it is told apart here to report
			// ERROR_SECURE_CONNECTION instead of ERROR_NETWORK.
			if (ioe instanceof SSLException) {
				this.errorCode = ERROR_SECURE_CONNECTION;

				LoggerModule
						.getLogger()
						.info(String
								.format("an SSLException occurred while sending login credentials: %s",
										ioe.getMessage()));
			} else {
				this.errorCode = ERROR_NETWORK;

				LoggerModule
						.getLogger()
						.info(String
								.format("an IOException occurred while sending login credentials: %s",
										ioe.getMessage()));
			}
		}

		return result;
	}

	/**
	 * Must be called before execute, since doInBackground uses the client on the worker thread.
	 */
	public final void setHttpClient(HttpClient client) {
		this.client = client;
	}
}
