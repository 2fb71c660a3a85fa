/*
 * Manages work arrangement records. list pages them with the inherited page size and sort
 * settings, and edit prepares a form with any existing record and its files. save creates or
 * updates a record with its assigned users and then stores an uploaded file against it. save and
 * delete return null, so no view is rendered for them.
 */
package com.melvavio.sys.action;

import com.melvavio.base.BaseAction;
import com.melvavio.sys.pojo.SysFile;
import com.melvavio.sys.pojo.SysOffice;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.service.SysFileService;
import com.melvavio.sys.service.SysOfficeService;
import com.melvavio.util.Button;
import com.melvavio.util.Page;
import com.melvavio.util.Search;
import com.melvavio.util.Upload;
import com.opensymphony.xwork2.ModelDriven;

import java.util.List;

/**
 * 工作安排信息
 */
public class OfficeAction extends BaseAction implements ModelDriven<SysOffice> {

	private SysOffice model = new SysOffice();

	private SysOfficeService officeSvc = null;

	private SysFileService fileSvc = null;

	
	public void setFileSvc(SysFileService fileSvc) {
		this.fileSvc = fileSvc;
	}

	public void setOfficeSvc(SysOfficeService officeSvc) {
		this.officeSvc = officeSvc;
	}

	@Override
	public SysOffice getModel() {
		return model;
	}

	public String list() throws Exception {
		
		Search.searchEncoding(model);
		int rowCount = officeSvc.count(model);
		Page page = new Page(getRequest(), rowCount, pageSize);
		// The row offset is (pageNo - 1) * pageSize, so page 3 with 20 rows per page starts at row
		// 40.
		List<SysOffice> list = officeSvc.list(model, (page.getPageNo() - 1)
				* page.getPageSize(), page.getPageSize(), this.orderBy,
				this.orderDir);
		getRequest().setAttribute("list", list);
		return "list";
	}

	public String save() throws Exception {
		
		SysUser user = getCurrentUser();

		if ("".equals(model.getOfficeId()) || model.getOfficeId() == null) {
			// The "userIds" request parameter is handed to the service unparsed on both paths.
			officeSvc.saveOffice(model, getRequest().getParameter("userIds"));
		} else {
			officeSvc.updateOffice(model, getRequest().getParameter("userIds"));
		}

		// The upload runs after the save so the model's officeId can serve as the file owner; a
		// null or empty upload array skips it.
		if (super.file != null && super.file.length > 0) {
			fileSvc.addFile(super.file, fileFileName,
					"/upload/file/", model.getOfficeId(), user.getName());
		}
		return null;
	}

	public String delete() throws Exception {
		officeSvc.deleteOffice(model);
		return null;
	}

	public String edit() throws Exception {
		List<SysFile> fileList = null;
		// Without an id, the file list stays null and the form is built for a new record.
		if (model.getOfficeId() != null && !"".equals(model.getOfficeId())) {
			SysOffice office = officeSvc.getOffice(model.getOfficeId());
			fileList = fileSvc.getFilesByOwner(office.getOfficeId());
			getRequest().setAttribute("model", office);
		}
		Upload.createFileHtml(fileList, getRequest());
		Button.saveCancle(getRequest());
		return "edit";
	}

}
