/*
 * Bridges the Unity game to Android-side channel services for ads, in-app purchases,
 * anti-addiction login, exit handling and device queries, all through static methods that Unity
 * calls by name. Results go back by UnityPlayer.UnitySendMessage to the "Nativeutil" object, for
 * example onChannelBuySucessed, onChannelBuyFail, onChannelProductReceived and the video
 * callbacks. A purchase runs as RequestBuyProduct, then the confirm dialog, then payProduct, and
 * ends in SendProductBuy. A success that arrives before RequestQueryInventory has run is parked
 * and sent from there. Many branches compare a fixed channel literal, so the branch taken is set
 * when the code is built. The cutout result, channel id and Android id are cached in static
 * fields.
 */
package com.ixvotec.dancingline.channels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cmcm.ixvotec.ad.AdsFactory;
import com.cmcm.ixvotec.ad.IAdListener;
import com.cmcm.ixvotec.ad.IAds;
import com.cmcm.cmplay.pay.PayAgentHolder;
import com.cmcm.cmplay.pay.ProductInfo;
import com.cmcm.cmplay.utils.SharePreferenceHelper;
import com.ixvotec.AppActivity;
import com.ixvotec.ad.AdControlUtil;
import com.ixvotec.base.util.webview.ui.WebViewActivity;
import com.ixvotec.dancingline.BaseAppActivity;
import com.ixvotec.dancingline.GameApp;
import com.ixvotec.dancingline.pay.IplPayCallback;
import com.ixvotec.dancingline.ui.ExitGameDialog;
import com.ixvotec.dancingline.ui.PayConfirmDialog;
import com.ixvotec.dancingline.util.AntiAddictionKitUtil;
import com.ixvotec.dancingline.util.OrderIdUtil;
import com.ixvotec.internalpush.CMCloudDataConfig;
import com.ixvotec.internalpush.CMPCloudConfigUtils;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelNativeUtility {
	/**
	 * Set by RequestBuyProduct and cleared at the top of SendProductBuy, so only one purchase flow
	 * can run at a time.
	 */
	private static boolean isBuying = false;
	private static final boolean isTag  = true;
	private static final String TAG = "ChannelNativeUtility";
	/**
	 * Product id stored by RequestBuyProduct and read later by payProduct. It keeps the last value
	 * until the next purchase request.
	 */
	private static String curproid="";
	/**
	 * Stays false until RequestQueryInventory runs. While false, SendProductBuy parks successful
	 * results instead of sending them to Unity.
	 */
	private static  boolean hasCalledRequestQueryInventory=false;
	/**
	 * A null value means the cutout check has not run yet. After the first allowDisplayToCutout
	 * call it holds the cached answer.
	 */
	private static Boolean sAllowDisplayToCutout = null;
	/**
	 * Holds -1 until a positive channel_id has been read. Only positive values end the lookups.
	 */
	private static int sChannelId = -1 ;


	
	/**
	 * AdsFactory.isSomeoneReady 渠道底层Sdk逻辑
	 */
	public static boolean AdCanShow(int adtype){
		logDeug(TAG , "AdCanShow adtype="+adtype	 );
		// With adtype 2 and the cloud switch on, this returns true before the activity check. The
		// ad can then be served by the web view path in ShowAd even when no SDK ad is loaded.
		if(adtype == 2 && AdControlUtil.getInstance().isCloudOpen()){
			return true ;//视屏广告云控部分
		}
		// Without a live activity, no SDK ad can be reported as ready.
		if (AppActivity.getActivityRef() == null) {
            return false;
        }

		return AdsFactory.isSomeoneReady(adtype);//调用SDK广告,判断当前广告是否有效
	}

	
	/**
	 * unity 调用安全接入
	 * @param args0
	 * @param args1
	 */
	public static void AsyncLogin(String args0, String args1) {
		logDeug(TAG , "AsyncLogin ");
		if(AntiAddictionKitUtil.isBoolAntiAddiction()){
			logDeug(TAG , "AsyncLogin login"+args0	 );
			// args1 must be a decimal integer string, or parseInt throws NumberFormatException
			// back to the Unity caller. Example: "18" passes 18.
			AntiAddictionKitUtil.login(args0, Integer.parseInt(args1));
		}
	}
	public static void AsyncLogout() {
		logDeug(TAG , "AsyncLogout ");
		if(AntiAddictionKitUtil.isBoolAntiAddiction()){
			logDeug(TAG , "AsyncLogin logout"	 );
			AntiAddictionKitUtil.logout();
		}
	}
	public static void AsyncRestrictCheck() {
		if(!AntiAddictionKitUtil.isBoolAntiAddiction())return;

	}
	
	/**
	 * Asks the ad SDK to preload the given ad type. It uses no listener, so Unity gets no callback
	 * from this call.
	 */
	public static void PrepareAd(final int adtype){
		logDeug(TAG , "PrepareAd adtype="+adtype	 );
		Log.e(TAG, "PrepareAd adtype="+adtype);
		Activity activity = AppActivity.getActivityRef();
		if (activity == null) {
            return ;
        }
		// Ad SDK calls are posted to the UI thread, because Unity invokes these methods from its
		// own thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				IAds ad = AdsFactory.getAdInstance(adtype, null);
				
				// When the factory has no ad for this type, nothing happens and no callback is
				// sent.
				if(ad == null){
				} else {
					ad.prepare();
					
				}
			}
		});
	}
	public static void ShowAd(final int adtype) {
		logDeug(TAG , "ad     ShowAd adtype="+adtype	 );
		Log.e(TAG, "ad     ShowAd adtype="+adtype);
		// An interstitial request (adtype 2) goes to the cloud web page when the switch is on and
		// a URL is set. This runs on the calling thread, before the activity null check, and opens
		// through the application context.
		if(adtype == 2 &&
				AdControlUtil.getInstance().isCloudOpen() &&
				!TextUtils.isEmpty(AdControlUtil.getInstance().getIntersitialUrl())){
			WebViewActivity.StartWebViewActivity(GameApp.mContext,AdControlUtil.getInstance().getIntersitialUrl(), 0);
			return;
		}
		Activity activity = AppActivity.getActivityRef();
		if (activity == null) {
            return ;
        }
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// The listener turns SDK ad events into Unity messages. A finished video sends
				// onChannelVideoClosed with "1", and an unfinished one sends onChannelVideoFailed
				// with "0".
				IAds ad = AdsFactory.getAdInstance(adtype, new IAdListener() {
					@Override
					public void onInterstitialShow() {
						logDeug(TAG , "robin hale-->Nativeutil onChannelInterstitialAdDisplayed");
						UnityPlayer.UnitySendMessage("Nativeutil", "onChannelInterstitialAdDisplayed", "");
					}

					@Override
					public void onInterstitialClose() {

					}

					@Override
					public void onVideoCompleted(boolean complete) {
						if(complete){
							// The fixed literal never equals the compared name, so a completed
							// video always goes to SendVedioCopelete rather than resuming the
							// player.
							String mManufacturer = "xiaomi";
                            if (mManufacturer.toLowerCase().equals("vivo")) {
								((AppActivity)BaseAppActivity.getActivityRef()).getUnityPlayer().resume();
							}
							else{
								SendVedioCopelete();
							}
						}else{
							SendVedioFail();
						}
					}
					@Override
					public void onVideoStarted() {
						// With the same fixed literal, the pause branch is not taken when a video
						// starts.
						String mManufacturer = "xiaomi";
                        if (mManufacturer.toLowerCase().equals("vivo")) {
							((AppActivity)BaseAppActivity.getActivityRef()).getUnityPlayer().pause();
						}
					}
				});

				if(ad!=null)
				{
					// The ad is shown only when canShow reports true. Any exception is printed and
					// swallowed, so Unity gets no callback for that attempt.
					try {
						if (ad.canShow()) {
							ad.show();
						}
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}
		});


	}
	/**
	 * Always returns false. The local exists only so the log line shows the value.
	 */
	public static boolean IsCanShowRewardButton(){
		boolean isShow = false;
		logDeug(TAG , "ad     IsCanShowRewardButton return "+isShow	 );
		return  isShow;
	}
	/**
	 * Always returns false.
	 */
	public static boolean IsCanShowRemoveAd(){
		logDeug(TAG , "IsCanShowRemoveAd return "+false);
		return false;
		
	}
	
	/**
	 * 补货
	 * @param oid
	 */
	private static String lastSendProductBuyData = "";//玩家购买后当前并没有在游戏完全初始化完成的情况下
	//记录下来购买结果，然后等待游戏初始化完事，买货逻辑处理
	public static void SendChannelAddProduct(String oid ) {
		// oid must be non-null and split into at least three "##"-separated fields, or the index
		// below throws. Field 0 is used as the order id and field 2 as a product id. Example:
		// "A##B##com.ixvotec.dancingline.unlimitedplay" returns here without consuming anything.
		logDeug(TAG , "vivo_pay SendChannelAddProduct oid="+oid);
		 // With fewer than three "##" fields, split[2] throws ArrayIndexOutOfBoundsException.
		 // Example: "A##B" has fields A and B only.
		 String[] split = oid.split("##");
		 if(split[2].equals("com.ixvotec.dancingline.unlimitedplay")){
			 return;
		 }
		
		// The parked purchase result is cleared here, before the consume request goes out.
		lastSendProductBuyData = "";
		String Manufacturer = "xiaomi";
		// The fixed literal matches none of these names or the vivo branch below, so the final
		// else runs and passes the full oid to htttpConsumeOrder.
		if(Manufacturer.toLowerCase().equals("kuaikan")||Manufacturer.toLowerCase().equals("taptap")||Manufacturer.toLowerCase().equals("cnpromot")){
			PayAgentHolder.createInstance().getThirdPartyPay().onNewIntent(new Intent().setAction("consume").putExtra("oid", split[0]).putExtra("uid",OrderIdUtil.getInstance().getUUid()));
		} else if(Manufacturer.toLowerCase().equals("vivo"))
		{
			// This branch sends the full oid to the server call, but the SDK consume callback gets
			// only field 0 as the order id.
			OrderIdUtil.getInstance().htttpConsumeOrderVivo(oid, "4", "4");
			String oid1 = split[0];
			logDeug("vivo_pay", "SendChannelAddProduct call onConsume  orderId:" + oid1);
			PayAgentHolder.createInstance().getThirdPartyPay().onConsume(true, oid1, 100);
		}else{
			OrderIdUtil.getInstance().htttpConsumeOrder(oid);
		}
	}

	
	/**
	 * 向渠道jar包发出请求，目的返回本jar中设置的的商品各自的价格，
	 * 处理完之后立即调用下面这句代码
	 * UnityPlayer.UnitySendMessage("Nativeutil", "onChannelProductReceived", result);
         * 之前发送请求的函数 onChannelProductReceived
	 */
	public static final String PRODUCTLIST = "{\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock01\": \"1\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock02\": \"1\",\n" +
            "\t\t\"com.ixvotec.dancingline.mediumcoinbox\": \"3000\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock03\": \"1\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock04\": \"1\",\n" +
            "\t\t\"code\": \"0\",\n" +
            "\t\t\"com.ixvotec.dancingline.lineskin01\": \"1800\",\n" +
            "\t\t\"com.ixvotec.dancingline.infinitecubes\": \"1200\",\n" +
            "\t\t\"com.ixvotec.dancingline.mediumcubepack\": \"600\",\n" +
            "\t\t\"com.ixvotec.dancingline.largecubepack\": \"1200\",\n" +
            "\t\t\"com.ixvotec.dancingline.largecoinbox\": \"6800\",\n" +
            "\t\t\"com.ixvotec.dancingline.onetimeoffer001\": \"600\",\n" +
            "\t\t\"com.ixvotec.dancingline.smallcoinbox\": \"1800\",\n" +
            "\t\t\"com.ixvotec.dancingline.removeads\": \"3000\",\n" +
            "\t\t\"com.ixvotec.dancingline.lineskin05\": \"3000\",\n" +
            "\t\t\"com.ixvotec.dancingline.lineskin04\": \"2500\",\n" +
            "\t\t\"com.ixvotec.dancingline.lineskin06\": \"2500\",\n" +
            "\t\t\"com.ixvotec.dancingline.lineskin03\": \"1800\",\n" +
            "\t\t\"com.ixvotec.dancingline.lineskin02\": \"1800\",\n" +
            "\t\t\"com.ixvotec.dancingline.lineskin07\": \"2500\",\n" +
            "\t\t\"com.ixvotec.dancingline.smallheartsbox\": \"2500\",\n" +
            "\t\t\"com.ixvotec.dancingline.largeheartsbox\": \"3500\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock05\": \"1\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock06\": \"1\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock07\": \"1\",\n" +
            "\t\t\"com.ixvotec.dancingline.lineskin07\": \"2500\",\n" +
            "\t\t\"com.ixvotec.dancingline.largeheartsbox\": \"3000\",\n" +
            "\t\t\"com.ixvotec.dancingline.smallheartsbox\": \"2500\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock08\": \"1\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock10\": \"1200\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock12\": \"2500\",\n" +
            "\t\t\"com.ixvotec.dancingline.infinitehearts\": \"3000\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock31\": \"1200\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock28\": \"1200\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock29\": \"700\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock30\": \"500\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock25\": \"1200\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock24\": \"500\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock15\": \"700\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock14\": \"900\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock13\": \"1200\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock26\": \"1000\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock16\": \"700\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock17\": \"500\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock27\": \"1200\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock18\": \"900\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock22\": \"700\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock23\": \"500\",\n" +
            "\t\t\"com.ixvotec.dancingline.freeplaypack\": \"500\",\n" +
            "\t\t\"com.ixvotec.dancingline.halloweencp1\": \"900\",\n" +
            "\t\t\"com.ixvotec.dancingline.halloweencp2\": \"800\",\n" +
            "\t\t\"com.ixvotec.dancingline.removeadsnew\": \"4000\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock32\": \"2500\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock34\": \"2500\",\n" +
            "\t\t\"com.ixvotec.dancingline.revival02\": \"1800\",\n" +
            "\t\t\"com.ixvotec.dancingline.event1\": \"1500\",\n" +
            "\t\t\"com.ixvotec.dancingline.event2\": \"1800\",\n" +
            "\t\t\"com.ixvotec.dancingline.event3\": \"2000\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock19\": \"2500\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock20\": \"1800\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock21\": \"1200\",\n" +
            "\t\t\"com.ixvotec.dancingline.freeplaypack\": \"500\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock35\": \"2500\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock36\": \"1800\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock37\": \"1200\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock33\": \"1200\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock38\": \"1500\",\n" +
            "\t\t\"com.ixvotec.dancingline.removeads1\": \"4000\",\n" +
            "\t\t\"com.ixvotec.dancingline.removeads2\": \"3000\",\n" +
            "\t\t\"com.ixvotec.dancingline.removeads3\": \"4000\",\n" +
            "\t\t\"com.ixvotec.dancingline.removeads4\": \"4000\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock39\": \"1200\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock40\": \"1200\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock41\": \"700\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock42\": \"500\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock46\": \"2000\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock47\": \"1500\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock48\": \"900\",\n" +
            "\t\t\"com.ixvotec.dancingline.unlimitedplay\": \"12800\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock50\": \"2000\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock51\": \"2000\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock52\": \"1500\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock53\": \"900\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock09\": \"1000\"\n" +
            "\t}";

	/**
	 * Same JSON text as PRODUCTLIST except for the levelunlock39 entry, which reads "600" here and
	 * "1200" there.
	 */
	private static final String PRODUCTLIST_T = "{\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock01\": \"1\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock02\": \"1\",\n" +
            "\t\t\"com.ixvotec.dancingline.mediumcoinbox\": \"3000\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock03\": \"1\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock04\": \"1\",\n" +
            "\t\t\"code\": \"0\",\n" +
            "\t\t\"com.ixvotec.dancingline.lineskin01\": \"1800\",\n" +
            "\t\t\"com.ixvotec.dancingline.infinitecubes\": \"1200\",\n" +
            "\t\t\"com.ixvotec.dancingline.mediumcubepack\": \"600\",\n" +
            "\t\t\"com.ixvotec.dancingline.largecubepack\": \"1200\",\n" +
            "\t\t\"com.ixvotec.dancingline.largecoinbox\": \"6800\",\n" +
            "\t\t\"com.ixvotec.dancingline.onetimeoffer001\": \"600\",\n" +
            "\t\t\"com.ixvotec.dancingline.smallcoinbox\": \"1800\",\n" +
            "\t\t\"com.ixvotec.dancingline.removeads\": \"3000\",\n" +
            "\t\t\"com.ixvotec.dancingline.lineskin05\": \"3000\",\n" +
            "\t\t\"com.ixvotec.dancingline.lineskin04\": \"2500\",\n" +
            "\t\t\"com.ixvotec.dancingline.lineskin06\": \"2500\",\n" +
            "\t\t\"com.ixvotec.dancingline.lineskin03\": \"1800\",\n" +
            "\t\t\"com.ixvotec.dancingline.lineskin02\": \"1800\",\n" +
            "\t\t\"com.ixvotec.dancingline.lineskin07\": \"2500\",\n" +
            "\t\t\"com.ixvotec.dancingline.smallheartsbox\": \"2500\",\n" +
            "\t\t\"com.ixvotec.dancingline.largeheartsbox\": \"3500\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock05\": \"1\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock06\": \"1\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock07\": \"1\",\n" +
            "\t\t\"com.ixvotec.dancingline.lineskin07\": \"2500\",\n" +
            "\t\t\"com.ixvotec.dancingline.largeheartsbox\": \"3000\",\n" +
            "\t\t\"com.ixvotec.dancingline.smallheartsbox\": \"2500\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock08\": \"1\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock10\": \"1200\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock12\": \"2500\",\n" +
            "\t\t\"com.ixvotec.dancingline.infinitehearts\": \"3000\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock31\": \"1200\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock28\": \"1200\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock29\": \"700\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock30\": \"500\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock25\": \"1200\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock24\": \"500\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock15\": \"700\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock14\": \"900\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock13\": \"1200\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock26\": \"1000\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock16\": \"700\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock17\": \"500\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock27\": \"1200\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock18\": \"900\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock22\": \"700\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock23\": \"500\",\n" +
            "\t\t\"com.ixvotec.dancingline.freeplaypack\": \"500\",\n" +
            "\t\t\"com.ixvotec.dancingline.halloweencp1\": \"900\",\n" +
            "\t\t\"com.ixvotec.dancingline.halloweencp2\": \"800\",\n" +
            "\t\t\"com.ixvotec.dancingline.removeadsnew\": \"4000\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock32\": \"2500\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock34\": \"2500\",\n" +
            "\t\t\"com.ixvotec.dancingline.revival02\": \"1800\",\n" +
            "\t\t\"com.ixvotec.dancingline.event1\": \"1500\",\n" +
            "\t\t\"com.ixvotec.dancingline.event2\": \"1800\",\n" +
            "\t\t\"com.ixvotec.dancingline.event3\": \"2000\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock19\": \"2500\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock20\": \"1800\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock21\": \"1200\",\n" +
            "\t\t\"com.ixvotec.dancingline.freeplaypack\": \"500\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock35\": \"2500\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock36\": \"1800\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock37\": \"1200\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock33\": \"1200\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock38\": \"1500\",\n" +
            "\t\t\"com.ixvotec.dancingline.removeads1\": \"4000\",\n" +
            "\t\t\"com.ixvotec.dancingline.removeads2\": \"3000\",\n" +
            "\t\t\"com.ixvotec.dancingline.removeads3\": \"4000\",\n" +
            "\t\t\"com.ixvotec.dancingline.removeads4\": \"4000\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock39\": \"600\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock40\": \"1200\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock41\": \"700\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock42\": \"500\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock46\": \"2000\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock47\": \"1500\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock48\": \"900\",\n" +
            "\t\t\"com.ixvotec.dancingline.unlimitedplay\": \"12800\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock50\": \"2000\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock51\": \"2000\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock52\": \"1500\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock53\": \"900\",\n" +
            "\t\t\"com.ixvotec.dancingline.levelunlock09\": \"1000\"\n" +
            "\t}";
	/**
	 * Builds a productId-to-price JSON object from the payment SDK's product map and hands it to
	 * SendProductReceived with the success status.
	 */
	public static void RequestChannelProductList() {
		logDeug(TAG , "RequestChannelProductList"	 );
		// unity发起product请求，在这里为每个商品设置好price，调用SendProductReceived将商品list数发给unity
		JSONObject jsonObject = new JSONObject();

		// If no third-party pay object exists, the loop is skipped and Unity receives
		// "success#SEPARATOR#{}".
		if (PayAgentHolder.createInstance().getThirdPartyPay() != null) {
			Map<String, ProductInfo> productMap = PayAgentHolder.createInstance().getThirdPartyPay().getProductInfoGenerator().getmProductMap();
			Set<String> keySet = productMap.keySet();
			for (String productId : keySet) {
				ProductInfo productInfo = productMap.get(productId);
				try {
					// Each price is sent as a string. Example: a price amount of 600 becomes
					// "600". If put throws JSONException, that product is left out without notice.
					jsonObject.put(productId, String.valueOf(productInfo.getPriceAmount()));
				} catch (JSONException e) {
				}
			}
		}
		// Status 500 is the value SendProductReceived treats as success. The message has the form
		// "success#SEPARATOR#" followed by the JSON text.
		SendProductReceived(500, "success#SEPARATOR#" + jsonObject.toString());

	}

	public static void RequestBuyProduct(String productId) {
		/**
		 * 当前正在购买
		 */
		if (isBuying) {
			// A second request while one is in flight is ignored, and Unity gets no reply for it.
			return;
		}
		// The flag is set before the checks below. Each early exit calls SendProductBuy, which
		// clears it again and reports failure to Unity.
		isBuying = true;
		lastSendProductBuyData = "";
		System.out.println("productId--" + productId);
		/**
		 * 当前uuid缺少, 购买失败
		 */
		String uuid = OrderIdUtil.getInstance().getUUid();
		// Without a user id, no order can be made. A short toast is shown and Unity receives
		// onChannelBuyFail with an empty message.
		if (TextUtils.isEmpty(uuid)) {
			Toast.makeText(GameApp.mContext, "用户数据错误", Toast.LENGTH_SHORT).show();
			SendProductBuy(202, "", "");
			return;
		}

		if (AppActivity.getActivityRef() == null) {
			SendProductBuy(202, "", "");
			return;
		}
		// Both branches store the product id and open the confirm dialog with the user id.
		// payProduct later reads curproid to start the SDK payment.
		if (productId.equals("com.ixvotec.dancingline.largecoinbox")) {
			curproid = productId;
			PayConfirmDialog.startPayConfirmDialog(uuid, productId);
		} else {
			curproid = productId;
			PayConfirmDialog.startPayConfirmDialog(uuid, productId);
		}
		logDeug(TAG, "RequestBuyProduct param 1)productId=" + productId);
	}
	/**
	 * 发送冷启动时暂存的购买结果并查询库存补单
	 */
	public static void RequestQueryInventory() {
		logDeug(TAG, "vivo_pay RequestQueryInventory");
		// The flag is set before the flush, so any purchase that finishes from now on goes
		// straight to Unity.
		hasCalledRequestQueryInventory = true;
		if (!TextUtils.isEmpty(lastSendProductBuyData)) {
			logDeug(TAG, "vivo_pay RequestQueryInventory  尝试再次补单");
			// Sends the one success that was parked during cold start, then clears it so it is not
			// sent twice.
			UnityPlayer.UnitySendMessage("Nativeutil", "onChannelBuySucessed", lastSendProductBuyData);
			lastSendProductBuyData = "";
		}

		// Asks the payment SDK to check for unfinished orders. Any results arrive through its own
		// callbacks.
		PayAgentHolder.createInstance().getThirdPartyPay().queryInventoryAsync();
	}

	/**
	 * Starts the SDK payment for the product last stored by RequestBuyProduct. An empty curproid
	 * is passed as is.
	 */
	public static void payProduct() {
		PayAgentHolder.createInstance().getThirdPartyPay().pay(OrderIdUtil.getInstance().getUUid(), curproid, new IplPayCallback());
	}

	/**
	 * The error code and message are ignored. Unity always receives onChannelBuyFail with an empty
	 * message, and isBuying is cleared.
	 */
	public static void onPayFail(int errorCode, String errorMsg) {
		SendProductBuy(202, "", "");
	}



	//广告永久被封禁
	public static void AdsBlockedPermanently() {
		logDeug(TAG , "AdsBlockedPermanently");
	}
	//广告被暂时封禁
	public static void AdsBlockedTemporarily(boolean isTemporarily) {
		logDeug(TAG , "AdsBlockedTemporarily-->isTemporarily"+isTemporarily);

	}
		
	/**
	 * Only status 500 forwards msg. Any other status sends the fixed text "errorAidem" to
	 * onChannelProductReceived.
	 */
	public static void SendProductReceived(int status, String msg) {
		logDeug(TAG , "SentProductReceived param 1)status=" + status+ " param 2)msg=" + msg);
		if (status == 500) {
			logDeug(TAG, "robin hale-->Nativeutil onChannelProductReceived");
			UnityPlayer.UnitySendMessage("Nativeutil", "onChannelProductReceived", msg);
		} else {
			logDeug(TAG, "robin hale-->Nativeutil onChannelProductReceived");
			UnityPlayer.UnitySendMessage("Nativeutil", "onChannelProductReceived", "errorAidem");
		}
	}

	/**
	 * 充值结束
	 */
	public static void SendProductBuy(int status, String msg, String orderId) {
		// Cleared first for every status, so a new purchase can begin after any outcome.
		isBuying = false;
		logDeug(TAG , "huawei_pay vivo_pay SentProductBuy param 1)status=" + status+ " param 2)msg=" + msg+" param 3)orderId="+orderId);
		// Statuses 100 and 101 count as success. Every other value, including the 202 used in this
		// class, goes to the failure branch.
		if (status == 100||status == 101) {
			// Worked example: orderId "O1" and msg "P" give oid "O1##P" and combined
			// "P#SEPARATOR#O1##P".
			String oid = orderId+"##"+msg;
			String combined = msg+ "#SEPARATOR#" +oid;
			/**
			 * 调用RequestQueryInventory之前游戏尚未准备好接收，先暂存购买结果
			 */
			if (!hasCalledRequestQueryInventory) {
				lastSendProductBuyData = combined;
				logDeug(TAG, "huawei_pay vivo_pay  冷启动补单，延后到RequestQueryInventory函数执行");
				return;
			}

			logDeug("rhl", "onPayCallBack orderid: " + oid);
			logDeug("rhl", "onPayCallBack ordermsg: " + msg);
			logDeug("rhl", "onPayCallBack combined: " + combined);
			logDeug(TAG, "huawei_pay vivo_pay robin hale-->Nativeutil onChannelBuySucessed  messageSend:" + combined);
			UnityPlayer.UnitySendMessage("Nativeutil", "onChannelBuySucessed", combined);
		}else {
			//购买失败
			logDeug(TAG, "huawei_pay robin hale-->Nativeutil onChannelBuyFail");
			// On failure the raw msg is passed to Unity, and it may be empty.
			UnityPlayer.UnitySendMessage("Nativeutil", "onChannelBuyFail", msg);
		}
	}

	/**
	 * 视屏广告播放完成
	 */
	public static void SendVedioCopelete(){
		logDeug(TAG, "robin hale-->Nativeutil onChannelVideoClosed");
		UnityPlayer.UnitySendMessage("Nativeutil", "onChannelVideoClosed", "1");
	}


	/**
	 * Tells Unity a video did not finish, with payload "0".
	 */
	public static void SendVedioFail(){
		logDeug(TAG, "robin hale-->Nativeutil onChannelVideoFailed");
		UnityPlayer.UnitySendMessage("Nativeutil", "onChannelVideoFailed", "0");
	}
	
	/**
	 * Time in milliseconds of the last accepted exit call. It starts at 0, so the first call
	 * always passes.
	 */
	static long ctime;
	/**
	 * 退出游戏
	 */
	public static void exitChannelGame() {
		logDeug(TAG , "exitChannelGame 这里面有个bug 多次调用物理返回键无效");
			// Calls within 300 ms of the last accepted one are dropped. Example: accepted at 1000,
			// then a call at 1250 is ignored and one at 1310 runs.
			if((System.currentTimeMillis()-ctime<300))return;
			ctime = System.currentTimeMillis();
			//自定义的游戏结束
		if("xiaomi".toLowerCase().contains("kuaikan")
				||"xiaomi".toLowerCase().contains("taptap")
				||"xiaomi".toLowerCase().contains("cnpromot")
				||"xiaomi".toLowerCase().contains("jinri")
				){
				ExitGameDialog.startExitGameDialog();
		} else {
			PayAgentHolder.createInstance().exitGame(BaseAppActivity.getActivityRef());
		}
	}
	
	/**
	 * Calls allowDisplayToCutout twice. The second call reads the value cached by the first.
	 */
	public static boolean  IsHeteromorphismScreen(){
		logDeug(TAG , "allowDisplayToCutout "+allowDisplayToCutout());
		return allowDisplayToCutout();
	}
	/**
	 * Meant to be called once the Unity player has started. It sets up the pay callback, or checks
	 * for orders left unconsumed.
	 */
	public static void SendUnityInitSuccess() {
		logDeug(TAG , "unity 初始化成功");
		// call this when unity Player is started
        String mManufacturer = "xiaomi";
        // With the fixed literal, none of the three names match. Control falls to the else block
        // and ends in checkRemainder.
        if (mManufacturer.toLowerCase().equals("kuaikan")
                ||mManufacturer.toLowerCase().equals("taptap")
                ||mManufacturer.toLowerCase().equals("cnpromot")
                ) {
            //设置支付回调
            PayAgentHolder.createInstance().getThirdPartyPay().setPayCallBack(new IplPayCallback());
            // The preference defaults to "0", so the first run sends "paylist" and marks the flag
            // "1". Every later run sends "remaind".
            if(SharePreferenceHelper.getString("ISFIRST","0").equals("0")){
                SharePreferenceHelper.setString("ISFIRST","1");
                PayAgentHolder.createInstance().getThirdPartyPay().onNewIntent(new Intent().setAction("paylist").putExtra("uid",OrderIdUtil.getInstance().getUUid()));

            }else{
                PayAgentHolder.createInstance().getThirdPartyPay().onNewIntent(new Intent().setAction("remaind").putExtra("uid",OrderIdUtil.getInstance().getUUid()));
            }
        } else {
            // None of these names equal the fixed literal, so the "login" intent is not sent.
            if (mManufacturer.toLowerCase().equals("yingyongbao")
                    ||mManufacturer.toLowerCase().equals("qqbrowser")
                    ||mManufacturer.toLowerCase().equals("txphone")
                    ) {
                PayAgentHolder.createInstance().getThirdPartyPay().onNewIntent(new Intent().setAction("login"));
            }
            if (mManufacturer.toLowerCase().equals("vivo")){
				//在游戏初始化完成时检查是否有未补单
				OrderIdUtil.getInstance().checkRemainderVivo();
			}
            else {
				//在游戏初始化完成时检查是否有未补单
				OrderIdUtil.getInstance().checkRemainder();
			}
        }
	}

	/**
	 * The first clause tests the literal against its own text, so this always returns true.
	 */
	public static boolean isInteractiveModel(){
		return"xiaomi".toLowerCase().contains("xiaomi")
				||"xiaomi".toLowerCase().contains("jiuyou")
				||"xiaomi".toLowerCase().contains("wdj")
				||"xiaomi".toLowerCase().contains("ssjj")
				||"xiaomi".toLowerCase().contains("kuaikan");
	}
	/**
	 * The fixed literal contains none of these substrings, so this returns false.
	 */
	public static boolean isBianXianMaoModel(){
		return "xiaomi".toLowerCase().contains("yingyongbao")
				||"xiaomi".toLowerCase().contains("qqbrowser")
				||"xiaomi".toLowerCase().contains("txphone");
	}
	/**
	 * A positive cached id is returned at once. Otherwise the manifest meta-data "channel_id" is
	 * read, with -1 when it is absent.
	 */
	public static int  getsChannelId(Context context)
	{
		if(sChannelId >0){
			return sChannelId;
		}
		PackageManager pm = context.getPackageManager();
		// Without a package manager, -1 is returned and nothing is cached.
		if(pm == null)
			return -1;

		try {
			// If the package is not found, the exception is swallowed and the old value, -1 at
			// first, is returned. Non-positive results are looked up again on the next call.
			sChannelId = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("channel_id", -1);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return sChannelId;
	}
	private static String android_id = "";
	public static String getAndroidID(){
		// Only a non-empty value is cached, so a null or empty result is fetched again next time.
		if(!TextUtils.isEmpty(android_id))return android_id;
		android_id = Settings.Secure.getString(GameApp.mContext.getContentResolver(),  Settings.Secure.ANDROID_ID);
		return android_id;
	}
	
	public static void showGifIcon(final int left ,final int topMargin , final int width , final int height ,final int direction){
		logDeug(TAG , "showGifIcon   leftMargin:"+left+"   bottomMargin:"+topMargin+"   width:"+width+"  height:"+height);
		if(null != AppActivity.getActivityRef()){
			// Forwards position, size and direction to AdControlUtil when an activity exists.
			// Otherwise the call does nothing.
			AdControlUtil.getInstance().ShowGiftIcon(AppActivity.getActivityRef() , left, topMargin, width ,  height ,direction );
		}
	}
	
	public static void hideGifIcon(){
		 logDeug(TAG , "hideGifIcon"  );
         // Hides the gift icon only when an activity exists.
         if(null != AppActivity.getActivityRef())
         AdControlUtil.getInstance().hideGiftIcon(AppActivity.getActivityRef());
	}
	/**
	 * With the fixed literal, none of the substring tests match, so this returns false.
	 */
	public static boolean canShowVideoFunction(){
	    String Manufacturer = "xiaomi";
       if(Manufacturer.toLowerCase().contains("yingyongbao")||Manufacturer.toLowerCase().contains("ssjj")||Manufacturer.toLowerCase().contains("taptap")||Manufacturer.toLowerCase().contains("cnpromot")||Manufacturer.toLowerCase().contains("jinri")||Manufacturer.toLowerCase().contains("oppo")||Manufacturer.toLowerCase().contains("huawei"))
           return true;
       if(Manufacturer.toLowerCase().contains("vivo")) {
           CMPCloudConfigUtils.getIntValue(CMCloudDataConfig.FUNCTION_TYPE, "game_cloud_setting_cn", "cnkey_vedio_open", 0);
           logDeug(TAG,"canShowVideoFunction" + true);
           return true;
       }
       return false;
	}
	/**
	 * 是否开启插屏广告。
	 */
	public static boolean isIncludeInterstitialFunction(){
	    String Manufacturer = "xiaomi";
       if(Manufacturer.toLowerCase().contains("jinri")
			   || Manufacturer.toLowerCase().contains("oppo")
			   ||Manufacturer.toLowerCase().contains("ssjj")
			   ||Manufacturer.toLowerCase().contains("taptap")
			   ||Manufacturer.toLowerCase().contains("cnpromot")
			   ||Manufacturer.toLowerCase().contains("jiuyou")
			   ||Manufacturer.toLowerCase().contains("wdj")
			   ||Manufacturer.toLowerCase().contains("youku")
			   ||Manufacturer.toLowerCase().contains("vivo")
			   ||Manufacturer.toLowerCase().contains("xiaomi")
			   ||Manufacturer.toLowerCase().contains("yingyongbao")
			   ||Manufacturer.toLowerCase().contains("qqbrowser")
			   ||Manufacturer.toLowerCase().contains("txphone")
			   ||Manufacturer.toLowerCase().contains("huawei")
			   ||Manufacturer.toLowerCase().contains("jinri")
		   		){
           logDeug(TAG,"isIncludeInterstitialFunction  true");
           return true;
	   }
		logDeug(TAG,"isIncludeInterstitialFunction  false");
       return false;

	}
	/**
	 * Always reports the channel region as "cn".
	 */
	public static String getChanel(){
		logDeug(TAG,"getChanel  "+"cn");
		return "cn";
	}

	/**
	 * Sends every message to logcat at debug level under the given tag.
	 */
	private static void logDeug(String dTag ,String msg){
        Log.d(dTag,msg);
	}

	/**
	 * Runs the vendor checks in order and stops at the first true one, caching the answer in
	 * either case. GameApp.mContext must be set before the first call.
	 */
	private static boolean allowDisplayToCutout() {
		if (sAllowDisplayToCutout==null){
			Context context= GameApp.mContext;
			if (hasCutout_Huawei( context)) {
				sAllowDisplayToCutout = true;
				return true;
			}
			if (hasCutout_OPPO( context)) {
				sAllowDisplayToCutout = true;
				return true;
			}
			if (hasCutout_VIVO( context)) {
				sAllowDisplayToCutout = true;
				return true;
			}
			if (hasCutout_XIAOMI( context)) {
				sAllowDisplayToCutout = true;
				return true;
			}
			sAllowDisplayToCutout = false;
			return false;
		}else{
			return sAllowDisplayToCutout;
		}

	}

	/**
	 * 是否华为刘海屏
	 * @param context
	 * @return
     */
	private static boolean hasCutout_Huawei(Context context) {
		try {
			Class HwNotchSizeUtil=null;
				// The class is loaded by name through reflection. If it is missing, loadClass
				// throws and the catch returns false.
				HwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
				if(HwNotchSizeUtil!=null){

					Method hasNotchInScreen = HwNotchSizeUtil.getMethod("hasNotchInScreen");
					// hasNotchInScreen is called with the Class object as receiver. Reflection
					// ignores the receiver when the method is static.
					return (boolean)hasNotchInScreen.invoke( HwNotchSizeUtil);
				}

		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * 是否oppo刘海屏
	 * @param context
	 * @return
     */
	private static boolean hasCutout_OPPO(Context context) {
		// Checks Build.MANUFACTURER first, so the system feature is queried only on matching
		// devices.
		if(!Build.MANUFACTURER.equalsIgnoreCase("oppo")
				)return false;
		return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
	}

	/**
	 * 是否VIVO刘海屏
	 * @param context
	 * @return
     */
	private static boolean hasCutout_VIVO(Context context) {
		// Returns false at once unless Build.MANUFACTURER matches, ignoring case.
		if(!Build.MANUFACTURER.equalsIgnoreCase("vivo"))return false;
		try {
			Class FtFeature;
			FtFeature = context.getClassLoader().loadClass("android.util.FtFeature");
			if(FtFeature!=null){
				Method isFeatureSupport= FtFeature.getMethod("isFeatureSupport",int.class);
				// Any failure to find or call the method, or to unbox its result, lands in the
				// catch and returns false.
				return (boolean) isFeatureSupport.invoke(FtFeature,0x20);

			}

		} catch (Exception e){
			return false;
		}

		return false;
	}

	/**
	 * 是否小米刘海屏
	 * @param context
	 * @return
     */
	private static boolean hasCutout_XIAOMI(Context context) {
		// Only devices whose Build.MANUFACTURER matches, ignoring case, go on to read the system
		// property.
		if(!Build.MANUFACTURER.equalsIgnoreCase("xiaomi"))return false;
		try {

			Class SystemProperties;
			SystemProperties = context.getClassLoader().loadClass("android.os.SystemProperties");

			Method getInt=SystemProperties.getMethod("getInt",String.class,int.class);

			// Reads the property with a default of 0. Only the value 1 counts as a cutout, and any
			// reflection failure leaves the result false.
			int ret = (int) getInt.invoke(SystemProperties,"ro.miui.notch",0);
			if(ret == 1){
				return true;
			}
		} catch (Exception e) {

		}
		return false;
	}

}
