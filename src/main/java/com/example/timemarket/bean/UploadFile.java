/*
 * Describes one file for a multipart form upload: the file, an input stream opened on it at
 * construction, a fixed content type and file name, and a form field name of the form
 * images[index]. The flag and index given to the constructor are kept unchanged.
 */
package com.example.timemarket.bean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Serializable;

public class UploadFile implements Serializable {

    private File file;
    private InputStream stream;
    private String fileName = "default-file";
    private String formFieldName;
    private final String contentType = "multipart/form-data";
    private final String prefix = "images[";
    private final String suffix = "]";

    // 图片类型
    private Boolean flag;

    // 图片索引
    private Integer index;

    public UploadFile(File file, int index, Boolean flag) {
        this.file = file;
        if (file != null) {
            try {
                // The stream is opened once here and handed out by getStream. If the file cannot
                // be found, the error is printed and the stream stays null. setFile later changes
                // only the file.
                this.stream = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        this.flag = flag;
        this.index = index;
    }

    public File getFile() {
        return file;
    }

    public String buildFieldName(Integer index) {
        // Built on the first call only and then cached: buildFieldName(2) returns "images[2]", and
        // a later buildFieldName(5) still returns "images[2]".
        if (formFieldName == null) {
            this.formFieldName = prefix + index + suffix;
        }
        return formFieldName;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public InputStream getStream() {
        return stream;
    }

    public String getFileName() {
        return fileName;
    }

    public Boolean getFlag() {
        return flag;
    }

    public String getContentType() {
        return contentType;
    }

    public Integer getIndex() {
        return index;
    }
}
