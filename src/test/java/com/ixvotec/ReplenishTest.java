/*
 * Checks that paid orders held by the order server are consumed and reported to Unity. Each test
 * first registers orders under the device's user id, then calls the channel entry points Unity
 * would call, then waits on an order's consumed flag or counts the messages sent to Unity.
 * startGame starts the servers and the game before any order is added. The main looper's clock is
 * moved forward with Robolectric, so the delayed replenish runs without two seconds of real
 * waiting.
 */
package com.ixvotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixvotec.dancingline.channels.ChannelNativeUtility;
import com.ixvotec.dancingline.util.OrderIdUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.OrderServer;
import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class ReplenishTest {
    private static final String LARGE_COIN_BOX = "com.ixvotec.dancingline.largecoinbox";
    private static final String UNLIMITED = "com.ixvotec.dancingline.unlimitedplay";

    @Before
    public void startGame() throws Exception {
        StandInServers.start();
        Game.start();
    }

    @Test
    public void addProductConsumesTheOrderButNotUnlimitedPlay() throws Exception {
        String user = OrderIdUtil.getInstance().getUUid();
        OrderServer.Order unlimited = StandInServers.ORDERS.addPaidOrder(user, "add-1", UNLIMITED, "4");
        OrderServer.Order coins = StandInServers.ORDERS.addPaidOrder(user, "add-2", LARGE_COIN_BOX, "4");
        ChannelNativeUtility.SendChannelAddProduct("add-1##4##" + UNLIMITED);
        ChannelNativeUtility.SendChannelAddProduct("add-2##4##" + LARGE_COIN_BOX);
        assertTrue(Game.await(() -> coins.consumed));
        assertFalse(unlimited.consumed);
        unlimited.consumed = true; // not to be replenished by the other test of this JVM
    }

    @Test
    public void unityInitReplenishesPaidOrdersOnceAfterTwoSeconds() throws Exception {
        ChannelNativeUtility.RequestQueryInventory();
        OrderServer.Order order = StandInServers.ORDERS.addPaidOrder(OrderIdUtil.getInstance().getUUid(), "init-1", LARGE_COIN_BOX, "4");
        ChannelNativeUtility.SendUnityInitSuccess();
        // Half a second of real time plus an idle looper, with the looper clock not moved, must
        // leave onChannelBuySucessed unsent; this shows the replenish waits for the clock to reach
        // two seconds.
        Thread.sleep(500);
        Game.idle();
        assertTrue("nothing before two seconds", Game.unity("onChannelBuySucessed").isEmpty());

        // Moving the clock two seconds runs the delayed replenish. The message is the product id,
        // then #SEPARATOR#, then orderId##price##productId, here init-1##4##largecoinbox id.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(Game.await(() -> order.consumed));
        assertEquals(LARGE_COIN_BOX + "#SEPARATOR#init-1##4##" + LARGE_COIN_BOX, Game.unity("onChannelBuySucessed").get(0));

        // With the only paid order already consumed, a second init still queries the server, seen
        // as one more logged request, but must send no second onChannelBuySucessed.
        int checks = queries();
        ChannelNativeUtility.SendUnityInitSuccess();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(Game.await(() -> queries() > checks));
        Thread.sleep(500);
        Game.idle();
        assertEquals("with none left, nothing is sent", 1, Game.unity("onChannelBuySucessed").size());
    }

    /**
     * Counts the logged requests whose line holds the order query path; taking the count before
     * the second init lets the test wait for a new query instead of sleeping a fixed time.
     */
    private static int queries() {
        return (int) Game.logs("StandIn").stream().filter(m -> m.contains("/dancing/operation?key=11")).count();
    }
}
