/*
 * Holds one reading of fps, br and lossrate, with get/set pairs and a toString that prints all
 * three.
 */
package lenovo.chatservice.video.service;

public class VideoQuality {


    private int fps;
    private int br;

    /**
     * lossrate comes in as an int and is widened to the float field, so a fractional value can be
     * set only through setLossrate.
     */
    public VideoQuality(int fps, int br, int lossrate) {
        this.fps = fps;
        this.br = br;
        this.lossrate = lossrate;
    }

    public VideoQuality() {
    }

    private float lossrate;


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
