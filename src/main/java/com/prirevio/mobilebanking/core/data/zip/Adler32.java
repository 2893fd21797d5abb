package com.prirevio.mobilebanking.core.data.zip;

public class Adler32 implements Checksum {

	// The largest prime number smaller than 65536
	private static final int BASE = 65521;

	/**
	 * Creates a new instance of Adler32.
	 */
	public Adler32() {
		reset();
	}

	/**
	 * Resets the checksum to initial value.
	 */
	@Override
	public void reset() {
		// s1 starts at 1 and s2 at 0, so empty input yields 1.
		checksum = 1;
	}

	/**
	 * Updates the checksum with the low byte of bval.
	 * 
	 * @param bval
	 *            the data.
	 */
	@Override
	public void update(int bval) {
		int s1 = checksum & 0xffff;
		int s2 = checksum >>> 16;

		s1 = (s1 + (bval & 0xff)) % BASE;
		s2 = (s1 + s2) % BASE;

		// s1 is below 65536, so + gives the same result as | below.
		checksum = (s2 << 16) + s1;
	}

	/**
	 * Updates the checksum with the bytes taken from the array.
	 * 
	 * @param buffer
	 *            an array of bytes
	 */
	public void update(byte[] buffer) {
		update(buffer, 0, buffer.length);
	}

	/**
	 * Updates the checksum with the bytes taken from the array.
	 * 
	 * @param buf
	 *            the buffer to update the checksum with
	 * @param off
	 *            the start of the data used for this update
	 * @param len
	 *            the number of bytes to use for this update
	 */
	@Override
	public void update(byte[] buf, int off, int len) {
		// (s2 s1) is represented as ((s2 << 16) + s1)
		// We combine the computation of s1 and s2 here

		int s1 = checksum & 0xffff;
		int s2 = checksum >>> 16;

		while (len > 0) {
			// Blocks are small enough that s2 cannot overflow before the modulo
			int n = 3800;
			if (n > len)
				n = len;
			len -= n;
			while (--n >= 0) {
				s1 = s1 + (buf[off++] & 0xff);
				s2 = s2 + s1;
			}
			s1 %= BASE;
			s2 %= BASE;
		}

		checksum = (s2 << 16) | s1;
	}

	/**
	 * Returns the Adler32 data checksum computed so far.
	 */
	@Override
	public long getValue() {
		// Masking to long keeps values with s2 >= 32768 positive, since the int's top bit is then
		// set.
		return checksum & 0xffffffffL;
	}

	private int checksum;
}
