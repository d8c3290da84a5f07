/*
 * Robolectric tests of AndroidApi's device, app, network, battery, sensor, screen, channel-file
 * and path queries, plus two AndroidThirdApi lookups. Each test sets its input through shadows or
 * system settings, calls a static method and checks the string it returns. Some inputs are
 * process-wide: the default Locale and TimeZone and AndroidApi.iLevel are captured when the test
 * object is built and put back after each test. The activity and idle come from LobbyTestBase.
 */
package com.pelranor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.Settings;

import com.pelranor.lobby.LobbyTestBase;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;

public class DeviceInfoTest extends LobbyTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Captured when JUnit builds the test instance, which happens before any test method changes
     * them.
     */
    private final Locale locale = Locale.getDefault();
    private final TimeZone zone = TimeZone.getDefault();
    private final int level = AndroidApi.iLevel;

    @After
    public void restore() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
        // The battery level is static, so without this a reading would leak into the next test.
        AndroidApi.iLevel = level;
    }

    // Build and Locale values.
    @Test
    public void deviceAndOsFacts() {
        ShadowBuild.setVersionRelease("15");
        ShadowBuild.setModel("Pixel 8");
        ShadowBuild.setBrand("google");
        Locale.setDefault(Locale.US);
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        assertEquals("15", AndroidApi.GetOsVersion());
        assertEquals("Pixel 8", AndroidApi.GetDeviceUserName());
        assertEquals("google", AndroidApi.GetDeviceManufacturer());
        assertEquals("en_US", AndroidApi.GetSysLanguageName());
        assertEquals("US", AndroidApi.GetCountryName());
        assertEquals("Asia/Tokyo", AndroidApi.GetTimeZone());
    }

    // Long values cut to 31/15/15 chars, '#' of a script locale stripped.
    @Test
    public void deviceFactsCutAndStripped() {
        // The release string has 34 characters and is cut to its first 31. Model and brand have 17
        // characters each and are cut to 15.
        ShadowBuild.setVersionRelease("0123456789012345678901234567890XYZ");
        ShadowBuild.setModel("ModelNameLonger15");
        ShadowBuild.setBrand("BrandNameLonger15");
        // Locale.toString for zh-Hans-CN is "zh_CN_#Hans", and removing the '#' gives
        // "zh_CN_Hans".
        Locale.setDefault(Locale.forLanguageTag("zh-Hans-CN"));
        assertEquals("0123456789012345678901234567890", AndroidApi.GetOsVersion());
        assertEquals("ModelNameLonger", AndroidApi.GetDeviceUserName());
        assertEquals("BrandNameLonger", AndroidApi.GetDeviceManufacturer());
        assertEquals("zh_CN_Hans", AndroidApi.GetSysLanguageName());
        assertEquals("CN", AndroidApi.GetCountryName());
    }

    // The manifest's package, versionName, versionCode; an installed app.
    @Test
    public void appFacts() {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.whatsapp";
        // installPackage makes the package visible to the package manager, which is what
        // CanOpenApp checks.
        shadowOf(activity.getPackageManager()).installPackage(other);
        assertEquals("com.pelranor.lobby", AndroidApi.GetSelfPackageName());
        assertEquals("1.2.3", AndroidApi.GetSelfVersion());
        assertEquals("1203", AndroidApi.GetAppVersionCode("com.pelranor.lobby"));
        // Version code 1203 is expected back as the string "1.203".
        assertEquals("1.203", AndroidApi.GetAppVersionCodeFloatStr());
        assertEquals("1203", AndroidThirdApi.sdkThirdGetCommInfo("GetVersionCode", ""));
        // Robolectric's clock does not move between the call and the check, so the two values
        // match exactly.
        assertEquals(String.valueOf(SystemClock.elapsedRealtime()), AndroidThirdApi.sdkThirdGetCommInfo("bootTime", ""));
        assertEquals("1", AndroidApi.CanOpenApp("com.whatsapp"));
    }

    // A missing package gives "0", version code "1" and no version name.
    @Test
    public void missingApp() {
        assertEquals("0", AndroidApi.CanOpenApp("com.no.app"));
        // A missing package gives "1" rather than an error, and GetAppVersionRt gives "".
        assertEquals("1", AndroidApi.GetAppVersionCode("com.no.app"));
        assertEquals("", AndroidApi.GetAppVersionRt("com.no.app"));
    }

    // Without p2p0 the ANDROID_ID, cut to 30 chars.
    @Test
    public void deviceIdFromAndroidId() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals("9774d56d682e549c", AndroidApi.GetMacAddr());
        // A 32-character id is cut to 30; the 16-character one above is kept whole.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef0123456789abcdef");
        assertEquals("0123456789abcdef0123456789abcd", AndroidApi.GetMacAddr());
    }

    // A connected wifi network.
    @Test
    public void netStatusWifi() {
        setNetwork(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI);
        assertEquals("WIFI", AndroidApi.GetNetStatusName());
    }

    // Connected mobile is "3G/GPRS"; disconnected or none is "NO NETWORK".
    @Test
    public void netStatusMobileAndNone() {
        setNetwork(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE);
        assertEquals("3G/GPRS", AndroidApi.GetNetStatusName());
        setNetwork(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI);
        assertEquals("NO NETWORK", AndroidApi.GetNetStatusName());
        // With no active network at all, the result is the same as with a disconnected one.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("NO NETWORK", AndroidApi.GetNetStatusName());
    }

    private void setNetwork(NetworkInfo.DetailedState state, int type) {
        // Only CONNECTED gives a connected network. Every network here is marked available, so a
        // DISCONNECTED one still reaches GetNetStatusName as an active entry.
        boolean on = state == NetworkInfo.DetailedState.CONNECTED;
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(state, type, 0, true, on));
    }

    // -1 first, then the percent of the battery broadcast.
    @Test
    public void batteryLevel() {
        // Reset first so that a reading left by an earlier broadcast cannot show up.
        AndroidApi.iLevel = -1;
        assertEquals("-1", AndroidApi.GetDevicePower());
        sendBattery(45, 50);
        // level 45 of scale 50 is 45 * 100 / 50 = 90.
        assertEquals("90", AndroidApi.GetDevicePower());
    }

    // The percent is truncated; a broadcast without scale keeps the last reading.
    @Test
    public void batteryTruncatedAndIncomplete() {
        AndroidApi.iLevel = -1;
        // One read before any broadcast, in the same order as batteryLevel.
        AndroidApi.GetDevicePower();
        sendBattery(2, 3);
        // 2 of 3 is 66.67 percent, truncated to 66.
        assertEquals("66", AndroidApi.GetDevicePower());
        // A scale below zero leaves the extra out entirely, and the last good reading stays.
        sendBattery(5, -1);
        assertEquals("66", AndroidApi.GetDevicePower());
    }

    private void sendBattery(int level, int scale) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level);
        activity.sendBroadcast(scale < 0 ? battery : battery.putExtra("scale", scale));
        // The broadcast is delivered on the main looper, so it has to run before the reading is
        // checked.
        idle();
    }

    // "0" with a light sensor.
    @Test
    public void lightSensorPresent() {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Registers a light sensor so that GetPrivacyState finds one.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        assertEquals("0", AndroidApi.GetPrivacyState("3"));
    }

    // "1" without a light sensor, "-1" for other types.
    @Test
    public void lightSensorMissingAndOtherType() {
        assertEquals("1", AndroidApi.GetPrivacyState("3"));
        assertEquals("-1", AndroidApi.GetPrivacyState("2"));
    }

    // Requested orientation, portrait/landscape and sizes from the display.
    @Test
    public void screen() {
        // Type "0" asks for user landscape and "1" for portrait.
        AndroidApi.SetScreenOrientation("0");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, activity.getRequestedOrientation());
        AndroidApi.SetScreenOrientation("1");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // 360 by 640 dp at xhdpi, which is 2 pixels per dp, gives 720 by 1280 pixels.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xhdpi");
        assertEquals("1", AndroidApi.GetScreenOrientation());
        assertEquals("720", AndroidApi.GetScreenWidth());
        assertEquals("1280", AndroidApi.GetScreenHeight());
        // The keyboard height is only checked to be a whole number, which may be negative.
        assertTrue(AndroidApi.GetKeybordHeight().matches("-?\\d+"));
        // "+land" swaps the axes, so the width becomes 1280.
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals("0", AndroidApi.GetScreenOrientation());
        assertEquals("1280", AndroidApi.GetScreenWidth());
    }

    // An identical request is not made again; other types are ignored.
    @Test
    @Config(shadows = CountingShadowActivity.class)
    public void orientationRequestedOnlyWhenItDiffers() {
        // Puts the activity in landscape before the counter is cleared, so the next two calls must
        // leave it untouched.
        AndroidApi.SetScreenOrientation("0");
        CountingShadowActivity.requests = 0;
        AndroidApi.SetScreenOrientation("0");
        AndroidApi.SetScreenOrientation("2");
        assertEquals(0, CountingShadowActivity.requests);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, activity.getRequestedOrientation());
    }

    /**
     * Counts each real setRequestedOrientation call. The counter is static because the test cannot
     * reach the shadow instance directly.
     */
    @Implements(Activity.class)
    public static class CountingShadowActivity extends ShadowActivity {
        static int requests;

        @Implementation
        protected void setRequestedOrientation(int orientation) {
            requests++;
            super.setRequestedOrientation(orientation);
        }
    }

    // The rest of the first META-INF/<key> entry name of the apk.
    @Test
    public void channelInfo() throws Exception {
        // Only the first matching entry counts, so "ch_xyz" is never read.
        assertEquals("abc", metaInfoFrom("ch_", "META-INF/ch_abc", "META-INF/ch_xyz"));
    }

    // "nll" for no entry (the app's apk) and for an entry without a value.
    @Test
    public void channelInfoMissingOrEmpty() throws Exception {
        // The app's own apk under Robolectric has no such entry.
        assertEquals("nll", AndroidApi.getMetaInfo("ch_"));
        assertEquals("nll", metaInfoFrom("ch_", "META-INF/ch_"));
    }

    /**
     * Writes a zip of empty entries with the given names, points the app's sourceDir at it for one
     * getMetaInfo call, and then puts the real path back in finally, even if the call throws.
     */
    private String metaInfoFrom(String key, String... entries) throws Exception {
        File apk = tmp.newFile("channel.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.closeEntry();
            }
        }
        ApplicationInfo info = activity.getApplicationInfo();
        String sourceDir = info.sourceDir;
        info.sourceDir = apk.getPath();
        try {
            return AndroidApi.getMetaInfo(key);
        } finally {
            info.sourceDir = sourceDir;
        }
    }

    // The engine's writable path (the files folder) with a trailing '/'.
    @Test
    public void writablePath() {
        String path = activity.getFilesDir().getAbsolutePath() + "/";
        assertEquals(path, AndroidApi.GetSDResPath());
        // Resetting works the path out again, and the result is the same folder.
        AndroidApi.ResetSDResPath();
        assertEquals(path, AndroidApi.m_strSdPath);
    }
}
