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

    public static class DataBean {
        private String mid;
        private WenBean wen;
        private DaBean da;

        public String getMid() { return mid; }
        public void setMid(String mid) { this.mid = mid; }
        public WenBean getWen() { return wen; }
        public void setWen(WenBean wen) { this.wen = wen; }
        public DaBean getDa() { return da; }
        public void setDa(DaBean da) { this.da = da; }

        public static class WenBean {
            private String time;
            private String content;
            private List<PicBean> pic;

            public String getTime() { return time; }
            public void setTime(String time) { this.time = time; }
            public String getContent() { return content; }
            public void setContent(String content) { this.content = content; }
            public List<PicBean> getPic() { return pic; }
            public void setPic(List<PicBean> pic) { this.pic = pic; }

            public static class PicBean {
                private String pic;

                public String getPic() { return pic; }
                public void setPic(String pic) { this.pic = pic; }
            }
        }

        public static class DaBean {
            private String time;
            private String content;
            private List<PicBeanX> pic;

            public String getTime() { return time; }
            public void setTime(String time) { this.time = time; }
            public String getContent() { return content; }
            public void setContent(String content) { this.content = content; }
            public List<PicBeanX> getPic() { return pic; }
            public void setPic(List<PicBeanX> pic) { this.pic = pic; }

            public static class PicBeanX {
                private String hp_pic;

                public String getHp_pic() { return hp_pic; }
                public void setHp_pic(String hp_pic) { this.hp_pic = hp_pic; }
            }
        }
    }
}
