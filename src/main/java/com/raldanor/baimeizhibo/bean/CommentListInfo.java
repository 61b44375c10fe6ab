/*
 * A mutable holder for one comment's data, filled and read only through getters and setters that
 * neither check nor convert what they store. Unset strings stay null, time and thumb stay 0, and
 * isThumb stays false.
 */
package com.raldanor.baimeizhibo.bean;

/**
 * One comment of a video; superid, su_nickname and scontext describe the comment it replies to.
 */
public class CommentListInfo {

    private String id;
    private String cu_nickname;
    private String cu_headimgurl;
    private String context;
    private String superid;
    private String su_nickname;
    private String scontext;
    /**
     * Stored as a raw long; nothing here turns it into a date or fixes its unit.
     */
    private long time;
    /**
     * thumb and isThumb are independent fields, and nothing here keeps them consistent, so code
     * that changes one must update the other itself.
     */
    private int thumb;
    private boolean isThumb;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCu_nickname() {
        return cu_nickname;
    }

    public void setCu_nickname(String cu_nickname) {
        this.cu_nickname = cu_nickname;
    }

    public String getCu_headimgurl() {
        return cu_headimgurl;
    }

    public void setCu_headimgurl(String cu_headimgurl) {
        this.cu_headimgurl = cu_headimgurl;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    /**
     * A comment that replies to nothing keeps superid null unless the data sets it, so readers
     * should check it before using the su_ fields.
     */
    public String getSuperid() {
        return superid;
    }

    public void setSuperid(String superid) {
        this.superid = superid;
    }

    public String getSu_nickname() {
        return su_nickname;
    }

    public void setSu_nickname(String su_nickname) {
        this.su_nickname = su_nickname;
    }

    public String getScontext() {
        return scontext;
    }

    public void setScontext(String scontext) {
        this.scontext = scontext;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getThumb() {
        return thumb;
    }

    public void setThumb(int thumb) {
        this.thumb = thumb;
    }

    public boolean getIsThumb() {
        return isThumb;
    }

    public void setIsThumb(boolean isThumb) {
        this.isThumb = isThumb;
    }
}
