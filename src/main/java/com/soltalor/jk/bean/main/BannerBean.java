/*
 * Serializable banner entry made of four strings with getters only. The class does not interpret
 * the type, so callers must check it before using the URL.
 */
package com.soltalor.jk.bean.main;

import java.io.Serializable;

/**
 * 广告图：bannerLogo 为图片编号，HTML 类型的点击打开 bannerUrl
 */
public class BannerBean implements Serializable {

    private String bannerType;
    private String bannerUrl;
    private String bannerTitle;
    private String bannerLogo;

    public String getBannerType() {
        return bannerType;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }

    public String getBannerLogo() {
        return bannerLogo;
    }
}
