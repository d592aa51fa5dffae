/*
 * Checks buying through ChannelNativeUtility against MiCommplatform. It covers the product list
 * sent to Unity and a paid purchase reported only once inventory is queried. It also covers the
 * failures for a cancelled purchase, a request made while another is open, and a failed login.
 */
package com.ixvotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixvotec.dancingline.channels.ChannelNativeUtility;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private static final String LARGE_COIN_BOX = "com.ixvotec.dancingline.largecoinbox";

    @Test
    public void productListSendsEveryPriceOfTheTable() throws Exception {
        Game.start();
        ChannelNativeUtility.RequestChannelProductList();
        String answer = Game.unity("onChannelProductReceived").get(0);
        assertTrue(answer.startsWith("success#SEPARATOR#"));
        // The JSON after the prefix maps each product id to its price string, with no "code" key
        // mixed in.
        JSONObject prices = new JSONObject(answer.substring("success#SEPARATOR#".length()));
        assertEquals("6800", prices.getString(LARGE_COIN_BOX));
        assertEquals("12800", prices.getString("com.ixvotec.dancingline.unlimitedplay"));
        assertFalse(prices.has("code"));
    }

    @Test
    public void paidPurchaseIsHeldBackUntilInventoryIsQueriedThenSentOnce() {
        Game.start();
        MiCommplatform.setPaid(true);
        ChannelNativeUtility.RequestBuyProduct(LARGE_COIN_BOX);
        Game.idle();
        // Confirms the purchase; with setPaid(true) the payment succeeds, but nothing is reported
        // yet.
        Game.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Game.unity("onChannelBuySucessed").isEmpty());

        ChannelNativeUtility.RequestQueryInventory();
        // Querying twice still reports the purchase once.
        ChannelNativeUtility.RequestQueryInventory();
        assertEquals(1, Game.unity("onChannelBuySucessed").size());
        // The order id is 36 characters of hex digits and dashes.
        assertTrue(Game.unity("onChannelBuySucessed").get(0).matches(
                LARGE_COIN_BOX + "#SEPARATOR#[0-9a-f-]{36}##4##" + LARGE_COIN_BOX));
    }

    @Test
    public void cancelledOrBusyOrLoggedOutPurchasesFail() {
        Game.start();
        ChannelNativeUtility.RequestBuyProduct(LARGE_COIN_BOX);
        Game.idle();
        AlertDialog first = Game.dialog();
        ChannelNativeUtility.RequestBuyProduct(LARGE_COIN_BOX);
        Game.idle();
        // Cancelling the open request reports one failure and lets the next request open a new
        // dialog.
        assertSame("a request while one is in progress is ignored", first, Game.dialog());
        Game.press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, Game.unity("onChannelBuyFail").size());

        ChannelNativeUtility.RequestBuyProduct(LARGE_COIN_BOX);
        Game.idle();
        assertNotSame("the next request goes through", first, Game.dialog());
        Game.press(DialogInterface.BUTTON_NEGATIVE);

        // After a failed login, confirming a purchase gives the third failure and the payment
        // toast, and logs a new login that returns 0.
        MiCommplatform.setNextLoginCode(-18006);
        Game.start();
        // Earlier entries are skipped so that only logins made during the purchase are checked.
        int logins = Game.logs("MiCommplatform").size();
        ChannelNativeUtility.RequestBuyProduct(LARGE_COIN_BOX);
        Game.idle();
        Game.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, Game.unity("onChannelBuyFail").size());
        assertEquals("支付失败，请重新打开游戏登录账号", ShadowToast.getTextOfLatestToast());
        assertTrue(Game.logs("MiCommplatform").subList(logins, Game.logs("MiCommplatform").size()).contains("miLogin -> 0"));
    }
}
