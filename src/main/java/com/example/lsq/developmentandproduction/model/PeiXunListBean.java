/*
 * Holds a reply of an int code, a msg string and a list of DataBean items, each with an int p_id
 * and four strings: p_title, p_content, p_pic and p_color. It has the same shape as
 * JiGouBean.DataBean with p_-prefixed names, yet neither class extends the other.
 */
package com.example.lsq.developmentandproduction.model;

import java.util.List;

public class PeiXunListBean {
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
        /**
         * p_id is a primitive int, so a missing value reads as 0 and cannot be told apart from a
         * real 0.
         */
        private int p_id;
        private String p_title;
        private String p_content;
        private String p_pic;
        private String p_color;

        public int getP_id() { return p_id; }
        public void setP_id(int p_id) { this.p_id = p_id; }
        public String getP_title() { return p_title; }
        public void setP_title(String p_title) { this.p_title = p_title; }
        public String getP_content() { return p_content; }
        public void setP_content(String p_content) { this.p_content = p_content; }
        public String getP_pic() { return p_pic; }
        public void setP_pic(String p_pic) { this.p_pic = p_pic; }
        public String getP_color() { return p_color; }
        public void setP_color(String p_color) { this.p_color = p_color; }
    }
}
