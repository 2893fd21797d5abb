/*
 * Holds the result of a version check: a numeric result and, when that result is nonzero, the
 * update version and download URL. There are two parsing paths. parse reads a DOM tree, checks the
 * inherited res code, and fills either the update fields or errCode and errDesc. parseBody reads
 * the same data in strict element order from a pull parser. Both report any failure as
 * ParseBodyException.
 */
package com.prirevio.catalogo.ws;

import com.prirevio.mobilebanking.core.ws.GenericResult;
import com.prirevio.mobilebanking.core.xml.ParseBodyException;
import com.prirevio.mobilebanking.core.xml.ParseDocumentException;
import com.prirevio.mobilebanking.core.xml.ParseHeaderException;
import com.prirevio.util.common.Log;

import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CheckVersionResult extends GenericResult {
	
	/**
	 * Zero leaves updateVersion and updateUrl unset; any other value makes both parsers read the
	 * update element.
	 */
	public int result;
	public String updateVersion;
	public String updateUrl;
	
	public CheckVersionResult() { 
		super();
	}
	
		
	public void parse(Document doc) throws ParseDocumentException, ParseHeaderException, ParseBodyException {

		try {
			
			Element docElement = doc.getDocumentElement();
			docElement.normalize();

			NodeList resList = docElement.getElementsByTagName("res");
			Element resElement= (Element)resList.item(0);
		    // res is inherited; only "0" counts as success, and every other value goes to the
		    // error branch.
		    res = resElement.getFirstChild().getNodeValue();

		    if (res.equals("0")){
			
				Element response = (Element)docElement.getElementsByTagName("response").item(0);
				
				Node resultNode = response.getElementsByTagName("result").item(0);
				String strResult = resultNode.getFirstChild().getNodeValue();
				// A non-numeric result throws NumberFormatException, which the catch below
				// rewraps.
				this.result = Integer.valueOf(strResult);
	
				if (this.result != 0){
					Element update = (Element) response.getElementsByTagName("update").item(0);
					
					String version = update.getElementsByTagName("version").item(0)
							.getFirstChild().getNodeValue();
					this.updateVersion = version;
					
					String url = update.getElementsByTagName("url").item(0)
							.getFirstChild().getNodeValue();
					this.updateUrl = url;
				}
				
			}
			else{
				// On failure, only the first errCode and errDesc elements are read.
				NodeList tmpNodeList = docElement.getElementsByTagName("errCode");
				Element tmpElement= (Element)tmpNodeList.item(0);
				this.errCode = tmpElement.getFirstChild().getNodeValue();
				
				tmpNodeList= docElement.getElementsByTagName("errDesc");
				tmpElement= (Element)tmpNodeList.item(0);
				this.errDesc = tmpElement.getFirstChild().getNodeValue();
			}
		}
		catch (Exception e) {
			// Missing elements cause NullPointerExceptions, which are also reported here as
			// ParseBodyException.
			throw new ParseBodyException("CheckVersionResult - ParseBodyException: " + e);
		}
	}

	/**
	 * Requires the elements in exactly this order: data, result, then update, version and url.
	 * nextTag throws on non-whitespace text, so any extra or reordered element makes parsing fail.
	 */
	protected XmlPullParser parseBody(XmlPullParser xpp) throws ParseBodyException {

		try {
				      xpp.nextTag(); // Estoy en <data>
				      xpp.nextTag(); // Estoy en <result>
				      String tmpResult = xpp.nextText();
				      this.result = Integer.parseInt(tmpResult);
				      
				      if (this.result != 0) {
				    	  xpp.nextTag(); // Estoy en <update>
				    	  xpp.nextTag(); // Estoy en <version>
				    	  this.updateVersion = xpp.nextText();
				    	  
				    	  xpp.nextTag(); // Estoy en <url>
				    	  this.updateUrl = xpp.nextText();
				      }
				      
				      
		}catch(XmlPullParserException e){
			Log.e("MK", e.toString() );
			throw new ParseBodyException("CheckVersionResult - ParseBodyException: " + e);
		}catch(IOException e){
			Log.e("MK", e.toString() );
			throw new ParseBodyException("CheckVersionResult - ParseBodyException: " + e);
		}
			
			// The parser is returned positioned on the last text read, for the caller to continue.
			return xpp;
	}	
}
