package com.valvalio.fxnow.simpsonsworld.interfaces;

/**
 * Callback with no arguments, invoked when something signals that it has closed.
 */
public interface OnCloseListener {
	public void onClose();
}
