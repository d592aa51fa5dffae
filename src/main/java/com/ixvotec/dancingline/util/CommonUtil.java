/*
 * Builds a per-install user id once and caches it in shared preferences under "key_userid", so
 * every later call returns the same string.
 */
package com.ixvotec.dancingline.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.cmcm.cmplay.util.SystemUtil;
import com.cmcm.cmplay.utils.SharePreferenceHelper;

import java.util.Random;

public class CommonUtil {
    public static String getUniqueId(Context context) {

        //android获取一个唯一识别码
        if (context == null) {
            // A null context yields an empty string that is not cached, so a later call that has a
            // context still builds and stores the id.
            return "";
        }
        String uniqueId = SharePreferenceHelper.getString("key_userid", "");
        if (!TextUtils.isEmpty(uniqueId)) {
            return uniqueId;
        }
        String m_szAndroidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String serial = android.os.Build.SERIAL;
        // The id is the channel id in hex, then the serial, then ANDROID_ID; getchannelId returns
        // 4, so the id starts with "4".
        uniqueId = Integer.toHexString(OrderIdUtil.getchannelId()) + serial + m_szAndroidID;
        if (TextUtils.isEmpty(uniqueId)) {
            // Both numbers are added before they become text, so millis 5000 plus 42 gives "5042";
            // three random lowercase letters follow.
            uniqueId = SystemUtil.convertUserid(System.currentTimeMillis() + new Random().nextInt(1000) + "");
            uniqueId += ("abcdefghijklmnopqrstuvwxyz".charAt((int) (Math.random() * 26)));
            uniqueId += ("abcdefghijklmnopqrstuvwxyz".charAt((int) (Math.random() * 26)));
            uniqueId += ("abcdefghijklmnopqrstuvwxyz".charAt((int) (Math.random() * 26)));
        }

        //subString
        if (uniqueId.length() > 44) {
            // Ids longer than 44 characters keep only their first 44, and the shortened form is
            // what gets cached.
            uniqueId = uniqueId.substring(0, 44);
        }

        SharePreferenceHelper.setString("key_userid", uniqueId);

        return uniqueId;
    }


    /**
     * 获取渠道
     */
    public static String getChanel() {
        // Returns a fixed literal; getUUid lowercases it before comparing it with channel names.
        return "xiaomi";
    }

}
