/*
 * Read-only paging data from a response: transaction id, total pages and items to show.
 */
package com.prirevio.mobilebanking.core.data;

public interface  IPaginableResult {

	String 	getIdTrx			(	);
	
	int  	getCantPagTotal		(	);
	int 	getCantItemsMostrar	(	);

}
