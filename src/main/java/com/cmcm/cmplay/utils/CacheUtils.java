/*
 * Reads the network uuid kept in the file net_uuid under the app's files directory and returns its
 * trimmed UTF-8 text.
 */
package com.cmcm.cmplay.utils;

import android.app.Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class CacheUtils {
    private static final String NET_UUID_FILE = "net_uuid";

    /**
     * 设备上缓存的网络 uuid，没有时返回空串
     */
    public static String getNetuuid(Activity activity) {
        if (activity == null) {
            return "";
        }
        File file = new File(activity.getFilesDir(), NET_UUID_FILE);
        if (!file.exists()) {
            return "";
        }
        // A read error, like the null activity or missing file above, gives the empty string
        // instead of an exception.
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int len = in.read(data);
            return len > 0 ? new String(data, 0, len, StandardCharsets.UTF_8).trim() : "";
        } catch (IOException e) {
            return "";
        }
    }
}
