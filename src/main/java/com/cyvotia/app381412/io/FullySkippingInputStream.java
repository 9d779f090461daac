package com.cyvotia.app381412.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An implementation of the {@code InputStream.skip()} method that fully obeys
 * the {@code InputStream.skip()} contract.
 */
public final class FullySkippingInputStream extends FilterInputStream {
	public FullySkippingInputStream(InputStream is) {
		super(is);
	}

	/**
	 * See the general contract of the {@code skip()} method of {@link InputStream InputStream}.
	 */
	@Override
	public final long skip(long total) throws IOException {
		long cur = 0;
		// Loops because one underlying skip may skip fewer bytes than asked; a zero return stops
		// early, and a zero or negative total returns 0.
		while(cur<total) {
			long skipped = in.skip(total-cur);
			if(skipped==0) break;
			cur += skipped;
		}
		return cur;
	}
}
