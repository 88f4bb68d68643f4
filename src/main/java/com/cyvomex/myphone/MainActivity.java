/*
 * Gathers hardware and software details of the running device and shows them as HTML text in two
 * text views: a summary built once in onCreate, and a scrolling detail view that each button
 * overwrites with one topic. OpenGL strings need a live GL context, so onCreate attaches a
 * throwaway GLSurfaceView. Its renderer queries the strings on the GL thread, stores the text in a
 * volatile field and removes the view again. Camera and IMEI readings wait for runtime
 * permissions, and onRequestPermissionsResult re-runs the same builder once the grant arrives.
 * Wi-Fi readings pass through instance fields that getWiFiInfo fills just before network reads
 * them.
 */
package com.cyvomex.myphone;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLES10;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.GLES31;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteOrder;
import java.util.Enumeration;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Holds the detail view and one builder per topic. Most builders return HTML strings that the
 * button listeners pass through Html.fromHtml. The camera and build builders write the view
 * themselves, because their output may only arrive later from a permission callback.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Request code that ties the camera permission prompt to its branch in
     * onRequestPermissionsResult. It must differ from PERMISSIONS_REQUEST_READ_PHONE_STATE, which
     * is 1, so that the two grants can be told apart.
     */
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 555;
    /**
     * Shared detail view. Every topic replaces its whole text and then scrolls back to the top,
     * since the scrolling movement method keeps the offset left by the previous text.
     */
    TextView specs_tv;
    /**
     * Camera report built up piece by piece. It is reset to the camera-count line at the start of
     * each getCameraResolutions run, so repeated clicks don't append to old output.
     */
    String cameraSpecs = "";
    /**
     * Wi-Fi values written by getWiFiInfo and read right after by network. macAddress and
     * ipAddressString start as null, and ipAddressString becomes null again whenever the address
     * bytes can't be turned into an InetAddress.
     */
    String macAddress, ipAddressString, ssID = "";
    /**
     * ipAddress holds the packed address from WifiInfo, byte-swapped on little-endian hardware;
     * linkSpeed is in Mbps as WifiInfo reports it.
     */
    int ipAddress, linkSpeed;
    int PERMISSIONS_REQUEST_READ_PHONE_STATE = 1;
    private LinearLayout llRoot;
    private GLSurfaceView mGlSurfaceView;
    /**
     * Written once by the renderer on the GL thread and read on the UI thread. Volatile makes the
     * finished string visible to the button click without locking. Null means the renderer has not
     * run yet.
     */
    private volatile String openGLinfo = null;
    /**
     * Exists only to borrow a GL context. The first surface creation reads the driver strings and
     * then detaches its own view, so no frame is ever drawn.
     */
    private GLSurfaceView.Renderer mGlRenderer = new GLSurfaceView.Renderer() {

        // Starts null so each fallback tier can tell whether a tier above it produced a renderer.
        // Vendor, version and extensions start empty and keep whatever the last tier that was
        // tried wrote into them.
        String renderer = null;
        String vendor = "";
        String extensions = "";
        String glversionStr = "";

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // The GL ES version declared through system features picks the highest API tier worth
            // trying. A value of 0 means no feature reported a version, which leaves only the
            // GLES10 tier.
            int version = getGLVersion(getApplicationContext());
            int majorVersion = getMajorVersion(version);
            int minorVersion = getMinorVersion(version);

            // Tier for 3.1 and above. For example, a packed version of 0x00030002 gives major 3
            // and minor 2 and enters here. Exception and Error are both caught, so a failing call
            // leaves renderer null and hands over to the next tier.
            if ((majorVersion == 3 && minorVersion >= 1) || majorVersion > 3) {
                try {
                    renderer = GLES31.glGetString(GLES31.GL_RENDERER);
                    vendor = GLES31.glGetString(GLES31.GL_VENDOR);
                    glversionStr = GLES31.glGetString(GLES31.GL_VERSION);
                    extensions = GLES31.glGetString(GLES31.GL_EXTENSIONS);
                } catch (Exception e) {
                    renderer = null;
                } catch (Error e) {
                    renderer = null;
                }
            }

            // Runs when the 3.1 tier was skipped or failed and the device reports 3.x or later.
            if (renderer == null && majorVersion >= 3) {
                try {
                    renderer = GLES30.glGetString(GLES30.GL_RENDERER);
                    vendor = GLES30.glGetString(GLES30.GL_VENDOR);
                    glversionStr = GLES30.glGetString(GLES30.GL_VERSION);
                    extensions = GLES30.glGetString(GLES30.GL_EXTENSIONS);
                } catch (Exception e) {
                    renderer = null;
                } catch (Error e) {
                    renderer = null;
                }
            }

            // The 2.0 tier covers devices reporting version 2, and anything above it that failed
            // both 3.x tiers.
            if (renderer == null && majorVersion >= 2) {
                try {
                    renderer = GLES20.glGetString(GLES20.GL_RENDERER);
                    vendor = GLES20.glGetString(GLES20.GL_VENDOR);
                    glversionStr = GLES20.glGetString(GLES20.GL_VERSION);
                    extensions = GLES20.glGetString(GLES20.GL_EXTENSIONS);
                } catch (Exception e) {
                    renderer = null;
                } catch (Error e) {
                    renderer = null;
                }
            }

            // Last tier, tried whatever version was reported, so a device reporting 0 still gets
            // one attempt.
            if (renderer == null) {
                try {
                    renderer = GLES10.glGetString(GLES10.GL_RENDERER);
                    vendor = GLES10.glGetString(GLES10.GL_VENDOR);
                    glversionStr = GLES10.glGetString(GLES10.GL_VERSION);
                    extensions = GLES10.glGetString(GLES10.GL_EXTENSIONS);
                } catch (Exception e) {
                    renderer = null;
                } catch (Error e) {
                    renderer = null;
                }
            }

            // A null renderer becomes the literal text "null" here. The OpenGL button checks for
            // that text.
            // It is written once, whole, so the UI thread never reads a part of it.
            openGLinfo = "<b>Renderer: </b>" + renderer + "<br>"
                    + "<b>Vendor: </b>" + vendor + "<br>"
                    + "<b>Version: </b>" + glversionStr + "<br>"
                    + "<b>Extensions: </b>" + extensions + "<br>";
            // removeView has to run on the UI thread, while this callback runs on the GL thread.
            // Removing the view releases the surface once the strings are captured.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    llRoot.removeView(mGlSurfaceView);
                }
            });
        }

        // Left empty: the surface matters only for onSurfaceCreated.
        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
        }

        // No drawing is needed, since the view is removed right after the surface is created.
        @Override
        public void onDrawFrame(GL10 gl) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The toolbar becomes the action bar, so the items inflated in onCreateOptionsMenu appear
        // in it.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Loads a banner into the layout's AdView using a default ad request.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The same feature-based version decides which EGL client version the throwaway surface
        // asks for, matching the tier the renderer will try first.
        int version = getGLVersion(getApplicationContext());
        int majorVersion = getMajorVersion(version);
        int minorVersion = getMinorVersion(version);

        llRoot = findViewById(R.id.llRoot);
        mGlSurfaceView = new GLSurfaceView(this);

        // Versions 3.0 and 3.1+ both ask for a version 3 context, the highest value passed here. A
        // reported version of 0 skips every branch and leaves the view's default client version in
        // place.
        if ((majorVersion == 3 && minorVersion >= 1) || majorVersion > 3) {
            mGlSurfaceView.setEGLContextClientVersion(3);
        } else if (majorVersion == 3) {
            mGlSurfaceView.setEGLContextClientVersion(3);
        } else if (majorVersion >= 2) {
            mGlSurfaceView.setEGLContextClientVersion(2);
        } else if (majorVersion >= 1) {
            mGlSurfaceView.setEGLContextClientVersion(1);
        }

        // Adding the view to llRoot is what creates the surface and starts the GL thread that
        // calls onSurfaceCreated.
        mGlSurfaceView.setRenderer(mGlRenderer);
        llRoot.addView(mGlSurfaceView);

        // Summary text: device name and Android version in bold, then RAM, storage, display size
        // and core count, joined with <br> tags that Html.fromHtml renders as line breaks.
        String phoneinfo = "<b>" + getDeviceName() + "</b>";
        phoneinfo += " -<b>" + getVersion() + "</b><br>";
        phoneinfo += "<b>RAM:</b> " + getRAM() + "<br>";
        phoneinfo += getStorage() + "<br>";
        phoneinfo += getDisplaySize();
        phoneinfo += " - " + getCPUs();

        // The device is marked rooted if any one of the four root checks returns true.
        if (isDeviceRooted())
            phoneinfo += "<br>" + "Rooted";
        else
            phoneinfo += "<br>" + "Not Rooted";


        TextView main_tv = findViewById(R.id.main_tv);
        main_tv.setText(Html.fromHtml(phoneinfo));

        specs_tv = findViewById(R.id.specs_tv);
        // ScrollingMovementMethod lets long outputs, such as cpuinfo or the camera lists, scroll
        // inside this one view.
        specs_tv.setMovementMethod(new ScrollingMovementMethod());

        Button network_button = findViewById(R.id.network_button);
        network_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // network() returns finished HTML; scrollTo then resets the offset left behind by
                // a longer earlier topic.
                specs_tv.setText(Html.fromHtml(network()));
                specs_tv.scrollTo(0, 0);
            }
        });

        Button sensors_button = findViewById(R.id.sensors_button);
        sensors_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                specs_tv.setText(Html.fromHtml(sensors()));
                specs_tv.scrollTo(0, 0);
            }
        });

        Button camera_button = findViewById(R.id.camera_button);
        camera_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No text is set here. getCameraSpecs either writes the view itself or waits for
                // the permission result to do so.
                getCameraSpecs();
            }
        });

        Button cpu_button = findViewById(R.id.cpu_button);
        cpu_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // /proc/cpuinfo is read synchronously on the UI thread at each click.
                specs_tv.setText(Html.fromHtml(getCPUinfo()));
                specs_tv.scrollTo(0, 0);
            }
        });

        Button build_button = findViewById(R.id.build_button);
        build_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getBuildInfo sets the view itself. It may be called again from the permission
                // result, this time with the IMEI filled in.
                getBuildInfo();
            }
        });

        Button opengl_button = findViewById(R.id.opengl_button);
        opengl_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getOpenGLInfo returns the renderer's stored text or, if the renderer has not run
                // yet, queries again on this thread. Any text containing "null", which includes a
                // renderer that stayed null, is dropped and only the feature list is shown.
                if (!getOpenGLInfo().contains("null"))
                    specs_tv.setText(Html.fromHtml(getOpenGLInfo() + getVersionFromPackageManager(getApplicationContext())));
                else
                    specs_tv.setText(Html.fromHtml(getVersionFromPackageManager(getApplicationContext())));

                specs_tv.scrollTo(0, 0);
            }
        });
    }

    /**
     * Camera.open needs the CAMERA permission at run time on API 23+. When it is missing, the
     * request is made and onRequestPermissionsResult calls getCameraResolutions after a grant; a
     * denial leaves the detail view unchanged.
     */
    private void getCameraSpecs() {
        //Runtime Permissions for Marshmallow+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA);
            } else {
                getCameraResolutions();
            }
        } else {
            getCameraResolutions();
        }
    }

    /**
     * Builds an HTML list of system features with the GL ES version line first. It returns an
     * empty string when the package manager reports no features.
     */
    private String getVersionFromPackageManager(Context context) {

        PackageManager packageManager = context.getPackageManager();
        FeatureInfo[] featureInfos = packageManager.getSystemAvailableFeatures();
        String GL_HEADER = "";
        String GL_VERSION = "";
        if (featureInfos != null && featureInfos.length > 0) {
            for (FeatureInfo featureInfo : featureInfos) {
                // Null feature name means this feature is the open gl es version feature.
                if (featureInfo.name == null) {
                    if (featureInfo.reqGlEsVersion != FeatureInfo.GL_ES_VERSION_UNDEFINED) {
                        // Only the major half is printed, so 0x00030002 becomes "GL Version: 3".
                        // If several unnamed features appear, the last one wins.
                        GL_VERSION = "<b>GL Version:</b> " + getMajorVersion(featureInfo.reqGlEsVersion) + "<br>";
                    } else {
                        GL_VERSION = "<b>GL Version:</b> 1" + "<br>"; // Lack of property means OpenGL ES version 1
                    }
                } else {
                    // Named features are listed by name, followed by FeatureInfo.toString.
                    GL_HEADER += "<b>" + featureInfo.name + ":</b> " + featureInfo.toString() + "<br>";
                }
            }
            // Prepending puts the version line on top, even though the unnamed feature can appear
            // anywhere in the array.
            GL_HEADER = GL_VERSION + GL_HEADER;
        }

        return GL_HEADER;
    }

    /**
     * Returns the packed reqGlEsVersion of the unnamed feature, with the major version in the
     * upper 16 bits and the minor in the lower 16, or 0 when no such feature exists. An undefined
     * value maps to 1, which unpacks as major 0, minor 1.
     */
    private int getGLVersion(Context context) {

        PackageManager packageManager = context.getPackageManager();
        FeatureInfo[] featureInfos = packageManager.getSystemAvailableFeatures();
        int GL_VERSION = 0;
        if (featureInfos != null && featureInfos.length > 0) {
            for (FeatureInfo featureInfo : featureInfos) {
                // Null feature name means this feature is the open gl es version feature.
                if (featureInfo.name == null) {
                    if (featureInfo.reqGlEsVersion != FeatureInfo.GL_ES_VERSION_UNDEFINED) {
                        GL_VERSION = featureInfo.reqGlEsVersion;
                    } else {
                        GL_VERSION = 1;// Lack of property means OpenGL ES version 1
                    }
                }
            }
        }

        return GL_VERSION;
    }

    private int getMajorVersion(int version) {

        // Masks the upper half and shifts it down, so 0x00030001 gives 3.
        return (version & 0xffff0000) >> 16;
    }

    private int getMinorVersion(int version) {

        // Keeps the lower 16 bits, so 0x00030001 gives 1.
        return (version & 0x0000ffff);

    }

    /**
     * Returns the renderer's stored text when there is one. Otherwise it repeats the four-tier
     * fallback on the calling thread instead of the GL thread.
     */
    private String getOpenGLInfo() {
        String renderer = null;
        String vendor = "";
        String extensions = "";
        String glversionStr = "";
        if (openGLinfo == null) {
            int version = getGLVersion(getApplicationContext());
            int majorVersion = getMajorVersion(version);
            int minorVersion = getMinorVersion(version);
            if ((majorVersion == 3 && minorVersion >= 1) || majorVersion > 3) {
                try {
                    renderer = GLES31.glGetString(GLES31.GL_RENDERER);
                    vendor = GLES31.glGetString(GLES31.GL_VENDOR);
                    glversionStr = GLES31.glGetString(GLES31.GL_VERSION);
                    extensions = GLES31.glGetString(GLES31.GL_EXTENSIONS);
                } catch (Exception e) {
                    renderer = null;
                } catch (Error e) {
                    renderer = null;
                }
            }

            if (renderer == null && majorVersion >= 3) {
                try {
                    renderer = GLES30.glGetString(GLES30.GL_RENDERER);
                    vendor = GLES30.glGetString(GLES30.GL_VENDOR);
                    glversionStr = GLES30.glGetString(GLES30.GL_VERSION);
                    extensions = GLES30.glGetString(GLES30.GL_EXTENSIONS);
                } catch (Exception e) {
                    renderer = null;
                } catch (Error e) {
                    renderer = null;
                }
            }

            if (renderer == null && majorVersion >= 2) {
                try {
                    renderer = GLES20.glGetString(GLES20.GL_RENDERER);
                    vendor = GLES20.glGetString(GLES20.GL_VENDOR);
                    glversionStr = GLES20.glGetString(GLES20.GL_VERSION);
                    extensions = GLES20.glGetString(GLES20.GL_EXTENSIONS);
                } catch (Exception e) {
                    renderer = null;
                } catch (Error e) {
                    renderer = null;
                }
            }

            if (renderer == null) {
                try {
                    renderer = GLES10.glGetString(GLES10.GL_RENDERER);
                    vendor = GLES10.glGetString(GLES10.GL_VENDOR);
                    glversionStr = GLES10.glGetString(GLES10.GL_VERSION);
                    extensions = GLES10.glGetString(GLES10.GL_EXTENSIONS);
                } catch (Exception e) {
                    renderer = null;
                } catch (Error e) {
                    renderer = null;
                }
            }

            // This local variable shadows the field, so the text built here is returned but never
            // stored, and the next click queries again.
            String openGLinfo = "<b>Renderer: </b>" + renderer + "<br>";
            openGLinfo += "<b>Vendor: </b>" + vendor + "<br>";
            openGLinfo += "<b>Version: </b>" + glversionStr + "<br>";
            openGLinfo += "<b>Extensions: </b>" + extensions + "<br>";

            return openGLinfo;
        } else {
            return openGLinfo;
        }

    }

    /**
     * The checks run in order and stop at the first true result, so the cheap Build.TAGS test
     * comes before the file probes and the process launch.
     */
    public static boolean isDeviceRooted() {
        return checkRootMethod1() || checkRootMethod2() || checkRootMethod3() || checkRootMethod4();
    }

    private static boolean checkRootMethod1() {
        String buildTags = Build.TAGS;
        // True when the build tags contain test-keys; a null TAGS value counts as not rooted.
        return buildTags != null && buildTags.contains("test-keys");
    }

    private static boolean checkRootMethod2() {
        // Fixed list of su and Superuser locations; the method returns true as soon as any one of
        // them exists.
        String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su"};
        for (String path : paths) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    private static boolean checkRootMethod3() {
        Process process = null;
        try {
            // Runs "which su". At least one line of output means which found an su binary. Any
            // failure, including a missing which binary, returns false, and the process is
            // destroyed on every path.
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            if (in.readLine() != null) return true;
            else return false;
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null) process.destroy();
        }
    }

    /**
     * Looks for binaryName directly under each listed directory and returns true at the first hit.
     * Each directory string ends with a slash, so plain concatenation forms the full path.
     */
    public static boolean findBinary(String binaryName) {
        boolean found = false;
        if (!found) {
            String[] places = {"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/",
                    "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"};
            for (String where : places) {
                if (new File(where + binaryName).exists()) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    private static boolean checkRootMethod4() {
        return findBinary("su");
    }

    /**
     * Builds the report of Build constants and writes it straight to the detail view. On API 23+
     * without READ_PHONE_STATE it shows a placeholder for the IMEI and requests the permission; a
     * grant calls this method again and replaces the text.
     */
    private void getBuildInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("<b><u>Build Info</u></b><br>");
        sb.append("<b>Android:</b> ").append(Build.VERSION.RELEASE + "<br>");
        sb.append("<b>Board:</b> ");
        sb.append(Build.BOARD).append("<br>");
        sb.append("<b>BOOTLOADER:</b> ");
        sb.append(Build.BOOTLOADER).append("<br>");
        sb.append("<b>BRAND:</b> ");
        sb.append(Build.BRAND).append("<br>");
        sb.append("<b>DEVICE:</b> ");
        sb.append(Build.DEVICE).append("<br>");
        sb.append("<b>DISPLAY:</b> ");
        sb.append(Build.DISPLAY).append("<br>");
        sb.append("<b>FINGERPRINT:</b> ");
        sb.append(Build.FINGERPRINT).append("<br>");
        sb.append("<b>HARDWARE:</b> ");
        sb.append(Build.HARDWARE).append("<br>");
        sb.append("<b>HOST:</b> ");
        sb.append(Build.HOST).append("<br>");
        sb.append("<b>ID:</b> ");
        sb.append(Build.ID).append("<br>");
        sb.append("<b>MANUFACTURER:</b> ");
        sb.append(Build.MANUFACTURER).append("<br>");
        sb.append("<b>MODEL:</b> ");
        sb.append(Build.MODEL).append("<br>");
        sb.append("<b>PRODUCT:</b> ");
        sb.append(Build.PRODUCT).append("<br>");
        sb.append("<b>SERIAL:</b> ");
        sb.append(Build.SERIAL).append("<br>");
        sb.append("<b>TAGS:</b> ");
        sb.append(Build.TAGS).append("<br>");
        sb.append("<b>TIME:</b> ");
        sb.append(Build.TIME).append("<br>");
        sb.append("<b>TYPE:</b> ");
        sb.append(Build.TYPE).append("<br>");
        sb.append("<b>UNKNOWN:</b> ");
        sb.append(Build.UNKNOWN).append("<br>");
        sb.append("<b>USER:</b> ");
        sb.append(Build.USER).append("<br>");
        sb.append("<b>CPU_ABI:</b> ");
        sb.append(Build.CPU_ABI).append("<br>");
        sb.append("<b>CPU_ABI2:</b> ");
        sb.append(Build.CPU_ABI2).append("<br>");
        sb.append("<b>RADIO:</b> ");
        sb.append(Build.RADIO).append("<br>");
        sb.append("<b>Radio Version:</b> ");
        sb.append(Build.getRadioVersion()).append("<br>");
        // densityDpi comes from the resource display metrics, for example 480 on an xxhdpi device.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int densityDpi = metrics.densityDpi;
        sb.append("<b>DPI:</b> ");
        sb.append(densityDpi).append("<br>");

        // Below API 23, permissions are granted at install, so getDeviceImei is called directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                        PERMISSIONS_REQUEST_READ_PHONE_STATE);

                sb.append("<b>IMEI:</b> ");
                sb.append("[IMEI]<br>");
            } else {
                sb.append(getDeviceImei() + "<br>");
            }
        } else
            sb.append(getDeviceImei() + "<br>");

        specs_tv.setText(Html.fromHtml(sb.toString()));
        specs_tv.scrollTo(0, 0);
    }

    /**
     * Sends each grant back to the builder that asked for it: request code 1 rebuilds the build
     * info, 555 reads the cameras. A denial does nothing, so any placeholder text stays in place.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // An interrupted request delivers empty results
        if (requestCode == PERMISSIONS_REQUEST_READ_PHONE_STATE
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission was granted.
            getBuildInfo();

        }

        if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getCameraResolutions();
        }
    }

    /**
     * Returns the IMEI line ready for the report. It is reached only when READ_PHONE_STATE is held
     * or the API level predates runtime permissions.
     */
    private String getDeviceImei() {
        TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        return "<b>IMEI:</b> " + tm.getDeviceId() + "<br>";
    }

    /**
     * Reads /proc/cpuinfo through cat and turns it into HTML. Bytes arrive in 1024-byte chunks and
     * each chunk is followed by <br>, so those breaks fall at chunk edges, not line ends; the
     * keyword replacements below add the breaks that matter. An IOException keeps whatever was
     * read up to that point.
     */
    private String getCPUinfo() {
        String result = "";
        Process process = null;
        try {
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);


            process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[1024];
            int count;
            while ((count = in.read(re)) != -1) {
                System.out.println(new String(re, 0, count));
                result += new String(re, 0, count) + "<br>";
            }
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // Destroying the process also closes its streams, on the error path too.
            if (process != null) process.destroy();
        }

        // Tabs are removed before the keyword passes, so a label padded as "processor<tab>: 0"
        // becomes "processor: 0" and matches the "processor:" replacement. Each pass replaces
        // every occurrence, so "CPU" also inserts a break before labels such as "CPU part".
        result = result.replace(" :", ":");
        result = result.replace("	", "");
        result = result.replace("Processor", "<br>Processor");
        result = result.replace("Features", "<br>Features");
        result = result.replace("CPU", "<br>CPU");
        result = result.replace("Hardware", "<br>Hardware");
        result = result.replace("BogoMIPS", "<br>BogoMIPS");
        result = result.replace("processor:", "<br>processor:");
        result = result.replace("Revision:", "<br>Revision:");
        result = result.replace("Serial:", "<br>Serial:");
        return result;
    }

    /**
     * Counts the processors available to the VM at the moment of the call.
     */
    private String getCPUs() {
        return "<b>Cores:</b> " + Runtime.getRuntime().availableProcessors();
    }

    /**
     * Reports the size of the default display in pixels as width x height, for example
     * "1080x2220".
     */
    private String getDisplaySize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        return "<b>Display:</b> " + width + "x" + height;
    }

    /**
     * Reports free and total bytes for the volume holding the app's files directory and, when
     * getExternalFilesDir is non-null, for the external files volume as well. Free space uses
     * getUsableSpace, which counts only what this app can write.
     */
    private String getStorage() {

        long freeSizeInternal = new File(getApplicationContext().getFilesDir().getAbsoluteFile().toString()).getUsableSpace();
        long totalSizeInternal = new File(getApplicationContext().getFilesDir().getAbsoluteFile().toString()).getTotalSpace();
        String android_storage = "<b>Internal Storage:</b> " + formatSize(freeSizeInternal) + "/" + formatSize(totalSizeInternal) + "<br>";

        if (getExternalFilesDir(null) != null) {
            long freeSizeExternal = new File(getExternalFilesDir(null).toString()).getUsableSpace();
            long totalSizeExternal = new File(getExternalFilesDir(null).toString()).getTotalSpace();
            android_storage += "<b>External Storage:</b> " + formatSize(freeSizeExternal) + "/" + formatSize(totalSizeExternal);
        }

        return android_storage;
    }

    /**
     * Divides by 1024 at most three times using integer division, so fractions are dropped:
     * 5,368,709,120 bytes becomes 5GB, and 999,999 becomes 976KB. Values under 1024 get no suffix.
     */
    public static String formatSize(long v) {
        String suffix = null;
        if (v >= 1024) {
            suffix = "KB";
            v /= 1024;
            if (v >= 1024) {
                suffix = "MB";
                v /= 1024;
                if (v >= 1024) {
                    suffix = "GB";
                    v /= 1024;
                }
            }
        }

        // Insert thousands separators
        StringBuilder resultBuffer = new StringBuilder(Long.toString(v));
        // Walks left from the last three digits, inserting commas: 1000 gives "1,000", and 2048
        // after the GB step gives "2,048GB".
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        if (suffix != null) resultBuffer.append(suffix);
        return resultBuffer.toString();
    }

    /**
     * Returns available/total memory in MiB with two decimals; for example, a totalMem of
     * 4,294,967,296 gives 4096.00. Before API 16 MemoryInfo has no totalMem, so the fallback
     * reports this VM's heap, free over total, instead of device RAM.
     */
    private String getRAM() {
        ActivityManager actManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);

        String memnfo = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            memnfo = String.format("%.2f", (double) memInfo.availMem / 0x100000L) + "/" + String.format("%.2f", (double) memInfo.totalMem / 0x100000L);
        else {
            try {
                Runtime info = Runtime.getRuntime();
                memnfo = String.format("%.2f", (double) info.freeMemory() / 0x100000L) + "/" + String.format("%.2f", (double) info.totalMemory() / 0x100000L);
            } catch (Exception e) {
                e.printStackTrace();
                memnfo = "Could not determine RAM size";
            }
        }

        return memnfo;
    }

    /**
     * Opens each camera in turn to read its Parameters, appends one HTML section per camera to
     * cameraSpecs, then writes the whole report to the detail view. Call it only with the CAMERA
     * permission granted; getCameraSpecs and the permission callback make sure of that.
     */
    public void getCameraResolutions() {
        int numberOfCameras = Camera.getNumberOfCameras();
        cameraSpecs = "<b>Number of cameras:</b> " + numberOfCameras + "<br><br>";
        // for each camera
        for (int i = 0; i < numberOfCameras; i++) {
            // Facing is read before opening, but the heading is added only after a successful
            // open, so a camera that fails to open shows just the "Could not read" line.
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            // A camera in use by another app, or parameters that can't be read, end this camera's
            // part only; the camera is released either way.
            Camera camera = null;
            try {
                camera = Camera.open(i);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
                    cameraSpecs += "<b><u>Rear camera</u></b> <br>";

                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                    cameraSpecs += "<br><b><u>Front camera</u></b> <br>";

                Camera.Parameters param = camera.getParameters();
                cameraSpecs += "<b>Resolutions:</b> <br>";
                for (int j = 0; j < param.getSupportedPictureSizes().size(); j++) {
                    // Width times height is computed in int and then widened. Megapixels divide by
                    // 1,024,000, so 4000 x 3000 = 12,000,000 pixels gives 11.71875MP.
                    long pixelCountTemp = param.getSupportedPictureSizes().get(j).width * param.getSupportedPictureSizes().get(j).height;
                    float pixelCountToMp = pixelCountTemp / (1024f * 1000f);
                    cameraSpecs += param.getSupportedPictureSizes().get(j).width + " x " + param.getSupportedPictureSizes().get(j).height + " = " + pixelCountToMp + "MP <br>";
                }
                // A null list means the feature is unsupported, so its heading is skipped. Focus
                // modes and picture formats are read without a null check.
                if (param.getSupportedFlashModes() != null) {
                    cameraSpecs += "<b>Flash modes:</b> <br>";
                    for (int k = 0; k < param.getSupportedFlashModes().size(); k++) {
                        cameraSpecs += param.getSupportedFlashModes().get(k).toString() + "<br>";
                    }
                }

                cameraSpecs += "<b>Focus modes:</b> <br>";
                for (int l = 0; l < param.getSupportedFocusModes().size(); l++) {
                    cameraSpecs += param.getSupportedFocusModes().get(l).toString() + "<br>";
                }

                cameraSpecs += "<b>Picture formats:</b> <br>";
                for (int l = 0; l < param.getSupportedPictureFormats().size(); l++) {
                    cameraSpecs += param.getSupportedPictureFormats().get(l).toString() + "<br>";
                }

                if (param.getSupportedSceneModes() != null) {
                    cameraSpecs += "<b>Scene modes:</b> <br>";
                    for (int l = 0; l < param.getSupportedSceneModes().size(); l++) {
                        cameraSpecs += param.getSupportedSceneModes().get(l).toString() + "<br>";
                    }
                }
                // getSupportedVideoSizes returns null when the camera has no separate video sizes,
                // and then this section is skipped.
                if (param.getSupportedVideoSizes() != null) {
                    cameraSpecs += "<b>Video resolutions:</b> <br>";
                    for (int j = 0; j < param.getSupportedVideoSizes().size(); j++) {
                        long pixelCountTemp = param.getSupportedVideoSizes().get(j).width * param.getSupportedVideoSizes().get(j).height;
                        float pixelCountToMp = pixelCountTemp / (1024f * 1000f);
                        cameraSpecs += param.getSupportedVideoSizes().get(j).width + " x " + param.getSupportedVideoSizes().get(j).height + " = " + pixelCountToMp + "MP <br>";
                    }
                }
                if (param.getSupportedColorEffects() != null) {
                    cameraSpecs += "<b>Color effects:</b> <br>";
                    for (int l = 0; l < param.getSupportedColorEffects().size(); l++) {
                        cameraSpecs += param.getSupportedColorEffects().get(l).toString() + "<br>";
                    }
                }
                if (param.getSupportedAntibanding() != null) {
                    cameraSpecs += "<b>Supported Antibanding effects:</b> <br>";
                    for (int l = 0; l < param.getSupportedAntibanding().size(); l++) {
                        cameraSpecs += param.getSupportedAntibanding().get(l).toString() + "<br>";
                    }
                }

                cameraSpecs += "<b>Max face detections:</b> " + param.getMaxNumDetectedFaces() + " <br>";


                cameraSpecs += "<b>Max focus areas:</b> " + param.getMaxNumFocusAreas() + " <br>";

                cameraSpecs += "<b>Max metering areas:</b> " + param.getMaxNumMeteringAreas() + " <br>";
                if (param.isZoomSupported()) {
                    cameraSpecs += "<b>Max zoom:</b> " + param.getMaxZoom() + " <br>";
                } else
                    cameraSpecs += "<b>Zoom not supported</b><br>";


                cameraSpecs += "<b>Smooth zoom support: </b>";
                if (param.isSmoothZoomSupported())
                    cameraSpecs += "Yes<br>";
                else
                    cameraSpecs += "No<br>";

                cameraSpecs += "<b>Auto Exposure Lock Support: </b>";
                if (param.isAutoExposureLockSupported())
                    cameraSpecs += "Yes<br>";
                else
                    cameraSpecs += "No<br>";

                cameraSpecs += "<b>Auto White Balance Lock Support: </b>";
                if (param.isAutoWhiteBalanceLockSupported())
                    cameraSpecs += "Yes<br>";
                else
                    cameraSpecs += "No<br>";

                cameraSpecs += "<b>Video Snapshot Support: </b>";
                if (param.isVideoSnapshotSupported())
                    cameraSpecs += "Yes<br>";
                else
                    cameraSpecs += "No<br>";

                cameraSpecs += "<b>Video Stabilization Support: </b>";
                // isVideoStabilizationSupported exists only from API 15, so the version test comes
                // first and short-circuits on older devices.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && param.isVideoStabilizationSupported())
                    cameraSpecs += "Yes<br>";
                else
                    cameraSpecs += "No<br>";
            } catch (RuntimeException e) {
                e.printStackTrace();
                cameraSpecs += "<b>Could not read this camera</b><br>";
            } finally {
                // Releasing in finally lets the next loop pass, and other apps, open this camera
                // even after an exception.
                if (camera != null) camera.release();
            }
        }
        specs_tv.setText(Html.fromHtml(cameraSpecs));
        specs_tv.scrollTo(0, 0);
    }

    /**
     * Lists the name of every sensor reported for TYPE_ALL, one per line; an empty list gives only
     * the heading.
     */
    private String sensors() {
        SensorManager sManager;
        sManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        List<Sensor> devicesensors = sManager.getSensorList(Sensor.TYPE_ALL);
        String sensors = "<b>Sensors:</b> <br>";
        for (Sensor s : devicesensors)
            sensors += s.getName() + "<br>";

        return sensors;
    }

    /**
     * Picks the report by active network type. Wi-Fi details come from the fields getWiFiInfo
     * fills just before; mobile shows the subtype name and the first non-loopback interface
     * address.
     */
    private String network() {
        String netw = null;
        ConnectivityManager cm =
                (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active type other than Wi-Fi or mobile is reported as no connection.
        if (cm.getActiveNetworkInfo() == null)
            return "<b>No Network Connection!!!</b>";
        else if (cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
            getWiFiInfo();
            netw = "<b>Type:</b> WiFi<br>";
            netw += "<b>MacID:</b> " + macAddress + "<br>";
            netw += "<b>IP:</b> " + ipAddressString + "<br>";
            netw += "<b>Link Speed:</b> " + linkSpeed + "<br>";
            netw += "<b>SSID:</b> " + ssID;
            return netw;
        } else if (cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_MOBILE) {
            String subtype = cm.getActiveNetworkInfo().getSubtypeName();
            netw = "<b>Type:</b> Data<br>";
            netw += "<b>Sub Type:</b> " + subtype + "<br>";
            netw += "<b>IP:</b> " + getMobileInfo() + "<br>";
            return netw;
        } else
            return "<b>No Network Connection!!!</b>";

    }

    /**
     * Returns the first non-loopback address over all interfaces in enumeration order, which may
     * be IPv6 or belong to any interface. It returns null when no such address exists or
     * enumeration fails.
     */
    private String getMobileInfo() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {

        }
        return null;
    }

    /**
     * Fills the Wi-Fi fields that network reads immediately afterwards.
     */
    private void getWiFiInfo() {

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        macAddress = wifiInfo.getMacAddress();
        ipAddress = wifiInfo.getIpAddress();
        linkSpeed = wifiInfo.getLinkSpeed(); //units Mbps
        ssID = wifiInfo.getSSID();
        if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)) {
            ipAddress = Integer.reverseBytes(ipAddress);
        }

        // toByteArray returns the minimal two's-complement form. 0xC0A80105 is a negative int and
        // yields four bytes, but a zero address yields one byte, which getByAddress rejects, so
        // ipAddressString ends up null.
        byte[] ipByteArray = BigInteger.valueOf(ipAddress).toByteArray();

        try {
            ipAddressString = InetAddress.getByAddress(ipByteArray).getHostAddress();
        } catch (UnknownHostException ex) {
            Log.e("WIFIIP", "Unable to get host address.");
            ipAddressString = null;
        }
    }

    /**
     * Builds "Android <release>" and appends each VERSION_CODES constant whose value equals
     * SDK_INT, for example " - P - SDK28" on API 28. The fields are static, so getInt ignores its
     * object argument; a field that can't be read as an int keeps -1 and never matches.
     */
    private String getVersion() {
        StringBuilder builder = new StringBuilder();
        builder.append("Android ").append(Build.VERSION.RELEASE);

        Field[] fields = Build.VERSION_CODES.class.getFields();
        for (Field field : fields) {
            String fieldName = field.getName();
            int fieldValue = -1;

            try {
                fieldValue = field.getInt(new Object());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            if (fieldValue == Build.VERSION.SDK_INT) {
                builder.append(" - ").append(fieldName).append(" - ");
                builder.append("SDK").append(fieldValue);
            }
        }

        return builder.toString();
    }

    /**
     * Uses the model alone when it already begins with the manufacturer text. The test is
     * case-sensitive, so a difference in case yields both parts.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + capitalize(model);
        }
    }

    /**
     * Upper-cases the first letter at the start and after each whitespace. Non-letters don't clear
     * the flag, so "2nd gen" becomes "2Nd Gen". Empty or null input comes back unchanged.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        // Upper-case the first letter of every whitespace-separated word
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        String phrase = "";
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }
        return phrase;
    }


    /**
     * Returning true shows the inflated menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * The contact item opens a chooser for an email intent with a preset recipient and subject; if
     * no app can handle it, a toast is shown instead. Every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = false;
        int id = item.getItemId();
        if (id == R.id.action_contact) {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@support.example"});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "My Phone - Feedback");


            try {
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }
            retVal = true;
        } else
            retVal = super.onOptionsItemSelected(item);
        return retVal;
    }
}
