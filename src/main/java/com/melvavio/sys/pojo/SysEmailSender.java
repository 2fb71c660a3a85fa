/*
 * Serializable bean for one email account, holding the sender, its passwords, the owning user id,
 * a default flag and POP and SMTP connection settings. Every value is a String that is stored and
 * returned unchanged.
 */
package com.melvavio.sys.pojo;

import java.io.Serializable;

/**
 * Email帐户参数维护
 */
public class SysEmailSender implements Serializable {

    private String emailSenderId;
    private String emailSender;
    private String emailPWD;
    private String userId;
    /**
     * isDefaultEmail is a String, so whatever marks the default account is decided outside this
     * class.
     */
    private String isDefaultEmail;
    private String popServer;
    /**
     * Ports are Strings, so nothing here parses them or checks their range.
     */
    private String popPort;
    /**
     * popSsl and smtpSsl are String flags as well and are not interpreted here.
     */
    private String popSsl;
    private String smtpServer;
    private String smtpPort;
    private String smtpSsl;
    /**
     * smtpPass is separate from emailPWD; the setters keep the two independent, and neither is
     * filled from the other.
     */
    private String smtpPass;

    /**
     * default constructor
     */
    public SysEmailSender() {
    }

    public String getEmailSenderId() {
        return emailSenderId;
    }

    public void setEmailSenderId(String emailSenderId) {
        this.emailSenderId = emailSenderId;
    }

    public String getEmailSender() {
        return emailSender;
    }

    public void setEmailSender(String emailSender) {
        this.emailSender = emailSender;
    }

    public String getEmailPWD() {
        return emailPWD;
    }

    public void setEmailPWD(String emailPWD) {
        this.emailPWD = emailPWD;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsDefaultEmail() {
        return isDefaultEmail;
    }

    public void setIsDefaultEmail(String isDefaultEmail) {
        this.isDefaultEmail = isDefaultEmail;
    }

    public String getPopServer() {
        return popServer;
    }

    public void setPopServer(String popServer) {
        this.popServer = popServer;
    }

    public String getPopPort() {
        return popPort;
    }

    public void setPopPort(String popPort) {
        this.popPort = popPort;
    }

    public String getPopSsl() {
        return popSsl;
    }

    public void setPopSsl(String popSsl) {
        this.popSsl = popSsl;
    }

    public String getSmtpServer() {
        return smtpServer;
    }

    public void setSmtpServer(String smtpServer) {
        this.smtpServer = smtpServer;
    }

    public String getSmtpPort() {
        return smtpPort;
    }

    public void setSmtpPort(String smtpPort) {
        this.smtpPort = smtpPort;
    }

    public String getSmtpSsl() {
        return smtpSsl;
    }

    public void setSmtpSsl(String smtpSsl) {
        this.smtpSsl = smtpSsl;
    }

    public String getSmtpPass() {
        return smtpPass;
    }

    public void setSmtpPass(String smtpPass) {
        this.smtpPass = smtpPass;
    }

}
