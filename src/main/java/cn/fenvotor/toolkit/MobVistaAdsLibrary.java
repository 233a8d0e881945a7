/*
 * Drives an offer-wall ad SDK through static state. init stores the activity and unit id and
 * starts the SDK. show opens the wall, and every open also queues a preload for the next one. Both
 * wall operations post their work to the stored activity's UI thread.
 */
package cn.fenvotor.toolkit;

import android.app.Activity;
import android.util.Log;

import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvWallHandler;

import java.util.HashMap;
import java.util.Map;

public class MobVistaAdsLibrary {
    static MvWallHandler mvHandler;
    static Activity mActivity;
    static String mUnitId;
    
    /**
     * appId and apiKey build the SDK configuration. unitId is the wall unit id that show and
     * preloadWall rely on, so this must run before either.
     */
    public static void init(Activity activity, String appId, String apiKey, String unitId){
        mActivity = activity;
        mUnitId = unitId;
        
        MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
        Map<String, String> map = sdk.getMVConfigurationMap(appId, apiKey);
        sdk.init(map, mActivity);
    }
    
    public static void show(){
        openWall();
    }

    public static void preloadWall() {
        try {

            // The try covers only the posting; an exception inside the runnable happens later on
            // the UI thread and is not caught here.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
                    Map<String, Object> preloadMap = new HashMap<String, Object>();
                    preloadMap.put("layout_type", 3);
                    preloadMap.put("unit_id", mUnitId);
                    sdk.preload(preloadMap);
                }
            });
        } catch (Exception e) {
            Log.e("MVActivity", "", e);
        }
    }

    private static void openWall() {
        try {
            // (mUnitId必须传入有效值)
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> properties = MvWallHandler.getWallProperties(mUnitId);
                    MvWallHandler mvHandler = new MvWallHandler(properties, mActivity);
                    mvHandler.startWall();
                }
            });
            // The preload runs after the open in either case: runOnUiThread runs at once on the UI
            // thread, or otherwise queues in call order.
            preloadWall();
        } catch (Exception e) {
            Log.e("MVActivity", "", e);
        }
    }
}
