/*
 * Callback for a service call: success gives a Dto, failure gives a message.
 */
package com.prirevio.lib.core3.common.dto;

public interface DtoListener {

	void onSuccess(Dto res);

	void onFailed(String message);
}
