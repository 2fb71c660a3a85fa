/*
 * Manages the current user's email senders as a ModelDriven action, where the framework fills the
 * shared model from request parameters before each method runs. The list method counts the user's
 * senders, builds a Page from the request, and fetches only that page's rows. The save method
 * chooses an update or an insert from the sender id, and edit loads a stored sender for the form.
 */
package com.melvavio.sys.action;

import com.melvavio.base.BaseAction;
import com.melvavio.sys.pojo.SysEmailSender;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.service.SysEmailSenderService;
import com.melvavio.util.Button;
import com.melvavio.util.Page;
import com.opensymphony.xwork2.ModelDriven;

import java.util.List;

/**
 * 邮件发送者
 *
 */
public class EmailSenderAction extends BaseAction implements ModelDriven<SysEmailSender> {
	private SysEmailSender model = new SysEmailSender();
	private SysEmailSenderService senderSvc = null;
	
	public void setSenderSvc(SysEmailSenderService senderSvc) {
		this.senderSvc = senderSvc;
	}
	
	public SysEmailSender getModel() {
		return this.model;
	}
	
	public String list() throws Exception {
		// 获取总记录数
		this.model.setUserId(this.getCurrentUser().getUserId());
		int rowCount = this.senderSvc.count(this.model);
		Page page = new Page(this.getRequest(), rowCount, this.pageSize);
		// The offset comes from the 1-based page number: page 3 with size 10 starts at row 20.
		List<SysEmailSender> list = senderSvc.list(this.model, (page.getPageNo() - 1) * page.getPageSize(), page.getPageSize());
		this.getRequest().setAttribute("list", list);
		return "list";
	}
	
	public String save() throws Exception {
		SysUser user = this.getCurrentUser();
		model.setUserId(user.getUserId());
		// A null or empty id marks a new sender, so it is inserted; any other id updates that
		// record, always stamped with the logged-in user's id.
		if (this.model.getEmailSenderId() != null 
				&& !"".equals(this.model.getEmailSenderId())) {
			this.senderSvc.updateSender(model);
		}else{
			this.senderSvc.saveSender(model);
		}
		
		// Returning null makes Struts render no result view.
		return null;
	}
	
	public String delete() throws Exception {
		this.senderSvc.deleteSender(model);
		
		return null;
	}
	
	// 显示发件人详细信息
	public String edit() throws Exception {
		if (this.model.getEmailSenderId() != null 
				&& !"".equals(this.model.getEmailSenderId())) {
			// Replacing the model makes the edit view show the stored sender; without an id it
			// shows the empty model for a new entry.
			this.model = this.senderSvc.getSender(this.model.getEmailSenderId());
		}
		
		Button.saveCancle(this.getRequest());
		
		return "edit";
	}
}
