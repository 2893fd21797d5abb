/*
 * Entry points for starting the push layer and consuming a pending notification, plus the
 * callbacks through which fence, configuration and opt-in results are delivered;
 * PushFencesController implements them.
 */
package com.prirevio.ubika3.platform.push.implementation;

import com.prirevio.ubika3.platform.push.model.Fence;
import com.prirevio.ubika3.platform.push.model.Fences;

public interface PushFencesManager {

	public void start();
	
	public void consumeNotifications();
	
	public void onFencesRetrievalError(String s, Throwable throwable);

	public void onFencesConfigurationReceived(float mobileDistance, long mobilePeriod, long mobileBanningPeriod);
	
	public void onFencesRetrieved(Fences cercos);
	
	public void onSingleFenceRetrieved(Fence cerco);

	public void onOptInResponseReceived(boolean optIn);

}
