/*
 * Gson fills this from one cart entry of the reply, matching each field to its @SerializedName
 * key; keys missing from the JSON leave the field null.
 */
package com.gallavik.ktuonlinestudy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One cart row: cart id, item id, title, small thumbnail, price and percent discount.
 */
public class CartResult {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("cart_id")
    @Expose
    private String cartId;
    @SerializedName("video_title")
    @Expose
    private String videoTitle;
    @SerializedName("video_thumbnail_s")
    @Expose
    private String videoThumbnailS;
    /**
     * Price and discount arrive as text; a caller doing arithmetic must parse them and handle null
     * or non-numeric values.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("discount")
    @Expose
    private String discount;

    public String getId() {
        return id;
    }

    public String getCartId() {
        return cartId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoThumbnailS() {
        return videoThumbnailS;
    }

    public String getAmount() {
        return amount;
    }

    public String getDiscount() {
        return discount;
    }

}
