/* Stand-in for the Getui push SDK (a push service, not served by any registry): gives the intent service a client id and hands it transmitted payloads. */
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
