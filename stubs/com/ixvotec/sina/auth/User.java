package com.ixvotec.sina.auth;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the Weibo open-API client's user (see UsersAPI). */
public class User {
    public String id;

    public static User parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            User user = new User();
            user.id = object.optString("id");
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
