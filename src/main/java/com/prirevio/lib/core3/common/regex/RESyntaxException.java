package com.prirevio.lib.core3.common.regex;

public class RESyntaxException extends RuntimeException {

    public RESyntaxException(String s) {
        // Every message starts with "Syntax error: " followed by the given detail.
        super((new StringBuilder()).append("Syntax error: ").append(s).toString());
    }
}
