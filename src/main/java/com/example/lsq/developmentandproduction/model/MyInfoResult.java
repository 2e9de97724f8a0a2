/*
 * Holds a reply of an int code, a msg string and one DataBean with six strings: m_userid,
 * m_nickname, m_titlepic, m_phone, m_vip and vip_time. It repeats m_userid and m_nickname from
 * LoginResult.DataBean and m_vip from FragmentMainBean's MemberBean as its own fields, so these
 * classes share no type.
 */
package com.example.lsq.developmentandproduction.model;

public class MyInfoResult {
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
        private String m_userid;
        private String m_nickname;
        private String m_titlepic;
        private String m_phone;
        /**
         * m_vip and vip_time are plain text. If vip_time holds a yyyy-MM-dd string,
         * GetTime.str2long_yMd turns it into milliseconds; otherwise that method gives 0.
         */
        private String m_vip;
        private String vip_time;

        public String getM_userid() { return m_userid; }
        public void setM_userid(String m_userid) { this.m_userid = m_userid; }
        public String getM_nickname() { return m_nickname; }
        public void setM_nickname(String m_nickname) { this.m_nickname = m_nickname; }
        public String getM_titlepic() { return m_titlepic; }
        public void setM_titlepic(String m_titlepic) { this.m_titlepic = m_titlepic; }
        public String getM_phone() { return m_phone; }
        public void setM_phone(String m_phone) { this.m_phone = m_phone; }
        public String getM_vip() { return m_vip; }
        public void setM_vip(String m_vip) { this.m_vip = m_vip; }
        public String getVip_time() { return vip_time; }
        public void setVip_time(String vip_time) { this.vip_time = vip_time; }
    }
}
