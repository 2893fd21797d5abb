/*
 * Builds the XML body of a version 2.0 getPromociones request (service id 18) from a filter,
 * classifier values, a position, paging and ordering options. The constructor captures the inputs
 * and the device id. getRequestBody later writes token, program id, location, filtros, valores,
 * orden, optional agrupamiento, paginacion and datosPromocion in that fixed order, each section
 * from its own helper writing into one shared StringBuffer. setLongitud and setAgrupamiento only
 * take effect if called before the body is built.
 */
package com.prirevio.ubika3.core.ws;

import com.prirevio.lib.core3.common.tunnel.TunnelDescriptor;
import com.prirevio.lib.core3.common.util.StringUtils;
import com.prirevio.ubika3.model.PromocionFieldsFilterToRequest;
import com.prirevio.util.location.Position;

import java.util.Vector;

public class PromocionesV2Request  extends Request {
	/**
	 * PRIORITY (1) is sent as prioridad, while PRIORITY_NONE (0) is left out, because
	 * createFiltros only writes prioridad when it is above 0.
	 */
	public static final int PRIORITY = 1;
	public static final int PRIORITY_NONE = 0;
	
	/**
	 * Optional filter criteria: ids and priority of 0 or below, and a null search text, are left
	 * out of the filtros section.
	 */
	public static class FiltroPromocion {
		private int promocionId;
		private int sucursalId;
		private String searchText;
		private int prioridad;
		
		public int getPromocionId() {
			return promocionId;
		}
		public void setPromocionId(int promocionId) {
			this.promocionId = promocionId;
		}
		public int getSucursalId() {
			return sucursalId;
		}
		public void setSucursalId(int sucursalId) {
			this.sucursalId = sucursalId;
		}
		public String getSearchText() {
			return searchText;
		}
		public void setSearchText(String searchText) {
			this.searchText = searchText;
		}
		
		public int getPrioridad() {
			return prioridad;
		}
		public void setPrioridad(int prioridad) {
			this.prioridad = prioridad;
		}
	}
	private FiltroPromocion filtro;
	private Vector clasificadorValores;
	private Position position;
	private int page;
	private String token;
	private PromocionFieldsFilterToRequest fieldsOnDetail;
	private String[] orderBy;
	private int longitud;
	/**
	 * The "" default is overwritten by the constructor argument, which may be null; null means no
	 * agrupamiento node, while "" still writes one.
	 */
	private String agrupamiento = "";

	/**
	 * filtro must not be null, because createFiltros reads it unconditionally; the other reference
	 * arguments may be null and then give empty sections.
	 */
	public PromocionesV2Request(FiltroPromocion filtro, Vector clasificadorValores, 
			Position position, int page, PromocionFieldsFilterToRequest fieldsOnDetail, 
			String agrupamiento, String[] orderBy) {
		this.filtro = filtro;
		
		// The device id is read once here, so the body carries the id current at construction.
		this.token = TunnelDescriptor.DEVICE.deviceId;
		this.position = position;
		this.clasificadorValores = clasificadorValores;
		this.page = page;
		this.fieldsOnDetail = fieldsOnDetail;
		this.agrupamiento = agrupamiento;
		this.orderBy = orderBy;
	}
	
	/**
     * @return Request body
     */
    @Override
    protected String getRequestBody() {
		int mcc = 0;
		int mnc = 0;
		int lac = 0;
		int cellId = 0;
		double lat = 0;
		double lng = 0;
		
		// Without a position every location field is sent as 0, for example <mcc>0</mcc> and
		// <latitud>0.0</latitud>.
		if (position != null) {
			mcc = position.getMcc();
			mnc = position.getMnc();
			lac = position.getLac();
			cellId = position.getIdRadio();
			lat = position.getLat();
			lng = position.getLng();
		}
		StringBuffer sb = new StringBuffer();
		sb.append("<token>"+token+"</token>");
		sb
				.append("<programa>" + TunnelDescriptor.ID_PROGRAMA
						+ "</programa>");
		// location
		sb.append("<location>");
			sb.append("<mcc>" + mcc + "</mcc>");
			sb.append("<mnc>" + mnc + "</mnc>");
			sb.append("<lac>" + lac + "</lac>");
			sb.append("<cellId>" + cellId + "</cellId>");
			sb.append("<latitud>" + lat + "</latitud>");
			sb.append("<longitud>" + lng + "</longitud>");
		sb.append("</location>");
		
		// filtros
		createFiltros(sb);
		
		// valores
		createValores(sb);
		
		// orden
		createOrden(sb);
		
		if (agrupamiento != null) {
			StringUtils.createTextNode(sb, "agrupamiento", agrupamiento);
		}
		
		// paginacion
		createPaginacion(sb);

		sb.append(createDatosPromocionNodeFields());
		
		return sb.toString();
	}

	private void createPaginacion(StringBuffer sb) {
		sb.append("<paginacion>");
		// longitud is optional: 0 or below, the default until setLongitud is called, omits it,
		// while pagina is always written.
		if (longitud > 0) {
			StringUtils.createTextNode(sb, "longitud", ""+longitud);
		}
		StringUtils.createTextNode(sb, "pagina", ""+page);
		sb.append("</paginacion>");
	}

	private void createOrden(StringBuffer sb) {
		sb.append("<orden>");
		// Each orderBy entry becomes one param node in array order; a null array leaves orden
		// empty.
		if (orderBy != null) {
			for (int i=0; i<orderBy.length; i++) {
				StringUtils.createTextNode(sb, "param", orderBy[i]);
			}
		}
		sb.append("</orden>");
	}

	private void createValores(StringBuffer sb) {
		sb.append("<valores>");
		int size = 0;
		if (clasificadorValores != null) {
			size = clasificadorValores.size();
		}
		for (int i = 0; i < size; i++) {
			// Each element is written through its toString(); a null vector yields an empty
			// valores element.
			sb.append("<cv>" + clasificadorValores.elementAt(i) + "</cv>");
		}
		sb.append("</valores>");
	}

	private void createFiltros(StringBuffer sb) {
		sb.append("<filtros>");
		if (filtro.getPromocionId() > 0) {
			StringUtils.createTextNode(sb, "promocion", ""+filtro.getPromocionId());
		}
		if (filtro.getSucursalId() > 0) {
			StringUtils.createTextNode(sb, "sucursal", ""+filtro.getSucursalId());
		}
		// A non-null but empty search text is still sent, as an empty texto node.
		if (filtro.getSearchText() != null) {
			StringUtils.createTextNode(sb, "texto", filtro.getSearchText());
		}
		if (filtro.getPrioridad() > 0) {
			StringUtils.createTextNode(sb, "prioridad", ""+filtro.getPrioridad());
		}
		sb.append("</filtros>");
	}

	private String createDatosPromocionNodeFields() {
		StringBuffer sb = new StringBuffer();
		sb.append("<datosPromocion>");
		
		if (fieldsOnDetail != null) {
			// fieldsOnDetail supplies its own markup via toString(); when it is null,
			// datosPromocion is sent empty.
			sb.append(fieldsOnDetail.toString());
		}
		
		sb.append("</datosPromocion>");
		return sb.toString();
	}

    @Override
    protected String getServiceName() {
		return "getPromociones";
	}
	

	@Override
	protected String getServiceId() {
		return "18";
	}

	/**
     * @return Version
     */
    @Override
    protected String getVersion() {
    	return "2.0";
    }

    public void setLongitud(int longitud) {
		this.longitud = longitud;
	}

	public void setAgrupamiento(String agrupamiento) {
		this.agrupamiento = agrupamiento;
	}
	
}
