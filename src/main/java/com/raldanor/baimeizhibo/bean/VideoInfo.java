/*
 * A mutable holder for one video's details. All values pass unchecked through plain getters and
 * setters; strings stay null and counts stay 0 until set.
 */
package com.raldanor.baimeizhibo.bean;

/**
 * Details of one video: the comment and like counts, the author and the topic it belongs to.
 */
public class VideoInfo {

    /**
     * comment and thumb are plain ints with no increment helper, so a screen that adds a comment
     * or a like must write the new total back itself.
     */
    private int comment;
    private int thumb;
    private String nickname;
    private String video_title;
    private String headimgurl;
    private String topic_title;

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getThumb() {
        return thumb;
    }

    public void setThumb(int thumb) {
        this.thumb = thumb;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }
}
