/*
 * Describes a single-certificate response whose code is a String and whose data is one DataBean.
 * The DataBean holds string and int fields, a single FuBean, two work entries each wrapping a
 * ContentBean of id and name, and a list of PicBeans. FuBean and PicBean are also imported by
 * BindingCertificateBean, so both responses share these nested shapes. There is no logic beyond
 * getters and setters.
 */
package com.example.lsq.developmentandproduction.model;

import java.util.List;

public class CertificateDetailResult {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private String zname;
        private String ztype;
        private String zidcard;
        /**
         * zrenyuan and znum are primitive ints, so they read as 0 when never set, unlike the
         * String fields, which read as null.
         */
        private int zrenyuan;
        private int znum;
        private String zfztime;
        private String zfstime;
        private String zdqtime;
        private String ztxstatus;
        private String ztxfstime;
        private String ztxdqtime;
        /**
         * A single FuBean, the same class that BindingCertificateBean uses for both fu and its zi
         * list.
         */
        private FuBean fu;
        /**
         * zwork1 and zwork2 hold the same shape: Zwork2Bean adds nothing to Zwork1Bean.
         */
        private Zwork1Bean zwork1;
        private Zwork2Bean zwork2;
        private List<PicBean> pic;

        public String getZname() { return zname; }
        public void setZname(String zname) { this.zname = zname; }
        public String getZtype() { return ztype; }
        public void setZtype(String ztype) { this.ztype = ztype; }
        public String getZidcard() { return zidcard; }
        public void setZidcard(String zidcard) { this.zidcard = zidcard; }
        public int getZrenyuan() { return zrenyuan; }
        public void setZrenyuan(int zrenyuan) { this.zrenyuan = zrenyuan; }
        public int getZnum() { return znum; }
        public void setZnum(int znum) { this.znum = znum; }
        public String getZfztime() { return zfztime; }
        public void setZfztime(String zfztime) { this.zfztime = zfztime; }
        public String getZfstime() { return zfstime; }
        public void setZfstime(String zfstime) { this.zfstime = zfstime; }
        public String getZdqtime() { return zdqtime; }
        public void setZdqtime(String zdqtime) { this.zdqtime = zdqtime; }
        public String getZtxstatus() { return ztxstatus; }
        public void setZtxstatus(String ztxstatus) { this.ztxstatus = ztxstatus; }
        public String getZtxfstime() { return ztxfstime; }
        public void setZtxfstime(String ztxfstime) { this.ztxfstime = ztxfstime; }
        public String getZtxdqtime() { return ztxdqtime; }
        public void setZtxdqtime(String ztxdqtime) { this.ztxdqtime = ztxdqtime; }
        public FuBean getFu() { return fu; }
        public void setFu(FuBean fu) { this.fu = fu; }
        public Zwork1Bean getZwork1() { return zwork1; }
        public void setZwork1(Zwork1Bean zwork1) { this.zwork1 = zwork1; }
        public Zwork2Bean getZwork2() { return zwork2; }
        public void setZwork2(Zwork2Bean zwork2) { this.zwork2 = zwork2; }
        public List<PicBean> getPic() { return pic; }
        public void setPic(List<PicBean> pic) { this.pic = pic; }

        /**
         * Holds only a name, and is shared with BindingCertificateBean through its import.
         */
        public static class FuBean {
            private String name;

            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
        }

        /**
         * An int id paired with a name. Zwork1Bean and Zwork2Bean each wrap one of these.
         */
        public static class ContentBean {
            private int id;
            private String name;

            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
        }

        /**
         * Reading a name needs two null checks: getZwork1() and then getContent().
         */
        public static class Zwork1Bean {
            private ContentBean content;

            public ContentBean getContent() { return content; }
            public void setContent(ContentBean content) { this.content = content; }
        }

        /**
         * Subclassing gives zwork2 the identical content field without duplicating it.
         */
        public static class Zwork2Bean extends Zwork1Bean {
        }

        /**
         * Imported by BindingCertificateBean as its pic entry type.
         */
        public static class PicBean {
            private String zp_pic;

            public String getZp_pic() { return zp_pic; }
            public void setZp_pic(String zp_pic) { this.zp_pic = zp_pic; }
        }
    }
}
