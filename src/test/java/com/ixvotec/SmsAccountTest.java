/*
 * Exercises the SMS account client SmsLoginHelp against the account server started in startGame:
 * verify-code login, logout, nickname and user data, content records and URL signing. Results
 * meant for Unity are read back as messages to the receiver named in init, through unity(method,
 * count). Content calls return through an IProtocolCallback, which answer turns into a blocking
 * wait. The code sent by SMS is read from the server's log, and tests that need a signed-in user
 * call login first.
 */
package com.ixvotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ixvotec.loginUtil.SignUtil;
import com.ixvotec.smssdk.IProtocolCallback;
import com.ixvotec.smssdk.SmsLoginHelp;
import com.ixvotec.smssdk.utils.HttpUtils;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class SmsAccountTest {
    private static final String TEL = "13800000000";

    @Before
    public void startGame() throws Exception {
        StandInServers.start();
        SmsLoginHelp.init(Game.start(), 7, "SmsReceiver");
    }

    @Test
    public void verifyCodeLogsInOnlyWithTheRightCode() throws Exception {
        SmsLoginHelp.getVerifyCode(TEL);
        assertEquals(0, new JSONObject(unity("OnGetVerifyCode", 1)).getInt("code"));
        String code = sentCode();

        // Any code other than the sent one must fail; choosing 000001 when the sent code happens
        // to be 000000 keeps the wrong code distinct.
        SmsLoginHelp.loginWithVerifyCode(TEL, code.equals("000000") ? "000001" : "000000");
        // Waiting for the first login answer makes sure the failed attempt was handled before
        // checking that no user id is held.
        unity("OnLoginWithVerifyCode", 1);
        assertEquals(0, SmsLoginHelp.getUserId());
        assertFalse(SmsLoginHelp.isLogin());

        SmsLoginHelp.loginWithVerifyCode(TEL, code);
        // The second OnLoginWithVerifyCode message answers the right code, and its data.userId
        // must equal the id the helper keeps.
        JSONObject answer = new JSONObject(unity("OnLoginWithVerifyCode", 2));
        assertEquals(answer.getJSONObject("data").getLong("userId"), SmsLoginHelp.getUserId());
        assertTrue(SmsLoginHelp.isLogin());
        assertTrue(Game.unity().contains("SmsReceiver.isLogin: true"));
    }

    @Test
    public void nicknameAndUserDataAreKeptForTheUser() throws Exception {
        long userId = login();
        // The nickname is sent with spaces around it, and the account server must hold it as "线"
        // without them.
        SmsLoginHelp.modifyNickname(" 线 ");
        assertEquals(0, new JSONObject(unity("OnModifyNickname", 1)).getInt("code"));
        assertEquals("线", StandInServers.ACCOUNTS.nickname(userId));

        SmsLoginHelp.saveUserData("{\"level\":12}");
        assertEquals(0, new JSONObject(unity("OnSaveUserData", 1)).getInt("code"));
        SmsLoginHelp.getUserData();
        assertEquals("{\"level\":12}", new JSONObject(unity("OnGetUserData", 1)).getString("data"));
    }

    @Test
    public void loginOutForgetsTheUser() throws Exception {
        login();
        SmsLoginHelp.loginOut();
        assertEquals(0, SmsLoginHelp.getUserId());
        assertFalse(SmsLoginHelp.isLogin());
    }

    @Test
    public void contentsAreAddedListedModifiedReadAndDeleted() throws Exception {
        // Content calls take the callback directly. The added record's id is used by every later
        // call, and the list query with the same 3 and empty strings must return just this record.
        JSONObject added = new JSONObject(answer(cb -> SmsLoginHelp.addContents("u1", 3, 5, "{\"a\":1}", cb))).getJSONObject("data");
        String id = added.getString("id");
        JSONArray list = new JSONObject(answer(cb -> SmsLoginHelp.getContentsList(3, "", "", cb))).getJSONArray("data");
        assertEquals(1, list.length());
        assertEquals(id, list.getJSONObject(0).getString("id"));

        answer(cb -> SmsLoginHelp.modifyContents(id, "u1", 3, "{\"a\":2}", cb));
        JSONObject read = new JSONObject(answer(cb -> SmsLoginHelp.getContents(id, cb))).getJSONObject("data");
        assertEquals("{\"a\":2}", read.getString("data"));

        assertEquals(0, new JSONObject(answer(cb -> SmsLoginHelp.deleteContents(id, cb))).getInt("code"));
        // After the delete, reading the same id answers code 404.
        assertEquals(404, new JSONObject(answer(cb -> SmsLoginHelp.getContents(id, cb))).getInt("code"));
    }

    @Test
    public void signedUrlIsAcceptedAndRefusedOnceChanged() {
        // appendCommonParam adds the shared query parameters before tel is appended, and signUrl
        // signs the whole URL for POST. The server accepts the signed URL, while the same
        // signature with a changed tel, or the unsigned URL, gets an empty reply from httpPost.
        String url = SmsLoginHelp.appendCommonParam("https://api.example/account/sendcode") + "&tel=13900000000";
        String signed = SmsLoginHelp.signUrl(SignUtil.EHttpMethod.POST, url);
        assertTrue(HttpUtils.httpPost(signed, "").contains("\"code\":0"));
        assertEquals("", HttpUtils.httpPost(signed.replace("tel=13900000000", "tel=13900000001"), ""));
        assertEquals("", HttpUtils.httpPost(url, ""));
    }

    /**
     * Logs TEL in with the code just sent, waiting for each answer in turn, and returns the
     * non-zero user id.
     */
    private static long login() throws Exception {
        SmsLoginHelp.getVerifyCode(TEL);
        unity("OnGetVerifyCode", 1);
        SmsLoginHelp.loginWithVerifyCode(TEL, sentCode());
        unity("OnLoginWithVerifyCode", 1);
        assertNotEquals(0, SmsLoginHelp.getUserId());
        return SmsLoginHelp.getUserId();
    }

    /** The code the account stand-in last sent to TEL. */
    private static String sentCode() {
        // The last AccountServer log line must read "SMS to TEL: code " followed by the code, so
        // the code is its last six characters.
        List<String> sms = Game.logs("AccountServer");
        String last = sms.get(sms.size() - 1);
        assertTrue(last, last.startsWith("SMS to " + TEL + ": code "));
        return last.substring(last.length() - 6);
    }

    /** The count-th message the receiver got through the method. */
    private static String unity(String method, int count) throws InterruptedException {
        // Messages are matched by "SmsReceiver.method: " and returned without that prefix. Waiting
        // until at least count of them exist lets skip(count - 1) find one; for example, count 2
        // waits for two login answers and returns the second.
        String prefix = "SmsReceiver." + method + ": ";
        assertTrue(method, Game.await(() -> Game.unity().stream().filter(m -> m.startsWith(prefix)).count() >= count));
        return Game.unity().stream().filter(m -> m.startsWith(prefix)).skip(count - 1).findFirst().get().substring(prefix.length());
    }

    private static String answer(Consumer<IProtocolCallback> call) throws InterruptedException {
        // A queue of size one takes the callback's single answer from whatever thread calls it;
        // poll returns null if nothing comes within ten seconds.
        BlockingQueue<String> answers = new ArrayBlockingQueue<>(1);
        call.accept(answers::add);
        return answers.poll(10, TimeUnit.SECONDS);
    }
}
