/*
 * Holds the details of one video entry, with its uploader's login name, nickname, avatar and
 * phone, its browse, comment, hot, share and thumb counts, and two boolean flags. It implements
 * Serializable so an instance can be passed whole inside an Android Intent or Bundle. Counts are
 * ints here, unlike the String counts in VideoListInfo.
 */
package com.raldanor.baimeizhibo.bean;

import java.io.Serializable;

public class VideoListBean implements Serializable{

    private int browse;
    private String city;
    private int comment;
    private String coverurl;
    private String detail;
    private String downloadurl;
    private String headimgurl;
    private int hot;
    private String id;
    private String loginname;
    private String nickname;
    private String phone;
    private int share;
    private int thumb;
    private String title;
    private String userid;
    /**
     * isAttentUser and isThumbVideo change only through their setters; both start false and no
     * constructor touches them.
     */
    private boolean isAttentUser;
    private boolean isThumbVideo;

    /**
     * The empty constructor leaves counts at 0, strings null and both flags false, ready to be
     * filled through the setters.
     */
    public VideoListBean() {
    }

    /**
     * Sets the sixteen non-flag fields; assignment order differs from parameter order with no
     * effect, but callers must pass arguments in parameter order, browse first and userid last.
     */
    public VideoListBean(int browse, String city, int comment, String coverurl, String detail, String downloadurl, String headimgurl, int hot, String id, String loginname, String nickname, String phone, int share, int thumb, String title, String userid) {
        this.id = id;
        this.userid = userid;
        this.browse = browse;
        this.title = title;
        this.coverurl = coverurl;
        this.city = city;
        this.comment = comment;
        this.detail = detail;
        this.downloadurl = downloadurl;
        this.headimgurl = headimgurl;
        this.hot = hot;
        this.loginname = loginname;
        this.nickname = nickname;
        this.phone = phone;
        this.share = share;
        this.thumb = thumb;
    }

    /**
     * The boolean accessors use the isX/setX form, so bean tools see the properties as thumbVideo
     * and attentUser.
     */
    public boolean isThumbVideo() {
        return isThumbVideo;
    }

    public void setThumbVideo(boolean thumbVideo) {
        isThumbVideo = thumbVideo;
    }

    public boolean isAttentUser() {
        return isAttentUser;
    }

    public void setAttentUser(boolean attentUser) {
        isAttentUser = attentUser;
    }

    /**
     * The remaining accessors are plain get and set pairs with no checks; negative counts or null
     * strings are stored as given.
     */
    public void setBrowse(int browse) {
        this.browse = browse;
    }

    public int getBrowse() {
        return browse;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public String getCity() {
        return city;
    }
    public void setComment(int comment) {
        this.comment = comment;
    }
    public int getComment() {
        return comment;
    }
    public void setCoverurl(String coverurl) {
        this.coverurl = coverurl;
    }
    public String getCoverurl() {
        return coverurl;
    }
    public void setDetail(String detail) {
        this.detail = detail;
    }
    public String getDetail() {
        return detail;
    }
    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }
    public String getDownloadurl() {
        return downloadurl;
    }
    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
    public String getHeadimgurl() {
        return headimgurl;
    }
    public void setHot(int hot) {
        this.hot = hot;
    }
    public int getHot() {
        return hot;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return id;
    }
    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }
    public String getLoginname() {
        return loginname;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public String getNickname() {
        return nickname;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getPhone() {
        return phone;
    }
    public void setShare(int share) {
        this.share = share;
    }
    public int getShare() {
        return share;
    }
    public void setThumb(int thumb) {
        this.thumb = thumb;
    }
    public int getThumb() {
        return thumb;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return title;
    }
    public void setUserid(String userid) {
        this.userid = userid;
    }
    public String getUserid() {
        return userid;
    }

}
