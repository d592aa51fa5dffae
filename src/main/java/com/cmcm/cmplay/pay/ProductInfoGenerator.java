/*
 * Builds the product table from the JSON object in ChannelNativeUtility.PRODUCTLIST. Each key
 * except "code" becomes one entry, with the key used as both ids and its integer value used as the
 * price.
 */
package com.cmcm.cmplay.pay;

import android.app.Activity;

import com.cmcm.cmplay.util.LogUtil;
import com.ixvotec.dancingline.channels.ChannelNativeUtility;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Prices come from ChannelNativeUtility.PRODUCTLIST; the store knows each product by the game's
 * own product id.
 */
public class ProductInfoGenerator extends AbsProductInfoGenerator {

    @Override
    public void init(Activity activity, int payType) {
        // Clearing first makes a repeated init replace the table rather than add to it.
        mProductMap.clear();
        // Malformed JSON or a value that is not an integer stops the loop; the exception is only
        // logged, and the entries added so far stay in the table.
        try {
            JSONObject list = new JSONObject(ChannelNativeUtility.PRODUCTLIST);
            Iterator<String> keys = list.keys();
            while (keys.hasNext()) {
                String productId = keys.next();
                if (!"code".equals(productId)) {
                    mProductMap.put(productId, new ProductInfo(productId, productId, list.getInt(productId)));
                }
            }
        } catch (JSONException e) {
            LogUtil.e(e);
        }
    }
}
