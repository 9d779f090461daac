package com.cyvotia.app381412.config;

import android.content.Context;

import com.cyvotia.app381412.download.Downloader;
import com.cyvotia.app381412.error.ErrorReporter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;

/**
 * Downloads the configuration from <live host>/<live key>.json and keeps a copy in the cache dir.
 * When the download fails, the kept copy is used while it is younger than the max life (0 or less:
 * no expiry), else the bundled file.
 */
public final class LiveConfigLoader extends ConfigLoader {
	private final String url;
	private Downloader downloader;
	private long maxLife;
	private File copy;

	public LiveConfigLoader(String name, String liveHost, String liveKey) {
		super(name);
		url = liveHost + "/" + liveKey + ".json";
	}

	public void init(Context context) {
		copy = new File(context.getCacheDir(), name);
	}

	public void setDownloader(Downloader downloader) {
		this.downloader = downloader;
	}

	public void setMaxLife(long maxLife) {
		this.maxLife = maxLife;
	}

	@Override
	public AppConfig load(Context context) throws IOException, JSONException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if ((downloader.download(url, out, null) & 0x11000000) == 0x01000000) {
			try {
				AppConfig config = read(new ByteArrayInputStream(out.toByteArray()), context);
				FileOutputStream file = new FileOutputStream(copy);
				try {
					file.write(out.toByteArray());
				} finally {
					file.close();
				}
				return config;
			} catch (JSONException e) {
				ErrorReporter.report(e);
			}
		}
		if (copy.exists() && (maxLife <= 0 || System.currentTimeMillis() - copy.lastModified() < maxLife)) {
			return read(new FileInputStream(copy), context);
		}
		return super.load(context);
	}
}
