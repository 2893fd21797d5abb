package com.prirevio.lib.core3.common.dto;

/**
 * Base of the results that the services hand to their DtoListener.
 */
public abstract class Dto {

}
