/*
 * Takes a photo with the system camera app and hands its file path back. onCreate starts the
 * camera for a result, or ends at once with result 104 when no app can take photos.
 * onActivityResult saves the returned bitmap as a time-named JPEG in the cache and returns result
 * 101 with its path. A cancel or a missing picture also ends with 104, with a path to a cache file
 * that isn't created.
 */
package lenovo.chatservice.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lenovo.chatservice.utils.FileUtil;

/**
 * Takes a photo with the phone's camera for the chat: the photo is saved in the cache and its
 * "path" returned with result 101; leaving without one returns 104.
 */
public class CameraActivity extends Activity {
    public static final int RESULT_PHOTO = 101;
    public static final int RESULT_EXIT = 104;
    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Starting an intent that no app handles would throw, so the camera is checked for first.
        if (capture.resolveActivity(getPackageManager()) == null) {
            exit();
            return;
        }
        startActivityForResult(capture, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without an output uri the camera returns its small picture in the "data" extra; a
        // missing intent or missing extras count as no photo.
        Bitmap photo = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
        if (resultCode != RESULT_OK || photo == null) {
            exit();
            return;
        }
        // The name carries the time to the second, e.g. a photo taken at 14:05:09 ends in
        // "_140509.jpg", so two photos in the same second share a name.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
        FileUtil.createFile(this, photo, name);
        Intent result = new Intent();
        // The path is built the same way createFile builds it, so it points at the file just
        // written.
        result.putExtra("path", FileUtil.getCacheFilePath(this, name));
        setResult(RESULT_PHOTO, result);
        finish();
    }

    private void exit() {
        Intent result = new Intent();
        result.putExtra("path", new File(getCacheDir(), "none").getAbsolutePath());
        setResult(RESULT_EXIT, result);
        finish();
    }
}
