package com.prirevio.ubika3.util;

/**
 * Folds field values into a running hash: result = 37 * seed + hash of the value.
 */
public final class HashCodeUtil {

	private static final int ODD_PRIME_NUMBER = 37;

	public static int hash(int seed, double value) {
		long bits = Double.doubleToLongBits(value);
		return ODD_PRIME_NUMBER * seed + (int) (bits ^ (bits >>> 32));
	}

	/**
	 * A null value counts as 0.
	 */
	public static int hash(int seed, Object value) {
		return ODD_PRIME_NUMBER * seed + (value == null ? 0 : value.hashCode());
	}
}
