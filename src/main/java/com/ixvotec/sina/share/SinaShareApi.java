/*
 * Shares content to Sina Weibo by building a WeiboMultiMessage from a WXShareContent and sending
 * it through the Weibo share API. The constructor creates and registers the API once, and
 * shareToSina pairs a text object with an image object loaded from a local file path. The context
 * must be an Activity, because sendRequest receives it cast to one.
 */
package com.ixvotec.sina.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ixvotec.share.WXShareContent;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import java.io.File;

public class SinaShareApi {
	private Context mContext;
	private IWeiboShareAPI mWeiboShareApi = null;
	
	
	public SinaShareApi(Context context) {
		mContext = context;
		mWeiboShareApi = WeiboShareSDK.createWeiboAPI(mContext, "YOUR_SINA_APP_KEY");
		mWeiboShareApi.registerApp();
	}

	public void shareToSina(WXShareContent wxShareContent) {
		
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		
		TextObject textObject = new TextObject();
		// The posted text is the description followed directly by the target URL, with no
		// separator between them.
		textObject.text = wxShareContent.getDesc() + wxShareContent.getTargetUrl();
		textObject.description = wxShareContent.getDesc();
		textObject.setThumbImage(wxShareContent.getBtIcon());
		textObject.title = wxShareContent.getTitle();
		weiboMessage.textObject = textObject;

		ImageObject imageObject = new ImageObject();
		String imgpath = wxShareContent.getImgPath();
		// The image object is attached even when no path is given; in that case no bitmap is set
		// on it.
		if (!TextUtils.isEmpty(imgpath)) {
			imageObject.setImageObject(getShareLocalBitmap(imgpath));
		}
		weiboMessage.imageObject = imageObject;
		
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id, so two requests in the
        // same millisecond share one id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        mWeiboShareApi.sendRequest((Activity)mContext,request);
        
        
	}
	
	
	/**
	 * Returns null for an empty path, a missing file, or a file that BitmapFactory cannot decode.
	 */
	private Bitmap getShareLocalBitmap(String imgPath) {
		Bitmap bitmap = null;
		if(!TextUtils.isEmpty(imgPath)){
			File file = new File(imgPath);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(imgPath);
			}
		}
		return bitmap;
	}

}
