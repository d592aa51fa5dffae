/*
 * Base of the product table: a subclass's init fills mProductMap, and the lookups read that map
 * either by the game's product id or by the store's id.
 */
package com.cmcm.cmplay.pay;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The product table of one store, keyed by the game's product id.
 */
public abstract class AbsProductInfoGenerator {

    /**
     * LinkedHashMap keeps entries in the order init inserted them, so iterating the map from
     * getmProductMap follows that order; the map itself is handed out, not a copy.
     */
    protected Map<String, ProductInfo> mProductMap = new LinkedHashMap<>();

    public abstract void init(Activity activity, int payType);

    public Map<String, ProductInfo> getmProductMap() {
        return mProductMap;
    }

    public ProductInfo getProductInfo(String productId) {
        return mProductMap.get(productId);
    }

    /**
     * Linear scan that returns the first entry whose store id equals rawId, or null when none
     * matches; equals is called on the stored id, so each entry needs a non-null rawProductId.
     */
    public String getProductIdByRawId(String rawId) {
        for (ProductInfo info : mProductMap.values()) {
            if (info.getRawProductId().equals(rawId)) {
                return info.getProductId();
            }
        }
        return null;
    }

    /**
     * 百度渠道商品 id，本渠道没有
     */
    public String getBDPidByproductId(String productId) {
        return null;
    }

    public String getBDProductIdbyPid(String bdPid) {
        return null;
    }
}
