/*
 * Struts action for managing qualification certificate records. It lists them page by page,
 * creates or updates them with optional attached files, deletes them, and loads one for the edit
 * or view page. Request parameters fill the shared model through ModelDriven, and each method
 * reads its ID and search fields from it.
 */
package com.melvavio.lawtone.action;

import com.melvavio.base.BaseAction;
import com.melvavio.lawtone.pojo.LawCertManage;
import com.melvavio.lawtone.service.CertManageService;
import com.melvavio.sys.pojo.SysFile;
import com.melvavio.sys.service.SysFileService;
import com.melvavio.util.Button;
import com.melvavio.util.Page;
import com.melvavio.util.Search;
import com.melvavio.util.Upload;
import com.opensymphony.xwork2.ModelDriven;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 资质证件等管理
 */
public class CertManageAction extends BaseAction implements ModelDriven<LawCertManage>{

	private CertManageService certManageSvc = null;
	private SysFileService fileSvc = null;
	private LawCertManage model = new LawCertManage();

	@Override
	public LawCertManage getModel() {
		return model;
	}

	public void setCertManageSvc(CertManageService certManageSvc) {
		this.certManageSvc = certManageSvc;
	}

	public void setFileSvc(SysFileService fileSvc) {
		this.fileSvc = fileSvc;
	}

	/**
	 * 资质证件等管理列表
	 * @return
	 * @throws Exception
	 */
	public String list()throws Exception{
		Search.searchEncoding(model);
		int rowCount = this.certManageSvc.countCert(model, startTime, endTime);
		Page page = new Page(getRequest(), rowCount, pageSize,true,
				"LawCertManage");
		// The offset is (pageNo - 1) * pageSize, e.g. page 3 of size 20 starts at row 40;
		// startTime and endTime are inherited filter fields.
		List<LawCertManage> list = certManageSvc.getCertList(model, startTime, endTime, (page.getPageNo()-1)*page.getPageSize(),page.getPageSize());
		getRequest().setAttribute("list", list);
		return "list";
	}

	/**
	 * 保存
	 * @throws Exception
	 */
	public void save() throws Exception{
		// A null or empty ID means a new record; any other value updates the existing one.
		if("".equals(model.getCertManageId()) || model.getCertManageId() == null){
			certManageSvc.saveCert(model);
		}else{
			certManageSvc.updateCert(model);
		}
		// The file owner ID is read from the model after the save or update call, so files are
		// linked to whatever ID the model then holds.
		if(file != null && file.length > 0){
			fileSvc.addFile(file, fileFileName, "/upload/file/cert/",
					model.getCertManageId(), getCurrentUser().getName());
		}
	}

	/**
	 * 删除
	 * @return
	 * @throws Exception
	 */
	public String delete()throws Exception{
		certManageSvc.deleteCert(model.getCertManageId());
		// Returning null renders no view, so the caller gets an empty response.
		return null;
	}

	/**
	 * 编辑
	 * @return
	 * @throws Exception
	 */
	public String edit()throws Exception{
		HttpServletRequest request = getRequest();
		List<SysFile> fileList = new ArrayList<SysFile>();
		if(model.getCertManageId() != null && !"".equals(model.getCertManageId())){
			// Replaces the model with the stored record so the page shows its data; a new record
			// keeps the empty model and an empty file list.
			model = certManageSvc.getCert(model.getCertManageId());
			fileList = fileSvc.getFilesByOwner(model.getCertManageId());
		}
		Button.saveCancle(request);
		Upload.createFileHtml(fileList, request);
		return "edit";
	}

	/**
	 * 查看
	 * @return
	 * @throws Exception
	 */
	public String view()throws Exception{
		HttpServletRequest request = getRequest();
		List<SysFile> fileList = new ArrayList<SysFile>();
		if(model.getCertManageId() != null && !"".equals(model.getCertManageId())){
			model = certManageSvc.getCert(model.getCertManageId());
			fileList = fileSvc.getFilesByOwner(model.getCertManageId());
			// fileList is set on the request only when an ID was given.
			request.setAttribute("fileList", fileList);
		}
		Button.cancle(request);
		return "view";
	}
}
