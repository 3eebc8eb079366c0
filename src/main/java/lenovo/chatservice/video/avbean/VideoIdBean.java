/*
 * Pairs a session code with a mutable list of video ID strings.
 */
package lenovo.chatservice.video.avbean;

import java.util.ArrayList;

public class VideoIdBean {
    public String sessionCode;
    public ArrayList<String> videoID = new ArrayList<>();
}
