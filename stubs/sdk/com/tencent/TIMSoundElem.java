/* Stand-in for the Tencent IM SDK (not served by any registry): an in-process message store. */
package com.tencent;

/**
 * This stub's getSound returns only bytes set locally; the real SDK downloads them.
 */
public class TIMSoundElem extends TIMElem {
    private long duration;
    private String path;
    private byte[] data;

    public TIMSoundElem() {
        type = TIMElemType.Sound;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void getSound(TIMValueCallBack<byte[]> callBack) {
        if (data != null) {
            callBack.onSuccess(data);
        } else {
            callBack.onError(6004, "sound not downloaded");
        }
    }
}
