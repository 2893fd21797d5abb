/*
 * Requests promotions from the web service and turns each reply into a PlaceListDto for the
 * listener. Both public request methods funnel into the private getPromociones. It stores the
 * filter, classifiers, position, page, grouping and order in fields before executing, and
 * onSuccess reads them back, so they describe the latest request made. Before replying, distances
 * from the stored position to each promotion's branch are filled in.
 */
package com.prirevio.ubika3.core.services;

import com.prirevio.lib.core3.common.tunnel.TunnelResponse;
import com.prirevio.lib.core3.common.ws.ServiceBase;
import com.prirevio.mobilebanking.core.common.Functions;
import com.prirevio.ubika3.common.FunctionsUbika;
import com.prirevio.ubika3.core.ws.PromocionesV2Request;
import com.prirevio.ubika3.core.ws.PromocionesV2Response;
import com.prirevio.ubika3.dto.PlaceListDto;
import com.prirevio.ubika3.model.ClasificadorValor;
import com.prirevio.ubika3.model.Promocion;
import com.prirevio.ubika3.model.PromocionFieldsFilterToRequest;
import com.prirevio.util.location.Position;

import java.util.Vector;

public class PromocionesService extends ServiceBase {

	private int requestId;
	
	private Vector clasificadoresValor;

	private Position position;
	
	private PromocionesV2Request.FiltroPromocion filtroPromocion;
	
	private int page;

	// Por defecto los campos a cargar de la promocion son desc_html y legal
	private PromocionFieldsFilterToRequest fieldsFilterToRequest = new PromocionFieldsFilterToRequest(false); 
	
	private String agrupamiento;

	private Promocion selectedPromocion;
	
	private String[] orderBy;
	
	public PromocionesService(){
		this.fieldsFilterToRequest.setDescHtml(true);
		this.fieldsFilterToRequest.setLegal(true);
	}
	
	/**
	 * Assumes the response is the PromocionesV2Response passed to exec. With a null list, the DTO
	 * gets a null place list and its has-promotions flag is left unset.
	 */
	public void onSuccess(TunnelResponse res) {

		PromocionesV2Response promociones = (PromocionesV2Response) res;

		java.util.Vector vecPromociones = promociones.promociones;
		
        if (vecPromociones != null) {
            calculaPlacesDistance(promociones.promociones);
        }

		PlaceListDto dto = new PlaceListDto();
		dto.setPlaceList(vecPromociones);
		dto.setClasificadoresValoresSelected(clasificadoresValor);
		dto.setPage(promociones.pagina);
		dto.setTotalPages(promociones.paginas);
		dto.setPosition(position);
		dto.setRequestId(this.requestId);

		dto.setGroupBy(agrupamiento);
		dto.setFiltroPromocion(filtroPromocion);
		dto.setOrderBy(orderBy);
		
		// The selected promotion is passed through unchanged; this service never sets it itself.
		dto.setSelectedPromocion(this.selectedPromocion);
		if (vecPromociones != null) {
			dto.setTienePromociones(vecPromociones.size() > 0);
		}
		_listener.onSuccess(dto);
	}

	public void onFailed(String message) {
		_listener.onFailed(message);
	}
	
	
	/**
	 * Converts string ids to ClasificadorValor objects, so "7" gives id 7. It requests page 1 with
	 * an empty filter, no position, legal text only, and no grouping or order. With no position,
	 * no distances are computed. Only this path updates requestId.
	 */
	public void getPromciones(int requestId, Vector clasificadorValores) {
		
		Vector/*<ClasificadorValor>*/ vec = new Vector();
		for (int i = 0; i < clasificadorValores.size(); i++) {
			ClasificadorValor cv = new ClasificadorValor();
			cv.setId(Integer.valueOf((String)clasificadorValores.elementAt(i)));
			
			vec.add(cv);
		}
		
		this.requestId = requestId;
		PromocionFieldsFilterToRequest promoOnDetail = new PromocionFieldsFilterToRequest(false);
		promoOnDetail.setLegal(true);
		getPromociones(new PromocionesV2Request.FiltroPromocion(), vec, null, 1, promoOnDetail, null, null);

	}
	

	/**
	 * Solicita las promociones que cumplen con los filtros indicados.
	 */
	public void getPromociones(Position myPosition, PromocionesV2Request.FiltroPromocion filtros,
			Vector clasificadoresValor, int page, String agrupamiento, String[] orderBy) {
		
		// Uses the current default field filter; requestId keeps the value of the last
		// getPromciones call.
		getPromociones(filtros, clasificadoresValor, myPosition, page, this.fieldsFilterToRequest, agrupamiento, orderBy);
	}
	

	private void getPromociones(PromocionesV2Request.FiltroPromocion filtro, Vector/*<String>*/ clasificadorValores, Position position, int page, PromocionFieldsFilterToRequest fieldsOnDetail, String agrupamiento, String[] orderBy) {

		// Stored for onSuccess, which builds the reply DTO from these fields.
		this.position = position;
		this.filtroPromocion = filtro;
		this.clasificadoresValor = clasificadorValores;
		this.page = page;
		this.agrupamiento = agrupamiento;
		this.orderBy = orderBy;
		
		PromocionesV2Request req = new PromocionesV2Request(filtro, clasificadorValores,
				position,page, fieldsOnDetail, agrupamiento,orderBy);
		PromocionesV2Response res = new PromocionesV2Response();

		// service is inherited from ServiceBase. Registering this object routes the reply to
		// onSuccess or onFailed here.
		service.setListener(this);
		service.exec(req, res);
	}
	
	
    
    /**
     * Calcula la distancia proximal de las promociones y la setea en el objeto Promocion.
     *         
     * @param places
     */
    protected void calculaPlacesDistance(Vector places) {

    	int size = places.size();
    	Position myLoc = position;
    	double distances;
    	
    	// With no position, or the empty one, places keep whatever distance they already have.
    	if(myLoc == null || myLoc.equals(Position.EMPTY_POSITION)) {
    		return;
    	}


    	for(int i = 0; i < size; i++) {
    		// Places whose branch lacks coordinates get -1.
    		distances = -1;
    		Promocion place = (Promocion)places.elementAt(i);
    		// Returns EMPTY_POSITION when the branch latitude or longitude is null or zero, or
    		// when reading them throws.
    		Position placeLoc = FunctionsUbika.getPlaceCoordinates(place);

    		if(!placeLoc.equals(Position.EMPTY_POSITION)) {
    			distances = Functions.getDistances(myLoc.getLat(), myLoc.getLng(),
    					placeLoc.getLat(), placeLoc.getLng());;
    		}

    		place.setDistance(distances);
    	}
    }

	/**
	 * Replaces the whole default filter, including the desc_html and legal flags set in the
	 * constructor.
	 */
	public void setFieldsFilterToRequest(
			PromocionFieldsFilterToRequest fieldsFilterToRequest) {
		this.fieldsFilterToRequest = fieldsFilterToRequest;
	}


	/**
	 * Overwritten by the next getPromociones call, which stores its own grouping.
	 */
	public void setAgrupamiento(String agrupamiento) {
		this.agrupamiento = agrupamiento;
		
	}

	public Promocion getSelectedPromocion() {
		return selectedPromocion;
	}

	public void setSelectedPromocion(Promocion selectedPromocion) {
		this.selectedPromocion = selectedPromocion;
	}

	
	

}
