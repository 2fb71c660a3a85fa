/*
 * Groups a named application with its modules, as a bean: an id, name, icon, active flag and sort
 * number, plus the set of SysModule objects it contains.
 */
package com.melvavio.sys.pojo;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * SysApp entity.
 */

public class SysApp implements Serializable {

    // Fields

    private String appId;
    private String name;
    private String icon;
    /**
     * Boolean rather than boolean, so the flag has three states, and code that unboxes it must
     * check for null first.
     */
    private Boolean isActive;
    private Integer seqNo;
    /**
     * Written from this side: saveApp/updateApp replace the set, so the mapping is not inverse.
     */
    private Set<SysModule> modules = new HashSet<SysModule>(0);

    // Constructors

    /** default constructor */
    public SysApp() {
    }

    // Property accessors

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Boolean getIsActive() {
        return this.isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Integer getSeqNo() {
        return this.seqNo;
    }

    public void setSeqNo(Integer seqNo) {
        this.seqNo = seqNo;
    }

    public Set<SysModule> getModules() {
        return this.modules;
    }

    /**
     * Replaces the whole set reference. The empty set from the field initializer stands only until
     * a setter call, and passing null makes getModules return null.
     */
    public void setModules(Set<SysModule> modules) {
        this.modules = modules;
    }

}
