/*
 * Static helpers that give callers access to Android services: ad display, analytics events, store
 * links, vibration, device and package info, and screenshot copying and sharing. initData stores
 * the activity and frame in static fields and builds the standard banner and interstitial wrapper.
 * setAdmobNativeAds can add a native-ad wrapper. Each ad call goes to the native wrapper when that
 * ad kind's flag was set by a non-empty id, and to the standard wrapper otherwise. Screenshot
 * copying and sharing both use the DCIM/Screenshots folder under external storage. onBannerShow is
 * declared native, so its body comes from native code.
 */
package cn.fenvotor.toolkit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;

/**
 * Static facade. Every method reads m_targetActivity, so initData must run first. Before that,
 * most calls throw NullPointerException; only the ad calls are guarded by null checks.
 */
public class FunctionLibrary {
	/**
	 * Assigned only in initData and never cleared afterwards; alert is the one method that checks
	 * it for null.
	 */
	private static Activity m_targetActivity = null;
	/**
	 * The native wrapper receives whatever value this field holds when setAdmobNativeAds runs, so
	 * it gets null unless initData ran first.
	 */
	private static FrameLayout m_frameTarget = null;

	private static AdmobLibrary mAdmobLib = null;
	private static AdmobNativeLibrary mAdmobNtiveLib = null;
	/**
	 * Both flags are set to true only by setAdmobNativeAds and are never reset, so once an ad kind
	 * switches to native it stays native.
	 */
	private static boolean mIsBannerNativeAds = false;
	private static boolean mIsFullNativeAds = false;
    private static String m_umengId;

	/**
	 * Only portrait returns true; landscape and undefined orientations both return false.
	 */
	public static boolean isScreenOriatationPortrait() {
		return m_targetActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}
	
	/**
	 * Call this before anything else here. The ad unit ids go to AdmobLibrary, and umengKey is the
	 * analytics key, reported under the "google play" channel as a game.
	 */
	public static void initData(Activity activity, FrameLayout frameTarget, String bannerId, String interstitialId, String umengKey) {
		m_targetActivity = activity;
		m_frameTarget = frameTarget;
		m_umengId = umengKey;
		// Each call to initData builds a new standard wrapper and drops the previous one.
		mAdmobLib = new AdmobLibrary(activity, frameTarget, bannerId, interstitialId);

        MobclickAgent.UMAnalyticsConfig config=new MobclickAgent.UMAnalyticsConfig(m_targetActivity, m_umengId, "google play", MobclickAgent.EScenarioType.E_UM_GAME);
        MobclickAgent.startWithConfigure(config);
	}
	
	/**
	 * This has no effect before initData, because mAdmobLib is still null then.
	 */
	public static void setAdmobSecondaryIds(String bannerId, String interstitialId) {
		if(mAdmobLib != null) {
			mAdmobLib.setSecondaryUnitIds(bannerId, interstitialId);
		}
	}
	
	public static void setAdmobNativeAds(String bannerId, String fullId) {
		// Only the first call builds the wrapper, so later calls keep its first ids and can only
		// turn flags on. For example, ("", "x") followed by ("y", "") leaves a wrapper with banner
		// "" and full "x", yet it sets the banner flag to true.
		if(mAdmobNtiveLib == null) {
			mAdmobNtiveLib = new AdmobNativeLibrary(m_targetActivity, m_frameTarget, bannerId, fullId);
		}
		
		// A null or empty id leaves the flag unchanged, so that ad kind keeps using the standard
		// wrapper.
		if(bannerId != null && !bannerId.isEmpty()) {
			mIsBannerNativeAds = true;
		}
		
		if(fullId != null && !fullId.isEmpty()) {
			mIsFullNativeAds = true;
		}
	}
	
	/**
	 * This has no effect unless setAdmobNativeAds has already created the native wrapper.
	 */
	public static void setAdmobSecondaryNativeIds(String bannerId, String fullId) {
		if(mAdmobNtiveLib != null) {
			mAdmobNtiveLib.setSecondayUnitId(bannerId, fullId);
		}
	}
	
	/**
	 * Returns the external storage root itself, not a subfolder. If storage is not mounted it
	 * returns "".
	 */
	public static String getScreenshotsPath() {
		String rootPath = "";
    	if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
    		rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        	if(rootPath == null) {
        		rootPath = "";
        	}
    	}
    	
    	return rootPath;
	}
	
	/**
	 * Copies oldName to <external root>/DCIM/Screenshots/newName, asks the media scanner to index
	 * the copy, then deletes oldName. It returns false only when storage is not mounted or the
	 * root is null. A missing source file and any exception both return true.
	 */
	public static boolean copyToPhoto(String oldName, String newName) {
    	String rootPath = null;
    	if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
    		String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        	if(sdPath == null) {
        		return false;
        	}
    		rootPath = sdPath + "/DCIM/Screenshots/";
    	}
    	
    	if(rootPath == null) {
    		return false;
    	}
    	
    	File dcimFile = new File(rootPath);
    	if(!dcimFile.exists()) {
    		dcimFile.mkdirs();
    	}
    	
    	try {
    		boolean result = false;
        	File file = new File(oldName);
        	if(file.exists()) {
        		try (InputStream inputStream = new FileInputStream(oldName);
        				OutputStream outputStream = new FileOutputStream(rootPath + newName)) {
        			// Reads the whole file in one call into a buffer sized by available(), then
        			// writes exactly the byte count that read returned.
        			byte data[] = new byte[inputStream.available()];
        			outputStream.write(data, 0, inputStream.read(data));
        		}
    			result = true;
    			// Before KitKat a scan broadcast is sent. From KitKat on, scanFile is called with
    			// no mime type and no callback.
    			if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
    				m_targetActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(rootPath + newName))));
    			} else {
    				MediaScannerConnection.scanFile(m_targetActivity, new String[] { rootPath + newName }, null, null);
    			}
    			
    			// The source is deleted only after the copy and the scan request. An exception
    			// thrown earlier jumps to the catch and leaves the source file in place.
    			file.delete();
        	} else {
        		result = true;
        	}
        	
        	return result;
    	} catch(Exception e) {
    		return true;
    	}
    }
	
	public static void doRate() {
		// Without an app for market: links, startActivity throws ActivityNotFoundException; it is
		// caught and printed.
		String verifyUrl = "market://details?id=" + m_targetActivity.getPackageName();
		
		Intent mIntent = new Intent("android.intent.action.VIEW");
		mIntent.setData(Uri.parse(verifyUrl));
		try {
			m_targetActivity.startActivity(mIntent);
		} catch(ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * beforGame reaches only the standard wrapper; the native path ignores it.
	 */
	public static void doShowFullAd(boolean beforGame) {
		if(mIsFullNativeAds) {
			if(mAdmobNtiveLib != null) {
				mAdmobNtiveLib.doShowFullAd();
			}
		} else {
			if(mAdmobLib != null) {
				mAdmobLib.doShowFullAd(beforGame);
			}
		}
	}
	
	public static void doRequestFullAd() {
		if(mIsFullNativeAds) {
			if(mAdmobNtiveLib != null) {
				mAdmobNtiveLib.doRequestFullAd();
			}
		} else {
			if(mAdmobLib != null) {
				mAdmobLib.doRequestFullAd();
			}
		}
	}
	
	/**
	 * Returns true in every case.
	 */
	public static boolean isFullAdFinished() {
		return true;
	}
	
	public static void setBannerIsTop(boolean flags) {
		if(mIsBannerNativeAds) {
			if(mAdmobNtiveLib != null) {
				mAdmobNtiveLib.setBannerIsTop(flags);
			}
		} else {
			if(mAdmobLib != null) {
				mAdmobLib.setBannerIsTop(flags);
			}
		}
	}
	
	public static void setBannerVisible(boolean visible) {
		if(mIsBannerNativeAds) {
			if(mAdmobNtiveLib != null) {
				mAdmobNtiveLib.setBannerVisible(visible);
			}
		} else {
			if(mAdmobLib != null) {
				mAdmobLib.setBannerVisible(visible);
			}
		}
	}
	
	/**
	 * The height always comes from the standard wrapper, even when native banners are active. It
	 * is 0 before initData.
	 */
	public static float getBannerHeight() {
		if(mAdmobLib != null) {
			return mAdmobLib.getBannerHeight();
		}
		
		return 0;
	}
	
	public static void doEventByName(String name) {
        MobclickAgent.onEvent(m_targetActivity, name);
    }

    public static void doEventVaule(String key, int value) {
        // The value is sent with an empty attribute map.
        MobclickAgent.onEventValue(m_targetActivity, key, new HashMap<String,String>(), value);
    }

    public static void doEventPageStart(String name) {
        MobclickAgent.onPageStart(name);
    }

    public static void doEventPageEnd(String name) {
        MobclickAgent.onPageEnd(name);
    }

	/**
	 * Looks for an exact package-name match among installed packages. If one is found, the app is
	 * started through its launch intent; if not, its store page opens. Exceptions from either
	 * start are caught and printed.
	 */
	public static void doOpenStoreUrl(String packageName) {
		boolean isAppAvaliable = false;
		List<PackageInfo> packs = m_targetActivity.getPackageManager().getInstalledPackages(0);
		for(int i = 0;i < packs.size();i++) {
	        PackageInfo pInfo = packs.get(i);
	        // Null entries are skipped so the name comparison cannot fail on them.
	        if (pInfo == null) {
				continue;
	        }
	        
	        if(pInfo.packageName.equals(packageName)) {
	        	isAppAvaliable = true;
	        	break;
	        }
	    }
		
		if(!isAppAvaliable) {
			try {
				String verifyUrl = "market://details?id=" + packageName;
				
				Intent mIntent = new Intent(Intent.ACTION_VIEW);
				mIntent.setData(Uri.parse(verifyUrl));
				m_targetActivity.startActivity(mIntent);
			} catch(Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				Intent mIntent = m_targetActivity.getPackageManager().getLaunchIntentForPackage(packageName);
				m_targetActivity.startActivity(mIntent);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void doListDeveloperApps(String developerName) {
		try {
			String verifyUrl = "market://search?q=pub:" + developerName;
			
			Intent mIntent = new Intent("android.intent.action.VIEW");
			mIntent.setData(Uri.parse(verifyUrl));
			m_targetActivity.startActivity(mIntent);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The int is widened to a long count of milliseconds. Without the vibrate permission, the
	 * platform's SecurityException reaches the caller.
	 */
	public static void vibrate(int milliseconds) {    
		Vibrator vib = (Vibrator) m_targetActivity.getSystemService(Context.VIBRATOR_SERVICE);    
		vib.vibrate(milliseconds);    
	}
	
	public static void cancelVibrate() {
		Vibrator vib = (Vibrator) m_targetActivity.getSystemService(Context.VIBRATOR_SERVICE);    
		vib.cancel();
	}
	
	/**
	 * For example, versionName "1.2" gives " - v1.2", ready to append to a title as doSendEmail
	 * does. If the lookup fails, the result is "unknow version".
	 */
	public static  String getVersion() {
		String version = "";
	    try {    
	        PackageManager manager = m_targetActivity.getPackageManager();    
	        PackageInfo info = manager.getPackageInfo(m_targetActivity.getPackageName(), 0);    
	        String versionName = info.versionName;    
	        version = " - v" + versionName;
	    } catch (Exception e) {    
	    	e.printStackTrace();
	    	version = "unknow version";
	    }  
	    
	    return version;
	}
	
	public static void doSendEmail() {
		Intent data = new Intent(Intent.ACTION_SEND);
		data.setType("plain/text");
		data.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@mail.example"});
		String vesionInfo = getVersion();
		// The subject is a fixed title followed by the getVersion suffix.
		data.putExtra(Intent.EXTRA_SUBJECT, "Piano White Master" + vesionInfo);
		String msg = "send email";
		Intent target = Intent.createChooser(data, msg);
		// Unlike doRate, nothing catches an exception here, so a missing handler reaches the
		// caller.
		m_targetActivity.startActivity(target);
	}
	
	public static void setHorizontalAlignment(int orientation) {
		if(mAdmobLib != null) {
			mAdmobLib.setHorizontalAlignment(orientation);
		}
	}

	/**
	 * Works like vibrate but also logs each call at error level.
	 */
	public static void doShake(int l){
		Vibrator vibrator = (Vibrator) m_targetActivity.getSystemService(Activity.VIBRATOR_SERVICE);
		vibrator.vibrate(l);
		Log.e("111","shake"+l);
	}

	/**
	 * True for packages without FLAG_SYSTEM. Updated system apps keep that flag, so they also
	 * count as system.
	 */
	public static boolean filterApp(ApplicationInfo info) {
    	return (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }

	/**
	 * Returns "0" for every key.
	 */
	public static String GetOnlineParam(String key){
		return "0";
	}

	/**
	 * Builds comma-joined "package;label" pairs. For example, two apps give
	 * "com.a;AppA,com.b;AppB", and "" is returned when no package qualifies.
	 */
	public static String GetInstallApps() {
		Log.e("111","GetInstallApps");
		String retAppList = "";
		List<PackageInfo> packs = m_targetActivity.getPackageManager().getInstalledPackages(0);
		for(int i = 0;i < packs.size();i++) {
	        PackageInfo p = packs.get(i);
	        // Packages with no versionName, and those filterApp rejects, are left out.
	        if(p.versionName == null 
	        		|| (!filterApp(p.applicationInfo)))
			{
				continue ;
			}

            String strAppName = p.applicationInfo.loadLabel(m_targetActivity.getPackageManager()).toString();
            // Spaces are removed from labels, so "My App" becomes "MyApp".
            strAppName = strAppName.replaceAll(" ", "");
            String info = (p.packageName + ";" + strAppName);
            // The comma is added only between entries, so the list never starts with a separator.
            if (retAppList.length() == 0) {
                retAppList = info;
            } else {
                retAppList = retAppList + "," + info;
            }
	    }
	    return retAppList;
	}


	/**
	 * Shares <external root>/DCIM/Screenshots/name as an image with the given text and subject. It
	 * does nothing when storage is not mounted.
	 */
	public static void doShareImage(String name, String context, String title) {
		String rootPath = null;
    	if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
    		String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        	if(sdPath == null) {
        		return ;
        	}
    		rootPath = sdPath + "/DCIM/Screenshots/";
    	}
    	
    	if(rootPath != null) {
			Log.e("111","shareimg:" + name);
			Intent share_intent = new Intent();
			share_intent.setAction(Intent.ACTION_SEND);
			share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			share_intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(rootPath +name)));
			share_intent.putExtra(Intent.EXTRA_TEXT, context);
			share_intent.putExtra(Intent.EXTRA_SUBJECT, title);
			share_intent.setType("image/*");
			m_targetActivity.startActivity(Intent.createChooser(share_intent, "\ufffd\ufffd\ufffd\ufffd"));
		}
	}

	/**
	 * This relies on MobVistaAdsLibrary.init having run first.
	 */
	public static void showAppWall() {
		MobVistaAdsLibrary.show();
	}

	/**
	 * Tries the Wi-Fi MAC, then the IMEI, then the SIM serial, prefixing "wifi", "imei" or "sn".
	 * For example, MAC "aa:bb:cc:dd:ee:ff" gives "wifiaabbccddeeff". The MAC "02:00:00:00:00:00",
	 * which Android 6 and later give every app, is skipped. Any exception, such as a missing
	 * permission, returns the empty string.
	 */
	public static String GetDeviceIdentify() {//根据mac，唯一标识一个设备
		// Stays empty when no source gives a value or an exception is thrown.
		String deviceId = "";
		try {
			Context context = m_targetActivity.getApplicationContext();
			WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

			WifiInfo info = wifiMgr.getConnectionInfo();
			if(info != null){
				String macAddress = info.getMacAddress(); //当前设备的无线网卡的mac地址(MAC地址每个都不同，唯一性)
				if(macAddress != null && macAddress.length() > 0 && !macAddress.equals("02:00:00:00:00:00")){
					deviceId = "wifi";
					// Colons are removed after the prefix is added; the prefix has none, so it is
					// unaffected.
					deviceId = (deviceId + macAddress).replaceAll(":","");
					Log.e("111","deviceId:"+deviceId);
					return deviceId;
				}
			}
			TelephonyManager tm = (TelephonyManager) m_targetActivity.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			if (imei!=null && imei.length() > 0) {
				deviceId = "imei";
				deviceId = deviceId + imei;
				Log.e("111","deviceId:"+deviceId);
				return deviceId;
			}
			String sn = tm.getSimSerialNumber();
			if (sn!=null && sn.length() > 0) {
				deviceId = "sn";
				deviceId = deviceId + sn;
				Log.e("111","deviceId:" + deviceId);
				return deviceId;
			}
		} catch (Exception e) {

		}
		return deviceId;
	}

	/**
	 * The toast is posted to the UI thread, so this can be called from any thread. Calls made
	 * before initData are ignored.
	 */
	public static void alert(final String s) {

		if (m_targetActivity != null) {
			m_targetActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(m_targetActivity, s,
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * The body must come from a loaded native library; if none provides it, calling this throws
	 * UnsatisfiedLinkError.
	 */
	public static native void onBannerShow();
}
