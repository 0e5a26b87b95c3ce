/*
 * Plain data holder with a getter and setter per field and no other logic; until set, the int
 * fields are 0 and the strings are null, and callers reading an unfilled instance see those
 * defaults.
 */
package com.midenix.pelrorel.model.bean;

public class Pursue {

    private int    delay;
    private String msg;
    private String msgQAPlus;
    private String url;
    private int    zhui;

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgQAPlus() {
        return msgQAPlus;
    }

    public void setMsgQAPlus(String msgQAPlus) {
        this.msgQAPlus = msgQAPlus;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getZhui() {
        return zhui;
    }

    public void setZhui(int zhui) {
        this.zhui = zhui;
    }
}
