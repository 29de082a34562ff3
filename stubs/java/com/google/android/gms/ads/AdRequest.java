// Stand-in for the ad service's request (no ads are fetched): only the members that the app calls.
package com.google.android.gms.ads;

public class AdRequest {

	// The emulator's test-device id
	public static final String DEVICE_ID_EMULATOR = "EMULATOR";

	public static class Builder {

		public Builder addTestDevice(String testDevice) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
