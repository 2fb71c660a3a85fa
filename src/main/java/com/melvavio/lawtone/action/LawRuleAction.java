/*
 * Lists, edits, views, saves and deletes management rules together with their attached files.
 * `list` counts matches for the model filter and time range, then fetches one ordered page. `edit`
 * and `view` replace the model with the stored rule and fetch its files when a `ruleId` was
 * posted. `save` inserts or updates the rule, then stores any uploaded files under
 * `/upload/file/rule/` with the rule id as owner.
 */
package com.melvavio.lawtone.action;

import com.melvavio.base.BaseAction;
import com.melvavio.lawtone.pojo.LawRule;
import com.melvavio.lawtone.service.LawRuleService;
import com.melvavio.sys.pojo.SysFile;
import com.melvavio.sys.pojo.SysUser;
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
 * 法务Action类
 */
@SuppressWarnings("serial")
public class LawRuleAction extends BaseAction implements ModelDriven<LawRule>{

	private LawRule model = new LawRule();
	private LawRuleService ruleSvc;
	private SysFileService fileSvc;

	/**
	 * 功能:管理制度列表
	 * @return
	 * @throws Exception
	 */
	public String list() throws Exception {
		HttpServletRequest request = getRequest();
		Search.searchEncoding(model);
		int count = ruleSvc.count(model, startTime, endTime);
		Page page = new Page(request, count, pageSize, true,"LawRule");
		// The `startTime`, `endTime`, `orderBy` and `orderDir` values come from the base action
		// and apply to both the count and the page query, so the page numbers match the filtered
		// total.
		List<LawRule> list = ruleSvc.list(model, page.getStartNo(), page.getPageSize(), startTime, endTime, orderBy, orderDir);
		request.setAttribute("list", list);
		return "list";
	}

	/**
	 * 功能:编辑管理制度
	 * @return
	 * @throws Exception
	 */
	public String edit() throws Exception {
		HttpServletRequest request = getRequest();
		// Today's date is the default start date for a new rule; when a `ruleId` is given, the
		// model is replaced below and this default is dropped.
		model.setStartDate(DateUtils.getToday());
		List<SysFile> fileList = null;
		if (ObjectUtils.notNullAndEmpty(model.getRuleId())) {
			model = ruleSvc.get(model.getRuleId());
			fileList = fileSvc.getFilesByOwner(model.getRuleId());
		}
		// For a new rule `fileList` is still null, and that null is passed to `createFileHtml`.
		Upload.createFileHtml(fileList, request);
		Button.saveCancle(request);
		return "edit";
	}

	/**
	 * 功能:查看管理制度
	 * @return
	 * @throws Exception
	 */
	public String view() throws Exception {
		HttpServletRequest request = getRequest();
		List<SysFile> fileList = null;
		if (ObjectUtils.notNullAndEmpty(model.getRuleId())) {
			model = ruleSvc.get(model.getRuleId());
			fileList = fileSvc.getFilesByOwner(model.getRuleId());
			// `fileList` is set as an attribute only when a rule was loaded, so a view without
			// `ruleId` has no `fileList` attribute.
			request.setAttribute("fileList", fileList);
		}
		Button.cancle(request);
		return "view";
	}

	/**
	 * 功能:保存编辑管理制度
	 * @throws Exception
	 */
	public void save() throws Exception {
		SysUser user = getCurrentUser();
		if (ObjectUtils.notNullAndEmpty(model.getRuleId())) {
			// Only the update path stamps the current user as manager; a new rule keeps whatever
			// manager fields were posted.
			model.setManagerPerson(user.getName());
			model.setManagerPersonId(user.getUserId());
			ruleSvc.update(model);
		}
		else {
			ruleSvc.save(model);
		}
		if (file != null && file.length > 0) {
			// The owner id is read after the save or update call, so uploads attach to whatever
			// `ruleId` the model holds at that point, including one assigned during save.
			fileSvc.addFile(file, fileFileName, "/upload/file/rule/", model.getRuleId(), getCurrentUser().getName());
		}
	}

	/**
	 * 功能:删除管理制度
	 * @throws Exception
	 */
	public void delete() throws Exception {
		ruleSvc.delete(model.getRuleId());
	}
	
	public LawRule getModel() {
		return model;
	}
	public void setRuleSvc(LawRuleService ruleSvc) {
		this.ruleSvc = ruleSvc;
	}
	public void setFileSvc(SysFileService fileSvc) {
		this.fileSvc = fileSvc;
	}
}
