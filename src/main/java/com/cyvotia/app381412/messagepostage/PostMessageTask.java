/*
 * Sends a message as a multipart HTTP POST on a background thread and reports the outcome to a
 * listener on the UI thread. submit builds the form parts, executes the request and turns a
 * non-success status or an IOException into errorCode, which onPostExecute passes to onFailure.
 * setHttpClient may replace the client before the task is executed.
 */
package com.cyvotia.app381412.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.LoginOutcomeListener;
import com.cyvotia.app381412.config.AppConfig;
import com.cyvotia.app381412.lifecycle.LoggerModule;
import com.cyvotia.app381412.util.AirplaneModeDetector;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Performs an asynchronous multipart HTTP POST call to deliver a message entered by a user, together with the device id,
 * the application id and name and an optional picture attachment. The HTTP client can be replaced, e.g. by one making
 * secure HTTPS communications. The outcome is reported to the listener; on failure an error code tells the cause.
 * */
public final class PostMessageTask extends AsyncTask {
	private final String message;

	private final File photoFile;

	private final String url;

	private final LoginOutcomeListener listener;

	/**
	 * Failure cause read by onPostExecute: 1 non-success HTTP status, 2 SSL error, 3 other network
	 * or protocol error, 4 missing attachment file; it stays 0 on success.
	 */
	private int errorCode;

	/*
	 * Default client; may be replaced through setHttpClient().
	 * */
	private HttpClient httpClient = new DefaultHttpClient();

	@Override
	protected final Object doInBackground(Object[] params) {
		return submit();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// submit returns a Boolean on every path that does not throw, so the cast and unboxing get
		// a non-null value.
		Boolean isSuccess = (Boolean) result;
		// A null listener is accepted; the outcome is then dropped.
		if (listener != null) {
			if (isSuccess) {
				listener.onSuccess();
			} else {
				listener.onFailure(errorCode);
			}
		}
	}

	public PostMessageTask(String url, String message, File photoFile,
			LoginOutcomeListener listener) {
		// A blank URL or message, e.g. "  ", is rejected here; photoFile and listener may be null.
		if ((url == null) || (url.trim().length() == 0) || (message == null)
				|| (message.trim().length() == 0)) {
			throw new InvalidParameterException();
		}

		this.url = url;
		this.message = message;
		this.photoFile = photoFile;
		this.listener = listener;
	}

	private Boolean submit() {
		try {
			AppConfig appConfig = App.getInstance().getConfigModule().getConfig();
			String deviceId = appConfig.getDeviceId();
			String applicationName = appConfig.getApplicationName();
			String applicationId = Integer.toString(appConfig
					.getApplicationId());

			HttpPost post = new HttpPost(url);
			MultipartEntity multipartEntity = new MultipartEntity();
			multipartEntity.addPart("device_id",
					new StringBody(deviceId));
			multipartEntity.addPart("application_id", new StringBody(
					applicationId));
			multipartEntity.addPart("application_name", new StringBody(
					applicationName));
			multipartEntity.addPart("message", new StringBody(message));
			// The photo part is added only when there is an attachment, so a text-only message
			// carries four parts.
			if (photoFile != null) {
				FileBody fileBody = new FileBody(photoFile);
				multipartEntity.addPart("photo", fileBody);
			}

			post.setEntity(multipartEntity);

			LoggerModule.getLogger().info(
					String.format(
							"started submitting a message through HTTP POST (URL=%s)",
							url));

			/*
			 * Check the HTTP status code of the response.
			 * */
			HttpResponse httpResponse = httpClient.execute(post);
			int httpStatusCode = httpResponse.getStatusLine().getStatusCode();
			// Any status the isSuccessStatusCode check rejects, e.g. 500, sets errorCode 1 and
			// returns false.
			if (AirplaneModeDetector.isSuccessStatusCode(httpStatusCode)) {
				LoggerModule.getLogger().info(
						String.format(
								"a message was successfully delivered (StatusCode=%s)",
								httpStatusCode));
			} else {
				errorCode = 1;
				LoggerModule.getLogger()
						.info(String
								.format("message delivery failed because of a non-success HTTP status code received from the server (StatusCode=%s)",
										httpStatusCode));
				return false;
			}
		} catch (UnsupportedEncodingException e) {
			// UnsupportedEncodingException and ClientProtocolException both extend IOException, so
			// their catches must come before the general one; an encoding failure is rethrown
			// unchecked instead of being given an errorCode.
			throw new RuntimeException(e);
		} catch (ClientProtocolException e) {
			// A protocol failure is reported as a network error, code 3.
			errorCode = 3;
			LoggerModule
					.getLogger()
					.info(String
							.format("a ClientProtocolException occurred while sending a message: %s",
									e.getMessage()));
			return false;
		} catch (IOException e) {
			// SSLException and FileNotFoundException also extend IOException, so they are told
			// apart here by instanceof; an SSL failure becomes code 2.
			if (e instanceof SSLException) {
				errorCode = 2;
				LoggerModule
						.getLogger()
						.info(String
								.format("an SSLException occurred while sending a message: %s",
										e.getMessage()));
				return false;
			}

			else if (e instanceof FileNotFoundException) {
				/*
				 * Reported as a missing attachment picture; the picture is assumed to be the only source of a FileNotFoundException.
				 * */
				errorCode = 4;
				LoggerModule
						.getLogger()
						.info(String
								.format(
										"a FileNotFoundException occurred while reading an attachment picture from the device during message submission: %s",
										e.getMessage()));
				return false;
			}

			else {
				// Any other IOException, such as a timeout or a lost connection, is reported as a
				// network error, code 3.
				errorCode = 3;
				LoggerModule
						.getLogger()
						.info(String
								.format("an IOException occurred while sending a message: %s",
										e.getMessage()));
				return false;
			}
		}
		// Reached only after the status check passed, since every failure path returns or throws
		// earlier.
		return true;
	}

	/**
	 * Must be called before execute(), because submit reads httpClient on the background thread.
	 */
	public final void setHttpClient(HttpClient httpClient) {
		this.httpClient = httpClient;
	}
}
