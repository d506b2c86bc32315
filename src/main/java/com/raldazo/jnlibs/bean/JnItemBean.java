package com.raldazo.jnlibs.bean;

import java.util.HashMap;

/**
 * XML 中 item 标签定义的菜单项：tag 标识，title 标题，logo 为 mipmap 图片名
 */
public class JnItemBean {

    /**
     * 表格菜单项
     */
    public static class GridItem extends JnXmlBean {
        private String tag;
        private String title;
        private String logo;

        @Override
        public void decodeMap(HashMap<String, String> attrs) {
            tag = attrs.get("tag");
            title = attrs.get("title");
            logo = attrs.get("logo");
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public String getLogo() {
            return logo;
        }
    }

    /**
     * 分组列表菜单项：group 为所在分组的标题，indicator 为是否显示右侧箭头
     */
    public static class ExListItem extends JnXmlExBean {
        private String tag;
        private String title;
        private String subtitle;
        private String logo;
        private String group;
        private boolean indicator;

        @Override
        public void decodeMap(HashMap<String, String> attrs) {
            tag = attrs.get("tag");
            title = attrs.get("title");
            subtitle = attrs.get("subtitle");
            logo = attrs.get("logo");
            group = attrs.get("group");
            indicator = "true".equals(attrs.get("indicator"));
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getLogo() {
            return logo;
        }

        public boolean isIndicator() {
            return indicator;
        }

        @Override
        public String getGroupTitle() {
            return group;
        }
    }
}
