/*
 * Describes a list response of common matters, each with an int cid and a title. The int code and
 * msg sit beside the list.
 */
package com.example.lsq.developmentandproduction.model;

import java.util.List;

public class CommonMattersResult {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    /**
     * Carries cid and ctitle only; the matching ccontent appears in CommonDetailResult.DataBean.
     */
    public static class DataBean {
        private int cid;
        private String ctitle;

        public int getCid() { return cid; }
        public void setCid(int cid) { this.cid = cid; }
        public String getCtitle() { return ctitle; }
        public void setCtitle(String ctitle) { this.ctitle = ctitle; }
    }
}
