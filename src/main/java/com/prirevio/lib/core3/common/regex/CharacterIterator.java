package com.prirevio.lib.core3.common.regex;

/**
 * Source of characters addressed by absolute position rather than by a moving cursor.
 */
public interface CharacterIterator {

    public abstract String substring(int beginIndex, int endIndex);

    public abstract String substring(int beginIndex);

    public abstract char charAt(int pos);

    public abstract boolean isEnd(int pos);
}
