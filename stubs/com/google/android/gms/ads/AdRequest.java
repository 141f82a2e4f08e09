// Stand-in for the Google Mobile Ads SDK's ad request (the ad service is not rebuilt).
package com.google.android.gms.ads;

public final class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";
	public static final int ERROR_CODE_INVALID_REQUEST = 1;

	public static final class Builder {
		/**
		 * Ignores deviceId, unlike the SDK's builder, which records it.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
