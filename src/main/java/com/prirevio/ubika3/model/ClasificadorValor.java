/*
 * Holds one value of a classifier, and values can form a tree: parentId points to the parent value
 * and hijos holds the child values. parentId starts at ID_NO_PADRE (-1) for a top-level value.
 * hijos stays null until setHijos is called, so callers must check it before iterating. Equality
 * and hashing use id alone.
 */
package com.prirevio.ubika3.model;

import java.util.Vector;

public class ClasificadorValor {
	public static final int ID_NO_PADRE = -1;
	private int idClasificador;
	private int id;
	private String name;
	private String urlSmallIcon;
	private String urlBigIcon;
	private int parentId = ID_NO_PADRE;
	private boolean principal;
	private boolean valor;
	
	private Vector hijos =null;
	
	
	public int getIdClasificador() {
		return idClasificador;
	}
	public void setIdClasificador(int idClasificador) {
		this.idClasificador = idClasificador;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUrlBigIcon() {
		return urlBigIcon;
	}
	public void setUrlBigIcon(String urlBigIcon) {
		this.urlBigIcon = urlBigIcon;
	}
	public String getUrlSmallIcon() {
		return urlSmallIcon;
	}
	public void setUrlSmallIcon(String urlSmallIcon) {
		this.urlSmallIcon = urlSmallIcon;
	}
	public int getParentId() {
		return parentId;
	}
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	
	public boolean isPrincipal() {
		return principal;
	}
	public void setPrincipal(boolean es) {
		this.principal = es;
	}
	
	public boolean isValor(){
		return this.valor;
	}
	public void setValor(boolean v){
		this.valor = v;
	}
	
	public Vector getHijos() {
		return hijos;
	}
	public void setHijos(Vector hijos) {
		this.hijos = hijos;
	}
	public String toString(){
		return name;
	}
	
	/**
	 * idClasificador is not compared, so values with the same id under different classifiers count
	 * as equal.
	 */
	public boolean equals(Object o){
		return o != null && ((ClasificadorValor)o).id == id;
	}
	
	public int hashCode(){
		return id;
	}
	

}
