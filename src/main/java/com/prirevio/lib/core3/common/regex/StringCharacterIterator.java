package com.prirevio.lib.core3.common.regex;

public final class StringCharacterIterator
    implements CharacterIterator {

    public StringCharacterIterator(String src) {
        this.src = src;
    }

    public String substring(int beginIndex, int endIndex) {
        return src.substring(beginIndex, endIndex);
    }

    public String substring(int beginIndex) {
        return src.substring(beginIndex);
    }

    public char charAt(int pos) {
        return src.charAt(pos);
    }

    public boolean isEnd(int pos) {
        // Any position at or beyond the length counts as end, so checking past the end never
        // throws.
        return pos >= src.length();
    }

    private final String src;
}
