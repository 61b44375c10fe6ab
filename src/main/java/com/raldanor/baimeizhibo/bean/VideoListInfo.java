/*
 * Holds one video record in public fields, covering timing, status, location and distance along
 * with uploader details, and implements Serializable so it can travel inside an Intent or Bundle.
 * Counts such as thumb, browse, share and comment are Strings here, not numbers.
 */
package com.raldanor.baimeizhibo.bean;

import java.io.Serializable;

public class VideoListInfo implements Serializable{

    public String userid;
    public String title;
    public String coverurl;
    public String id;
    public long time;
    public long endtime;
    public int status;
    public String detail;
    public String city;
    public String thumb;
    public String browse;
    public String share;
    public String reason;
    public String downloadurl;
    public String comment;
    public String address;
    public String lat;
    public String lng;
    public String pid;
    public String isthumb;
    public String IsAttention;
    /**
     * distance is a double while lat and lng are Strings, so callers convert the coordinates
     * before doing arithmetic on them.
     */
    public double distance;

    public String loginname;
    public String nickname;
    public String headimgurl;
    public String phone;

    public VideoListInfo() {
    }

    /**
     * Fills 17 of the 26 fields; endtime, status, reason, downloadurl, address, lat, lng, pid and
     * distance keep their defaults of 0, null or 0.0.
     */
    public VideoListInfo(String userid, String loginname, String nickname, String headimgurl, String phone, String title, long time, String city, String isAttention, String id, String coverurl, String detail, String thumb, String browse, String share, String comment, String isthumb) {
        this.userid = userid;
        this.loginname = loginname;
        this.nickname = nickname;
        this.headimgurl = headimgurl;
        this.phone = phone;
        this.title = title;
        this.time = time;
        this.city = city;
        // The parameter isAttention is stored in the capitalised field IsAttention.
        this.IsAttention = isAttention;
        this.id = id;
        this.coverurl = coverurl;
        this.detail = detail;
        this.thumb = thumb;
        this.browse = browse;
        this.share = share;
        this.comment = comment;
        this.isthumb = isthumb;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, strings in single quotes and numbers bare; a
        // null string prints as 'null', so a record with only userid "7" set begins
        // VideoListInfo{userid='7', title='null', coverurl='null'.
        return "VideoListInfo{" +
                "userid='" + userid + '\'' +
                ", title='" + title + '\'' +
                ", coverurl='" + coverurl + '\'' +
                ", id='" + id + '\'' +
                ", time=" + time +
                ", endtime=" + endtime +
                ", status=" + status +
                ", detail='" + detail + '\'' +
                ", city='" + city + '\'' +
                ", thumb='" + thumb + '\'' +
                ", browse='" + browse + '\'' +
                ", share='" + share + '\'' +
                ", reason='" + reason + '\'' +
                ", downloadurl='" + downloadurl + '\'' +
                ", comment='" + comment + '\'' +
                ", address='" + address + '\'' +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", pid='" + pid + '\'' +
                ", isthumb='" + isthumb + '\'' +
                ", IsAttention='" + IsAttention + '\'' +
                ", distance=" + distance +
                ", loginname='" + loginname + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headimgurl='" + headimgurl + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }
}
