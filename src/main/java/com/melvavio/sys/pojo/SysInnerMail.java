/*
 * One internal mail, as a bean: the sender, receivers inside and outside the system, title,
 * content, send date, a read flag, and separate status fields for the sender and receiver sides.
 * Every field is a String, and setters store values unchecked.
 */
package com.melvavio.sys.pojo;

import java.io.Serializable;

/**
 * SysInnerMail entity.
 */

public class SysInnerMail implements Serializable {

    // Fields

    private String innerMailId;
    /**
     * The sender is stored as an id plus a display name, and the two setters are independent.
     */
    private String sender;
    private String senderName;
    /**
     * receiver holds a single value, while allReceiver and allReceiverName hold the full recipient
     * lists. The callers decide how those lists are separated.
     */
    private String receiver;
    private String allReceiver;
    private String allReceiverName;
    /**
     * Kept apart from the internal receivers as a separate string.
     */
    private String outReceiver;
    private String mailTitle;
    private String content;
    private String sendDate;
    /**
     * The read flag is a string, not a boolean, and its values are chosen by the callers.
     */
    private String isRead;
    /**
     * Sender and receiver each have their own status, so one side can change its field without
     * touching the other's.
     */
    private String senderStatus;
    private String receiverStatus;

    // Constructors

    /** default constructor */
    public SysInnerMail() {
    }

    // Property accessors

    public String getInnerMailId() {
        return this.innerMailId;
    }

    public void setInnerMailId(String innerMailId) {
        this.innerMailId = innerMailId;
    }

    public String getSender() {
        return this.sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSenderName() {
        return this.senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getReceiver() {
        return this.receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getAllReceiver() {
        return this.allReceiver;
    }

    public void setAllReceiver(String allReceiver) {
        this.allReceiver = allReceiver;
    }

    public String getAllReceiverName() {
        return this.allReceiverName;
    }

    public void setAllReceiverName(String allReceiverName) {
        this.allReceiverName = allReceiverName;
    }

    public String getOutReceiver() {
        return this.outReceiver;
    }

    public void setOutReceiver(String outReceiver) {
        this.outReceiver = outReceiver;
    }

    public String getMailTitle() {
        return this.mailTitle;
    }

    public void setMailTitle(String mailTitle) {
        this.mailTitle = mailTitle;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendDate() {
        return this.sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public String getIsRead() {
        return this.isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getSenderStatus() {
        return this.senderStatus;
    }

    public void setSenderStatus(String senderStatus) {
        this.senderStatus = senderStatus;
    }

    public String getReceiverStatus() {
        return this.receiverStatus;
    }

    public void setReceiverStatus(String receiverStatus) {
        this.receiverStatus = receiverStatus;
    }

}
