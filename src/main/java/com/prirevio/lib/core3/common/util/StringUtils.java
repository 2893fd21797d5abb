/*
 * Helpers for literal substring replacement, for grouping characters with a separator and for
 * wrapping text in an XML-style element. formatStringWithChar builds on removeAll, which is
 * replaceAll with an empty replacement.
 */
package com.prirevio.lib.core3.common.util;

//**************************************************************************

public class StringUtils
    {
    /**
     * Replaces each non-overlapping occurrence of from, scanning left to right with plain indexOf
     * and no regular expressions; replaceAll("a-b-c", "-", "+") gives "a+b+c", and when from is
     * absent the same src instance is returned.
     */
    public static String replaceAll(String src, String from, String to)
        {
        int start = src.indexOf(from);

        if(start == -1) return src;

        int lf = from.length();
        char[] targetChars = src.toCharArray();
        StringBuffer buffer = new StringBuffer();
        int copyFrom = 0;
        while(start != -1)
            {
            buffer.append(targetChars, copyFrom, start - copyFrom);
            buffer.append(to);
            // The search resumes after the replaced text, so "aaa" with from "aa" changes only the
            // first pair.
            copyFrom = start + lf;
            start = src.indexOf(from, copyFrom);
            }
        // Copies the tail that follows the last match.
        buffer.append(targetChars, copyFrom, targetChars.length - copyFrom);
        return buffer.toString();
        }

    public static String removeAll(String src, String from)
        {
        return replaceAll(src, from, "");
        }


    public static String formatStringWithChar(String value, String ch, int distance)
        {
        return formatStringWithChar(value, ch, distance, 0);
        }

    /**
     * Strips any existing ch first, so regrouping an already grouped value does not double the
     * separators; it then cuts to maxLength unless that is 0 and puts ch before each index that is
     * a positive multiple of distance, so "1234567" with " " and 3 gives "123 456 7".
     */
    public static String formatStringWithChar(String value, String ch, int distance, int maxLength)
        {
        value = removeAll(value, ch);
        if(maxLength != 0)
            {
            if(value.length() > maxLength) value = value.substring(0, maxLength);
            }
        StringBuffer text = new StringBuffer();
        for(int i=0; i<value.length(); i++)
            {
            if((i % distance) == 0 && i != 0)
                {
                text.append(ch);
                text.append("" + value.charAt(i));
                }
            else
                {
                text.append("" + value.charAt(i));
                }
            }

        return text.toString();
        }

    /**
     * Appends <tagName>value</tagName> to the given buffer with value copied as is, and returns
     * that same buffer so calls can be chained.
     */
    public static StringBuffer createTextNode(StringBuffer sb, String tagName, String value)
        {
        sb.append("<" + tagName + ">");
        sb.append(value);
        sb.append("</" + tagName + ">");

        return sb;
        }

    }
