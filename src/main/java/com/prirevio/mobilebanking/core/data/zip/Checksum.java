package com.prirevio.mobilebanking.core.data.zip;

public interface Checksum {

	/**
	 * Adler32 uses only the low byte of b.
	 */
	void update(int b);

	void update(byte[] buf, int off, int len);

	void reset();

	long getValue();
}
