/* Stand-in for the WeChat SDK (billing, not served in these packages): it answers unpaid; no payment ever completes. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
