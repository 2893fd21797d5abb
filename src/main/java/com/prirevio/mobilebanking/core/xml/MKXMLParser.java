/*
 * Static helpers that turn XML text values into dates, hours and ints, check DOM nodes holding one
 * text value, and format dates as digit strings. All date work goes through one shared MKCalendar
 * instance. The date and hour parsers swallow any exception and return null, while parseInt lets
 * NumberFormatException escape, so callers handle two failure styles.
 */
package com.prirevio.mobilebanking.core.xml;

import com.prirevio.mobilebanking.core.MKCalendar;

import java.util.Date;

import org.w3c.dom.Node;

public class MKXMLParser
{	
	public static MKCalendar calendar = MKCalendar.getInstance();

	public static Date parseDate(String data)
	{
		Date date = null;
		try
		{
			date = calendar.getDate(data, MKCalendar.YYYYMMDD);
		}
		catch (Exception e)
		{
		}	
		return date;
	}

	public static Date parseDateEs(String data)
	{
		Date date = null;
		try
		{
			date = calendar.getDate(data, MKCalendar.DDMMYYYY);
		}
		catch (Exception e)
		{
		}	
		return date;
	}
	
	public static Date parseHour(String data)
	{
		Date date = null;
		try
		{
			date = calendar.getHour(data);
		}
		catch (Exception e)
		{
		}	
		return date;
	}
	
	public static int parseInt(String data)
	{
		return Integer.parseInt(data);
	}


	public static boolean validateDataNode(Node node)
	{
		if (node == null || node.getNodeType() != Node.ELEMENT_NODE || node.getNodeName() == null
				|| node.getFirstChild() == null || node.getFirstChild().getNodeType() != Node.TEXT_NODE)
		{
			return false;
		}

		return true;
	}

	/**
	 * Throws NullPointerException when the node has no child, so call it only after
	 * validateDataNode returns true.
	 */
	public static String getDataNodeValue(Node node)
	{
		// Debemos asegurarnos que el nodo sea correcto.
		return node.getFirstChild().getNodeValue();
	}

	/**
	 * Makes the same checks as validateDataNode in one pass and returns {name, text} on success,
	 * or null on the first failed check.
	 */
	public static String[] validateAndGetDataNodeValue(Node node)
	{
		if (node == null || node.getNodeType() != Node.ELEMENT_NODE)
		{
			return null;
		}
		String name = node.getNodeName();
		if (name == null)
		{
			return null;
		}
		Node child = node.getFirstChild();
		if (child == null || child.getNodeType() != Node.TEXT_NODE)
		{
			return null;
		}
		String value = child.getNodeValue();
		return new String[] { name, value };
	}

	public static String formatDateWS(Date date)
	{
		// formato para ws
		String dateStr = date.toString();
		// Date.toString() has the form "EEE MMM dd HH:mm:ss zzz yyyy" in the default time zone, so
		// the last four characters are the year and characters 8 to 9 the day.
		final String AAAA = dateStr.substring(dateStr.length() - 4);
		final String MM = calendar.getMonth(date);
		final String DD = dateStr.substring(8, 10);
		return AAAA + MM + DD;
	}

	public static String formatDateTimeStamp(Date date)
	{
		String dateStr = date.toString();
		final String AAAA = dateStr.substring(dateStr.length() - 4);
		final String MM = calendar.getMonth(date);
		final String DD = dateStr.substring(8, 10);
		// Characters 11-12, 14-15 and 17-18 of toString() are hour, minute and second, appended
		// after year, month and day with no separators.
		final String HH24 = dateStr.substring(11, 13);
		final String MIN = dateStr.substring(14, 16);
		final String SS = dateStr.substring(17, 19);
		return AAAA + MM + DD + HH24 + MIN + SS;
	}
}
