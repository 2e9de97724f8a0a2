/*
 * Describes a response whose String code and msg accompany a list of certificate types, each
 * carrying a four-level tree. Each DataBean holds one SonlistBean, which lists PlistBeans. Each
 * PlistBean holds one TypelistBean, which lists SonlistSonBeans of id and name. Reaching a leaf
 * name means walking
 * data.get(i).getSonlist().getPlist().get(j).getTypelist().getSonlist_son().get(k).getName(), and
 * any step may be null because nothing is initialised.
 */
package com.example.lsq.developmentandproduction.model;

import java.util.List;

public class CertificateTypesResult {
    private String code;
    private String msg;
    private List<DataBean> data;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    public static class DataBean {
        private int id;
        private String name;
        private String fushen;
        private String daoqi;
        /**
         * A single object, not a list, despite its name. Its plist field is the list.
         */
        private SonlistBean sonlist;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getFushen() { return fushen; }
        public void setFushen(String fushen) { this.fushen = fushen; }
        public String getDaoqi() { return daoqi; }
        public void setDaoqi(String daoqi) { this.daoqi = daoqi; }
        public SonlistBean getSonlist() { return sonlist; }
        public void setSonlist(SonlistBean sonlist) { this.sonlist = sonlist; }

        /**
         * Pairs a name with the list of PlistBeans one level down.
         */
        public static class SonlistBean {
            private String name;
            private List<PlistBean> plist;

            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public List<PlistBean> getPlist() { return plist; }
            public void setPlist(List<PlistBean> plist) { this.plist = plist; }

            /**
             * Each entry has an int id, which is 0 when unset, and one nested TypelistBean.
             */
            public static class PlistBean {
                private int id;
                private String name;
                private TypelistBean typelist;

                public int getId() { return id; }
                public void setId(int id) { this.id = id; }
                public String getName() { return name; }
                public void setName(String name) { this.name = name; }
                public TypelistBean getTypelist() { return typelist; }
                public void setTypelist(TypelistBean typelist) { this.typelist = typelist; }

                /**
                 * Like SonlistBean, a single object whose list sits in sonlist_son.
                 */
                public static class TypelistBean {
                    private String name;
                    private List<SonlistSonBean> sonlist_son;

                    public String getName() { return name; }
                    public void setName(String name) { this.name = name; }
                    public List<SonlistSonBean> getSonlist_son() { return sonlist_son; }
                    public void setSonlist_son(List<SonlistSonBean> sonlist_son) { this.sonlist_son = sonlist_son; }

                    /**
                     * The leaves of the tree, each an int id with a name.
                     */
                    public static class SonlistSonBean {
                        private int id;
                        private String name;

                        public int getId() { return id; }
                        public void setId(int id) { this.id = id; }
                        public String getName() { return name; }
                        public void setName(String name) { this.name = name; }
                    }
                }
            }
        }
    }
}
