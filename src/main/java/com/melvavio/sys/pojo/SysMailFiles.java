/*
 * Serializable holder of three String identifiers, mailFilesId, innerMailId and fileId, each with
 * a plain getter and setter; nothing here checks or links them, and all start as null.
 */
package com.melvavio.sys.pojo;

import java.io.Serializable;

public class SysMailFiles implements Serializable {

    private String mailFilesId;
    private String innerMailId;
    private String fileId;

    public String getInnerMailId() {
        return innerMailId;
    }

    public void setInnerMailId(String innerMailId) {
        this.innerMailId = innerMailId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getMailFilesId() {
        return mailFilesId;
    }

    public void setMailFilesId(String mailFilesId) {
        this.mailFilesId = mailFilesId;
    }

}
