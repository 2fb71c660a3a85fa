/*
 * Stores and queries internal mail between users, with attachments linked to messages through
 * SysMailFiles rows. A sent message becomes one SysInnerMail row per recipient plus a copy for the
 * sender whose receiver is the sender, so folder queries tell them apart: inbox rows have receiver
 * equal to the user and sender different, while sent and draft rows have both equal to the user. A
 * senderStatus of "0" marks a draft, "1" on either status is active and "2" is waste; an isRead of
 * "1" counts as unread. Uploaded files are stored once through the file service and shared by
 * every copy, so deleting a mail removes a file only when it drops the last link.
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.sys.pojo.SysFile;
import com.melvavio.sys.pojo.SysInnerMail;
import com.melvavio.sys.pojo.SysMailFiles;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.util.DateUtils;
import com.melvavio.util.PropertiesUtils;

import java.io.File;
import java.util.List;

import org.apache.struts2.ServletActionContext;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * @function:站内信息Service类
 */
public class SysInnerMailService extends BaseService {

	/**
	 * File service used to store uploads and to remove files no longer linked to any mail; it is
	 * set through the setter below and must be set before any save or delete method runs.
	 */
	private SysFileService fileSvc = null;

	public void setFileSvc(SysFileService fileSvc) {
		this.fileSvc = fileSvc;
	}

	public List<SysInnerMail> getReceiveMailList(SysUser user, Integer start,
			Integer limit) {

		DetachedCriteria dcri = DetachedCriteria
				.forClass(SysInnerMail.class);
		// With a null user id no sender or receiver filter is added, so the query covers the
		// matching status across all users.
		if (user.getUserId() != null) {
			// Excluding the user as sender keeps the user's own sent copy out of the inbox,
			// because that copy also has the user as receiver.
			dcri.add(Restrictions.ne("sender", user.getUserId()));
			dcri.add(Restrictions.eq("receiver", user.getUserId()));
		}
		dcri.add(Restrictions.eq("receiverStatus", "1"));
		dcri.addOrder(Order.desc("sendDate"));
		// Rows come newest first; start and limit are passed on to the accessor for paging.
		List<SysInnerMail> list = this.dbAccessor.findByCriteria(dcri, start,
				limit);
		return list;
	}
	
	public List<SysInnerMail> getSendMailList(SysUser user, Integer start,
			Integer limit) {

		DetachedCriteria dcri = DetachedCriteria
				.forClass(SysInnerMail.class);
		if (user.getUserId() != null) {
			// The sender's own copy is the row whose receiver was set to the sender when saving,
			// so both filters select it.
			dcri.add(Restrictions.eq("sender", user.getUserId()));
			dcri.add(Restrictions.eq("receiver", user.getUserId()));
		}
		dcri.add(Restrictions.eq("senderStatus", "1"));
		dcri.addOrder(Order.desc("sendDate"));
		List<SysInnerMail> list = this.dbAccessor.findByCriteria(dcri, start,
				limit);
		return list;
	}

	public List<SysInnerMail> getDraftsMailList(SysUser user, Integer start,
			Integer limit) {

		DetachedCriteria dcri = DetachedCriteria
				.forClass(SysInnerMail.class);
		if (user.getUserId() != null) {
			dcri.add(Restrictions.eq("sender", user.getUserId()));
			dcri.add(Restrictions.eq("receiver", user.getUserId()));
		}
		// Drafts use the same own-copy rows as the sent list but with senderStatus "0", which the
		// save methods leave to the caller.
		dcri.add(Restrictions.eq("senderStatus", "0"));
		dcri.addOrder(Order.desc("sendDate"));
		List<SysInnerMail> list = this.dbAccessor.findByCriteria(dcri, start,
				limit);
		return list;
	}

	/**
	 * Counts the same rows the inbox list returns, so paging totals agree with getReceiveMailList.
	 */
	public int countReceiveMail(SysUser user) {
		DetachedCriteria dcri = DetachedCriteria
				.forClass(SysInnerMail.class);
		if (user.getUserId() != null) {
			dcri.add(Restrictions.ne("sender", user.getUserId()));
			dcri.add(Restrictions.eq("receiver", user.getUserId()));
		}
		dcri.add(Restrictions.eq("receiverStatus", "1"));

		return this.dbAccessor.getRowCount(dcri);
	}

	public int countSendMail(SysUser user) {
		DetachedCriteria dcri = DetachedCriteria
				.forClass(SysInnerMail.class);
		if (user.getUserId() != null) {
			dcri.add(Restrictions.eq("sender", user.getUserId()));
			dcri.add(Restrictions.eq("receiver", user.getUserId()));
		}
		dcri.add(Restrictions.eq("senderStatus", "1"));

		return this.dbAccessor.getRowCount(dcri);
	}

	public int countDraftsMail(SysUser user) {
		DetachedCriteria dcri = DetachedCriteria
				.forClass(SysInnerMail.class);
		if (user.getUserId() != null) {
			dcri.add(Restrictions.eq("sender", user.getUserId()));
			dcri.add(Restrictions.eq("receiver", user.getUserId()));
		}
		dcri.add(Restrictions.eq("senderStatus", "0"));
		return this.dbAccessor.getRowCount(dcri);
	}

	public int countWasteMail(SysUser user) {
		// Waste holds own copies the user binned (senderStatus "2") and received mails the user
		// binned (receiverStatus "2"); the user id fills four of the six positional parameters.
		Object object = this.dbAccessor.uniqueResultByHQL(
				"select count(a.innerMailId) from SysInnerMail a where ((a.sender=?" +
				" and a.receiver=? and a.senderStatus=?) or (a.sender !=? and a.receiver=?" +
				" and a.receiverStatus=?))", 
				user.getUserId(), user.getUserId(), "2", user.getUserId(), user.getUserId(), "2");
		// The count comes back as an Object, so it is parsed from its string form; for example, a
		// result of 7 becomes the int 7.
		return Integer.parseInt(object.toString());
	}
	
	public List<SysInnerMail> getWasteMailList(SysUser user, Integer start, Integer limit) {
		List<SysInnerMail> list = this.dbAccessor
				.find("select a from SysInnerMail a where ((a.sender=? " +
						"and a.receiver=? and a.senderStatus=?) or (a.sender !=? and a.receiver=? " +
						"and a.receiverStatus=?)) order by a.sendDate desc", 
						start.intValue(), limit.intValue(), user.getUserId(), user.getUserId(), "2", user.getUserId(), user.getUserId(), "2");
		return list;
	}

	public void saveSendMail(SysInnerMail innerMail, File[] uploadfile,
			String[] fileNames, String[] existFile) throws Exception {

		List<SysFile> fileList = null;
		// Uploads are stored once, before any rows are written, and the returned SysFile list is
		// linked to every copy below.
		if (fileNames != null) {
			fileList = fileSvc.addFile(uploadfile, fileNames, "/upload/user",
					null, innerMail.getSenderName());
		}
		
		// An empty receiver string takes the else branch, so only the sender's own copy is saved.
		if (innerMail.getAllReceiver() != null
				&& !"".equals(innerMail.getAllReceiver())) {
			String[] receiverIds = innerMail.getAllReceiver().split(",");
			for (String receiverId : receiverIds) {
				// Skipping the sender avoids a second own copy; for example, with sender "u1" and
				// receivers "u2,u3,u1", two recipient rows are written here and one own copy after
				// the loop, three rows in all.
				if (!receiverId.equals(innerMail.getSender())) {
					SysInnerMail mail = new SysInnerMail();
					// Each recipient row starts as a property copy of the submitted mail, so
					// subject, body and statuses match, and only the receiver differs.
					PropertiesUtils.copyProperties(mail, innerMail);
					mail.setReceiver(receiverId);
					this.dbAccessor.save(mail);
					
					if (fileList != null) {
						for (SysFile file : fileList) {
							SysMailFiles mailFiles = new SysMailFiles();
							mailFiles.setFileId(file.getFileId());
							// The link uses the id the new row has after save, so the save above
							// must come first.
							mailFiles.setInnerMailId(mail.getInnerMailId());
							this.dbAccessor.save(mailFiles);
						}
					}
					//如果曾保存过的草稿需要发送，所要解决存在的附件。
					if (existFile != null && existFile.length > 0) {
						for (int i = 0; i < existFile.length; i++) {
							SysMailFiles mailFiles = new SysMailFiles();
								// existFile entries are file ids of attachments already stored
								// earlier, and they get links for every copy just like new
								// uploads.
								mailFiles.setFileId(existFile[i]);
								mailFiles.setInnerMailId(mail.getInnerMailId());
								this.dbAccessor.save(mailFiles);
						}	
					}
				}
			}
			// The submitted object itself becomes the sender's copy by pointing its receiver at
			// the sender; the sent and draft queries depend on this.
			innerMail.setReceiver(innerMail.getSender());
			this.dbAccessor.save(innerMail);
		}else{
			innerMail.setReceiver(innerMail.getSender());
			this.dbAccessor.save(innerMail);
		}

		// The sender's copy gets its own links to the same files, which keeps each file referenced
		// by every row that shows it.
		if (fileList != null) {
			for (SysFile file : fileList) {
				SysMailFiles mailFiles = new SysMailFiles();
				mailFiles.setFileId(file.getFileId());
				mailFiles.setInnerMailId(innerMail.getInnerMailId());
				this.dbAccessor.save(mailFiles);
			}
		}
		
		if (existFile != null && existFile.length > 0) {
			for (int i = 0; i < existFile.length; i++) {
					SysMailFiles mailFiles = new SysMailFiles();
					mailFiles.setFileId(existFile[i]);
					mailFiles.setInnerMailId(innerMail.getInnerMailId());
					this.dbAccessor.save(mailFiles);
			}	
		}

	}

	/**
	 * Saves a single row for the sender, with no recipient copies, and links new uploads and
	 * already stored files to it.
	 */
	public void saveDraftsMail(SysInnerMail innerMail, File[] uploadfile,
			String[] fileNames, String[] existFile) throws Exception {
		List<SysFile> fileList = null;
		if (fileNames != null) {
			fileList = fileSvc.addFile(uploadfile, fileNames, "/upload/user",
					null, innerMail.getSenderName());
		}

		// The draft is kept as an own copy so getDraftsMailList and countDraftsMail find it.
		innerMail.setReceiver(innerMail.getSender());
		this.dbAccessor.save(innerMail);

		if (fileList != null) {
			for (SysFile file : fileList) {
				SysMailFiles mailFiles = new SysMailFiles();
				mailFiles.setFileId(file.getFileId());
				mailFiles.setInnerMailId(innerMail.getInnerMailId());
				this.dbAccessor.save(mailFiles);
			}
		}
		if (existFile != null && existFile.length > 0) {
			for (int i = 0; i < existFile.length; i++) {
					SysMailFiles mailFiles = new SysMailFiles();
					mailFiles.setFileId(existFile[i]);
					mailFiles.setInnerMailId(innerMail.getInnerMailId());
					this.dbAccessor.save(mailFiles);
			}	
		}
	}

	/**
	 * Writes a single message from the fixed sender "system" straight into the receiver's inbox as
	 * active and unread, with the current time as send date; the receiver must already be set by
	 * the caller.
	 */
	public void JBPMSendMail(SysInnerMail innerMail) throws Exception {
		innerMail.setSender("system");
		innerMail.setSenderStatus("1");
		innerMail.setReceiverStatus("1");
		innerMail.setIsRead("1");
		innerMail.setSendDate(DateUtils.getNow());
		this.dbAccessor.save(innerMail);
	}
	/**
	 * 保存发件人自身的邮件及附件
	 * @param innerMail
	 * @param uploadfile
	 * @param fileNames
	 * @param existFile
	 * @throws Exception
	 */
	public void saveSendOutMail(SysInnerMail innerMail, File[] uploadfile,
			String[] fileNames, String[] existFile) throws Exception {
		List<SysFile> fileList = null;
		if (fileNames != null) {
			fileList = fileSvc.addFile(uploadfile, fileNames, "/upload/user",
					null, innerMail.getSenderName());
		}

		// Same steps as saving a draft: only the sender's copy is written, and its statuses come
		// from the caller.
		innerMail.setReceiver(innerMail.getSender());
		this.dbAccessor.save(innerMail);

		if (fileList != null) {
			for (SysFile file : fileList) {
				SysMailFiles mailFiles = new SysMailFiles();
				mailFiles.setFileId(file.getFileId());
				mailFiles.setInnerMailId(innerMail.getInnerMailId());
				this.dbAccessor.save(mailFiles);
			}
		}
		if (existFile != null && existFile.length > 0) {
			for (int i = 0; i < existFile.length; i++) {
					SysMailFiles mailFiles = new SysMailFiles();
					mailFiles.setFileId(existFile[i]);
					mailFiles.setInnerMailId(innerMail.getInnerMailId());
					this.dbAccessor.save(mailFiles);
			}	
		}

	}

	public void saveSendMail(SysInnerMail innerMail, String[] fileNames, String[] oldFileNames) throws Exception {
		List<SysFile> fileList = null;
		// fileNames are the session's temporary uploads (Upload.saveToTemp).
		if (fileNames != null) {
			// This overload needs an active Struts request, since it reads the HTTP session to
			// find the temporary files.
			fileList = fileSvc.addFile(fileNames, "/upload/user", null, ServletActionContext.getRequest().getSession());
		}

		// Only null is checked here; an empty string still goes through split and the loop.
		if (innerMail.getAllReceiver() != null) {
			String[] receiverIds = innerMail.getAllReceiver().split(",");
			for (String receiverId : receiverIds) {
				if (!receiverId.equals(innerMail.getSender())) {
					SysInnerMail mail = new SysInnerMail();
					PropertiesUtils.copyProperties(mail, innerMail);
					mail.setReceiver(receiverId);
					this.dbAccessor.save(mail);
					if (fileList != null) {
						for (SysFile file : fileList) {
							SysMailFiles mailFiles = new SysMailFiles();
							mailFiles.setFileId(file.getFileId());
							mailFiles.setInnerMailId(mail.getInnerMailId());
							this.dbAccessor.save(mailFiles);
						}
					}

					if (oldFileNames != null) {
						// oldFileNames carry file ids of attachments kept from an earlier save,
						// not names, and each is linked to the new copy.
						for (String keepFileId : oldFileNames) {
							SysMailFiles mailFiles = new SysMailFiles();
							mailFiles.setFileId(keepFileId);
							mailFiles.setInnerMailId(mail.getInnerMailId());
							this.dbAccessor.save(mailFiles);
						}
					}
				}

			}
			innerMail.setReceiver(innerMail.getSender());
			this.dbAccessor.save(innerMail);
		} else {
			innerMail.setReceiver(innerMail.getSender());
			this.dbAccessor.save(innerMail);
		}

		if (fileList != null) {
			for (SysFile file : fileList) {
				SysMailFiles mailFiles = new SysMailFiles();
				mailFiles.setFileId(file.getFileId());
				mailFiles.setInnerMailId(innerMail.getInnerMailId());
				this.dbAccessor.save(mailFiles);
			}
		}

		if (oldFileNames != null) {
			for (String keepFileId : oldFileNames) {
				SysMailFiles mailFiles = new SysMailFiles();
				mailFiles.setFileId(keepFileId);
				mailFiles.setInnerMailId(innerMail.getInnerMailId());
				this.dbAccessor.save(mailFiles);
			}
		}
	}

	/**
	 * 将邮件移入废件箱
	 */
	public void updateSendMail(SysInnerMail innerMail) {
		// The id field may hold several ids joined by commas, and each one is handled in turn.
		String[] innerMailIds = innerMail.getInnerMailId().split(",");
		for (String innerMailId : innerMailIds) {
			SysInnerMail mail = new SysInnerMail();
			mail = (SysInnerMail) this.dbAccessor.get(SysInnerMail.class,
					innerMailId);
			// Both statuses are set, so the row lands in the waste folder whichever side, sender
			// or receiver, is viewing it.
			mail.setSenderStatus("2");
			mail.setReceiverStatus("2");
			this.dbAccessor.update(mail);
		}
	}

	/**
	 * 恢复邮件
	 */
	public void callbackMail(SysInnerMail innerMail) {
		String[] innerMailIds = innerMail.getInnerMailId().split(",");
		for (String innerMailId : innerMailIds) {
			SysInnerMail mail = new SysInnerMail();
			mail = (SysInnerMail) this.dbAccessor.get(SysInnerMail.class,
					innerMailId);
			// Restoring sets both statuses to "1" and does not keep their earlier values.
			mail.setSenderStatus("1");
			mail.setReceiverStatus("1");
			this.dbAccessor.update(mail);
		}
	}

	/**
	 * 删除邮件
	 */
	public void delMail(SysInnerMail innerMail) {
		String[] innerMailIds = innerMail.getInnerMailId().split(",");
		for (String innerMailId : innerMailIds) {

			DetachedCriteria dcri = DetachedCriteria
					.forClass(SysMailFiles.class);
			dcri.add(Restrictions.eq("innerMailId", innerMailId));
			List<SysMailFiles> mailFiles = this.dbAccessor
					.findByCriteria(dcri);

			for (SysMailFiles sysMailFiles : mailFiles) {

				DetachedCriteria dcri1 = DetachedCriteria
						.forClass(SysMailFiles.class);
				// Counts every link to the same file across all mails; the count is taken before
				// this link is deleted.
				dcri1.add(Restrictions.eq("fileId", sysMailFiles.getFileId()));

				int count = this.dbAccessor.getRowCount(dcri1);
				// A count of 1 means this mail holds the only link, so the stored file is removed
				// too; a file shared by a sender copy and two recipient copies has 3 links and
				// survives.
				if (count == 1) {
					fileSvc.delFileByFileId(sysMailFiles.getFileId());
				}
				this.dbAccessor.delete(sysMailFiles);

			}

			// The mail is deleted through a new object that carries only its id, after its links
			// are gone.
			SysInnerMail mail = new SysInnerMail();
			mail.setInnerMailId(innerMailId);
			this.dbAccessor.delete(mail);

		}
	}

	/**
	 * 获取邮件信息不修改邮件状态
	 * 
	 * @param innerMail
	 * @return
	 */
	public SysInnerMail getMail(SysInnerMail innerMail) {
		DetachedCriteria dcri = DetachedCriteria
				.forClass(SysInnerMail.class);
		// The id must match a row, because the first element of the result is read directly.
		dcri.add(Restrictions.eq("innerMailId", innerMail.getInnerMailId()));
		List<SysInnerMail> list = this.dbAccessor.findByCriteria(dcri);

		SysInnerMail mail = null;
		if (list != null) {
			mail = list.get(0);
		}

		return mail;
	}

	/**
	 * 更新查看状态、并获取邮件信息
	 * 
	 * @param innerMail
	 * @return
	 */
	public SysInnerMail updateAndGetMail(SysInnerMail innerMail) {
		DetachedCriteria dcri = DetachedCriteria
				.forClass(SysInnerMail.class);
		dcri.add(Restrictions.eq("innerMailId", innerMail.getInnerMailId()));
		List<SysInnerMail> list = this.dbAccessor.findByCriteria(dcri);

		SysInnerMail mail = null;
		if (list != null) {
			mail = list.get(0);
			// The read flag checked is the one on the passed-in object, not the stored one; when
			// it is "1", the stored mail is marked "2", meaning read.
			if (innerMail.getIsRead() != null && "1".equals(innerMail.getIsRead())) {
				mail.setIsRead("2");
				this.dbAccessor.update(mail);
			}
		}

		return mail;
	}

	/**
	 * 获取未读邮件数
	 * 
	 * @return
	 */
	public int countNotReadReceiveMail(SysUser user) {
		DetachedCriteria dcri = DetachedCriteria
				.forClass(SysInnerMail.class);
		if (user.getUserId() != null) {
			dcri.add(Restrictions.ne("sender", user.getUserId()));
			dcri.add(Restrictions.eq("receiver", user.getUserId()));
		}
		// Counts active inbox rows still unread, matching the rows getNotReadReceiveMailList
		// returns.
		dcri.add(Restrictions.eq("isRead", "1"));
		dcri.add(Restrictions.eq("receiverStatus", "1"));
		return this.dbAccessor.getRowCount(dcri);
	}

	/**
	 * 获取未读邮件列表
	 * 
	 * @param user
	 * @return
	 */
	public List<SysInnerMail> getNotReadReceiveMailList(SysUser user,
			Integer start, Integer limit) {
		DetachedCriteria dcri = DetachedCriteria
				.forClass(SysInnerMail.class);
		if (user.getUserId() != null) {
			dcri.add(Restrictions.ne("sender", user.getUserId()));
			dcri.add(Restrictions.eq("receiver", user.getUserId()));
		}
		dcri.add(Restrictions.eq("receiverStatus", "1"));
		// Same filters as countNotReadReceiveMail, paged and newest first.
		dcri.add(Restrictions.eq("isRead", "1"));
		dcri.addOrder(Order.desc("sendDate"));

		List<SysInnerMail> list = this.dbAccessor.findByCriteria(dcri, start,
				limit);
		return list;
	}
}
