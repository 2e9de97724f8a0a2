/*
 * Holds a reply of an int code, a msg string, a list of DataBean items under data and one
 * Data1Bean under data1. Each DataBean has the ints vid and vtime, the strings vtitle, vprice,
 * vzhanshi and vdiscount, and a choose flag. Data1Bean has four strings and the two ints buycishu
 * and m_cishu. choose defaults to false and has a setter like the other fields, so it can be
 * changed on items after they are stored.
 */
package com.example.lsq.developmentandproduction.model;

import java.util.List;

public class VIPBean {
    private int code;
    private String msg;
    private List<DataBean> data;
    private Data1Bean data1;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }
    public Data1Bean getData1() { return data1; }
    public void setData1(Data1Bean data1) { this.data1 = data1; }

    public static class DataBean {
        private int vid;
        private String vtitle;
        private String vprice;
        private String vzhanshi;
        private String vdiscount;
        /**
         * vtime is an int and reads 0 when unset; vprice and vdiscount beside it are strings and
         * need parsing before any arithmetic.
         */
        private int vtime;
        /**
         * choose is a primitive boolean that stays false until setChoose is called; its getter is
         * named getChoose rather than isChoose.
         */
        private boolean choose;

        public int getVid() { return vid; }
        public void setVid(int vid) { this.vid = vid; }
        public String getVtitle() { return vtitle; }
        public void setVtitle(String vtitle) { this.vtitle = vtitle; }
        public String getVprice() { return vprice; }
        public void setVprice(String vprice) { this.vprice = vprice; }
        public String getVzhanshi() { return vzhanshi; }
        public void setVzhanshi(String vzhanshi) { this.vzhanshi = vzhanshi; }
        public String getVdiscount() { return vdiscount; }
        public void setVdiscount(String vdiscount) { this.vdiscount = vdiscount; }
        public int getVtime() { return vtime; }
        public void setVtime(int vtime) { this.vtime = vtime; }
        public boolean getChoose() { return choose; }
        public void setChoose(boolean choose) { this.choose = choose; }
    }

    public static class Data1Bean {
        private String m_starttime;
        private String m_endtime;
        private String m_status;
        private String vip_time;
        /**
         * buycishu and m_cishu are ints that default to 0, while m_starttime, m_endtime and
         * vip_time are strings; GetTime.str2long_yMd turns a yyyy-MM-dd string into milliseconds.
         */
        private int buycishu;
        private int m_cishu;

        public String getM_starttime() { return m_starttime; }
        public void setM_starttime(String m_starttime) { this.m_starttime = m_starttime; }
        public String getM_endtime() { return m_endtime; }
        public void setM_endtime(String m_endtime) { this.m_endtime = m_endtime; }
        public String getM_status() { return m_status; }
        public void setM_status(String m_status) { this.m_status = m_status; }
        public String getVip_time() { return vip_time; }
        public void setVip_time(String vip_time) { this.vip_time = vip_time; }
        public int getBuycishu() { return buycishu; }
        public void setBuycishu(int buycishu) { this.buycishu = buycishu; }
        public int getM_cishu() { return m_cishu; }
        public void setM_cishu(int m_cishu) { this.m_cishu = m_cishu; }
    }
}
