/*
 * Describes a detail response with an int code and msg and one DataBean. The DataBean combines a
 * list of plain strings, a single ListBean holding title, introduction and picture, and a single
 * PlistBean with six string fields. There is no logic beyond getters and setters.
 */
package com.example.lsq.developmentandproduction.model;

import java.util.List;

public class DetailsJiGouBean {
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
         * Plain strings, not wrapped beans, so items are used directly.
         */
        private List<String> tlist;
        /**
         * Despite the names, list and plist are each single objects, not collections.
         */
        private ListBean list;
        private PlistBean plist;

        public List<String> getTlist() { return tlist; }
        public void setTlist(List<String> tlist) { this.tlist = tlist; }
        public ListBean getList() { return list; }
        public void setList(ListBean list) { this.list = list; }
        public PlistBean getPlist() { return plist; }
        public void setPlist(PlistBean plist) { this.plist = plist; }

        /**
         * Three nullable strings, with no formatting applied.
         */
        public static class ListBean {
            private String title;
            private String jd_introduce;
            private String pic;

            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public String getJd_introduce() { return jd_introduce; }
            public void setJd_introduce(String jd_introduce) { this.jd_introduce = jd_introduce; }
            public String getPic() { return pic; }
            public void setPic(String pic) { this.pic = pic; }
        }

        /**
         * All six fields are Strings, so any times or phone number arrive and stay unparsed.
         */
        public static class PlistBean {
            private String p_title;
            private String p_persontype;
            private String pd_keaddress;
            private String pd_kestarttime;
            private String pd_time;
            private String pd_phone;

            public String getP_title() { return p_title; }
            public void setP_title(String p_title) { this.p_title = p_title; }
            public String getP_persontype() { return p_persontype; }
            public void setP_persontype(String p_persontype) { this.p_persontype = p_persontype; }
            public String getPd_keaddress() { return pd_keaddress; }
            public void setPd_keaddress(String pd_keaddress) { this.pd_keaddress = pd_keaddress; }
            public String getPd_kestarttime() { return pd_kestarttime; }
            public void setPd_kestarttime(String pd_kestarttime) { this.pd_kestarttime = pd_kestarttime; }
            public String getPd_time() { return pd_time; }
            public void setPd_time(String pd_time) { this.pd_time = pd_time; }
            public String getPd_phone() { return pd_phone; }
            public void setPd_phone(String pd_phone) { this.pd_phone = pd_phone; }
        }
    }
}
