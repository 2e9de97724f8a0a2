/*
 * Holds a reply made of an int code, a msg string and one DataBean. DataBean groups a list of
 * ListBean, a list of LunboBean, one MemberBean and two TestBean fields, xiaolianxi and moni,
 * which share one shape. Every field is set and read only through plain getters and setters with
 * no checks, so an object field stays null and code stays 0 until its setter is called. ListBean
 * declares nothing of its own and takes all its fields from JiGouBean.DataBean.
 */
package com.example.lsq.developmentandproduction.model;

import java.util.List;

public class FragmentMainBean {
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
     * The five fields here are independent; the two lists are stored as passed to their setters,
     * not copied, so later changes to a passed list show through the getter.
     */
    public static class DataBean {
        private List<ListBean> list;
        private List<LunboBean> lunbo;
        private MemberBean member;
        private TestBean xiaolianxi;
        private TestBean moni;

        public List<ListBean> getList() { return list; }
        public void setList(List<ListBean> list) { this.list = list; }
        public List<LunboBean> getLunbo() { return lunbo; }
        public void setLunbo(List<LunboBean> lunbo) { this.lunbo = lunbo; }
        public MemberBean getMember() { return member; }
        public void setMember(MemberBean member) { this.member = member; }
        public TestBean getXiaolianxi() { return xiaolianxi; }
        public void setXiaolianxi(TestBean xiaolianxi) { this.xiaolianxi = xiaolianxi; }
        public TestBean getMoni() { return moni; }
        public void setMoni(TestBean moni) { this.moni = moni; }

        /**
         * ListBean inherits id, title, content, pic and color from JiGouBean.DataBean, so renaming
         * or removing a field there changes the items of list as well.
         */
        public static class ListBean extends JiGouBean.DataBean {
        }

        /**
         * The three strings ltype, lhttp and lpic are kept exactly as given, with no parsing or
         * validation.
         */
        public static class LunboBean {
            private String ltype;
            private String lhttp;
            private String lpic;

            public String getLtype() { return ltype; }
            public void setLtype(String ltype) { this.ltype = ltype; }
            public String getLhttp() { return lhttp; }
            public void setLhttp(String lhttp) { this.lhttp = lhttp; }
            public String getLpic() { return lpic; }
            public void setLpic(String lpic) { this.lpic = lpic; }
        }

        public static class MemberBean {
            /**
             * m_vip is a String, not a boolean, so callers compare its text with equals rather
             * than testing it as a flag.
             */
            private String m_vip;

            public String getM_vip() { return m_vip; }
            public void setM_vip(String m_vip) { this.m_vip = m_vip; }
        }

        /**
         * One shape is reused for both xiaolianxi and moni, so a field added here appears in both.
         */
        public static class TestBean {
            private String word;
            private String testpaper_num;
            private String status;

            public String getWord() { return word; }
            public void setWord(String word) { this.word = word; }
            public String getTestpaper_num() { return testpaper_num; }
            public void setTestpaper_num(String testpaper_num) { this.testpaper_num = testpaper_num; }
            public String getStatus() { return status; }
            public void setStatus(String status) { this.status = status; }
        }
    }
}
