/*
 * Serializable bean for one display property of a SysDeskTopItem, linked back to its item through
 * desktopItem. Apart from the Integer seqNo every value is a String, and the accessors only read
 * and write fields.
 */
package com.melvavio.sys.pojo;

import java.io.Serializable;

public class SysDeskItemProperty implements Serializable {

    // Fields

    private String deskItemPropertyId;
    /**
     * Setting this does not add the property to the item's sysDeskItemProperties set; each side of
     * the link is set on its own.
     */
    private SysDeskTopItem desktopItem;
    private String header;
    private String dataIndex;
    private String renderer;
    private String dictId;
    private String perm;
    /**
     * isShow is a String rather than a boolean, so no value is interpreted here.
     */
    private String isShow;
    private String regMode;
    /**
     * Integer, so it is null when unset; nothing in this class sorts by it.
     */
    private Integer seqNo;
    /**
     * width is also a String and is neither parsed nor checked here.
     */
    private String width;

    public String getDeskItemPropertyId() {
        return deskItemPropertyId;
    }

    public void setDeskItemPropertyId(String deskItemPropertyId) {
        this.deskItemPropertyId = deskItemPropertyId;
    }

    public SysDeskTopItem getDesktopItem() {
        return desktopItem;
    }

    public void setDesktopItem(SysDeskTopItem desktopItem) {
        this.desktopItem = desktopItem;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getDataIndex() {
        return dataIndex;
    }

    public void setDataIndex(String dataIndex) {
        this.dataIndex = dataIndex;
    }

    public Integer getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(Integer seqNo) {
        this.seqNo = seqNo;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getDictId() {
        return dictId;
    }

    public void setDictId(String dictId) {
        this.dictId = dictId;
    }

    public String getRenderer() {
        return renderer;
    }

    public void setRenderer(String renderer) {
        this.renderer = renderer;
    }

    public String getPerm() {
        return perm;
    }

    public void setPerm(String perm) {
        this.perm = perm;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getRegMode() {
        return regMode;
    }

    public void setRegMode(String regMode) {
        this.regMode = regMode;
    }
}
