/*
 * Holds a reply of an int code, a msg string and one DataBean with an int bbnum and three strings:
 * url, apkname and size.
 */
package com.example.lsq.developmentandproduction.model;

public class LoadBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        /**
         * bbnum is an int, so a missing value reads as 0; compare it numerically, not as text.
         */
        private int bbnum;
        private String url;
        private String apkname;
        /**
         * size is held as a String, so any number in it must be parsed before arithmetic.
         */
        private String size;

        public int getBbnum() { return bbnum; }
        public void setBbnum(int bbnum) { this.bbnum = bbnum; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getApkname() { return apkname; }
        public void setApkname(String apkname) { this.apkname = apkname; }
        public String getSize() { return size; }
        public void setSize(String size) { this.size = size; }
    }
}
