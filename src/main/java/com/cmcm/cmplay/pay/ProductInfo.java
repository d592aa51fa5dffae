/*
 * Fixed record of one product: the game's id, the store's id and the price amount, which
 * PayConfirmDialog reads as cents. All three are set once in the constructor and have no setters.
 */
package com.cmcm.cmplay.pay;

public class ProductInfo {
    private String productId;
    private String rawProductId;
    private int priceAmount;

    public ProductInfo(String productId, String rawProductId, int priceAmount) {
        this.productId = productId;
        this.rawProductId = rawProductId;
        this.priceAmount = priceAmount;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * 商店里的商品 id
     */
    public String getRawProductId() {
        return rawProductId;
    }

    public int getPriceAmount() {
        return priceAmount;
    }
}
