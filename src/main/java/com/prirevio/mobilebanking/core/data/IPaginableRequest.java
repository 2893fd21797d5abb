/*
 * Request whose page number and transaction id a paginator rewrites before each page is requested.
 */
package com.prirevio.mobilebanking.core.data;

public interface IPaginableRequest {

	int		getNroPag(				);
	String	getIdTrx(				);
		
	void	setNroPag(	int   nroPag);
	void	setIdTrx(	String idTrx);

}
