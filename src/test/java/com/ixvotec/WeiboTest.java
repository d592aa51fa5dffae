/*
 * Checks Weibo login and sharing through the game activity. SinaAuth asks the Weibo app for a
 * token by starting an activity for a result, and the result is fed back with Robolectric's
 * receiveResult. Each outcome's code is collected by the callback set on LoginShareHelper in
 * startGame. A token kept by AccessTokenKeeper logs in without SSO while valid, and is refreshed
 * once expired. Sharing is checked through the share lines the Weibo share API logs under
 * "WeiboSDK".
 */
package com.ixvotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.ixvotec.Login.LoginShareHelper;
import com.ixvotec.share.WXShareContent;
import com.ixvotec.sina.auth.AccessTokenKeeper;
import com.ixvotec.sina.auth.SinaAuth;
import com.ixvotec.sina.share.SinaShareApi;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeiboTest {
    /**
     * Result codes the Sina callback receives, in order. From the first test, cancel gives 1, an
     * error gives 2 and success gives 0.
     */
    private final List<Integer> results = new ArrayList<>();
    private AppActivity activity;

    @Before
    public void startGame() {
        activity = Game.start();
        LoginShareHelper.getInstance().setSinaRespCallback(results::add);
    }

    @Test
    public void weiboAppAnswersTheGameActivity() {
        SinaAuth auth = new SinaAuth(activity);
        auth.auth(activity);
        // The same SSO intent is answered three times, so each receiveResult reaches the handler
        // with the request code it was started with.
        Intent sso = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(sso, Activity.RESULT_CANCELED, null);
        shadowOf(activity).receiveResult(sso, Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        assertFalse(auth.isLogin());

        // expires_in 7200 seconds makes the token valid for two hours from now, and the uid 2002
        // must reach the users/show request.
        Intent token = new Intent().putExtra("uid", "2002").putExtra("access_token", "t-9").putExtra("expires_in", "7200");
        shadowOf(activity).receiveResult(sso, Activity.RESULT_OK, token);
        assertEquals(List.of(1, 2, 0), results);
        assertEquals("t-9", AccessTokenKeeper.readAccessToken(activity).getToken());
        assertTrue(Game.logs("WeiboSDK").contains("users/show uid=2002"));
        assertTrue(auth.isLogin());
    }

    @Test
    public void keptTokenLogsInAtOnceAndExpiredOneIsRefreshed() {
        // Expiry is set 60 seconds ahead, so the kept token is still valid and auth answers 0 at
        // once.
        Oauth2AccessToken kept = new Oauth2AccessToken();
        kept.setUid("1001");
        kept.setToken("tok-1");
        kept.setRefreshToken("ref-1");
        kept.setExpiresTime(System.currentTimeMillis() + 60000);
        AccessTokenKeeper.writeAccessToken(activity, kept);
        new SinaAuth(activity).auth(activity);
        assertEquals(List.of(0), results);

        // With expiry one second in the past, auth must use the refresh token instead of starting
        // SSO. So another 0 arrives, no activity is started for a result, and the kept token is
        // replaced.
        kept.setExpiresTime(System.currentTimeMillis() - 1000);
        AccessTokenKeeper.writeAccessToken(activity, kept);
        SinaAuth auth = new SinaAuth(activity);
        assertFalse(auth.isLogin());
        auth.auth(activity);
        assertEquals(List.of(0, 0), results);
        assertNull("no SSO", shadowOf(activity).getNextStartedActivityForResult());
        assertNotEquals("tok-1", AccessTokenKeeper.readAccessToken(activity).getToken());
        assertTrue(auth.isLogin());
    }

    @Test
    public void shareSendsTextTitleThumbnailAndPictureWhenThereIsOne() throws Exception {
        // A real three-byte file gives the case with a picture; the same path plus .missing and an
        // empty path give the two cases without one.
        File picture = File.createTempFile("share", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        WXShareContent content = new WXShareContent();
        content.setTitle("跳舞的线");
        content.setDesc("一起来玩 ");
        content.setTargetUrl("https://example.com/game");
        content.setBtIcon(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        for (String path : new String[]{picture.getPath(), picture.getPath() + ".missing", ""}) {
            content.setImgPath(path);
            new SinaShareApi(activity).shareToSina(content);
        }
        List<String> shares = Game.logs("WeiboSDK");
        shares.removeIf(m -> !m.startsWith("share "));
        // The text is the description followed by the target URL, the description's trailing space
        // serving as separator. The thumbnail is present in all three because setBtIcon was given
        // a bitmap, while image is true only for the existing file.
        assertEquals(List.of(
                "share text=一起来玩 https://example.com/game title=跳舞的线 thumb=true image=true",
                "share text=一起来玩 https://example.com/game title=跳舞的线 thumb=true image=false",
                "share text=一起来玩 https://example.com/game title=跳舞的线 thumb=true image=false"), shares);
    }
}
