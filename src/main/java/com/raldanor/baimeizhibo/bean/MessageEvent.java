/*
 * Carries an int code with up to two optional strings; constructors taking fewer arguments leave
 * the missing strings null.
 */
package com.raldanor.baimeizhibo.bean;

public class MessageEvent {

    public int code;
    public String msg2;
    public String msg3;

    public MessageEvent(int code) {
        this.code = code;
    }

    public MessageEvent(int code, String msg2) {
        this.code = code;
        this.msg2 = msg2;
    }

    public MessageEvent(int code, String msg2, String msg3) {
        this.code = code;
        this.msg2 = msg2;
        this.msg3 = msg3;
    }
}
