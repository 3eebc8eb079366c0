/*
 * Records microphone audio as AMR narrow-band into one fixed file in the cache directory, so each
 * recording overwrites the last. startRecording must come before stopRecording. stop releases the
 * recorder and works out the length from the start time taken once recording began.
 */
package lenovo.chatservice.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice message into the cache and measures how long it is.
 */
public class RecorderUtil {
    private final String filePath;
    private MediaRecorder recorder;
    private long startTime;
    private long timeInterval;

    public RecorderUtil(Context context) {
        // The same path on every recording; getFilePath returns it for use after stopping.
        filePath = new File(context.getCacheDir(), "voice.amr").getAbsolutePath();
    }

    public void startRecording() {
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            // Taken only after start() succeeds, so the length excludes setup time.
            startTime = SystemClock.elapsedRealtime();
        } catch (IOException | RuntimeException e) {
            LogUtil.e("录音失败 " + e);
            recorder.release();
            recorder = null;
        }
    }

    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            LogUtil.e("录音停止失败 " + e);
        }
        recorder.release();
        recorder = null;
        // Elapsed milliseconds divided by 1000 and truncated: 2,900 ms gives 2 seconds.
        timeInterval = (SystemClock.elapsedRealtime() - startTime) / 1000;
    }

    public String getFilePath() {
        return filePath;
    }

    /** The last recording's length in seconds. */
    public long getTimeInterval() {
        return timeInterval;
    }
}
