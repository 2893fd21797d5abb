/*
 * Public fields with no logic, filled in by the caller. The int ids default to 0 and the strings,
 * coordinates included, to null until they are assigned.
 */
package com.prirevio.mobilebanking.core.biz;

/**
 * The values of the tunnel envelope's header, written by TunnelRequest.
 */
public class TunnelHeaderDto {

    public String user;
    public String pwd;
    public String token;
    public int idPlataforma;
    public String deviceId;
    public String deviceModel;
    public int idProducto;
    public int idSubProducto;
    public String version;
    public int idServicio;
    public String mcc;
    public String mnc;
    public String lac;
    public String cellId;
    public String latitud;
    public String longitud;

}
