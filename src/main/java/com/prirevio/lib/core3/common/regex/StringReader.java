package com.prirevio.lib.core3.common.regex;

import java.io.Reader;

public class StringReader extends Reader {
	private static final char NEW_LINE = '\n';
	private String str;
	private int pointer = 0;

	public StringReader(String str) {
		this.str = str;
	}

	public int read() {
		return pointer >= str.length() ? -1 : str.charAt(pointer++);
	}

	public int read(char cbuf[], int off, int len) {
		// At end of input this returns -1, even when len is 0.
		if (pointer >= str.length())
			return -1;

		int i = 0;
		for (; i < len && pointer < str.length(); i++)
			cbuf[off + i] = str.charAt(pointer++);

		return i;
	}

	public void close() {
		
	}

	public String readLine() {
		String r = null;
		if (pointer >= str.length())
			return null;

		int e = str.indexOf(NEW_LINE,pointer);
		if (e == -1)
			e = str.length();

		r = str.substring(pointer,e);
		// Steps past the newline. With no newline left, pointer becomes length + 1, which still
		// reads as end.
		pointer = e + 1;

		return r;
	}

	public boolean ready() {
		return pointer < str.length();
	}
}
