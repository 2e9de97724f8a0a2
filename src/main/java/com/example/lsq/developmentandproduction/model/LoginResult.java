/*
 * Holds a reply of an int code, a msg string and one DataBean with three strings: m_userid, token
 * and m_nickname. LoginThird and RegisterResult extend this class without adding anything, so a
 * field changed here changes all three replies.
 */
package com.example.lsq.developmentandproduction.model;

public class LoginResult {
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
         * m_userid is a String, unlike the int ids of JiGouBean and PeiXunListBean.
         */
        private String m_userid;
        private String token;
        private String m_nickname;

        public String getM_userid() { return m_userid; }
        public void setM_userid(String m_userid) { this.m_userid = m_userid; }
        public String getToken() { return token; }
        public void setToken(String token) { this.token = token; }
        public String getM_nickname() { return m_nickname; }
        public void setM_nickname(String m_nickname) { this.m_nickname = m_nickname; }
    }
}
