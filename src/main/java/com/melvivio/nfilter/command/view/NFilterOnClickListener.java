package com.melvivio.nfilter.command.view;

/**
 * Receives the keypad's result (key taps, submit, errors) as an NFilterTO.
 */
public interface NFilterOnClickListener {

	/**
	 * Called once per listener for every event, each time with its own NFilterTO.
	 */
	void onNFilterClick(NFilterTO nFilterTO);
}
