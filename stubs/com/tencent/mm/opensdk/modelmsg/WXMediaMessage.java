// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk:wechat-sdk-android, served, but its classes
// fail the JVM bytecode verifier under Robolectric): WeChat is not available here, so no sign-in or
// share request is sent, no payment is made and no response comes back.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
