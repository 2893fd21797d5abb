/*
 * Contract for a result that fills itself from a parsed DOM document.
 */
package com.prirevio.mobilebanking.core.ws;

import org.w3c.dom.Document;

public interface IMKResult {
	public void parse(Document xmlDoc) throws Exception;
}
