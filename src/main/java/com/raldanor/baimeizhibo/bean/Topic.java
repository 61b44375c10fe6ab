/*
 * A mutable holder for a topic's id, title and num, each stored as given.
 */
package com.raldanor.baimeizhibo.bean;

/**
 * A topic found by search; num is the number of works under it.
 */
public class Topic {

    private String id;
    private String title;
    /**
     * num is text, so counting or comparing it numerically needs parsing first.
     */
    private String num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
