/* Stand-in for the Tencent IM SDK (not served by any registry): an in-process message store. */
package com.tencent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * This stub reads or copies the image from the sender's local path; the real SDK downloads it from
 * its servers.
 */
public class TIMImage {
    private final TIMImageType type;
    private final String path;

    TIMImage(TIMImageType type, String path) {
        this.type = type;
        this.path = path;
    }

    public TIMImageType getType() {
        return type;
    }

    public String getUuid() {
        return type + "_" + Integer.toHexString(String.valueOf(path).hashCode());
    }

    public void getImage(TIMValueCallBack<byte[]> callBack) {
        try {
            callBack.onSuccess(Files.readAllBytes(new File(path).toPath()));
        } catch (IOException | RuntimeException e) {
            callBack.onError(6004, "image not found: " + path);
        }
    }

    /** Copies the image to savePath. */
    public void getImage(String savePath, TIMCallBack callBack) {
        try {
            Files.copy(new File(path).toPath(), new File(savePath).toPath(), StandardCopyOption.REPLACE_EXISTING);
            callBack.onSuccess();
        } catch (IOException | RuntimeException e) {
            callBack.onError(6004, "image not found: " + path);
        }
    }
}
