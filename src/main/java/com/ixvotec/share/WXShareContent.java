/*
 * Mutable holder for one share's title, description, target URL, icon bitmap and image path. Every
 * field starts null and nothing is checked, so the code that reads it decides which fields a share
 * needs.
 */
package com.ixvotec.share;

import android.graphics.Bitmap;

public class WXShareContent {
    private String title;
    private String desc;
    private String targetUrl;
    /**
     * The icon is held as a decoded Bitmap, while the image is referenced only by its file path.
     */
    private Bitmap btIcon;
    private String imgPath;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public Bitmap getBtIcon() {
        return btIcon;
    }

    public void setBtIcon(Bitmap btIcon) {
        this.btIcon = btIcon;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
