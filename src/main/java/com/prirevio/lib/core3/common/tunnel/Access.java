package com.prirevio.lib.core3.common.tunnel;

public class Access implements iToXml {

	private String user;
	private String password;

	public final static String ANDROID = "BASV_ANDROID";
	public final static String BLACKBERRY = "BASV_BB";
	public final static String J2ME = "BASV_J2ME";

	public Access(String user, String password) {
		this.user = user;
		this.password = password;
	}

	/**
	 * Emits user, then pwd, inside an acceso element, always in that order.
	 */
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
		// The value is appended as given, so a null user or password is written as the text
		// "null".
		sb.append(value);
		sb.append("</" + tagName + ">");
		return sb;
	}

	public String getUser() {
		return this.user;
	}
}
