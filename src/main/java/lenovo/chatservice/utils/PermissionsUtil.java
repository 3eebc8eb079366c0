/*
 * Checks a runtime permission and, when it is not held, starts the system request with a fixed
 * request code per permission, through one shared instance. A false return means the answer
 * arrives later in the activity's onRequestPermissionsResult with that code: 201 for audio, 202
 * for camera, 203 for storage.
 */
package lenovo.chatservice.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * The chat's runtime permissions: each request returns true when the permission is held,
 * otherwise asks for it and returns false.
 */
public class PermissionsUtil {
    private static final PermissionsUtil INSTANCE = new PermissionsUtil();

    public static PermissionsUtil getInstance() {
        return INSTANCE;
    }

    public boolean isMeizu() {
        // Compares Build.MANUFACTURER with one fixed maker name, ignoring case.
        return "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public boolean requestAudio(Activity activity) {
        return request(activity, Manifest.permission.RECORD_AUDIO, 201);
    }

    public boolean requestCamera(Activity activity) {
        return request(activity, Manifest.permission.CAMERA, 202);
    }

    public boolean requestStorage(Activity activity) {
        return request(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 203);
    }

    private boolean request(Activity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request is asynchronous; whatever the user answers, this call has already returned
        // false.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }
}
