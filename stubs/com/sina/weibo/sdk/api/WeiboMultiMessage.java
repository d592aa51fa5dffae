package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo SDK (see SsoHandler). */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
