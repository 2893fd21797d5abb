package com.prirevio.ubika3.platform.push.model;

/**
 * Possible notification actions. 
 * Can be one of
 * <li>{@link #MENSAJE}
 * <li>{@link #URL}
 * <li>{@link #SUCURSAL}
 * <li>{@link #PROMOCIONES}
 * <li>{@link #PROMOCION}
 * 
 * 
 */
public enum NotificationAction {
	
	/**
	 * Message.
	 */
	MENSAJE(1),
	
	/**
	 * URL.
	 */
	URL(2),
	
	/**
	 * Branch.
	 */
	SUCURSAL(3),
	
	/**
	 * Promotions.
	 */
	PROMOCIONES(4),
	
	/**
	 * Promotion.
	 */
	PROMOCION(5);
	
	/**
	 * The number is not stored. Only the constant names matter, because the constructors parse
	 * them with valueOf.
	 */
	private NotificationAction(Integer action){
		
	}

}
