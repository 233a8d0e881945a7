/*
 * Robolectric tests of FunctionLibrary's device-facing calls: saving and sharing screenshots,
 * opening store pages, vibration, the support email, the device id, installed apps, orientation
 * and toasts. Each test starts the game first so that FunctionLibrary holds an activity. It then
 * uses Robolectric shadows to set storage state, installed packages, Wi-Fi and telephony data, and
 * reads back the intents started and the effects recorded. The helpers at the end read the next
 * started intent and build minimal PackageInfo records.
 */
package cn.fenvotor.toolkit;

import static android.os.Looper.getMainLooper;
import static cn.fenvotor.toolkit.GameStart.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import cn.fenvotor.PianoTilesDontStepWhitePianoTiles.AppActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class PhoneJobsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void screenshotIsCopiedIntoThePhotosOnlyWithStorageMounted() throws Exception {
		start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String root = Environment.getExternalStorageDirectory().getAbsolutePath();
		// With storage mounted, the screenshots path is the external storage root itself.
		assertEquals(root, FunctionLibrary.getScreenshotsPath());

		File shot = folder.newFile("shot.png");
		Files.write(shot.toPath(), new byte[] {1, 2, 3});
		// copyToPhoto writes the bytes into DCIM/Screenshots under the new name, passes that path
		// to the media scanner and deletes the source file, so in effect it moves the file.
		assertTrue(FunctionLibrary.copyToPhoto(shot.getAbsolutePath(), "game.png"));
		File photo = new File(root + "/DCIM/Screenshots/game.png");
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(photo.toPath()));
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photo.getAbsolutePath()));
		assertFalse(shot.exists());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// With storage unmounted, the path is empty and copying fails, even when the source file
		// exists.
		assertEquals("", FunctionLibrary.getScreenshotsPath());
		assertFalse(FunctionLibrary.copyToPhoto(photo.getAbsolutePath(), "again.png"));
	}

	@Test
	public void sharedImageIsTheScreenshotWithTextAndSubject() throws Exception {
		AppActivity activity = start().get();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Only the file name is passed; the shared stream points at that name under
		// DCIM/Screenshots.
		FunctionLibrary.doShareImage("game.png", "my score", "look");

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Screenshots/game.png");
		assertEquals(Uri.fromFile(photo), share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("my score", share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("look", share.getStringExtra(Intent.EXTRA_SUBJECT));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		FunctionLibrary.doShareImage("game.png", "my score", "look");
		// With storage unmounted, nothing is started at all.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void rateAndDeveloperAppsOpenTheStore() throws Exception {
		AppActivity activity = start().get();
		FunctionLibrary.doRate();
		assertStarted(activity, Intent.ACTION_VIEW, "market://details?id=" + activity.getPackageName());
		FunctionLibrary.doListDeveloperApps("Some Studio");
		// The developer name goes into the search query as given, spaces included.
		assertStarted(activity, Intent.ACTION_VIEW, "market://search?q=pub:Some Studio");

		// A phone with no store app: the game goes on.
		shadowOf(activity.getApplication()).checkActivities(true);
		FunctionLibrary.doRate();
	}

	@Test
	public void storeUrlOpensTheAppWhenInstalledAndItsStorePageOtherwise() throws Exception {
		AppActivity activity = start().get();
		FunctionLibrary.doOpenStoreUrl("com.example.other");
		// When the package is not installed, its store details page is opened.
		assertStarted(activity, Intent.ACTION_VIEW, "market://details?id=com.example.other");

		ShadowPackageManager packages = shadowOf(activity.getPackageManager());
		packages.installPackage(app("com.example.other", "Other", "1.0", 0));
		ComponentName main = new ComponentName("com.example.other", "com.example.other.Main");
		packages.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// A launcher activity is needed for the package to have a launch intent.
		packages.addIntentFilterForActivity(main, launcher);
		FunctionLibrary.doOpenStoreUrl("com.example.other");
		assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
	}

	@Test
	public void vibrationRunsForTheGivenTimeAndCancels() throws Exception {
		AppActivity activity = start().get();
		ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
		FunctionLibrary.vibrate(500);
		// Each call replaces the recorded duration; cancelVibrate stops the vibration.
		assertEquals(500, vibrator.getMilliseconds());
		FunctionLibrary.doShake(200);
		assertEquals(200, vibrator.getMilliseconds());
		FunctionLibrary.cancelVibrate();
		assertTrue(vibrator.isCancelled());
	}

	@Test
	public void supportEmailCarriesTheVersion() throws Exception {
		AppActivity activity = start().get();
		// The version string is " - v" followed by the package's versionName, and the email
		// subject ends with it.
		assertEquals(" - v1.0", FunctionLibrary.getVersion());
		FunctionLibrary.doSendEmail();
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"support@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" - v1.0"));
	}

	@Test
	public void deviceIdIsTheWifiMacWithoutColonsOrElseTheImei() throws Exception {
		AppActivity activity = start().get();
		WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		android.net.wifi.WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("aa:bb:cc:dd:ee:ff");
		shadowOf(wifi).setConnectionInfo(info);
		// The Wi-Fi MAC with its colons removed and prefixed with "wifi" is used when it is a real
		// address.
		assertEquals("wifiaabbccddeeff", FunctionLibrary.GetDeviceIdentify());

		// Android 6 and later give every app the same MAC: the IMEI is used instead.
		shadowOf(info).setMacAddress("02:00:00:00:00:00");
		// The permission must be granted before the device id can be read.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		assertEquals("imei356938035643809", FunctionLibrary.GetDeviceIdentify());
	}

	@Test
	public void installedAppsListUserAppsWithVersionsAndLabelsWithoutSpaces() throws Exception {
		AppActivity activity = start().get();
		ShadowPackageManager packages = shadowOf(activity.getPackageManager());
		packages.installPackage(app("com.example.user", "My App", "2.0", 0));
		packages.installPackage(app("com.example.system", "System", "1.0", ApplicationInfo.FLAG_SYSTEM));
		packages.installPackage(app("com.example.noversion", "No Version", null, 0));

		// Each entry is "package;label", joined with commas. The app's own package and the user
		// app appear, with the space dropped from "My App"; the system-flagged app and the app
		// whose versionName is null are left out.
		assertEquals(new HashSet<String>(Arrays.asList(activity.getPackageName() + ";PianoGame", "com.example.user;MyApp")),
				new HashSet<String>(Arrays.asList(FunctionLibrary.GetInstallApps().split(","))));
	}

	@Test
	public void orientationFollowsTheScreen() throws Exception {
		ActivityController<AppActivity> controller = start();
		RuntimeEnvironment.setQualifiers("port");
		// The orientation check reads the configuration delivered to the activity, so each
		// qualifier change is followed by a configuration change.
		controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		assertTrue(FunctionLibrary.isScreenOriatationPortrait());
		RuntimeEnvironment.setQualifiers("land");
		controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		assertFalse(FunctionLibrary.isScreenOriatationPortrait());
	}

	@Test
	public void alertShowsAToast() throws Exception {
		start();
		FunctionLibrary.alert("well played");
		// The toast is posted to the UI thread, so the looper is idled before reading it.
		shadowOf(getMainLooper()).idle();
		assertEquals("well played", ShadowToast.getTextOfLatestToast());
	}

	private static void assertStarted(AppActivity activity, String action, String uri) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(action, intent.getAction());
		// The data is compared as a parsed Uri, so the URI string must match the one the code
		// builds.
		assertEquals(Uri.parse(uri), intent.getData());
	}

	/**
	 * Sets nonLocalizedLabel so the label needs no resources, and flags such as FLAG_SYSTEM decide
	 * whether the app counts as a user app.
	 */
	private static PackageInfo app(String packageName, String label, String versionName, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = versionName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = flags;
		return info;
	}
}
