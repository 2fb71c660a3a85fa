/*
 * Serves the internal mail pages as a Struts action: it lists the sent, inbox, trash and drafts
 * folders, prepares the compose and view form for each folder and for reply or forward, and saves
 * sent mail and drafts. It also writes mail details and unread inbox counts as script-object text
 * for ajax callers, and sends external mail over SMTP through a sender account that belongs to the
 * current user. Request parameters are bound into the shared model, and the services are set
 * through the setters before any action method runs. The save, ajax and external-send methods
 * write to the response directly and return null, so no result page is rendered.
 */
package com.melvavio.sys.action;

import com.melvavio.base.BaseAction;
import com.melvavio.mail.MailInfo;
import com.melvavio.mail.SendMail;
import com.melvavio.sys.pojo.SysEmailSender;
import com.melvavio.sys.pojo.SysFile;
import com.melvavio.sys.pojo.SysInnerMail;
import com.melvavio.sys.pojo.SysMailFiles;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.service.SysEmailSenderService;
import com.melvavio.sys.service.SysFileService;
import com.melvavio.sys.service.SysInnerMailService;
import com.melvavio.sys.service.SysMailFilesService;
import com.melvavio.sys.service.SysUserService;
import com.melvavio.util.Button;
import com.melvavio.util.DateUtils;
import com.melvavio.util.JSONSerializer;
import com.melvavio.util.Page;
import com.melvavio.util.PropertiesUtils;
import com.melvavio.util.Upload;
import com.opensymphony.xwork2.ModelDriven;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;

/**
 * <p><b>内部邮件类</b></p>
 */
@SuppressWarnings("unused")
public class InnerMailAction extends BaseAction implements ModelDriven<SysInnerMail> {
	/**
	 * Request parameters are bound into this object through getModel, so every action method reads
	 * the submitted mail from here and several of them also overwrite its fields before saving or
	 * rendering.
	 */
	private SysInnerMail model = new SysInnerMail();
	private SysInnerMailService innerMailSvc = null;
	private SysFileService fileSvc = null;
	private SysMailFilesService mailFilesSvc = null;
	private SysUserService userSvc = null;
	private SysEmailSenderService senderSvc = null;
	
	/**
	 * Passed unchanged to each save service call along with the new uploads (file, fileFileName),
	 * so attachments that are already on a draft can be carried over when the mail is saved again.
	 */
	private String[] existFile = null; //已经存在的文件

	@Override
	public SysInnerMail getModel() {
		return model;
	}
	
	
	/**
	 * IOC
	 * @param innerMailSvc
	 */
	public void setInnerMailSvc(SysInnerMailService innerMailSvc) {
		this.innerMailSvc = innerMailSvc;
	}	
	/**
	 *  IOC
	 * @param mailFilesSvc
	 */
	public void setMailFilesSvc(SysMailFilesService mailFilesSvc) {
		this.mailFilesSvc = mailFilesSvc;
	}
	/**
	 *  IOC
	 * @param senderSvc
	 */
	public void setSenderSvc(SysEmailSenderService senderSvc) {
		this.senderSvc = senderSvc;
	}
	/**
	 *  IOC
	 * @param fileSvc
	 */
	public void setFileSvc(SysFileService fileSvc) {
		this.fileSvc = fileSvc;
	}

	/**
	 *  IOC
	 * @param userSvc
	 */
	public void setUserSvc(SysUserService userSvc) {
		this.userSvc = userSvc;
	}
	
	/**
	 * IOC 
	 * @param existFile 已经存在的文件
	 */
	public void setExistFile(String[] existFile) {
		this.existFile = existFile;
	}


	/**
	 * 跳转到内部邮件页面
	 * @return
	 * @throws Exception
	 */
	public String toInnerMail() throws Exception {
		return "toInnerMail";
	}
	
	/**
	 * 查询的相应集合
	 */
	public String list() throws Exception {
		// The type, pageSize, file and fileFileName used in this class are not declared here, so
		// they come from BaseAction.
		SysUser user = getCurrentUser();
		List<SysInnerMail> list = null;
		//发件箱
		if ("send".equals(type)) {
			// 获取用户的发件箱 总记录数		
			int rowCount = innerMailSvc.countSendMail(user);
			
			// 获取分页信息
			Page page = new Page(getRequest(), rowCount, pageSize);
			
			// 获取发件箱邮件
			list = innerMailSvc.getSendMailList(user, (page.getPageNo() - 1) * page.getPageSize(), page.getPageSize());
		}
		//收件箱
		else if ("receive".equals(type)) {
			// 获取用户的收件箱 总记录数
			int rowCount = innerMailSvc.countReceiveMail(user);
			
			// 获取分页信息
			Page page = new Page(getRequest(), rowCount, pageSize);
			
			// 获取收件箱邮件
			list = innerMailSvc.getReceiveMailList(user, (page.getPageNo() - 1) * page.getPageSize(), page.getPageSize());
		} 
		//废件箱
		else if ("waste".equals(type)) {
			// 获取用户的废件箱 总记录数
			int rowCount = innerMailSvc.countWasteMail(user);
			
			// 获取分页信息
			Page page = new Page(getRequest(), rowCount, pageSize);
			
			// 获取废件箱邮件
			list = innerMailSvc.getWasteMailList(user, (page.getPageNo() - 1) * page.getPageSize(), page.getPageSize());
		}
		//草稿箱
		else if ("drafts".equals(type)) {
			// 获取草稿箱的邮件总记录数
			int rowCount = innerMailSvc.countDraftsMail(user);
			// 获取分页信息
			Page page = new Page(getRequest(), rowCount, pageSize);
			// 获取草稿箱邮件
			list = innerMailSvc.getDraftsMailList(user, (page.getPageNo() - 1) * page.getPageSize(), page.getPageSize());
		}
		
		// If type matches none of the four folders, list is still null and the page gets a null
		// "list" attribute.
		getRequest().setAttribute("list", list);
		
		return "list";
	}

	/**
	 * 外部邮件 发件人
	 * @return
	 * @throws Exception 
	 */
	public String outMailInfo() throws Exception {		
		
		//获取当前用户的邮箱帐号信息
		SysEmailSender sender = new SysEmailSender();
		// Only the current user's own sender accounts are offered, and sendOutMail checks the
		// submitted id against this same per-user list.
		sender.setUserId(getCurrentUser().getUserId());
		List<SysEmailSender> senderlist = senderSvc.list(sender);
		
		StringBuffer outMail = new StringBuffer();
			// Internal mail ('N') is checked by default, and the external rows use the 'out' class
			// and start hidden. The page scripts outMailChange and innerMailChange are expected to
			// show or hide them.
			outMail.append("<tr>")
			.append("<td class='tdLabelTitle'>邮件类型：")
			.append("</td>")
			.append("<td class='tdLabelContent'>")
			.append("<input type='radio' name='isOutMail'")
			.append(" id='isOutMail1' value='Y' onclick='outMailChange()' />")
			.append("<label for='isOutMail1'>外部邮件</label>")
			.append("<input type='radio' name='isOutMail'")
			.append(" id='isOutMail2' value='N' checked='true' onclick='innerMailChange()' />")
			.append("<label for='isOutMail2'>内部邮件</label>")
			.append("</td>")
			.append("<tr class='out' style='display:none'>")
			.append("<td class='tdLabelTitle'>发件人：")
			.append("</td>")
			.append("<td class='tdLabelContent  tdExtend'>")
			.append("<select name='outMailSend' id='outMailSend'>");
			for (SysEmailSender sysEmailSender : senderlist) {
				// Each option's value is the sender id, which sendOutMail reads back from the
				// outMailSend parameter. The text shown is the account address.
				outMail.append("<option value='").append(sysEmailSender.getEmailSenderId()).append("'>")
				.append(sysEmailSender.getEmailSender())
				.append("</option>");
			}
			outMail.append("</select>")
			.append("</td>")
			.append("</tr>")
			.append("<tr class='out' style='display:none'>")
			.append("<td class='tdLabelTitle'>外部收件人:")
			.append("</td>")
			.append("<td class='tdLabelContent'>")
			.append("<input type='text' class='inputBox' name='outMailReceive' id='outMailReceive'  />")
			.append("（多个收件人用“，”隔开）")
			.append("</td>")
			.append("</tr>");
		
		// The fragment is returned as a string, not written to the response, so callers can put it
		// into a request attribute.
		return outMail.toString();
	}

	/**
	 * 编辑新增内部邮件
	 */
	public String edit() throws Exception {
		List<SysFile> fileList = null;
		// This reads the request parameter directly into a local variable that hides the inherited
		// type field for the rest of this method.
		String type = getRequest().getParameter("type");
		// 发件箱
		if ("send".equals(type)) {			
			// 发件箱草稿编辑
			if (model.getInnerMailId() != null && !"".equals(model.getInnerMailId())) {
				SysInnerMail mail = innerMailSvc.getMail(model);				
				
				// 邮件相关联的文件
				SysMailFiles mailFiles = new SysMailFiles();
				mailFiles.setInnerMailId(mail.getInnerMailId());				
				List<SysMailFiles> mailFilesList = mailFilesSvc.getMailFiles(mailFiles);
				fileList = new ArrayList<SysFile>();
				if (mailFilesList != null) {
					for (SysMailFiles sysMailFiles : mailFilesList) {
						SysFile file = fileSvc.getFile(sysMailFiles.getFileId());
						fileList.add(file);
					}
				}	
				
				// Viewing a mail from the sent folder passes the "addDel" variant, while the
				// editable compose forms below use the two-argument form.
				Upload.createFileHtml(fileList, getRequest(), "addDel");
				
				getRequest().setAttribute("model", mail);
				
				Button.cancle(getRequest());
			}
			// 发件箱新建 发件
			else {
				model.setSenderName(getCurrentUser().getName());
				// A new mail starts with the current user's name and the current time. Both are
				// set again when it is saved.
				model.setSendDate(DateUtils.getNow());				
				
				String[][] buttons = {{"发邮件", "save", "icon243"}, {"保存草稿", "saveDrafts", "icon109"}};
				Button.elseCancle(getRequest(), buttons);
				Upload.createFileHtml(fileList, getRequest());
				
				//获取当前用户的邮箱帐号信息
				getRequest().setAttribute("outMail", outMailInfo());
			}
		}
		// 草稿箱
		else if ("drafts".equals(type)) {
			// 草稿箱编辑
			if (model.getInnerMailId() != null && !"".equals(model.getInnerMailId())) {
				SysInnerMail mail = innerMailSvc.getMail(model);				
				
				// 邮件相关联的文件
				SysMailFiles mailFiles = new SysMailFiles();
				mailFiles.setInnerMailId(mail.getInnerMailId());				
				List<SysMailFiles> mailFilesList = mailFilesSvc.getMailFiles(mailFiles);
				fileList = new ArrayList<SysFile>();
				if (mailFilesList != null) {
					for (SysMailFiles sysMailFiles : mailFilesList) {
						SysFile file = fileSvc.getFile(sysMailFiles.getFileId());
						fileList.add(file);
					}
				}
				
				// Unlike the sent-folder view, editing a draft shows its attachments through the
				// two-argument form, together with the send and save-draft buttons.
				Upload.createFileHtml(fileList, getRequest());				
				getRequest().setAttribute("model", mail);	
				String[][] buttons = {{"发邮件", "save", "icon243"}, {"保存草稿", "saveDrafts", "icon109"}};
				Button.elseCancle(getRequest(), buttons);
			}			
			// 草稿箱新建  发件
			else {
				model.setSenderName(getCurrentUser().getName());
				model.setSendDate(DateUtils.getNow());				
				
				String[][] buttons = {{"发邮件", "save", "icon243"}, {"保存草稿", "saveDrafts", "icon109"}};
				Button.elseCancle(getRequest(), buttons);
				Upload.createFileHtml(fileList, getRequest());
			}
			// Both draft branches add the external-mail rows, so a draft can still be switched to
			// external mail.
			getRequest().setAttribute("outMail", outMailInfo());
		}
		// 收件箱
		else if ("receive".equals(type)) {
			// 收件箱回复 转发从这里过
			if (model.getInnerMailId() != null && !"".equals(model.getInnerMailId())) {
				// The inbox view loads the mail through updateAndGetMail rather than getMail, as
				// getMail() also does for ajax reads.
				SysInnerMail mail = innerMailSvc.updateAndGetMail(model);
				
				// 邮件相关联的文件
				SysMailFiles mailFiles = new SysMailFiles();
				mailFiles.setInnerMailId(mail.getInnerMailId());				
				List<SysMailFiles> mailFilesList = mailFilesSvc.getMailFiles(mailFiles);
				fileList = new ArrayList<SysFile>();
				if (mailFilesList != null) {
					for (SysMailFiles sysMailFiles : mailFilesList) {
						SysFile file = fileSvc.getFile(sysMailFiles.getFileId());
						fileList.add(file);
					}
				}				
				
				Upload.createFileHtml(fileList, getRequest(), "addDel");
				
				// Mail whose sender is the literal "system" gets only a cancel button, so it
				// cannot be replied to or forwarded.
				if ("system".equals(mail.getSender())) {
					Button.cancle(getRequest());
				}
				else {
					String[][] buttons = {{"回复", "restore", "icon243"}, {"转发", "transmit", "icon242"}};
					Button.elseCancle(getRequest(), buttons);
				}
				
				getRequest().setAttribute("model", mail);
			}
		}
		// 废件箱
		else if ("waste".equals(type)) {
			if (model.getInnerMailId() != null && !"".equals(model.getInnerMailId())) {
				SysInnerMail mail = innerMailSvc.getMail(model);
				
				// 邮件相关联的文件
				SysMailFiles mailFiles = new SysMailFiles();
				mailFiles.setInnerMailId(mail.getInnerMailId());				
				List<SysMailFiles> mailFilesList = mailFilesSvc.getMailFiles(mailFiles);
				fileList = new ArrayList<SysFile>();
				if (mailFilesList != null) {
					for (SysMailFiles sysMailFiles : mailFilesList) {
						SysFile file = fileSvc.getFile(sysMailFiles.getFileId());
						fileList.add(file);
					}
				}
				
				Upload.createFileHtml(fileList, getRequest(), "addDel");
				
				getRequest().setAttribute("model", mail);
				
				Button.cancle(getRequest());
			}
		}
		// 收件箱回复
		else if ("restore".equals(type)) {
			if (model.getInnerMailId() != null && !"".equals(model.getInnerMailId())) {
				// The stored mail is copied into the model and only the model is changed, so the
				// stored record is left as it is.
				PropertiesUtils.copyProperties(model, innerMailSvc.getMail(model)); // 复制，不改动会话中的邮件				
				
				// fileList is still null here, so a reply starts with no attachments.
				Upload.createFileHtml(fileList, getRequest());
				
				// The id is cleared so that save treats the reply as a new mail. save only deletes
				// a draft when an id is present.
				model.setInnerMailId("");
				// The quoted header must be built before the lines below replace sender,
				// receivers, date and title, or it would show the reply's own values.
				model.setContent(new StringBuilder("----原始邮件----")
						.append("</br>发件人：").append(model.getSenderName())
						.append("</br>发送时间:").append(model.getSendDate())
						.append("</br>收件人:").append(model.getAllReceiverName())
						.append("</br>主题:").append(model.getMailTitle())
						.append("</br></br>").append(model.getContent())
						.toString());
				// The reply goes to the original sender only. The other original receivers are not
				// copied.
				model.setAllReceiver(model.getSender());
				model.setAllReceiverName(model.getSenderName());
				model.setSenderName(getCurrentUser().getName());
				model.setSendDate(DateUtils.getNow());
				model.setMailTitle(new StringBuilder("回复：").append(model.getMailTitle()).toString());
				
				String[][] buttons = {{"发邮件", "save", "icon243"}};
				Button.elseCancle(getRequest(), buttons);
				
				getRequest().setAttribute("outMail", outMailInfo());
			}
		}
		// 收件箱转发
		else if ("transmit".equals(type)) {
			if (model.getInnerMailId() != null && !"".equals(model.getInnerMailId())) {
				PropertiesUtils.copyProperties(model, innerMailSvc.getMail(model)); // 复制，不改动会话中的邮件
				
				// 邮件相关联的文件
				SysMailFiles mailFiles = new SysMailFiles();
				// The original id is used to load its attachments before it is cleared, so the
				// forward carries the same files.
				mailFiles.setInnerMailId(model.getInnerMailId());
				List<SysMailFiles> mailFilesList = mailFilesSvc.getMailFiles(mailFiles);
				fileList = new ArrayList<SysFile>();
				if (mailFilesList != null) {
					for (SysMailFiles sysMailFiles : mailFilesList) {
						SysFile file = fileSvc.getFile(sysMailFiles.getFileId());
						fileList.add(file);
					}
				}				
				Upload.createFileHtml(fileList, getRequest());
				
				
				model.setInnerMailId("");
				model.setContent(new StringBuilder("----原始邮件----")
						.append("</br>发件人：").append(model.getSenderName())
						.append("</br>发送时间:").append(model.getSendDate())
						.append("</br>收件人:").append(model.getAllReceiverName())
						.append("</br>主题:").append(model.getMailTitle())
						.append("</br></br>").append(model.getContent())
						.toString());				
				// Receivers are emptied so that the user picks new ones for the forward.
				model.setAllReceiver("");
				model.setAllReceiverName("");
				model.setSenderName(getCurrentUser().getName());
				model.setSendDate(DateUtils.getNow());
				model.setMailTitle(new StringBuilder("转发：").append(model.getMailTitle()).toString());	
				
				String[][] buttons = {{"发邮件", "save", "icon243"}};
				Button.elseCancle(getRequest(), buttons);
				
				getRequest().setAttribute("outMail", outMailInfo());
			}
		}
		
		// All branches share the "add" result, and only the request attributes and buttons differ.
		// An unmatched type or an empty id renders the form with nothing prepared.
		return "add";
	}

	/**
	 * 实现内部邮件的保存 
	 * 先删除邮件
	 * 添加邮件
	 */
	public String save() throws Exception {
		
		//判断是不是外部邮件
		if("Y".equals(getRequest().getParameter("isOutMail"))){
			// sendOutMail writes its own success or failure text to the response, so this branch
			// sets nothing further.
			sendOutMail();
		}else{
		
			// 编辑过的草稿在新邮件保存后再删除，保留的附件因仍被引用而不被删除
			SysInnerMail draft = new SysInnerMail();
			draft.setInnerMailId(model.getInnerMailId());
			
			SysUser user = getCurrentUser();	
			model.setSender(user.getUserId());
			model.setSenderName(user.getName());
			model.setSendDate(DateUtils.getNow());
			// Status "1" marks a mail as sent. saveDrafts uses sender status "0" for drafts.
			model.setSenderStatus("1");
			model.setReceiverStatus("1");
			model.setIsRead("1");
					
			// The new mail is stored first and the old draft is deleted afterwards, so a failure
			// while saving leaves the draft in place.
			innerMailSvc.saveSendMail(model, file, fileFileName, existFile);
			if (draft.getInnerMailId() != null && !"".equals(draft.getInnerMailId())) {
				innerMailSvc.delMail(draft);
			}
			
			getResponse().setContentType("text/html");
		}
		return null;
	}

	/**
	 * 保存草稿
	 * @return
	 * @throws Exception
	 */
	public String saveDrafts() throws Exception {
		SysUser user = getCurrentUser();
		//判断是不是外部邮件
		if("Y".equals(getRequest().getParameter("isOutMail"))){
			// For an external draft, the typed addresses are kept in allReceiverName, the same
			// field sendOutMail fills for sent external mail.
			model.setAllReceiverName(getRequest().getParameter("outMailReceive").trim());
		}
		
		model.setSender(user.getUserId());
		model.setSenderName(user.getName());
		model.setSendDate(DateUtils.getNow());
		model.setReceiverStatus("1");
		model.setIsRead("1");

		// A draft that is saved again is stored as a new record first, and then the old one is
		// deleted by its id. This mirrors the order used in save.
		if (model.getInnerMailId() != null && !"".equals(model.getInnerMailId())) {
			SysInnerMail draft = new SysInnerMail();
			draft.setInnerMailId(model.getInnerMailId());
			model.setSenderStatus("0");
			innerMailSvc.saveDraftsMail(model, file, fileFileName, existFile);
			innerMailSvc.delMail(draft);
		}
		else {
			model.setSenderStatus("0");
			innerMailSvc.saveDraftsMail(model, file, fileFileName, existFile);
		}
		
		getResponse().setContentType("text/html");
		
		return null;
	}

	/**
	 * 删除上传的文件
	 * @return
	 * @throws Exception
	 */
	private String delUpload() throws Exception {
		return null;
	}

	/**
	 * ajax方法 修改内部邮件信息
	 * @return
	 */
	public String updateInnerMail() {
		// The model holds only the fields sent by the ajax request, and the service decides which
		// of them are written.
		innerMailSvc.updateSendMail(model);
		
		return null;
	}

	/**
	 * ajax方法 收邮件人对发件人的邮件进行回复
	 * @return
	 */
	public String callbackInnerMail() {
		innerMailSvc.callbackMail(model);
		
		return null;
	}
	
	/**
	 * 删除邮件
	 */
	public String delete() {
		// The model is passed as is, so whatever id the request set decides which mail is deleted.
		innerMailSvc.delMail(model);
		
		return null;
	}

	/**
	 * ajax方法查看邮件信息
	 * @return
	 * @throws Exception
	 */
	public String getMail() throws Exception {
		HttpServletResponse response = ServletActionContext.getResponse();
		
		// This goes through the same updateAndGetMail path as the inbox view in edit.
		SysInnerMail innerMail = innerMailSvc.updateAndGetMail(model);
		
		StringBuilder json = new StringBuilder();
		
		// A missing mail gives an empty body, and callers must handle that case.
		if (innerMail != null) {
			//发件人
			StringBuilder sender = new StringBuilder();
			//收件人
			StringBuilder receiver = new StringBuilder();			
			
			if (innerMail.getSender() != null) {
				SysUser user1 = userSvc.getUser(innerMail.getSender());
				if (user1 != null) {
					sender.append(user1.getName());
				}
			}
			
			if (innerMail.getAllReceiver() != null) {
				// allReceiver holds comma-separated user ids. For example "u1,u2,u9" where u9 has
				// no user gives "Ann,Bob,", and the trailing comma is removed below. Unknown ids
				// are skipped without notice.
				String[] userIds = innerMail.getAllReceiver().split(",");
				for (String userId : userIds) {
					SysUser user1 = userSvc.getUser(userId);
					if (user1 != null) {
						receiver.append(user1.getName()).append(",");
					}
				}
				if (receiver.length() > 0) {
					receiver.deleteCharAt(receiver.length()-1);
				}
			}else if(innerMail.getOutReceiver() != null){
				receiver.append(innerMail.getOutReceiver());
			}
			
			// Keys are written without quotes, and only the values go through JSONSerializer, so
			// the text is a script object literal.
			json.append("{innerMailId:");
			json.append(JSONSerializer.serialize(innerMail.getInnerMailId()));
			json.append(",mailTitle:");
			json.append(JSONSerializer.serialize(innerMail.getMailTitle()));
			json.append(",sendDate:");
			json.append(JSONSerializer.serialize(innerMail.getSendDate()));
			json.append(",userName:");
			json.append(JSONSerializer.serialize(receiver.toString()));
			json.append(",allReceiver:");
			json.append(JSONSerializer.serialize(innerMail.getAllReceiver()));
			json.append(",senderName:");
			json.append(JSONSerializer.serialize(sender.toString()));
			json.append(",sender:");
			json.append(JSONSerializer.serialize(innerMail.getSender()));
			// The sender is repeated as a one-element send array of id and name, which is the
			// shape the reply form's receiver picker reads.
			json.append(",send:[{id:");
			json.append(JSONSerializer.serialize(innerMail.getSender()));
			json.append(",name:");
			json.append(JSONSerializer.serialize(sender.toString()));
			json.append("}],content:");
			json.append(JSONSerializer.serialize(innerMail.getContent()));
			
			// 邮件相关联的文件
			SysMailFiles mailFiles = new SysMailFiles();
			mailFiles.setInnerMailId(innerMail.getInnerMailId());	
			List<SysMailFiles> mailFilesList = mailFilesSvc.getMailFiles(mailFiles);
			
			List<SysFile> files = new ArrayList<SysFile>();
			if (mailFilesList != null) {
				for (SysMailFiles sysMailFiles : mailFilesList) {
					SysFile file = fileSvc.getFile(sysMailFiles.getFileId());
					files.add(file);
				}
			}
			
			// The whole file list is serialized in one call, with any null entries from getFile
			// included as they are.
			String fs = JSONSerializer.serialize(files);
			
			json.append(",files:").append(fs);
			
			json.append("}");
			
		}		
		// The encoding must be set before getWriter is called, or it has no effect on the writer.
		response.setCharacterEncoding("UTF-8");
		response.getWriter().print(json.toString());
		return null;
	}
	
	/**
	 * 获取未读的收件箱邮件信息
	 * @return null
	 * @throws Exception
	 */
	public String getNotReadReceiveList() throws Exception {
		HttpServletResponse response = ServletActionContext.getResponse();
	    HttpServletRequest request = ServletActionContext.getRequest();
		
		// 当前登录用户
		SysUser user = (SysUser)request.getSession().getAttribute("user");
		// start and limit are required numeric parameters, and Integer.parseInt throws
		// NumberFormatException if either is missing or not a number.
		List<SysInnerMail> list = innerMailSvc.getNotReadReceiveMailList(user, Integer.parseInt(getRequest().getParameter("start")), Integer.parseInt(getRequest().getParameter("limit")));
		
		// totalProperty is the count of all unread mail, not the size of this page, so the paging
		// grid can compute its page count.
		int totalProperty = innerMailSvc.countNotReadReceiveMail(user);
		
		StringBuilder json = new StringBuilder();
		json.append("{totalProperty:");
		json.append(totalProperty);
		json.append(",root:[");
		
		for (int i = 0; i < list.size(); i++) {
			SysInnerMail innerMail = list.get(i);
			StringBuilder sender = new StringBuilder();
			StringBuilder receiver = new StringBuilder();
			if (innerMail.getSender() != null) {
				SysUser user1 = userSvc.getUser(innerMail.getSender());
				if (user1 != null) {
					sender.append(user1.getName());
				}
			}
			// Unlike getMail, there is no fallback to outReceiver here, so an external mail shows
			// an empty receiver.
			if (innerMail.getAllReceiver() != null) {
				String[] userIds = innerMail.getAllReceiver().split(",");
				for (String userId : userIds) {
					SysUser user1 = userSvc.getUser(userId);
					if (user1 != null) {
						receiver.append(user1.getName()).append(",");
					}
				}
				if (receiver.length() > 0) {
					receiver.deleteCharAt(receiver.length()-1);
				}
			}

			json.append("{innerMailId:");
			json.append(JSONSerializer.serialize(innerMail.getInnerMailId()));
			json.append(",mailTitle:");
			json.append(JSONSerializer.serialize(innerMail.getMailTitle()));
			json.append(",sendDate:");
			json.append(JSONSerializer.serialize(innerMail.getSendDate()));
			json.append(",sender:");
			json.append(JSONSerializer.serialize(sender.toString()));
			json.append(",allReceiver:");
			json.append(JSONSerializer.serialize(receiver.toString()));
			json.append(",isRead:");
			json.append(JSONSerializer.serialize(innerMail.getIsRead()));
			json.append("}");
			
			// A comma is written only between entries. An empty list gives "root:[]".
			if (i < list.size() - 1) {
				json.append(",");
			}
		}
		
		json.append("]}");

		response.setCharacterEncoding("UTF-8");
		response.getWriter().print(json.toString());

		
		return null;
	}
	
	/**
	 * 发送外部邮件
	 * @return
	 * @throws Exception
	 */
	public String sendOutMail() throws Exception {
		
		getResponse().setCharacterEncoding("UTF-8");
	    getResponse().setContentType("text/html");
		
		//用户选择的发件箱
		String mailSenderId = getRequest().getParameter("outMailSend").trim();
		SysEmailSender sender = null;
		SysEmailSender userSenders = new SysEmailSender();
		// The chosen sender must be one of the current user's accounts, so an id that belongs to
		// another user leaves sender null and gives the failure message.
		userSenders.setUserId(getCurrentUser().getUserId());
		List<SysEmailSender> senderlist = senderSvc.list(userSenders);
		if (senderlist != null) {
			for (SysEmailSender sysEmailSender : senderlist) {
				if (mailSenderId.equals(String.valueOf(sysEmailSender.getEmailSenderId()))) {
					sender = senderSvc.getSender(mailSenderId);
					break;
				}
			}
		}
		if (sender == null) {
			// Replies use the "alert,message" text form, which the form's callback is expected to
			// split and show.
			getResponse().getWriter().print("alert,邮件发送失败！");
			return null;
		}
		//发件人帐号
		String mailSender = sender.getEmailSender();
		//发件人邮箱密码
		String mailPassword = sender.getEmailPWD();
		//收件人
		String mailReceive=getRequest().getParameter("outMailReceive").trim();

		//1、发送用户名
		String[] mailSenders = mailSender.split("@");
		
		//2、这个类主要是设置邮件   
		MailInfo mailinfo = new MailInfo();
		mailinfo.setMailServerHost(sender.getSmtpServer());
		mailinfo.setMailServerPort(sender.getSmtpPort());
		
		// 设置服务器是否为ssl安全连接（如果端口是465，这里应置为“Y"，否则发送邮件将会出错）
		if("Y".equals(sender.getSmtpSsl())){
			mailinfo.setSslFactory("javax.net.ssl.SSLSocketFactory");    
		}
		mailinfo.setValidate("Y".equals(sender.getSmtpPass()));
		// The login name is the part of the account before '@'. For an account name@host, only
		// "name" is sent, and an account without '@' is used whole.
		mailinfo.setUserName(mailSenders[0]);
		mailinfo.setPassword(mailPassword);// 您的邮箱密码   
		 
		mailinfo.setFromAddress(mailSender);   
		// Addresses are split on an ASCII comma or a full-width comma, so "A，B,C" gives three
		// recipients. Only the whole string is trimmed, so spaces around the separators are kept.
		String[] ToAddress = mailReceive.split("[,，]");
		mailinfo.setToAddress(ToAddress);

		
		List<SysFile> fileList = null;
		//从servlet容器获取服务路径
		ServletContext servletContext = ServletActionContext.getServletContext();

		SysUser user = getCurrentUser();
		model.setSender(user.getUserId());
		model.setSenderName(user.getName());
		model.setSendDate(DateUtils.getNow());
		model.setSenderStatus("1");
		model.setReceiverStatus("1");
		model.setIsRead("1");
		// The external addresses are stored in allReceiverName, so the sent folder can show them.
		model.setAllReceiverName(mailReceive);
		//添加到系统信息
		innerMailSvc.saveSendOutMail(model, file, fileFileName, existFile);
			
		// 获取邮件相关联的文件
		SysMailFiles mailFiles = new SysMailFiles();
		// The model's id is read after saveSendOutMail has run, to load the attachments linked to
		// the stored mail, including carried-over ones.
		mailFiles.setInnerMailId(model.getInnerMailId());				
		List<SysMailFiles> mailFilesList = mailFilesSvc.getMailFiles(mailFiles);
		fileList = new ArrayList<SysFile>();
			
		if (mailFilesList != null) {
			for (SysMailFiles sysMailFiles : mailFilesList) {
				SysFile file = fileSvc.getFile(sysMailFiles.getFileId());
				fileList.add(file);
			}
		}

		
		//6、获取的文件相对路径添加到文件数组中
		List<String> list = new ArrayList<String>();
		if (fileList != null) {
			
			for (SysFile sysFile : fileList) {
				//根据服务器的文件保存地址和原文件名创建目录文件全路径
				String rPath = servletContext.getRealPath(sysFile.getFileUrl());
				list.add(rPath);
			}			
		}
		// An empty array, not null, is passed when there are no attachments.
		String[] attach = new String[0]; 
		if (list.size() > 0) {
			attach = (String[])list.toArray(new String[0]);
		}
		mailinfo.setAttachFileNames(attach);
		mailinfo.setSubject(model.getMailTitle());
		mailinfo.setContent(model.getContent());   	
		
		//3、这个类主要来发送邮件   
		SendMail sm = new SendMail();
		// The mail is stored before this call, so a failed SMTP send still leaves the record in
		// the sent folder, and only the failure message is returned.
		if(SendMail.sendAttach(mailinfo)){
			getResponse().getWriter().print("alert,邮件发送成功！");
		}else{
			getResponse().getWriter().print("alert,邮件发送失败！");
		}		
		
		return null ;
	}	
}
