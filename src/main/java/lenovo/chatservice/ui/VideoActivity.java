/*
 * Plays the video file named by the "path" extra in a full-screen view with the standard play
 * controls, starting as soon as the screen is created.
 */
package lenovo.chatservice.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays a chat video (the file at "path").
 */
public class VideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView video = new VideoView(this);
        video.setMediaController(new MediaController(this));
        video.setVideoPath(getIntent().getStringExtra("path"));
        setContentView(video);
        video.start();
    }
}
