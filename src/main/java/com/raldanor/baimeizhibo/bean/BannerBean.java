/*
 * A bare holder whose img stays null until setImg is called; nothing checks the value it stores.
 */
package com.raldanor.baimeizhibo.bean;

/**
 * One banner picture of the home and discover carousels.
 */
public class BannerBean {

    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
