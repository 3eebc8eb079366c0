/* Stand-in for the Tencent IM SDK (not served by any registry): an in-process message store. */
package com.tencent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class TIMFileElem extends TIMElem {
    private String path;
    private String fileName;

    public TIMFileElem() {
        type = TIMElemType.File;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    /** Hands over the file's bytes, read from where it was sent from. */
    public void getFile(TIMValueCallBack<byte[]> callBack) {
        try {
            callBack.onSuccess(Files.readAllBytes(new File(path).toPath()));
        } catch (IOException | RuntimeException e) {
            callBack.onError(6004, "file not found: " + path);
        }
    }
}
