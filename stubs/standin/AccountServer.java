package standin;

import android.util.Log;

import com.ixvotec.loginUtil.SignUtil;
import com.ixvotec.smssdk.SmsLoginHelp;
import com.ixvotec.smssdk.utils.HashAlgorithm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the account server. Each request's sig is checked with the project's SignUtil; an
 * SMS code is only logged (tag "AccountServer"), there being no phone here. It keeps the players'
 * ids, nicknames, data and contents in memory.
 */
public class AccountServer {
    private static final String TAG = "AccountServer";

    private final Random mRandom = new Random();
    private final Map<String, String> mCodes = new HashMap<>();
    private final Map<String, Long> mUserIds = new HashMap<>();
    private final Map<Long, String> mNicknames = new HashMap<>();
    private final Map<Long, String> mUserData = new HashMap<>();
    private final List<JSONObject> mContents = new ArrayList<>();
    private long mNextUserId = 10001;
    private long mNextContentId = 1;

    public synchronized String nickname(long userId) {
        return mNicknames.get(userId);
    }

    synchronized MockResponse dispatch(RecordedRequest request) throws JSONException {
        String target = request.getPath();
        int sigAt = Math.max(target.lastIndexOf("&sig="), target.lastIndexOf("?sig="));
        if (sigAt < 0 || !verify(request.getMethod(), target.substring(0, sigAt), target.substring(sigAt + 5))) {
            return StandInServers.json(answer(403, "bad sig")).setResponseCode(403);
        }
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        String body = request.getBody().readUtf8();
        switch (path) {
            case "/account/sendcode":
                return sendCode(url.queryParameter("tel"));
            case "/account/verification":
                return verification(url.queryParameter("tel"), url.queryParameter("code"));
            case "/account/savename":
                return saveName(Long.parseLong(url.queryParameter("userid")), url.queryParameter("nickname"));
            case "/account/savedata":
                mUserData.put(Long.parseLong(url.queryParameter("userid")), body);
                return StandInServers.json(answer(0, "ok"));
            case "/account/getuserdata":
                String data = mUserData.get(Long.parseLong(url.queryParameter("userid")));
                return StandInServers.json(new JSONObject(answer(0, "ok")).put("data", data == null ? "" : data).toString());
            case "/contents":
                if (url.queryParameter("_user_id") != null) {
                    return saveContent(new JSONObject(), url, body);
                }
                return listContents(url);
            default:
                if (path.startsWith("/contents/:")) {
                    return content(request.getMethod(), path.substring("/contents/:".length()), url, body);
                }
                return new MockResponse().setResponseCode(404);
        }
    }

    private boolean verify(String method, String signedPathAndQuery, String sig) {
        return SignUtil.parseUrl(SignUtil.EHttpMethod.valueOf(method), SmsLoginHelp.secretKey, "https://api.example" + signedPathAndQuery).equals(sig);
    }

    private MockResponse sendCode(String tel) {
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mCodes.put(tel, code);
        Log.i(TAG, "SMS to " + tel + ": code " + code);
        return StandInServers.json(answer(0, "ok"));
    }

    private MockResponse verification(String tel, String code) throws JSONException {
        if (code == null || !code.equals(mCodes.get(tel))) {
            return StandInServers.json(answer(1, "wrong code"));
        }
        mCodes.remove(tel);
        if (!mUserIds.containsKey(tel)) {
            mUserIds.put(tel, mNextUserId++);
        }
        JSONObject data = new JSONObject().put("userId", mUserIds.get(tel));
        return StandInServers.json(new JSONObject(answer(0, "ok")).put("data", data).toString());
    }

    private MockResponse saveName(long userId, String nickname) throws JSONException {
        if (!mUserIds.containsValue(userId)) {
            return StandInServers.json(answer(2, "no such user"));
        }
        mNicknames.put(userId, nickname);
        JSONObject data = new JSONObject().put("userId", userId).put("nickname", nickname);
        return StandInServers.json(new JSONObject(answer(0, "ok")).put("data", data).toString());
    }

    private MockResponse saveContent(JSONObject content, HttpUrl url, String body) throws JSONException {
        if (!HashAlgorithm.md5hash(body).equals(url.queryParameter("_md5"))) {
            return StandInServers.json(answer(3, "md5 mismatch"));
        }
        if (!content.has("id")) {
            content.put("id", String.valueOf(mNextContentId++)).put("created_time", System.currentTimeMillis())
                    .put("votes", Integer.parseInt(url.queryParameter("_votes")));
            mContents.add(content);
        }
        content.put("user_id", url.queryParameter("_user_id")).put("type", Integer.parseInt(url.queryParameter("_type")))
                .put("data", body);
        return StandInServers.json(new JSONObject(answer(0, "ok")).put("data", content).toString());
    }

    private MockResponse listContents(HttpUrl url) throws JSONException {
        final String orderBy = "votes".equals(url.queryParameter("_order_by")) ? "votes" : "created_time";
        final boolean desc = !"asc".equals(url.queryParameter("_order_type"));
        int type = Integer.parseInt(url.queryParameter("_type"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject content : mContents) {
            if (content.getInt("type") == type) {
                found.add(content);
            }
        }
        found.sort((a, b) -> (desc ? -1 : 1) * Long.compare(a.optLong(orderBy), b.optLong(orderBy)));
        return StandInServers.json(new JSONObject(answer(0, "ok")).put("data", new JSONArray(found)).toString());
    }

    private MockResponse content(String method, String id, HttpUrl url, String body) throws JSONException {
        for (JSONObject content : mContents) {
            if (content.getString("id").equals(id)) {
                if ("DELETE".equals(method)) {
                    mContents.remove(content);
                    return StandInServers.json(answer(0, "ok"));
                }
                if ("POST".equals(method)) {
                    return saveContent(content, url, body);
                }
                return StandInServers.json(new JSONObject(answer(0, "ok")).put("data", content).toString());
            }
        }
        return StandInServers.json(answer(404, "no such content"));
    }

    private static String answer(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":\"" + msg + "\"}";
    }
}
