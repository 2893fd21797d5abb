/*
 * Holds a user and password and serializes them as an acceso XML element for the tunnel header,
 * escaping markup characters in both values. toXml builds the fragment through createTextNode,
 * which appends one child element per value to the shared buffer and returns that buffer.
 */
package com.prirevio.lib.core3.common.tunnel;

import com.prirevio.lib.core3.common.util.StringUtils;

public class Access implements iToXml {

	private String user;
	private String password;

	/**
	 * Platform identifier constants; nothing in this class reads them.
	 */
	public final static String ANDROID = "BASV_ANDROID";
	public final static String BLACKBERRY = "BASV_BB";
	public final static String J2ME = "BASV_J2ME";

	public Access(String user, String password) {
		this.user = user;
		this.password = password;
	}

	public String toXml() {

		StringBuffer sb = new StringBuffer();

		sb.append("<acceso>");

		createTextNode(sb, "user", this.user);
		createTextNode(sb, "pwd", this.password);

		sb.append("</acceso>");

		return sb.toString();
	}

	protected StringBuffer createTextNode(StringBuffer sb, String tagName,
			String value) {
		sb.append("<" + tagName + ">");
		// Markup characters are escaped so that the value stays text. A null user or password is
		// written as the text "null".
		sb.append(StringUtils.replaceAll(StringUtils.replaceAll(StringUtils.replaceAll(String.valueOf(value), "&", "&amp;"), "<", "&lt;"), ">", "&gt;"));
		sb.append("</" + tagName + ">");
		return sb;
	}

	public String getUser() {
		return this.user;
	}
}
