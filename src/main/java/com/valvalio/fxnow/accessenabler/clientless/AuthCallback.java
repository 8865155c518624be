/*
 * Contract for reporting when blurred content is shown or hidden, and for ending the auth flow.
 */
package com.valvalio.fxnow.accessenabler.clientless;

public interface AuthCallback {
	public void onBlurredContentShown();
	public void onBlurredContentHidden();
	public void endAuthFlow();
}
