/*
 * One translation entry keyed by dbId, holding the Chinese and English text of the same item as a
 * plain bean.
 */
package com.melvavio.sys.pojo;

import java.io.Serializable;

/**
 * SysI18N entity.
 */

public class SysI18N implements Serializable {

    // Fields

    private String dbId;
    /**
     * There is one field per locale, so adding a language means adding a field and its accessors.
     */
    private String localeChina;
    private String localeEnglish;

    // Constructors

    /** default constructor */
    public SysI18N() {
    }

    // Property accessors

    public String getDbId() {
        return this.dbId;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public String getLocaleChina() {
        return this.localeChina;
    }

    public void setLocaleChina(String localeChina) {
        this.localeChina = localeChina;
    }

    public String getLocaleEnglish() {
        return this.localeEnglish;
    }

    public void setLocaleEnglish(String localeEnglish) {
        this.localeEnglish = localeEnglish;
    }

}
