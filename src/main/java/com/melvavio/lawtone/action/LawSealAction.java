/*
 * Lists, edits, views, saves and deletes seal-use applications with attached files. `list` filters
 * and pages by the model, time range and ordering. `edit` and `view` load the stored application
 * and its files when a `sealId` is posted. `save` inserts or updates, then stores uploaded files
 * under `/upload/file/seal/` owned by the seal id.
 */
package com.melvavio.lawtone.action;

import com.melvavio.base.BaseAction;
import com.melvavio.lawtone.pojo.LawSealManage;
import com.melvavio.lawtone.service.LawSealManageService;
import com.melvavio.sys.pojo.SysFile;
import com.melvavio.sys.service.SysFileService;
import com.melvavio.util.Button;
import com.melvavio.util.DateUtils;
import com.melvavio.util.ObjectUtils;
import com.melvavio.util.Page;
import com.melvavio.util.Search;
import com.melvavio.util.Upload;
import com.opensymphony.xwork2.ModelDriven;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 用印管理Action类
 */
@SuppressWarnings("serial")
public class LawSealAction extends BaseAction implements ModelDriven<LawSealManage>{

	private LawSealManage model = new LawSealManage();
	private LawSealManageService sealSvc;
	private SysFileService fileSvc;
	
	/**
	 * 功能:获取用印管理列表
	 * @return
	 * @throws Exception
	 */
	public String list() throws Exception{
		HttpServletRequest request = getRequest();
		Search.searchEncoding(model);
		int count = sealSvc.count(model, startTime, endTime);
		Page page = new Page(request, count, pageSize, true,"LawSealManage");
		// `page.getStartNo` supplies the row offset, and the same time range used for the count
		// restricts the listed rows, so paging matches the filtered total.
		List<LawSealManage> list = sealSvc.list(model, page.getStartNo(), page.getPageSize(), startTime, endTime,orderBy,orderDir);
		request.setAttribute("list", list);
		return "list";
	}

	/**
	 * 功能:编辑用印管理列表
	 * @return
	 * @throws Exception
	 */
	public String edit() throws Exception {
		HttpServletRequest request = getRequest();
		// The apply date defaults to now and the manager to the current user's name for a new
		// application; both defaults are discarded when the model is replaced by a stored record.
		model.setApplyDate(DateUtils.getNow());
		model.setManagerPerson(getCurrentUser().getName());
		List<SysFile> fileList = null;
		if (ObjectUtils.notNullAndEmpty(model.getSealId())) {
			model = sealSvc.get(model.getSealId());
			fileList = fileSvc.getFilesByOwner(model.getSealId());
		}
		// `fileList` stays null for a new application, and that null is what `createFileHtml`
		// receives.
		Upload.createFileHtml(fileList, request);
		Button.saveCancle(request);
		return "edit";
	}
	
	/**
	 * 功能:查看用印管理列表
	 * @return
	 * @throws Exception
	 */
	public String view() throws Exception {
		HttpServletRequest request = getRequest();
		if (ObjectUtils.notNullAndEmpty(model.getSealId())) {
			model = sealSvc.get(model.getSealId());
			List<SysFile> fileList = fileSvc.getFilesByOwner(model.getSealId());
			// The `fileList` attribute exists only when a `sealId` was posted and the record
			// loaded.
			request.setAttribute("fileList", fileList);
		}
		Button.cancle(request);
		return "view";
	}
	
	/**
	 * 功能:保存用印管理申请表
	 * @throws Exception
	 */
	public void save() throws Exception {
		if (ObjectUtils.notNullAndEmpty(model.getSealId())) {
			// Unlike the rule action, the update path here does not overwrite the manager fields,
			// so the posted values are kept.
			sealSvc.update(model);
		} else {
			sealSvc.save(model);
		}
		if (file != null && file.length > 0) {
			// The owner id is read after the save or update call, so uploaded files attach to
			// whatever `sealId` the model holds at that point.
			fileSvc.addFile(file, fileFileName, "/upload/file/seal/",model.getSealId(), getCurrentUser().getName());
		}
	}
	
	/**
	 * 功能:删除用印管理申请表
	 * @throws Exception
	 */
	public void delete() throws Exception{
		sealSvc.delete(model.getSealId());
	}
	
	public LawSealManage getModel() {
		return model;
	}
	public void setSealSvc(LawSealManageService sealSvc) {
		this.sealSvc = sealSvc;
	}
	public void setFileSvc(SysFileService fileSvc) {
		this.fileSvc = fileSvc;
	}
}
