package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Stand-in for the Weibo SDK's share API, which can't be had here: a share request is logged,
 * under the tag "WeiboSDK", with what it carries.
 */
public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
        return new ShareApi(appKey);
    }

    private static class ShareApi implements IWeiboShareAPI {
        private final String appKey;

        ShareApi(String appKey) {
            this.appKey = appKey;
        }

        @Override
        public boolean registerApp() {
            Log.d("WeiboSDK", "registerApp " + appKey);
            return true;
        }

        @Override
        public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
            WeiboMultiMessage message = request.multiMessage;
            Log.d("WeiboSDK", "share text=" + message.textObject.text
                    + " title=" + message.textObject.title
                    + " thumb=" + (message.textObject.thumbImage != null)
                    + " image=" + (message.imageObject != null && message.imageObject.image != null));
            return true;
        }
    }
}
