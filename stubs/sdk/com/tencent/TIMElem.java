/* Stand-in for the Tencent IM SDK (not served by any registry): an in-process message store. */
package com.tencent;

public class TIMElem {
    protected TIMElemType type = TIMElemType.Invalid;

    public TIMElemType getType() {
        return type;
    }
}
