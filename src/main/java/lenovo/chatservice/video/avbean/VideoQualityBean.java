/*
 * Pairs a session code with a list of VideoQuality readings, starting empty.
 */
package lenovo.chatservice.video.avbean;

import java.util.ArrayList;

import lenovo.chatservice.video.service.VideoQuality;

public class VideoQualityBean {

    public String sessionCode;
    public ArrayList<VideoQuality> data = new ArrayList<>();


}
