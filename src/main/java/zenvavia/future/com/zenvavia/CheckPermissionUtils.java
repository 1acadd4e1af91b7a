/*
 * Asks at run time, in one batch, for whichever of the camera and storage permissions the activity
 * lacks, so permissions already granted are never asked for again.
 */
package zenvavia.future.com.zenvavia;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态申请危险权限
 */
public class CheckPermissionUtils {

    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static void initPermission(Activity activity) {
        // Below API 23 permissions are granted at install time, and checkSelfPermission does not
        // exist there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // An empty list skips the request, so the system dialog appears only when at least one
            // permission is missing.
            activity.requestPermissions(missing.toArray(new String[0]), 1);
        }
    }
}
