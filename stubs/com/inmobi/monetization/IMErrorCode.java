// Stand-in for the InMobi SDK's error codes (the ad service is not rebuilt).
package com.inmobi.monetization;

public enum IMErrorCode {
	/**
	 * Only this code exists here, while the SDK's enum has several more.
	 */
	INVALID_REQUEST
}
