/*
 * One chat message between two users, as a bean: sender and receiver ids, the text, a time and a
 * received flag, all stored as strings.
 */
package com.melvavio.sys.pojo;

import java.io.Serializable;

/**
 * SysChat entity.
 */

public class SysChat implements Serializable {

    // Fields

    /**
     * Surrogate id; the code never reads it.
     */
    private String chatId;
    private String sendId;
    /**
     * The property name is recevieId, matching its accessors, so any mapping or query must use
     * that spelling.
     */
    private String recevieId;
    private String content;
    /**
     * The time is free text, so ordering messages by it works only if every writer uses one
     * sortable format.
     */
    private String time;
    /**
     * The received flag is a string, and its values are set by the callers.
     */
    private String isRecevie;

    // Constructors

    /** default constructor */
    public SysChat() {
    }

    // Property accessors

    public String getChatId() {
        return this.chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getSendId() {
        return this.sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getRecevieId() {
        return this.recevieId;
    }

    public void setRecevieId(String recevieId) {
        this.recevieId = recevieId;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIsRecevie() {
        return this.isRecevie;
    }

    public void setIsRecevie(String isRecevie) {
        this.isRecevie = isRecevie;
    }

}
