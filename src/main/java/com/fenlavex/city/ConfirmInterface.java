package com.fenlavex.city;

/**
 * The two answers to a question asked with Communicator.confirm.
 */
public interface ConfirmInterface {
	void yes();
	void no();
}
