/*
 * Removes every occurrence of one character from a string, either by compacting a char array in
 * place or by appending the kept characters to a buffer.
 */
package com.prirevio.mobilebanking.core.formatters.javatext;

public class StringUtilities {
	
	public static String removeChars(String from, char ch) {

		int counter = 0;
		char[] array = from.toCharArray();
		for (int i = 0; i < from.length(); ++i) {
			if (array[i] != ch){
				// compacta en el mismo array los caracteres que se conservan
				array[counter] = array[i];
				counter++;
			}
		}

		// Only the first counter slots hold kept characters; for example, "a-b" with '-' gives
		// counter 2 and returns "ab".
		return new String(array, 0, counter);
	}
	
	public static String removeChars2(String from, char ch) {

		char[] array = from.toCharArray();
		StringBuffer newString = new StringBuffer();
		for (int i = 0; i < from.length(); ++i) {
			if (array[i] != ch){
				newString.append(array[i]);
			}
		}

		return newString.toString();
	}

}
