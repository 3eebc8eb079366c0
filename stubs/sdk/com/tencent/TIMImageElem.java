/* Stand-in for the Tencent IM SDK (not served by any registry): an in-process message store. */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMImageElem extends TIMElem {
    private String path;
    private int level;

    public TIMImageElem() {
        type = TIMElemType.Image;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /** The thumbnail and the original, both of the sent file. */
    public List<TIMImage> getImageList() {
        List<TIMImage> images = new ArrayList<TIMImage>();
        if (path != null) {
            images.add(new TIMImage(TIMImageType.Thumb, path));
            images.add(new TIMImage(TIMImageType.Original, path));
        }
        return images;
    }
}
