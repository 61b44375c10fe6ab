/*
 * A mutable holder for one suggested user's fields, each stored as given through plain accessors.
 */
package com.raldanor.baimeizhibo.bean;

/**
 * A user suggested to follow.
 */
public class RecUser {

    private String id;
    private String nickname;
    private String headimgurl;
    /**
     * fans is a String, so any arithmetic or sorting by it needs parsing first; the setter also
     * accepts text that is not a number.
     */
    private String fans;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }
}
