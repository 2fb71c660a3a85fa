/*
 * One dictionary entry: a name and value pair filed under a funId, with a sort number, held as a
 * plain bean.
 */
package com.melvavio.sys.pojo;

import java.io.Serializable;

/**
 * SysDict entity.
 */

public class SysDict implements Serializable {

    // Fields

    private String dictId;
    /**
     * funId is kept as a bare id string, with no object reference.
     */
    private String funId;
    private String name;
    /**
     * Name and value are separate strings, and neither is checked for uniqueness here.
     */
    private String value;
    /**
     * Integer, so an unset sort number is null rather than 0.
     */
    private Integer seqNo;

    // Constructors

    /** default constructor */
    public SysDict() {
    }

    // Property accessors

    public String getDictId() {
        return this.dictId;
    }

    public void setDictId(String dictId) {
        this.dictId = dictId;
    }

    public String getFunId() {
        return this.funId;
    }

    public void setFunId(String funId) {
        this.funId = funId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getSeqNo() {
        return this.seqNo;
    }

    public void setSeqNo(Integer seqNo) {
        this.seqNo = seqNo;
    }

}
