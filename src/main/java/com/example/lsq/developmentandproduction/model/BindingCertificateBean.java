/*
 * Holds a response whose code is a String and whose data is a list of bound-certificate entries.
 * Each entry reuses CertificateDetailResult's FuBean and PicBean, so a change to either nested
 * class changes this shape too. All members are plain getters and setters with no validation, so
 * any field never set stays null.
 */
package com.example.lsq.developmentandproduction.model;

import com.example.lsq.developmentandproduction.model.CertificateDetailResult.DataBean.FuBean;
import com.example.lsq.developmentandproduction.model.CertificateDetailResult.DataBean.PicBean;

import java.util.List;

/**
 * Unlike the int code in the profile response, code here is a String, so callers must compare it
 * with equals rather than ==.
 */
public class BindingCertificateBean {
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
     * Fields without a setter call stay null. The list fields are not initialised, so loops over
     * zi or pic need a null check.
     */
    public static class DataBean {
        private String zid;
        private String zname;
        private String zsname;
        private String zidcard;
        private String zfztime;
        private String zfstime;
        private String zdqtime;
        private String ztxstatus;
        /**
         * fu is a single FuBean, while zi is a list of the same type, so both expose getName.
         */
        private FuBean fu;
        private List<FuBean> zi;
        /**
         * Each PicBean carries one zp_pic string.
         */
        private List<PicBean> pic;

        public String getZid() { return zid; }
        public void setZid(String zid) { this.zid = zid; }
        public String getZname() { return zname; }
        public void setZname(String zname) { this.zname = zname; }
        public String getZsname() { return zsname; }
        public void setZsname(String zsname) { this.zsname = zsname; }
        public String getZidcard() { return zidcard; }
        public void setZidcard(String zidcard) { this.zidcard = zidcard; }
        public String getZfztime() { return zfztime; }
        public void setZfztime(String zfztime) { this.zfztime = zfztime; }
        public String getZfstime() { return zfstime; }
        public void setZfstime(String zfstime) { this.zfstime = zfstime; }
        public String getZdqtime() { return zdqtime; }
        public void setZdqtime(String zdqtime) { this.zdqtime = zdqtime; }
        public String getZtxstatus() { return ztxstatus; }
        public void setZtxstatus(String ztxstatus) { this.ztxstatus = ztxstatus; }
        public FuBean getFu() { return fu; }
        public void setFu(FuBean fu) { this.fu = fu; }
        public List<FuBean> getZi() { return zi; }
        public void setZi(List<FuBean> zi) { this.zi = zi; }
        public List<PicBean> getPic() { return pic; }
        public void setPic(List<PicBean> pic) { this.pic = pic; }
    }
}
