/*
 * Runs order-recovery and order-consumption HTTP GET calls for one user on a single background
 * HandlerThread. checkRemainder and checkRemainderVivo wait two seconds and ask the server for
 * undelivered orders. They hand each order to ChannelNativeUtility.SendProductBuy under a key of
 * the form orderId##channelId, and some branches then queue htttpConsumeOrder to mark that order
 * used. Every request carries a JSON content parameter whose userId comes from getUUid, which
 * caches CommonUtil.getUniqueId in a static field. Each call follows at most one 302 redirect by
 * hand and catches all exceptions, so failures never reach the caller.
 */
package com.ixvotec.dancingline.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.cmplay.pay.AbsPayAgentHolder;
import com.cmcm.cmplay.pay.PayAgent;
import com.cmcm.cmplay.pay.PayAgentHolder;
import com.ixvotec.dancingline.GameApp;
import com.ixvotec.dancingline.channels.ChannelNativeUtility;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderIdUtil {

    private static final String TAG = "OrderIdUtil";
    /**
     * Joins order id and channel id in an order key such as "A7##4". split treats the separator as
     * a regex, but "#" has no special meaning there, so it splits literally.
     */
    public static final String ORDERID_SPLIT = "##";

    /**
     * Creates the single instance on first use; that first call also starts the background thread
     * and reads the user id.
     */
    public static OrderIdUtil getInstance() {
        if (sInstance == null) {
            synchronized (OrderIdUtil.class) {
                if (sInstance == null) {
                    sInstance = new OrderIdUtil();
                }
            }
        }
        return sInstance;

    }


    /**
     * Fixed channel id 4. It prefixes the user id in CommonUtil and decides which recovered orders
     * checkRemainder treats as this channel's own.
     */
    public static int getchannelId() {
        return 4;
    }

    /**
     * Static, so the id is shared across calls; getUUid fills it again whenever it is still empty.
     */
    private static String uuid;
    /**
     * All network work posted by this class runs here one task at a time, so a consumption queued
     * from inside a recovery task starts only after that task ends.
     */
    private HandlerThread mThread;
    private Handler mBackgroundHandler;
    private static OrderIdUtil sInstance;

    /**
     * If the cached id is empty, for example because GameApp.mContext was null when the
     * constructor ran, it is rebuilt here. The startsWith checks apply each channel prefix at most
     * once, so repeated calls never stack it.
     */
    public String getUUid() {
        if (TextUtils.isEmpty(uuid)) {
            uuid = CommonUtil.getUniqueId(GameApp.mContext);
        }

        String currentFlavor = CommonUtil.getChanel().toLowerCase();

        if (currentFlavor.equals("kuaikan")) {    // 快看渠道需添加指定前缀
            if (!uuid.startsWith("15KK")) {
                uuid = "15KK" + uuid;
            }

        }

        if (currentFlavor.equals("taptap")) {    //taptap渠道需添加指定前缀
            if (!uuid.startsWith("taptap")) {
                uuid = "taptap" + uuid;
            }
        }

        return uuid;
    }

    /**
     * start must come before getLooper, because a HandlerThread that has not started returns a
     * null looper and the Handler could not be built.
     */
    private OrderIdUtil() {
        mThread = new HandlerThread("midas_thread");
        mThread.start();

        uuid = CommonUtil.getUniqueId(GameApp.mContext);
        mBackgroundHandler = new Handler(mThread.getLooper());
    }

    /**
     * Expects a key of the form "orderId##channelId"; "A7##4" sends orderId "A7" and channelId 4
     * from the background thread. A key without "##", or with a non-numeric channel, throws inside
     * the task, is printed, and nothing is sent.
     */
    public void htttpConsumeOrder(final String orderid) {

        mBackgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection mConn = null;
                try {
                    String[] strings = orderid.split(ORDERID_SPLIT);

                    int chId = Integer.parseInt(strings[1]);
                    JSONObject cObj = new JSONObject();
                    cObj.put("userId", getUUid());
                    cObj.put("orderId", orderid.split(ORDERID_SPLIT)[0]);
                    cObj.put("channelId", chId);
                    // Query key 10 consumes an order and key 11 lists the remaining ones, on both
                    // hosts used in this class.
                    String params = "/dancing/operation?key=10&content=" + cObj.toString();
                    URL httpUrl = new URL("http://orders.example" + params);
                    mConn = (HttpURLConnection) httpUrl.openConnection();
                    mConn.setUseCaches(false);
                    mConn.setConnectTimeout(20000);
                    mConn.setReadTimeout(20000);
                    mConn.setRequestMethod("GET");
                    // Automatic redirects are off so that the 302 branch below can reopen the
                    // target with the same timeouts. setFollowRedirects is static and changes the
                    // default for every HttpURLConnection created later in the process.
                    mConn.setInstanceFollowRedirects(false);
                    HttpURLConnection.setFollowRedirects(false);
                    mConn.connect();
                    int reponseCode = mConn.getResponseCode();
                    //302 跳转处理重定向
                    if (reponseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                        // Only one hop is followed; a missing Location header makes new URL throw,
                        // and the catch absorbs it.
                        String location = mConn.getHeaderField("Location");
                        URL url = new URL(location);
                        mConn = (HttpURLConnection) url.openConnection();
                        mConn.setUseCaches(false);
                        mConn.setConnectTimeout(20000);
                        mConn.setReadTimeout(20000);
                        mConn.setRequestMethod("GET");
                        mConn.connect();
                    }
                    reponseCode = mConn.getResponseCode();
                    if (reponseCode == HttpURLConnection.HTTP_OK) {
                        StringBuffer response = new StringBuffer();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(mConn.getInputStream(), "UTF-8"), 8192);
                        String line;
                        // Reading stops at the end of the stream or at the first empty line, and
                        // lines are joined without separators, which is enough for a one-line JSON
                        // body.
                        while (!TextUtils.isEmpty(line = reader.readLine())) {
                            response.append(line);
                        }
                        reader.close();
                        mConn.disconnect();
                        String content = response.toString();
                        if (!TextUtils.isEmpty(content)) {
                            JSONObject jsonObject = new JSONObject(content);
                            jsonObject.optInt("code");
                        }
                    }

                } catch (Exception e) {
                    // Failures are only printed; the order is not retried here.
                    e.printStackTrace();
                } finally {
                    if (mConn != null) {
                        mConn.disconnect();
                    }
                }
            }
        });

    }


    /**
     * Runs two seconds later on the background thread and replays each order the server still
     * holds for this user and channel.
     */
    public void checkRemainder() {
        mBackgroundHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection mConn = null;
                try {
                    int channelId = getchannelId();
                    JSONObject cObj = new JSONObject();
                    cObj.put("userId", getUUid());
                    cObj.put("channelId", channelId);
                    String params = "/dancing/operation?key=11&content=" + cObj.toString();
                    URL httpUrl = new URL("http://orders.example" + params);

                    LogInfo("oppo_pay HostHolder.HOST + params = http://orders.example" + params);
                    mConn = (HttpURLConnection) httpUrl.openConnection();
                    mConn.setUseCaches(false);
                    mConn.setConnectTimeout(20000);
                    mConn.setReadTimeout(20000);
                    mConn.setRequestMethod("GET");
                    mConn.setInstanceFollowRedirects(false);
                    HttpURLConnection.setFollowRedirects(false);
                    mConn.connect();
                    int reponseCode = mConn.getResponseCode();
                    LogInfo("oppo_pay responseCode = " + reponseCode);
                    //302 跳转处理重定向
                    if (reponseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                        String location = mConn.getHeaderField("Location");
                        URL url = new URL(location);
                        mConn = (HttpURLConnection) url.openConnection();
                        mConn.setUseCaches(false);
                        mConn.setConnectTimeout(20000);
                        mConn.setReadTimeout(20000);
                        mConn.setRequestMethod("GET");
                        mConn.connect();
                    }
                    reponseCode = mConn.getResponseCode();

                    if (reponseCode == HttpURLConnection.HTTP_OK) {
                        StringBuffer response = new StringBuffer();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(mConn.getInputStream(), "UTF-8"), 8192);
                        String line;
                        while (!TextUtils.isEmpty(line = reader.readLine())) {
                            response.append(line);
                        }
                        reader.close();
                        mConn.disconnect();
                        String content = response.toString();

                        LogInfo("oppo_pay 服务器返回 data  = " + content);
                        if (!TextUtils.isEmpty(content)) {
                            JSONObject jsonObject = new JSONObject(content);
                            // Only code 0 processes "data"; any other code, or a missing array,
                            // ends the task without delivering anything.
                            int code = jsonObject.optInt("code");
                            if (code == 0) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");//得到剩余订单的JSONArray
                                // An exception on one entry, such as a missing field, aborts the
                                // loop, so later orders wait for the next call.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);//JSON解析第i个Object
                                    String productCode = jsonObject2.getString("productCode");
                                    String orderId = jsonObject2.getString("orderId");
                                    String channelId2 = jsonObject2.getString("channelId");
                                    AbsPayAgentHolder instatnce = PayAgentHolder.createInstance();
                                    PayAgent thirdPartyPay = instatnce.getThirdPartyPay();
                                    PayAgent smsPay = instatnce.getSMSPay();
                                    // Orders for this class's channel go through the third-party
                                    // pay mapping. For example,
                                    // {"productCode":"p1","orderId":"A7","channelId":"4"} sends
                                    // SendProductBuy(100, mapped id, "A7##4") and then queues
                                    // htttpConsumeOrder("A7##4").
                                    if (channelId2.equals(String.valueOf(getchannelId()))) {
                                        if (channelId2.equals(String.valueOf(1))) {
                                            LogInfo("oppo_pay SendProductBuy 1");
                                            ChannelNativeUtility.SendProductBuy(100, thirdPartyPay.getbdProductIdbyPid(productCode), orderId + ORDERID_SPLIT + channelId2);
                                        } else {
                                            LogInfo("oppo_pay SendProductBuy 2 发送奖励并且消耗订单");
                                            ChannelNativeUtility.SendProductBuy(100, thirdPartyPay.getProductIdByRawId(productCode), orderId + ORDERID_SPLIT + channelId2);
                                            // getInstance returns this same object, so the
                                            // consumption is posted to the same handler and runs
                                            // after this loop finishes.
                                            getInstance().htttpConsumeOrder(orderId + ORDERID_SPLIT + channelId2);
                                        }
                                    } else {
                                        // Orders from another channel, such as "2", are delivered
                                        // through the SMS pay mapping without being consumed here;
                                        // with no SMS agent they are consumed without any
                                        // delivery.
                                        if (smsPay != null) {
                                            LogInfo("oppo_pay SendProductBuy 3");
                                            ChannelNativeUtility.SendProductBuy(100, smsPay.getProductIdByRawId(productCode), orderId + ORDERID_SPLIT + channelId2);
                                        } else {
                                            // 没有短信支付时直接消耗订单
                                            LogInfo("oppo_pay SendProductBuy 4");
                                            getInstance().htttpConsumeOrder(orderId + ORDERID_SPLIT + channelId2);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // A non-200 reply only logs a warning, and the remaining orders stay on
                        // the server.
                        Log.w(TAG, "oppo_pay responseCode is NOt HTTP_OK");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.w(TAG, "oppo_pay Exception " + e.getMessage());
                } finally {
                    if (mConn != null) {
                        mConn.disconnect();
                    }
                }
            }
        }, 2000);
    }

    /**
     * Performs the same two-second delayed recovery against the payments host, sending channelId
     * and gameCode as the string "4" and URL-encoding the content.
     */
    public void checkRemainderVivo() {
        mBackgroundHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection mConn = null;
                try {
                    JSONObject cObj = new JSONObject();
                    cObj.put("userId", getUUid());
                    cObj.put("channelId", "4");
                    cObj.put("gameCode", "4");
                    // Encoding the JSON keeps its braces, quotes and colons from breaking the
                    // query string.
                    String url = "http://payments.example/ixvotec/operation?key=11&content="
                            + URLEncoder.encode(cObj.toString(), "UTF-8");
                    LogInfo("checkRemainderVivo geturl:"+url);
                    URL httpUrl = new URL(url);
                    mConn = (HttpURLConnection) httpUrl.openConnection();
                    mConn.setUseCaches(false);
                    mConn.setConnectTimeout(20000);
                    mConn.setReadTimeout(20000);
                    mConn.setRequestMethod("GET");
                    mConn.setInstanceFollowRedirects(false);
                    HttpURLConnection.setFollowRedirects(false);
                    mConn.connect();
                    int reponseCode = mConn.getResponseCode();
                    if (reponseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                        String location = mConn.getHeaderField("Location");
                        httpUrl = new URL(location);
                        mConn = (HttpURLConnection) httpUrl.openConnection();
                        mConn.setUseCaches(false);
                        mConn.setConnectTimeout(20000);
                        mConn.setReadTimeout(20000);
                        mConn.setRequestMethod("GET");
                        mConn.connect();
                    }
                    reponseCode = mConn.getResponseCode();
                    if (reponseCode == HttpURLConnection.HTTP_OK) {
                        StringBuffer response = new StringBuffer();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(mConn.getInputStream(), "UTF-8"), 8192);
                        String line;
                        while (!TextUtils.isEmpty(line = reader.readLine())) {
                            response.append(line);
                        }
                        reader.close();
                        mConn.disconnect();
                        String content = response.toString();
                        if (!TextUtils.isEmpty(content)) {
                            JSONObject jsonObject = new JSONObject(content);
                            int code = jsonObject.optInt("code");
                            if (code == 0) {
                                JSONArray jsonArra = jsonObject.getJSONArray("data");
                                if (jsonArra != null) {
                                    if (jsonArra.length() > 0) {
                                        for (int i = 0; i < jsonArra.length(); i++) {
                                            JSONObject order = jsonArra.getJSONObject(i);
                                            String productCode = order.getString("productCode");
                                            String outOrderId = order.getString("orderId");

                                            AbsPayAgentHolder instatnce = PayAgentHolder.createInstance();
                                            PayAgent thirdPartyPay = instatnce.getThirdPartyPay();
                                            // Every order here uses the third-party mapping,
                                            // whatever channel the server reports for it.
                                            String productId = thirdPartyPay.getProductIdByRawId(productCode);
                                            LogInfo(outOrderId + " productid=" + productId);
                                            // An order is skipped when either id is empty. Its key
                                            // always ends in getchannelId, as in "A7##4", and this
                                            // method never consumes the order itself.
                                            if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(outOrderId)) {
                                                ChannelNativeUtility.SendProductBuy(100, productId, outOrderId + ORDERID_SPLIT + getchannelId());
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (mConn != null) {
                        mConn.disconnect();
                    }
                }
            }
        }, 2000);
    }

    /**
     * Unlike htttpConsumeOrder, this runs on the calling thread, so it must not be called from the
     * main thread: Android throws on network access there, and the exception would be swallowed.
     */
    public void htttpConsumeOrderVivo(String orderId, String channelId, String gameCode) {
        // An empty channel id, order id or game code means no request is made.
        if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(gameCode)) {
            // Every exception, including a network failure, is dropped without any log.
            try {
                JSONObject cObj = new JSONObject();
                cObj.put("userId", getUUid());
                cObj.put("channelId", channelId);
                // Only the part before "##" is sent, so "A7##4" gives "A7"; an id without "##" is
                // sent whole.
                cObj.put("orderId", orderId.split(ORDERID_SPLIT)[0]);
                cObj.put("gameCode", gameCode);
                String url = "http://payments.example/ixvotec/operation?key=10&content="
                        + URLEncoder.encode(cObj.toString(), "UTF-8");
                LogInfo("htttpConsumeOrderVivo geturl:"+url);
                URL httpUrl = new URL(url);
                HttpURLConnection mConn = (HttpURLConnection) httpUrl.openConnection();
                mConn.setUseCaches(false);
                mConn.setConnectTimeout(20000);
                mConn.setReadTimeout(20000);
                mConn.setRequestMethod("GET");
                mConn.setInstanceFollowRedirects(false);
                HttpURLConnection.setFollowRedirects(false);
                mConn.connect();
                int reponseCode = mConn.getResponseCode();
                if (reponseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                    String location = mConn.getHeaderField("Location");
                    httpUrl = new URL(location);
                    mConn = (HttpURLConnection) httpUrl.openConnection();
                    mConn.setUseCaches(false);
                    mConn.setConnectTimeout(20000);
                    mConn.setReadTimeout(20000);
                    mConn.setRequestMethod("GET");
                    mConn.connect();
                }
                reponseCode = mConn.getResponseCode();
                if (reponseCode == HttpURLConnection.HTTP_OK) {
                    StringBuffer response = new StringBuffer();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(mConn.getInputStream(), "UTF-8"), 8192);
                    String line;
                    while (!TextUtils.isEmpty(line = reader.readLine())) {
                        response.append(line);
                    }
                    reader.close();
                    mConn.disconnect();
                    String content = response.toString();
                    if (!TextUtils.isEmpty(content)) {
                        JSONObject jsonObject = new JSONObject(content);
                        jsonObject.optInt("code");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * LogInfo prints only when this is true, so as initialised its debug lines are dropped, while
     * the Log.w calls always print.
     */
    private boolean isLogOpen = false;

    private void LogInfo(String s) {
        if (isLogOpen) {
            Log.d(TAG, s);
        }
    }

}
