/*
 * Contract for views that list server files and upload new ones.
 */
package com.valnovo.macfamily.view.uploadimgview.base;

import java.io.File;

public interface IFilePicker {
    /**
     * 查询文件列表
     */
    void query();

    /**
     * 上传文件
     */
    void upload(File[] files);
}
