/*
 * Response carrying one string id, readable through its getter only.
 */
package com.soltalor.jk.bean.common;

import com.soltalor.jk.bean.BaseBean;

/**
 * 上传结果：文件在服务端的编号
 */
public class UploadBean extends BaseBean {

    private String id;

    public String getId() {
        return id;
    }
}
