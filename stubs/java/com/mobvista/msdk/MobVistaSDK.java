// Stand-in for the MobVista SDK (an ad service). No networking: init reaches no service, and a
// preload is logged with its unit id.
package com.mobvista.msdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobVistaSDK {
	public static final String TAG = "MobVista";

	public Map<String, String> getMVConfigurationMap(String appId, String appKey) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("app_id", appId);
		map.put("app_key", appKey);
		return map;
	}

	/**
	 * Unlike the real SDK, which starts with this call, this empty body ignores the configuration
	 * and context.
	 */
	public void init(Map<String, String> configuration, Context context) {
	}

	public void preload(Map<String, Object> properties) {
		Log.i(TAG, "preload " + properties.get("unit_id"));
	}
}
