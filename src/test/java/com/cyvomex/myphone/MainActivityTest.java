/*
 * Runs MainActivity under Robolectric with one scenario per test. Each test first fakes a system
 * service, build value or permission through a shadow. It then starts the activity with start(),
 * clicks one button through click(), and compares the text the activity wrote into specs_tv. The
 * faked state is set before the start or the click that reads it. Permission tests replay the
 * user's answer by calling onRequestPermissionsResult with the request code the activity used,
 * then check the rebuilt text.
 */
package com.cyvomex.myphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Robolectric gives each test a fresh application, so shadow state set on its system services
     * in one test does not carry into the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity start() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // any test looks them up.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * performClick runs the button's listener synchronously, so the text read right after is what
     * that handler wrote. If the handler only asked for a permission, the text is unchanged, which
     * is "" on a new activity.
     */
    private static String click(MainActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        return specs(activity);
    }

    private static String specs(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.specs_tv)).getText().toString();
    }

    @Test
    public void startShowsSummaryToolbarAdAndMenu() {
        ShadowBuild.setManufacturer("abc");
        ShadowBuild.setModel("abc x1");
        // The "test-keys" tag is what makes the summary end with "Rooted" in the assertion below.
        ShadowBuild.setTags("release-keys,test-keys");
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // 1L << 30 bytes is 1024 MB and 2L << 30 is 2048 MB, matching "RAM: 1024.00/2048.00". The
        // activity therefore prints megabytes with two decimals.
        memoryInfo.availMem = 1L << 30;
        memoryInfo.totalMem = 2L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);

        MainActivity activity = start();

        String summary = ((TextView) activity.findViewById(R.id.main_tv)).getText().toString();
        // The model "abc x1" is expected as "Abc X1", with each word capitalised.
        assertTrue(summary, summary.startsWith("Abc X1 -Android "));
        assertTrue(summary, summary.contains("RAM: 1024.00/2048.00\n"));
        assertTrue(summary, summary.contains("Internal Storage: "));
        assertTrue(summary, summary.contains(" - Cores: " + Runtime.getRuntime().availableProcessors()));
        assertTrue(summary, summary.endsWith("\nRooted"));
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals("My Phone", toolbar.getTitle().toString());
        assertNotNull(activity.getSupportActionBar());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        assertEquals("Contact", toolbar.getMenu().findItem(R.id.action_contact).getTitle().toString());
    }

    @Test
    public void networkButtonShowsWifiConnection() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setMacAddress("02:00:00:aa:bb:cc");
        // Bytes above 127 need a cast in a Java byte array, so 192 is written as (byte) 192. The
        // address still renders as 192.0.2.7.
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByAddress(new byte[]{(byte) 192, 0, 2, 7}));
        shadowOf(wifiInfo).setLinkSpeed(54);
        shadowOf(wifiInfo).setSSID("home");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);

        String text = click(start(), R.id.network_button);

        // This is an exact match, so any change to the field order, the labels or a trailing
        // newline in the WiFi text breaks it.
        assertEquals("Type: WiFi\nMacID: 02:00:00:aa:bb:cc\nIP: 192.0.2.7\nLink Speed: 54\nSSID: \"home\"", text);
    }

    @Test
    public void networkButtonShowsMobileDataOrNoConnection() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        // The subtype name "LTE" set here is what appears after "Sub Type:".
        mobile.setSubtype(TelephonyManager.NETWORK_TYPE_LTE, "LTE");
        shadowOf(cm).setActiveNetworkInfo(mobile);
        MainActivity activity = start();

        // Only the prefix is checked, because the IP line depends on the machine running the test.
        assertTrue(click(activity, R.id.network_button).startsWith("Type: Data\nSub Type: LTE\nIP: "));

        // The same activity is clicked again after the network is cleared, so the handler must
        // re-read connectivity on every click.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("No Network Connection!!!", click(activity, R.id.network_button));
    }

    @Test
    public void sensorsButtonListsSensorNames() {
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensor).setName("Test Accelerometer");
        shadowOf(sm).addSensor(sensor);

        // trim() drops the trailing whitespace after the last sensor name. The expected text is
        // the "Sensors: " header followed by one name per line.
        assertEquals("Sensors: \nTest Accelerometer", click(start(), R.id.sensors_button).trim());
    }

    /**
     * The test relies on the parameters set here persisting after release, so the activity's own
     * open of the same id sees these picture sizes.
     */
    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
        Camera camera = Camera.open(id);
        Camera.Parameters parameters = camera.getParameters();
        // 4000 x 3000 is 12,000,000 pixels, and dividing by 1,024,000 gives the expected
        // 11.71875MP. 640 x 480 gives 307,200 / 1,024,000 = 0.3MP.
        parameters.set("picture-size-values", "4000x3000,640x480");
        camera.setParameters(parameters);
        camera.release();
    }

    @Test
    public void cameraButtonAsksForCameraThenListsCamerasOnGrant() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        MainActivity activity = start();

        // No camera permission is granted yet, so the click only requests it and leaves the text
        // empty.
        assertEquals("", click(activity, R.id.camera_button));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(555, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);

        // Robolectric does not answer permission requests itself, so the test delivers a grant
        // with the same code, 555.
        activity.onRequestPermissionsResult(555, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        String text = specs(activity);
        assertTrue(text, text.startsWith("Number of cameras: 2\n\nRear camera \nResolutions: \n"
                + "4000 x 3000 = 11.71875MP \n640 x 480 = 0.3MP \n"));
        assertTrue(text, text.contains("Front camera"));
        assertTrue(text, text.contains("Focus modes: \n"));
        assertTrue(text, text.contains("Smooth zoom support: No\n"));
    }

    @Test
    public void cameraButtonListsCamerasAtOnceWhenGranted() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        // With the permission granted before start, the click lists cameras at once and makes no
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        MainActivity activity = start();
        String text = click(activity, R.id.camera_button);

        assertTrue(text, text.startsWith("Number of cameras: 1\n\nRear camera \n"));
        assertFalse(text, text.contains("Front camera"));

        // A camera whose parameters can't be read is marked, and the next one is still listed.
        Camera.open(0).getParameters().remove("picture-format-values");
        // The second camera is added after the first click, so the camera count must be read again
        // on every click.
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        text = click(activity, R.id.camera_button);
        // The failing camera gets the marker line, then a blank line, then the next camera's
        // entry.
        assertTrue(text, text.contains("Could not read this camera\n\nFront camera"));
    }

    @Test
    public void cpuButtonShowsProcCpuinfo() {
        String text = click(start(), R.id.cpu_button);

        // Only a fragment is checked, since the content of the file differs from machine to
        // machine.
        assertTrue(text, text.contains("processor: 0"));
    }

    @Test
    public void buildButtonShowsImeiPlaceholderThenImeiOnGrant() {
        ShadowBuild.setManufacturer("abc");
        ShadowBuild.setModel("abc x1");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        MainActivity activity = start();

        String text = click(activity, R.id.build_button);
        assertTrue(text, text.startsWith("Build Info\nAndroid: "));
        assertTrue(text, text.contains("MANUFACTURER: abc\nMODEL: abc x1\n"));
        // The expected DPI comes from the same display metrics the activity reads, so the test
        // does not depend on the configured density.
        assertTrue(text, text.contains("DPI: " + activity.getResources().getDisplayMetrics().densityDpi + "\n"));
        // Before the phone permission is granted, the IMEI shows the "[IMEI]" placeholder and a
        // request is made with code 1.
        assertTrue(text, text.contains("IMEI: [IMEI]"));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);

        // The grant is recorded on the application as well as passed in the result array, so a
        // later permission check by the activity also passes.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertTrue(specs(activity), specs(activity).contains("IMEI: 356938035643809"));
    }

    @Test
    public void openGlButtonShowsFeaturesWithTheGlVersionOnce() {
        PackageManager pm = app.getPackageManager();
        FeatureInfo glEs = new FeatureInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits and the minor in the lower,
        // so 0x30001 is 3.1. The text shows only the major version, "3".
        glEs.reqGlEsVersion = 0x30001;
        shadowOf(pm).addSystemAvailableFeature(glEs);
        FeatureInfo camera = new FeatureInfo();
        camera.name = PackageManager.FEATURE_CAMERA;
        shadowOf(pm).addSystemAvailableFeature(camera);
        FeatureInfo wifi = new FeatureInfo();
        wifi.name = PackageManager.FEATURE_WIFI;
        shadowOf(pm).addSystemAvailableFeature(wifi);

        String text = click(start(), R.id.opengl_button);

        assertTrue(text, text.startsWith("GL Version: 3\n"));
        // Equal first and last positions show the unnamed GL feature yields one "GL Version" line
        // and is not listed again among the named features.
        assertEquals(text, text.indexOf("GL Version"), text.lastIndexOf("GL Version"));
        assertTrue(text, text.contains(PackageManager.FEATURE_CAMERA + ": "));
        assertTrue(text, text.contains(PackageManager.FEATURE_WIFI + ": "));
    }

    @Test
    public void contactMenuItemSendsFeedbackMailOrToastsWithoutClient() {
        MainActivity activity = start();

        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_contact));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT, so the mail fields are checked
        // on that inner intent.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("message/rfc822", email.getType());
        assertEquals("feedback@support.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("My Phone - Feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));

        // With activity checking on, startActivity throws ActivityNotFoundException when nothing
        // resolves the intent. That drives the activity into its toast fallback.
        shadowOf(app).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.action_contact);
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }
}
