/*
 * A branch record with a nested address. The setters store values as given; only
 * getDireccionCompleta and Direccion.toString derive anything. latitud and longitud are boxed
 * Doubles, so they stay null until they are set, unlike the int id.
 */
package com.prirevio.ubika3.model;

/**
 * A branch where a promotion applies.
 */
public class Sucursal {

	protected int sucursalId;
	protected String nombre;
	/**
	 * When both this field and direccionCompleta are null, getDireccionCompleta returns the text
	 * "null" from String.valueOf.
	 */
	protected Direccion direccion;
	protected String direccionCompleta;
	protected String telefono;
	/**
	 * These are boxed, so they are null until set, and code that unboxes them must check for null
	 * first.
	 */
	protected Double latitud;
	protected Double longitud;
	protected String url;
	protected String descripcion;

	/**
	 * A branch's street address.
	 */
	public static class Direccion {

		protected String calle;
		protected String numero;
		protected String localidad;
		protected String provincia;
		protected String pais;

		public String getCalle() {
			return calle;
		}

		public void setCalle(String calle) {
			this.calle = calle;
		}

		public String getNumero() {
			return numero;
		}

		public void setNumero(String numero) {
			this.numero = numero;
		}

		public String getLocalidad() {
			return localidad;
		}

		public void setLocalidad(String localidad) {
			this.localidad = localidad;
		}

		public String getProvincia() {
			return provincia;
		}

		public void setProvincia(String provincia) {
			this.provincia = provincia;
		}

		public String getPais() {
			return pais;
		}

		public void setPais(String pais) {
			this.pais = pais;
		}

		/**
		 * The address as shown, in the form DireccionParcelable uses: "Mitre 100, Rosario, Santa Fe".
		 * Null parts are left out with their separator; pais is not shown.
		 */
		@Override
		public String toString() {
			// Each part carries the separator that follows it. With numero and provincia null,
			// calle "Mitre" and localidad "Rosario" give "Mitre Rosario, ". When all four parts
			// are null the result is "".
			String address = "";
			address += calle != null ? calle + " " : "";
			address += numero != null ? numero + ", " : "";
			address += localidad != null ? localidad + ", " : "";
			address += provincia != null ? provincia : "";
			return address;
		}
	}

	public int getSucursalId() {
		return sucursalId;
	}

	public void setSucursalId(int sucursalId) {
		this.sucursalId = sucursalId;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public Direccion getDireccion() {
		return direccion;
	}

	public void setDireccion(Direccion direccion) {
		this.direccion = direccion;
	}

	/**
	 * The full address: the one set, or else the display text of direccion (the server sends
	 * only the address's parts).
	 */
	public String getDireccionCompleta() {
		// Only null falls through to direccion, so a direccionCompleta set to "" is still returned
		// as it is.
		return direccionCompleta != null ? direccionCompleta : String.valueOf(direccion);
	}

	public void setDireccionCompleta(String direccionCompleta) {
		this.direccionCompleta = direccionCompleta;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public Double getLatitud() {
		return latitud;
	}

	public void setLatitud(Double latitud) {
		this.latitud = latitud;
	}

	public Double getLongitud() {
		return longitud;
	}

	public void setLongitud(Double longitud) {
		this.longitud = longitud;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
}
