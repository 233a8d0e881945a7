// Stand-in for the MobVista SDK's factory: one SDK object for the whole app.
package com.mobvista.msdk.out;

import com.mobvista.msdk.MobVistaSDK;

public class MobVistaSDKFactory {
	private static MobVistaSDK sSdk;

	public static synchronized MobVistaSDK getMobVistaSDK() {
		if (sSdk == null) {
			sSdk = new MobVistaSDK();
		}
		return sSdk;
	}
}
