/* Stand-in for the Tencent IM SDK (not served by any registry): an in-process message store. */
package com.tencent;

public enum TIMImageType {
    Original, Thumb, Large
}
