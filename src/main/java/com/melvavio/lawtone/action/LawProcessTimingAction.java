/*
 * Lists, saves, deletes and edits process timing records, with the bound model serving as both
 * search filter and form. `list` counts the matches, builds a `Page` from that count and fetches
 * one page. `save` and `delete` return null, so Struts renders no result for them. `edit` replaces
 * the model with the stored record when a `timingId` was posted.
 */
package com.melvavio.lawtone.action;

import com.melvavio.base.BaseAction;
import com.melvavio.lawtone.pojo.LawProcessTiming;
import com.melvavio.lawtone.service.LawProcessTimingService;
import com.melvavio.sys.pojo.SysFile;
import com.melvavio.util.Button;
import com.melvavio.util.Page;
import com.melvavio.util.Search;
import com.melvavio.util.Upload;
import com.opensymphony.xwork2.ModelDriven;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 处分期基本信息Action
 */
@SuppressWarnings("serial")
public class LawProcessTimingAction extends BaseAction implements ModelDriven<LawProcessTiming> {

	private LawProcessTimingService timingSvc = null;	
	private LawProcessTiming model = new LawProcessTiming();
	
	public LawProcessTiming getModel() {
		return model;
	}
	public void setTimingSvc(LawProcessTimingService timingSvc) {
		this.timingSvc = timingSvc;
	}
	/**
	 * 功能：处分期基本信息列表
	 * @return
	 * @throws Exception
	 */
	public String list() throws Exception {
		Search.searchEncoding(model);
		int rowCount=timingSvc.count(model, startTime, endTime);
		Page page=new Page(getRequest(), rowCount,pageSize);
		// The row offset is `(pageNo-1)*pageSize`; for example, page 3 with a page size of 20
		// skips 40 rows.
		List<LawProcessTiming> list=timingSvc.getList(model,(page.getPageNo()-1)*page.getPageSize(),page.getPageSize());
		getRequest().setAttribute("list", list);
		return "list";
	}
	
	/**
	 * 功能：保存修改基本信息
	 * @return 
	 * @throws Exception
	 */
	public String save() throws Exception {
		getCurrentUser();
			
		// An update happens only when `timingId` is both non-null and non-empty; any other value
		// leads to an insert.
		if(!"".equals(model.getTimingId()) && model.getTimingId() != null){
			timingSvc.updateCert(model);
		}else{
			timingSvc.save(model);
		}
		return null;
	}

	
	/**
	 * 功能：删除一条信息
	 * @throws Exception
	 */
	public String delete() throws Exception{
		timingSvc.delete(model.getTimingId());
		return null;
	}
	
	/**
	 * 功能：显示一条信息
	 * @return
	 * @throws Exception
	 */
	public String edit() throws Exception {
		HttpServletRequest request = getRequest();
		List<SysFile> fileList = new ArrayList<SysFile>();
		if (model.getTimingId() != null && !"".equals(model.getTimingId())) {
			// Replacing the model means the `model` attribute set below carries the stored fields,
			// not just the posted id.
			model = timingSvc.getCert(model.getTimingId());
		}
		Button.saveCancle(request);
		// `fileList` is always an empty new list here, so the upload markup is built with no
		// existing files.
		Upload.createFileHtml(fileList,request);
		request.setAttribute("model",model);
		return "edit";
	}
}
