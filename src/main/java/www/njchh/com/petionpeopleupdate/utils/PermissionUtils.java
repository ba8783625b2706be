/*
 * Requests runtime permissions in two steps: requestMultiPermissions asks only for those not yet
 * held, and requestPermissionsResult, called from the activity's onRequestPermissionsResult,
 * checks the answer. Both report success through the same PermissionGrant callback with request
 * code 100, so the caller's grant logic runs once whether the permissions were already held or
 * were granted in the dialog.
 */
package www.njchh.com.petionpeopleupdate.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：全部授予时以请求码 100 回调
 */
public class PermissionUtils {
    public static final int CODE_MULTI_PERMISSION = 100;

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /**
     * 申请尚未授予的权限；都已授予时直接回调
     */
    public static void requestMultiPermissions(Activity activity, PermissionGrant grant, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Only missing permissions are collected, so a second call with the same array shows
            // no dialog for ones already granted.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            grant.onPermissionGranted(CODE_MULTI_PERMISSION);
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), CODE_MULTI_PERMISSION);
        }
    }

    /**
     * 在 onRequestPermissionsResult 中调用；返回是否全部授予
     */
    public static boolean requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                int[] grantResults, PermissionGrant grant) {
        // Another request code or an empty result returns false without calling back, and one
        // denial among several also returns false.
        if (requestCode != CODE_MULTI_PERMISSION || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        grant.onPermissionGranted(CODE_MULTI_PERMISSION);
        return true;
    }
}
