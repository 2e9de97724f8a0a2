/*
 * Describes a list response of consultation records with an int code and msg. Each record inherits
 * the wen and da pair from ConsultDetailResult.DataBean and adds a String mid.
 */
package com.example.lsq.developmentandproduction.model;

import java.util.List;

public class ConsultRecordResult {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    /** A consultation: its first question and answer, as in ConsultDetailResult, with its id. */
    public static class DataBean extends ConsultDetailResult.DataBean {
        /**
         * Kept as a String, while other ids in these models, such as cid, are ints.
         */
        private String mid;

        public String getMid() { return mid; }
        public void setMid(String mid) { this.mid = mid; }
    }
}
