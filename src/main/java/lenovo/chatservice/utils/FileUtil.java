/*
 * Reads and writes the chat's files in two places: the app's cache folder, where files are
 * addressed by name through getCacheFilePath, and the public external folders. The byte-array
 * writers share write. Failures are logged rather than thrown, except in
 * copyFileUsingFileChannels, and the public writer then returns null. insertImage2DCIM copies a
 * cached image into the phone's picture collection and shows the outcome in a toast. The remaining
 * methods copy, delete, size and resolve files.
 */
package lenovo.chatservice.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;

import lenovo.chatservice.R;

/**
 * Files of the chat: its cache of received images and videos, and saving to public folders.
 */
public class FileUtil {

    public static String getCacheFilePath(Context context, String fileName) {
        // Every cache method builds its path here, so the same name always finds the same file.
        return new File(context.getCacheDir(), fileName).getAbsolutePath();
    }

    public static boolean isCacheFileExist(Context context, String fileName) {
        return new File(getCacheFilePath(context, fileName)).exists();
    }

    /** Writes data into the cache under fileName. */
    public static void createFile(Context context, byte[] data, String fileName) {
        // A failed write is only logged; the caller gets no result.
        write(new File(getCacheFilePath(context, fileName)), data);
    }

    /** Writes the bitmap as a JPEG into the cache under fileName. */
    public static void createFile(Context context, Bitmap bitmap, String fileName) {
        // A null bitmap writes nothing.
        if (bitmap == null) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(getCacheFilePath(context, fileName));
            try {
                // JPEG quality 90 on a scale of 0 to 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                // Closed in finally, so the stream is released even when compress throws.
                out.close();
            }
        } catch (IOException e) {
            LogUtil.e("保存图片失败 " + e);
        }
    }

    /** Writes data as fileName into the public folder; returns the file, or null on failure. */
    public static File createFile(byte[] data, String fileName, String publicDirectory) {
        File dir = Environment.getExternalStoragePublicDirectory(publicDirectory);
        // mkdirs runs only when the folder is missing; if it fails, nothing is written and null is
        // returned.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName);
        // Null also when writing fails.
        return write(file, data) ? file : null;
    }

    public static boolean isFileExist(String fileName, String publicDirectory) {
        return new File(Environment.getExternalStoragePublicDirectory(publicDirectory), fileName).exists();
    }

    private static boolean write(File file, byte[] data) {
        try {
            // Opening the stream replaces any old content of the file.
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            LogUtil.e("写文件失败 " + e);
            return false;
        }
    }

    public static void copyFileUsingFileChannels(File source, File dest) throws IOException {
        FileChannel in = new FileInputStream(source).getChannel();
        try {
            FileChannel out = new FileOutputStream(dest).getChannel();
            try {
                // Copies the whole source from position 0 into dest, whose old content the stream
                // already truncated; out is closed before in.
                out.transferFrom(in, 0, in.size());
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // False when the file is missing or the delete fails.
        return file.exists() && file.delete();
    }

    /** A size for people: 1.5M, 20.3K or 512B. */
    public static String getFileSize(long size) {
        // One decimal place, e.g. 1572864 bytes gives 1.5M and 20787 gives 20.3K, while 512 stays
        // 512B with no decimals.
        DecimalFormat format = new DecimalFormat("#.0");
        if (size >= 1024 * 1024) {
            return format.format(size / 1024.0 / 1024.0) + "M";
        }
        if (size >= 1024) {
            return format.format(size / 1024.0) + "K";
        }
        return size + "B";
    }

    /** The file path of a content or file uri. */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri holds the path itself; any other uri is asked for the content resolver's DATA
        // column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read; an empty result gives null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** Writes the cached image fileName into the phone's pictures collection and tells the user the outcome. */
    public static void insertImage2DCIM(Context context, String fileName) {
        ContentValues values = new ContentValues();
        // The display name is only the last part of fileName, while the source is read from the
        // cache using the full fileName.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(fileName).getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        boolean saved = false;
        try {
            // Opened before the media entry is inserted, so a missing cache file fails before
            // anything is added to the collection.
            FileInputStream in = new FileInputStream(getCacheFilePath(context, fileName));
            try {
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // No uri or no stream leaves saved false, so the failure toast shows.
                OutputStream out = uri == null ? null : context.getContentResolver().openOutputStream(uri);
                if (out != null) {
                    try {
                        byte[] buffer = new byte[8192];
                        // Copies in 8 KB chunks until read returns -1 at the end of the file.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                        saved = true;
                    } finally {
                        out.close();
                    }
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            LogUtil.e("保存图片失败 " + e);
        }
        // The toast shows on every path, including after a logged IOException.
        Toast.makeText(context, context.getString(saved ? R.string.save_succ : R.string.save_fail), Toast.LENGTH_SHORT).show();
    }
}
