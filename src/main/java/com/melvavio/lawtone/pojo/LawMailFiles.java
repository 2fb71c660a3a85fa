/*
 * Links one internal mail to one attachment file by holding both ids alongside its own id. A mail
 * with several attachments therefore needs one instance per file.
 */
package com.melvavio.lawtone.pojo;

import java.io.Serializable;

public class LawMailFiles implements Serializable {
	
	/**
	 * Own key of the link, separate from the two ids it joins.
	 */
	private String mailFilesId;
	private String innerMailId;	// 内部邮件的ID
	private String fileId;	//	内部邮件附件的id
	
	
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
