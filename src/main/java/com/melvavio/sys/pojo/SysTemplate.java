/*
 * Serializable holder of one template record: id, name, type, template url, and who last changed
 * it and when, all as Strings.
 */
package com.melvavio.sys.pojo;

import java.io.Serializable;

/**
 * SysTemplate entity.
 */

public class SysTemplate implements Serializable {

    // Fields

    private String templateId;
    private String name;
    private String type;
    /**
     * Stored as given; nothing here checks that the url resolves.
     */
    private String tplUrl;
    /**
     * The update date is a String, so its format is fixed by the callers that set it, not here.
     */
    private String updateDate;
    private String updateUser;
    /**
     * The updater's name is kept beside updateUser, so the two are set separately and nothing here
     * keeps them in step.
     */
    private String updateUserName;

    // Constructors

    /** default constructor */
    public SysTemplate() {
    }

    // Property accessors

    public String getTemplateId() {
        return this.templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTplUrl() {
        return this.tplUrl;
    }

    public void setTplUrl(String tplUrl) {
        this.tplUrl = tplUrl;
    }

    public String getUpdateDate() {
        return this.updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUpdateUser() {
        return this.updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public String getUpdateUserName() {
        return this.updateUserName;
    }

    public void setUpdateUserName(String updateUserName) {
        this.updateUserName = updateUserName;
    }

}
