/*
 * Describes a single common-matter detail response with an int code and msg. The data object
 * carries the matter's cid, title and content.
 */
package com.example.lsq.developmentandproduction.model;

/**
 * code is an int here, so a missing code reads as 0 rather than null.
 */
public class CommonDetailResult {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    /**
     * Same cid and ctitle as CommonMattersResult.DataBean, plus ccontent.
     */
    public static class DataBean {
        private int cid;
        private String ctitle;
        private String ccontent;

        public int getCid() { return cid; }
        public void setCid(int cid) { this.cid = cid; }
        public String getCtitle() { return ctitle; }
        public void setCtitle(String ctitle) { this.ctitle = ctitle; }
        public String getCcontent() { return ccontent; }
        public void setCcontent(String ccontent) { this.ccontent = ccontent; }
    }
}
