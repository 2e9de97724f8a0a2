/*
 * Holds a reply of an int code, a msg string and a single DataBean, unlike JiGouBean, whose data
 * is a list. DataBean carries five strings: title, jd_address, persontype, phone and jg_detail,
 * each with a plain getter and setter and no checks.
 */
package com.example.lsq.developmentandproduction.model;

public class JiGouIntroductionBean {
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
        private String title;
        private String jd_address;
        private String persontype;
        /**
         * phone is kept as a String, so leading zeros and any symbols stay exactly as given.
         */
        private String phone;
        private String jg_detail;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getJd_address() { return jd_address; }
        public void setJd_address(String jd_address) { this.jd_address = jd_address; }
        public String getPersontype() { return persontype; }
        public void setPersontype(String persontype) { this.persontype = persontype; }
        public String getPhone() { return phone; }
        public void setPhone(String phone) { this.phone = phone; }
        public String getJg_detail() { return jg_detail; }
        public void setJg_detail(String jg_detail) { this.jg_detail = jg_detail; }
    }
}
