// Stand-in for the MobVista SDK's app wall. No wall screen is opened: starting it logs its unit id.
package com.mobvista.msdk.out;

import android.content.Context;
import android.util.Log;

import com.mobvista.msdk.MobVistaSDK;

import java.util.HashMap;
import java.util.Map;

public class MvWallHandler {
	private final Map<String, Object> mProperties;

	/**
	 * The context is ignored here, and only the properties are kept.
	 */
	public MvWallHandler(Map<String, Object> properties, Context context) {
		mProperties = properties;
	}

	public static Map<String, Object> getWallProperties(String unitId) {
		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("unit_id", unitId);
		return properties;
	}

	public void startWall() {
		Log.i(MobVistaSDK.TAG, "startWall " + mProperties.get("unit_id"));
	}
}
