/*
 * Holds a reply of an int code, a msg string and a list of DataBean items, each with an int id and
 * four strings: title, content, pic and color. FragmentMainBean.DataBean.ListBean extends this
 * DataBean, so its fields are shared by both replies.
 */
package com.example.lsq.developmentandproduction.model;

import java.util.List;

public class JiGouBean {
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
         * id is a primitive int, so an absent value reads as 0 rather than null and cannot be told
         * apart from a real 0.
         */
        private int id;
        private String title;
        private String content;
        private String pic;
        private String color;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getPic() { return pic; }
        public void setPic(String pic) { this.pic = pic; }
        public String getColor() { return color; }
        public void setColor(String color) { this.color = color; }
    }
}
