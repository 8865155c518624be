package com.valvalio.fxnow.simpsonsworld.interfaces;

/**
 * Callback that receives the query string when a search is submitted.
 */
public interface OnSearchListener {
	public void onSearch(String query);
}
