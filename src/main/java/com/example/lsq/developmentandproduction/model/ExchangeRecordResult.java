/*
 * Describes a list of exchange records with a String code and msg. Each record holds four strings:
 * dvipma, duihuantime, youxiaoqi and dendtime. Because code is a String rather than the int used
 * in the profile response, a check such as code == 1 cannot be copied here; it must compare with
 * "1".equals(code).
 */
package com.example.lsq.developmentandproduction.model;

import java.util.List;

public class ExchangeRecordResult {
    private String code;
    private String msg;
    private List<DataBean> data;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    /**
     * All four fields are Strings, so any date or period in them is neither parsed nor checked.
     */
    public static class DataBean {
        private String dvipma;
        private String duihuantime;
        private String youxiaoqi;
        private String dendtime;

        public String getDvipma() { return dvipma; }
        public void setDvipma(String dvipma) { this.dvipma = dvipma; }
        public String getDuihuantime() { return duihuantime; }
        public void setDuihuantime(String duihuantime) { this.duihuantime = duihuantime; }
        public String getYouxiaoqi() { return youxiaoqi; }
        public void setYouxiaoqi(String youxiaoqi) { this.youxiaoqi = youxiaoqi; }
        public String getDendtime() { return dendtime; }
        public void setDendtime(String dendtime) { this.dendtime = dendtime; }
    }
}
