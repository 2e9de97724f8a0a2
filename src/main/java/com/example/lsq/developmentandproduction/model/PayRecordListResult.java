/*
 * Holds a reply of an int code, a msg string and a list of DataBean items, each with five strings:
 * orderid, vtitle, price, time and status.
 */
package com.example.lsq.developmentandproduction.model;

import java.util.List;

public class PayRecordListResult {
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
        private String orderid;
        private String vtitle;
        /**
         * price is a String, so sums and comparisons need parsing first; compared as text, "9.9"
         * sorts after "10" because '9' is greater than '1'.
         */
        private String price;
        private String time;
        /**
         * status is text, so compare it with equals, not ==.
         */
        private String status;

        public String getOrderid() { return orderid; }
        public void setOrderid(String orderid) { this.orderid = orderid; }
        public String getVtitle() { return vtitle; }
        public void setVtitle(String vtitle) { this.vtitle = vtitle; }
        public String getPrice() { return price; }
        public void setPrice(String price) { this.price = price; }
        public String getTime() { return time; }
        public void setTime(String time) { this.time = time; }
        public String getStatus() { return status; }
        public void setStatus(String status) { this.status = status; }
    }
}
