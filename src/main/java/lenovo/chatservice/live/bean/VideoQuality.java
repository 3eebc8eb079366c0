/*
 * Value holder for one video quality sample: frame rate, bitrate and loss rate, printable through
 * toString.
 */
package lenovo.chatservice.live.bean;

/**
 * 视频画面质量
 */
public class VideoQuality {
    private int fps;
    private int br;
    private float lossrate;

    public VideoQuality(){}
    /**
     * The loss rate arrives as an int and is widened to float, so a fractional rate such as 0.5
     * can only be set through setLossrate.
     */
    public VideoQuality(int fps,int br,int lossrate){
        this.fps = fps;
        this.br = br;
        this.lossrate = lossrate;
    }

    public int getFps() {
        return fps;
    }


    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getBr() {
        return br;
    }

    public void setBr(int br) {
        this.br = br;
    }

    public float getLossrate() {
        return lossrate;
    }

    public void setLossrate(float lossrate) {
        this.lossrate = lossrate;
    }

    @Override
    public String toString() {
        return "VideoQuality{" +
                "fps=" + fps +
                ", br=" + br +
                ", lossrate=" + lossrate +
                '}';
    }
}
