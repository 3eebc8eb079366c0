/*
 * Installs itself as the default uncaught exception handler. On a crash it appends a timestamp,
 * the thread's name and the stack trace to a log file, then hands the exception to the handler
 * that was installed before it. init must be called first, because it sets the file.
 */
package lenovo.chatservice.video.avvideo.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import lenovo.chatservice.utils.LogUtil;

/**
 * Writes each uncaught exception to crash.log in the app's files before the previous handler
 * handles it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler previous;
    private File logFile;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        logFile = new File(context.getFilesDir(), "crash.log");
        // The check stops a second init from storing this handler as its own previous one, which
        // would make it call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // Opened in append mode, so each crash adds to the file instead of replacing earlier
            // entries.
            PrintWriter writer = new PrintWriter(new FileWriter(logFile, true));
            try {
                writer.println(System.currentTimeMillis() + " " + thread.getName());
                ex.printStackTrace(writer);
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            LogUtil.e("写崩溃日志失败 " + e);
        }
        // Passes the exception on so the earlier handler can do its own handling; when none was
        // recorded, nothing more happens here.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
