/*
 * Keeps at most one MediaPlayer in a shared instance. play releases any current player, then
 * prepares a new one synchronously from a path and starts it; stop frees it.
 */
package lenovo.chatservice.utils;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one voice message at a time.
 */
public class MediaUtil {
    private static final MediaUtil INSTANCE = new MediaUtil();
    private MediaPlayer player;

    public static MediaUtil getInstance() {
        return INSTANCE;
    }

    public void play(String path) {
        // Stopping first makes a new play cut off the previous clip rather than overlap it.
        stop();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (IOException e) {
            LogUtil.e("播放失败 " + e);
            // On a failed load the half-built player is released and cleared, so a later stop does
            // nothing.
            stop();
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
