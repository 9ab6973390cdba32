/*
 * Holds one picked image file for upload; the file is fixed at construction.
 */
package com.syderix.manage.bean;

import java.io.File;

/**
 * 选中待上传的一张图片
 */
public class AddImageBean {

    private File file;

    public AddImageBean(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
