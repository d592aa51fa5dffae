/*
 * Checks the order, identity and device helpers against StandInServers.ORDERS. Each test starts
 * the servers and the game, adds paid orders, and watches whether calls consume or verify them.
 * Answers from background requests are collected in blocking queues and polled with a timeout.
 * Device details such as ANDROID_ID, the subscriber id and permissions are set through Robolectric
 * before the helper reads them.
 */
package com.ixvotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.cmcm.cmplay.utils.PayConsumeOrder;
import com.cmcm.cmplay.utils.PayOrderVerify;
import com.cmcm.cmplay.utils.SharePreferenceHelper;
import com.cmcm.ixvotec.BaseApplication;
import com.ixvotec.dancingline.channels.ChannelNativeUtility;
import com.ixvotec.dancingline.util.AntiAddictionKitUtil;
import com.ixvotec.dancingline.util.CommonUtil;
import com.ixvotec.dancingline.util.OrderIdUtil;
import com.ixvotec.dancingline.util.SimCardUtil;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.OrderServer;
import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private AppActivity activity;

    @Before
    public void startGame() throws Exception {
        StandInServers.start();
        activity = Game.start();
    }

    @Test
    public void consumeOrderNeedsTheNetUuid() throws Exception {
        // Registered for user "net-1"; the consume finds it only when the game sends that same
        // uuid.
        OrderServer.Order order = StandInServers.ORDERS.addPaidOrder("net-1", "pc-1", "p", "4");
        BlockingQueue<Boolean> answers = new ArrayBlockingQueue<>(2);
        PayConsumeOrder.getInstance(activity).sendConsumeOrder("pc-1", 5, answers::add);
        // Half a second with no answer and no /routerjson request in the StandIn log shows that
        // nothing is sent while key_net_uuid is unset.
        Thread.sleep(500);
        assertTrue("no uuid: nothing answers", answers.isEmpty());
        assertFalse(Game.logs("StandIn").stream().anyMatch(m -> m.contains("/routerjson")));

        SharePreferenceHelper.setString("key_net_uuid", "net-1");
        PayConsumeOrder.getInstance(activity).sendConsumeOrder("pc-1", 5, answers::add);
        // Once key_net_uuid matches the order's user, the same call answers true and the store
        // marks the order consumed.
        assertEquals(true, answers.poll(10, TimeUnit.SECONDS));
        assertTrue(order.consumed);

        OrderServer.Order vivo = StandInServers.ORDERS.addPaidOrder("net-1", "pc-2", "p", "4");
        // AsyncConsumeVivo gives no callback, so the test waits up to 10 s for the consumed flag.
        PayConsumeOrder.getInstance(activity).AsyncConsumeVivo("pc-2", "4", "4");
        assertTrue(Game.await(() -> vivo.consumed));
    }

    @Test
    public void orderVerifyAnswersPaidAndFailsUnknownAtOnce() throws Exception {
        SharePreferenceHelper.setString("key_net_uuid", "net-2");
        StandInServers.ORDERS.addPaidOrder("net-2", "pv-1", "p", "4");
        BlockingQueue<String> answers = new ArrayBlockingQueue<>(2);
        PayOrderVerify.IOrderVerify verify = new PayOrderVerify.IOrderVerify() {
            @Override
            public void onVerifySuccess(String result) {
                answers.add("success");
            }

            @Override
            public void onVerifyFail() {
                answers.add("fail");
            }
        };
        PayOrderVerify.getInstance(activity).sendOrderVerify("pv-1", 5, false, verify);
        assertEquals("success", answers.poll(10, TimeUnit.SECONDS));
        // An order id the store does not know calls onVerifyFail.
        PayOrderVerify.getInstance(activity).sendOrderVerify("pv-unknown", 5, false, verify);
        assertEquals("fail", answers.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void vivoRoutesReplenishAndConsume() throws Exception {
        ChannelNativeUtility.RequestQueryInventory();
        // The order is registered under the uuid that OrderIdUtil itself reports, so the check
        // finds it.
        String user = OrderIdUtil.getInstance().getUUid();
        StandInServers.ORDERS.addPaidOrder(user, "vv-1", "com.ixvotec.dancingline.largecoinbox", "4");
        OrderIdUtil.getInstance().checkRemainderVivo();
        // Two seconds of main-looper time are advanced so delayed work can run, then the test
        // waits up to 10 s of real time for the success message.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(Game.await(() -> !Game.unity("onChannelBuySucessed").isEmpty()));
        // The message is the product, #SEPARATOR#, the order id, ##4## and the product again.
        assertEquals("com.ixvotec.dancingline.largecoinbox#SEPARATOR#vv-1##4##com.ixvotec.dancingline.largecoinbox",
                Game.unity("onChannelBuySucessed").get(0));

        OrderServer.Order order = StandInServers.ORDERS.addPaidOrder(user, "vv-2", "p", "4");
        // The order is consumed by the time this call returns, since it is checked straight after
        // without waiting.
        OrderIdUtil.getInstance().htttpConsumeOrderVivo("vv-2##4", "4", "4");
        assertTrue(order.consumed);
    }

    @Test
    public void uniqueIdIsKeptAndAtMost44Characters() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty key_userid makes getUniqueId build a new id instead of returning a kept one.
        SharePreferenceHelper.setString("key_userid", "");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef0123456789abcdef0123456789abcdef");
        String id = CommonUtil.getUniqueId(app);
        // A 48-character ANDROID_ID yields a 44-character id beginning with "4".
        assertEquals(44, id.length());
        assertTrue(id.startsWith("4"));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "other");
        // After ANDROID_ID changes the same id comes back, read from key_userid where the first
        // call stored it.
        assertEquals(id, CommonUtil.getUniqueId(app));
        assertEquals(id, SharePreferenceHelper.getString("key_userid", ""));
        assertEquals("", CommonUtil.getUniqueId(null));
    }

    @Test
    public void simOperatorFromTheImsiPrefix() {
        Application app = RuntimeEnvironment.getApplication();
        // READ_PHONE_STATE is granted so the subscriber id can be read.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Ids starting 46000 and 46020 expect chinamobile, 46006 unicom and 46011 telecom; an id
        // not starting with 460 expects "unknow".
        String[][] cases = {{"460001234567890", "chinamobile"}, {"460201234567890", "chinamobile"},
                {"460061234567890", "unicom"}, {"460111234567890", "telecom"}, {"310260000000000", "unknow"}};
        for (String[] imsi : cases) {
            shadowOf(telephony).setSubscriberId(imsi[0]);
            assertEquals(imsi[0], imsi[1], SimCardUtil.getSimOperator());
        }
        shadowOf(telephony).setSubscriberId(null);
        // A null subscriber id gives a null operator, not "unknow".
        assertNull(SimCardUtil.getSimOperator());
        assertFalse(SimCardUtil.isFlavorTelecom());
        assertEquals("xiaomi", SimCardUtil.getCurrentFLAVOR());
    }

    @Test
    public void processNameIsThePackage() {
        assertEquals("com.ixvotec.dancingline", BaseApplication.getProcessName(activity));
    }

    @Test
    public void antiAddictionCallsReachTheKitOnlyThroughTheUtil() {
        ChannelNativeUtility.AsyncLogin("player", "1");
        ChannelNativeUtility.AsyncLogout();
        ChannelNativeUtility.AsyncRestrictCheck();
        // The bridge calls leave no AntiAddictionKit log entry; the util calls below do, once
        // setFunctionConfig has run.
        assertTrue("switched off", Game.logs("AntiAddictionKit").isEmpty());

        AntiAddictionKitUtil.setFunctionConfig(AntiAddictionKitUtil.AntiAddictionKit_gameid, "key", false, true, activity, null);
        AntiAddictionKitUtil.login("player", 1);
        AntiAddictionKitUtil.checkPayLimit(600);
        AntiAddictionKitUtil.paySuccess(600);
        AntiAddictionKitUtil.RestrictCheck();
        AntiAddictionKitUtil.logout();
        List<String> calls = Game.logs("AntiAddictionKit");
        assertTrue(calls.contains("updateServerTime https://antiaddiction.example/timezone"));
        // Checked with contains, so neither the order nor the unchecked checkPayLimit and
        // RestrictCheck entries matter.
        assertTrue(calls.contains("init 104"));
        assertTrue(calls.contains("login player 1"));
        assertTrue(calls.contains("paySuccess 600"));
        assertTrue(calls.contains("logout"));
    }
}
