/*
 * A single-field holder; content is null until set, and the setter stores any value unchanged.
 */
package com.raldanor.baimeizhibo.bean;

/**
 * One hot-search entry; content is the search text itself.
 */
public class HotSearch {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
