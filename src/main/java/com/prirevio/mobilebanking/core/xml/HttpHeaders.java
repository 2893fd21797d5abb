package com.prirevio.mobilebanking.core.xml;

import java.util.Vector;

/**
 * Ordered list of HTTP header name/value pairs. Names may repeat, and lookups by position follow
 * insertion order.
 */
public class HttpHeaders 
{
 /** Es una lista de pares 
	  * [nombre, valor]. */
	 Vector properties;

	 /** Constructor
	  * Crea un objeto de la clase HttpHeaders */
	 public HttpHeaders() 
	 {
	 	properties = new Vector();
	 }

	 /** Asocia el nombre "name" al valor "value" dentro de la lista de propiedades */
	 public void setProperty(String name, String value)
	 {
		 // Always appends, even when the name already exists, so a later value never replaces an
		 // earlier one.
		 properties.addElement(new Property(name, value));		 
	 }

	 /** Devuelve el nombre de la propiedad en la posicion "position" dentro de la lista. */
	 public String getPropertyKey(int position)
	 {
		 return ((Property)properties.elementAt(position)).name;		 
	 }

	 /** Devuelve el valor de la propiedad en la posicion "position" dentro de la lista. */
	 public String getPropertyValue(int position)
	 {
		 return ((Property)properties.elementAt(position)).value;		 
	 }
	
	 /** Consulta la propiedad "name" 
	  * @param name nombre de la propiedad 
	  * @return El valor asociado a la propiedad. null en caso contrario 
	  * */
	public String getPropertyValue(String name)
	{ 
		for (int i=0; i<size(); i++)
		{
			// Case-sensitive match. The first pair with this name wins, and a pair stored with a
			// null name makes this throw.
			if ( ((Property)properties.elementAt(i)).name.equals(name) )
				return ((Property)properties.elementAt(i)).value;
		}
		return null;
	} 
 
	/** Elimina aquella propiedad en la posicion "position" */
	public void removeProperty(int position)
	{
		// Later pairs shift down one position. An index out of range makes Vector throw.
		properties.removeElementAt(position);
	}

	/** Devuelve el tamaño de la lista de propiedades */
	public int size()
	{
		 return properties.size();		 
	}
	
	
	//----------------------------------------------------------------//
	
	
	/** Representa la propiedad de una conexión Http */
	public class Property
	{
		 public String name;
		 public String value;
		 
		 /** Constructor
		  * Crea un objeto que representa una propiedad con nombre "name" y valor "value" */
		 public Property(String name, String value) 
		 {
			 this.name = name;
			 this.value = value;
		 }
	}
}
