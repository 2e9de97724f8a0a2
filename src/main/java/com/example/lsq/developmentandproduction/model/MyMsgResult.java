/*
 * Holds a reply of an int code, a msg string and a list of DataBean items, each with two strings:
 * xcontent and time.
 */
package com.example.lsq.developmentandproduction.model;

import java.util.List;

public class MyMsgResult {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    public static class DataBean {
        private String xcontent;
        /**
         * time stays a String and nothing here parses or sorts by it, so the list keeps the order
         * in which it was passed to setData.
         */
        private String time;

        public String getXcontent() { return xcontent; }
        public void setXcontent(String xcontent) { this.xcontent = xcontent; }
        public String getTime() { return time; }
        public void setTime(String time) { this.time = time; }
    }
}
