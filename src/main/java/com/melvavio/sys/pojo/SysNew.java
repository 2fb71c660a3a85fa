/*
 * Plain serializable holder of one news record: an id, a name, a writer, a date, a type and a
 * delete flag, all as Strings that are only stored and returned through the getters and setters.
 */
package com.melvavio.sys.pojo;

import java.io.Serializable;

/**
 * SysNew entity.
 */

public class SysNew implements Serializable {

    // Fields

    private String newId;
    private String newname;
    private String newwriter;
    private String newdate;
    private String newtype;
    /**
     * Kept as a String and never checked here, so whatever marks a record as deleted is decided by
     * the code that sets and reads it.
     */
    private String isDelete;

    // Constructors

    /** default constructor */
    public SysNew() {
    }

    // Property accessors

    public String getNewId() {
        return this.newId;
    }

    public void setNewId(String newId) {
        this.newId = newId;
    }

    public String getNewname() {
        return this.newname;
    }

    public void setNewname(String newname) {
        this.newname = newname;
    }

    public String getNewwriter() {
        return this.newwriter;
    }

    public void setNewwriter(String newwriter) {
        this.newwriter = newwriter;
    }

    public String getNewdate() {
        return this.newdate;
    }

    public void setNewdate(String newdate) {
        this.newdate = newdate;
    }

    public String getNewtype() {
        return this.newtype;
    }

    public void setNewtype(String newtype) {
        this.newtype = newtype;
    }

    public String getIsDelete() {
        return this.isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

}
