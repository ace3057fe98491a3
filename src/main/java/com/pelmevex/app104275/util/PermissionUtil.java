package com.pelmevex.app104275.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks. Each check returns true when everything is granted; otherwise it asks
 * for what is missing (the answer arrives in onRequestPermissionsResult with the request code)
 * and returns false. Codes: 124 location, 125 camera / video recording, 126 microphone.
 */
public class PermissionUtil {

    public static final int REQUEST_LOCATION = 124;
    public static final int REQUEST_CAMERA = 125;
    public static final int REQUEST_RECORD_AUDIO = 126;

    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final String[] CAMERA = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] VIDEO = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] RECORD_AUDIO = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean checkLocationPermission(Activity activity) {
        return checkLocationPermission(activity, REQUEST_LOCATION);
    }

    public static boolean checkLocationPermission(Activity activity, int requestCode) {
        return check(activity, LOCATION, requestCode);
    }

    /**
     * Camera (and storage for the picture).
     */
    public static boolean checkCameraPermission(Activity activity) {
        return check(activity, CAMERA, REQUEST_CAMERA);
    }

    /**
     * Camera, asked by a fragment (the answer goes to the fragment).
     */
    public static boolean checkCameraPermission(Context context, Fragment fragment) {
        List<String> missing = missing(context, CAMERA);
        if (missing.isEmpty()) {
            return true;
        }
        fragment.requestPermissions(missing.toArray(new String[missing.size()]), REQUEST_CAMERA);
        return false;
    }

    /**
     * Camera and microphone for recording a video.
     */
    public static boolean checkVideoPermission(Activity activity) {
        return check(activity, VIDEO, REQUEST_CAMERA);
    }

    /**
     * Microphone for recording a voice.
     */
    public static boolean checkRecordPermission(Activity activity) {
        return check(activity, RECORD_AUDIO, REQUEST_RECORD_AUDIO);
    }

    private static boolean check(Activity activity, String[] permissions, int requestCode) {
        List<String> missing = missing(activity, permissions);
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
        return false;
    }

    private static List<String> missing(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
