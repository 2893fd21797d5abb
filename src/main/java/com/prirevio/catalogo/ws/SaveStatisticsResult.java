package com.prirevio.catalogo.ws;

import com.prirevio.mobilebanking.core.ws.GenericResult;
import com.prirevio.mobilebanking.core.xml.ParseBodyException;

import org.w3c.dom.Document;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reply of saveStatistics: it carries only res, errCode and errDesc, which GenericResult reads.
 */
public class SaveStatisticsResult extends GenericResult {

	public void parse(Document doc) throws Exception {
	}

	protected XmlPullParser parseBody(XmlPullParser xpp) throws ParseBodyException {
		return xpp;
	}
}
