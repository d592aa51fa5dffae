/*
 * Chooses ad-slot URLs and shows or hides a floating gift icon on an Activity. ShowGiftIcon stores
 * the activity weakly and sets isOpen. If the interactive model applies and both icon URLs are
 * non-empty, it posts GifIconUtil.show to the UI thread with the image URL and the click URL.
 * Otherwise, under the other model, it swaps in a new MyThread that fetches ad material over HTTP.
 * hideGiftIcon clears isOpen, which the worker checks before posting to the UI thread.
 */
package com.ixvotec.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ixvotec.base.util.GifIconUtil;
import com.ixvotec.dancingline.channels.ChannelNativeUtility;
import com.ixvotec.internalpush.CMCloudDataConfig;
import com.ixvotec.internalpush.CMPCloudConfigUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AdControlUtil {
	
		//BianXianMao URL
	    private final String BIANXIANMAO = "http://2b.tandehao.com/adMaterialApi/getAdMaterial";
	    /**
	     * Values for the source argument; only the switch's third case tells them apart, and any
	     * other value leaves that case's slot id empty.
	     */
	    private final int SOURCE_HOME = 0;
	    private final int SOURCE_RESULE = 1;
	
		/**
		 * Filled lazily by getInstance; the public constructor still allows separate instances
		 * with their own state.
		 */
		private static AdControlUtil sInstance = null;
	    /**
	     * Held weakly so a pending worker does not keep the activity alive; stays null until
	     * ShowGiftIcon first runs.
	     */
	    private WeakReference<Activity> mAct;
	    private int pmWidth = -1;
	    public AdControlUtil(){
	    }

		/**
		 * The outer check skips the lock once the instance exists; the inner check stops two
		 * threads that both passed the outer check from each creating one.
		 */
		public static AdControlUtil getInstance() {
			if (sInstance == null) {
				synchronized (AdControlUtil.class) {
					if (sInstance == null) {
						sInstance = new AdControlUtil();
					}
				}
			}

			return sInstance;
		}


	    	/**
	    	 * Holds the latest worker, so ShowGiftIcon can disconnect it before starting a new
	    	 * one.
	    	 */
	    	private MyThread myThread = null;

	    	class MyThread extends Thread{
	    	    /**
	    	     * Kept in a field so stopTask, called from another thread, can disconnect a
	    	     * request that run has open.
	    	     */
	    	    HttpURLConnection connection;
	    	    private int leftMargin, bottomMargin, width, height;

	    	    public MyThread(int leftMargin, int bottomMargin, int width, int height) {
	    	        this.leftMargin = leftMargin;
	    	        this.bottomMargin = bottomMargin;
	    	        this.width = width;
	    	        this.height = height;
	    	    }

	    	    /**
	    	     * Disconnecting from the caller's thread makes a blocked read in run fail with an
	    	     * IOException, which run catches.
	    	     */
	    	    public void stopTask(){
	    	        if(connection != null){
	    	            connection.disconnect();
	    	            connection = null;
	    	            showTag("stopTask = " );
	    	        }
	    	    }

	    	    @Override
	    	    public void run() {
	    	        // Thread.run with no Runnable does nothing, so this call has no effect.
	    	        super.run();
	    	        try {

	    	            // The position id is URL-encoded as UTF-8 into the adPositionId query
	    	            // parameter; an empty id gives "?adPositionId=".
	    	            String urlPara = BIANXIANMAO + "?adPositionId=" + URLEncoder.encode(getAdPositionId(), "UTF-8");
	    	            URL url = new URL(urlPara);
	    	            // Only the path is logged, not the query string.
	    	            showTag("bxm, url = " + url.getPath());

	    	            connection = (HttpURLConnection)url.openConnection();
	    	            connection.setReadTimeout(20000);
	    	            connection.setDoInput(true);
	    	            connection.setRequestMethod("GET");
	    	            connection.setUseCaches(true);
	    	            // This second call replaces the 20000 set above, so both the read and
	    	            // connect timeouts are 5 seconds.
	    	            connection.setReadTimeout(5000);
	    	            connection.setConnectTimeout(5000);
	    	            connection.connect();

	    	            // Any status other than 200 is dropped without reading the body.
	    	            if(connection.getResponseCode() == HttpURLConnection.HTTP_OK){
	    	                InputStream is = connection.getInputStream();
	    	                BufferedReader br = new BufferedReader(new InputStreamReader(is));
	    	                StringBuilder sb = new StringBuilder();
	    	                String line = "";
	    	                // readLine strips line breaks, so the lines are joined with no
	    	                // separator; JSON parsing does not need them.
	    	                while ((line = br.readLine()) != null){
	    	                    sb.append(line);
	    	                }

	    	                JSONObject jsonObj = new JSONObject(sb.toString());
	    	                if(jsonObj.has("returnValue")){
	    	                    // returnValue holds JSON text that is parsed a second time; a
	    	                    // missing imgUrl or redirectUrl makes getString throw
	    	                    // JSONException, caught below.
	    	                    String returnValue = jsonObj.getString("returnValue");
	    	                    JSONObject value = new JSONObject(returnValue);
	    	                    String imgUrl = value.getString("imgUrl");
	    	                    String redirectUrl = value.getString("redirectUrl");
	    	                    showTag("bxm, imgUrl=" + imgUrl + " redirectUrl=" + redirectUrl);
	    	                    if(!TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(redirectUrl)){
	    	                        // isOpen stops a response that arrives after hideGiftIcon from
	    	                        // posting, and the null check covers an activity that has
	    	                        // already been collected.
	    	                        if(isOpen){
	    	                            if(mAct.get() != null){
	    	                                mAct.get().runOnUiThread(new Runnable() {
	    	                                    @Override
	    	                                    public void run() {
	    	                                    }
	    	                                });
	    	                            }
	    	                        }
	    	                    }
	    	                }
	    	            }

	    	        } catch (IOException e){
	    	            // Network failures, including a disconnect by stopTask, are only printed.
	    	            e.printStackTrace();
	    	        } catch (JSONException e) {
	    	            e.printStackTrace();
	    	        } finally {
	    	            // Releases the connection on every path, whether the request succeeded or
	    	            // threw.
	    	            if(connection != null){
	    	                connection.disconnect();
	    	                connection = null;
	    	            }
	    	        }
	    	    }
	    	}

	    /**
	     * Builds the icon image URL from the base plus the chosen slot id, then appends deviceId
	     * from the Android ID; for example, slot 197480 gives base + "197480&deviceId=" + id, and
	     * an empty slot returns "".
	     */
	    private String getIconUrl(int source){
	        String url_mix = "http://engine.tuicoco.com/index/image?appKey=YOUR_APP_KEY&adslotId=";
	        String urlAddress = "";
	        // The switch key is a fixed literal, so each call runs the same case and source
	        // matters only in the third case.
	        switch ("xiaomi".toLowerCase()){
	            case "huawei":
	                urlAddress = "202287";
	                break;
	            case "xiaomi":
	                urlAddress = "197480";
	                break;
	            case "oppo":
	                // In this case a source other than 0 or 1 leaves the slot empty, so the method
	                // returns "".
	                if(source == SOURCE_HOME){
	                    urlAddress = "252572";
	                } else if(source == SOURCE_RESULE){
	                    urlAddress = "252573";
	                }
	                break;
	            case "vivo":
	                urlAddress = "202289";
	                break;
	            default:
	                break;
	        }
	        String url = "";
	        if(!TextUtils.isEmpty(urlAddress)){
	            url = url_mix + urlAddress;
	        }
	        if(!TextUtils.isEmpty(url)){
	            url += "&deviceId=" + ChannelNativeUtility.getAndroidID();
	        }
	        showTag("getIconUrl = " + url);

	        return url;
	    }

	    /**
	     * Uses the same slot choice as getIconUrl but the activity endpoint and no deviceId; the
	     * result is the icon's click target.
	     */
	    private String getIconToUrl(int source){
	        String url_mix = "http://engine.tuicoco.com/index/activity?appKey=YOUR_APP_KEY&adslotId=";
	        String urlAddress = "";
	        switch ("xiaomi".toLowerCase()){
	            case "huawei":
	                urlAddress = "202287";
	                break;
	            case "xiaomi":
	                urlAddress = "197480";
	                break;
	            case "oppo":
	                if(source == SOURCE_HOME){
	                    urlAddress = "252572";
	                } else if(source == SOURCE_RESULE){
	                    urlAddress = "252573";
	                }
	                break;
	            case "vivo":
	                urlAddress = "202289";
	                break;
	            default:
	                break;
	        }
	        String url = "";
	        if(!TextUtils.isEmpty(urlAddress)){
	            url = url_mix + urlAddress;
	        }
	        showTag("getIconToUrl = " + url);
	        return url;
	    }

	    /**
	     * As written the id is the empty string, which ShowGiftIcon's isEmpty check rejects.
	     */
	    private String getAdPositionId(){
	        String adPositionId = "";
	        showTag("getIconToUrl = " +adPositionId);
	        return adPositionId;
	    }

	    /**
	     * Only the case matching the fixed key sets a URL; every other case returns "".
	     */
	    public String getIntersitialUrl(){
	        String url = "";
	        switch ("xiaomi".toLowerCase()){
	            case "huawei":
	                break;
	            case "xiaomi":
	                url = "http://engine.tuicoco.com/index/activity?appKey=YOUR_APP_KEY&adslotId=198430";
	                break;
	            case "oppo":
	                break;
	            case "vivo":
	                break;
	            default:
	                break;
	        }
	        showTag("getIntersitialUrl = " + url);
	        return url;
	    }

	   /**
	    * Turns showTag logging on or off.
	    */
	   private boolean isShowtag = true;
	   /**
	    * Set by ShowGiftIcon and cleared by hideGiftIcon; MyThread reads it before posting to the
	    * UI thread.
	    */
	   private boolean isOpen = false;
	   public void ShowGiftIcon(final Activity act, final int leftMargin, final int bottomMargin, final int width, final int height, final int source){
	        isOpen = true;
	        mAct = new WeakReference<Activity>(act);
	        // isInteractiveModel returns true, so this branch depends only on both URLs being
	        // non-empty.
	        if (isInteractiveModel() && !TextUtils.isEmpty(getIconUrl(source)) && !TextUtils.isEmpty(getIconToUrl(source))) {
	        	//互动模型
	            showTag("showGifIcon");
	            act.runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                    // The URLs are built again here on the UI thread, so each is computed and
	                    // logged twice per call.
	                    GifIconUtil.show(act, leftMargin, bottomMargin, width, height, getIconUrl(source), getIconToUrl(source));
	                }
	            });
	        } else if(isBianXianMaoModel() && !TextUtils.isEmpty(getAdPositionId())){
	        	//变现猫模型
	            if(myThread != null){
	                // Stops the earlier request first so two workers never fetch at once; the old
	                // thread ends through its catch and finally.
	                myThread.stopTask();
	                myThread = null;
	            }

	            if(myThread == null){
	                myThread = new MyThread(leftMargin, bottomMargin, width, height);
	                myThread.start();
	            }
	        }
	    }

	   /**
	    * Clears isOpen before posting the hide, so an in-flight worker response shows nothing; the
	    * worker itself is not stopped.
	    */
	   public void hideGiftIcon(final Activity actl){
		   isOpen = false;
		   actl.runOnUiThread(new Runnable() {
	            @Override
		            public void run() {
	                 GifIconUtil.hide(actl);
	                }
	            });
	     }

		private boolean isInteractiveModel() {
			return true;
	    }

	    private boolean isBianXianMaoModel(){
	    	    boolean flag = false;
	            showTag("isBianXianMaoModel = " + flag);
	    	    return flag;
	    	}

		/*远程控制是否开启*/
	    	public boolean isCloudOpen(){
	    	    // Reads an int from cloud config with a default of 0; only 1 counts as open, so a
	    	    // missing key or any other value gives false.
	    	    int openValue = CMPCloudConfigUtils.getIntValue(CMCloudDataConfig.FUNCTION_TYPE, "game_cloud_setting_cn", "cnkey_interactive_open", 0);
	    	    showTag("isCloudOpen = " + (openValue == 1));
	    	    return (openValue == 1);
	    	}

	    	/**
	    	 * Writes under the tag AdControlUtil only while isShowtag is true.
	    	 */
	    	private void showTag(String string) {
	    	    if(isShowtag){
	    	        Log.d("AdControlUtil", string);
	    	    }
	    	}

}
