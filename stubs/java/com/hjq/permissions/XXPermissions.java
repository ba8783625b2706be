/*
 * Stand-in for XXPermissions (library not served on Maven Central). It checks the requested
 * permissions through the platform (REQUEST_INSTALL_PACKAGES through canRequestPackageInstalls),
 * asks for the missing runtime ones through a headless fragment, and reports the granted ones to
 * hasPermission and the denied ones to noPermission.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XXPermissions {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    /** Keep asking for denied permissions; this stand-in asks once per request. */
    public XXPermissions constantRequest() {
        return this;
    }

    public XXPermissions permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    public void request(OnPermission callback) {
        List<String> missing = new ArrayList<>();
        for (String name : permissions) {
            // This stub never asks for REQUEST_INSTALL_PACKAGES, so if it is not allowed it is
            // only reported as denied; the library opens the system page where the user can allow
            // it.
            if (!granted(activity, name) && !Permission.REQUEST_INSTALL_PACKAGES.equals(name)) {
                missing.add(name);
            }
        }
        if (missing.isEmpty() || Build.VERSION.SDK_INT < 23) {
            report(activity, permissions, callback, true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.asked = permissions;
        fragment.missing = missing;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, "XXPermissions").commitAllowingStateLoss();
    }

    static boolean granted(Context context, String name) {
        if (Permission.REQUEST_INSTALL_PACKAGES.equals(name)) {
            return Build.VERSION.SDK_INT < 26 || context.getPackageManager().canRequestPackageInstalls();
        }
        return context.checkPermission(name, android.os.Process.myPid(), android.os.Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    static void report(Context context, List<String> asked, OnPermission callback, boolean quick) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String name : asked) {
            (granted(context, name) ? granted : denied).add(name);
        }
        if (!granted.isEmpty()) {
            callback.hasPermission(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.noPermission(denied, quick);
        }
    }

    public static class RequestFragment extends Fragment {
        List<String> asked;
        List<String> missing;
        OnPermission callback;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            if (missing != null) {
                requestPermissions(missing.toArray(new String[0]), 1024);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            report(getActivity(), asked, callback, false);
        }
    }
}
