package com.raldanor.baimeizhibo.bean;

/**
 * Carries an int code plus up to two strings; strings not passed to a constructor stay null.
 */
public class MessageEvent {

    public int msg1;
    public String msg2;
    public String msg3;

    public MessageEvent(int msg1) {
        this.msg1 = msg1;
    }

    public MessageEvent(int msg1, String msg2) {
        this.msg1 = msg1;
        this.msg2 = msg2;
    }

    public MessageEvent(int msg1, String msg2, String msg3) {
        this.msg1 = msg1;
        this.msg2 = msg2;
        this.msg3 = msg3;
    }
}
