/*
 * Serves the timing records attached to one case, found by the request's caseId, as a model-driven
 * action: request parameters fill the shared model before each method runs. list pages the records
 * and sets buttonFlag from caseSvc.isTagRole, and save and delete write only when that same check
 * passes for the current user.
 */
package com.melvavio.lawtone.action;

import com.melvavio.base.BaseAction;
import com.melvavio.lawtone.pojo.LawCase;
import com.melvavio.lawtone.pojo.LawTiming;
import com.melvavio.lawtone.service.LawCaseService;
import com.melvavio.lawtone.service.LawTimingService;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.util.Button;
import com.melvavio.util.Page;
import com.melvavio.util.Search;
import com.opensymphony.xwork2.ModelDriven;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class LawTimingAction extends BaseAction implements ModelDriven<LawTiming> {
	private LawTimingService timingSvc = null;
	private LawCaseService caseSvc = null;
	private LawTiming model = new LawTiming();

	@Override
	public LawTiming getModel() {
		return model;
	}

	public void setTimingSvc(LawTimingService timingSvc) {
		this.timingSvc = timingSvc;
	}

	public void setCaseSvc(LawCaseService caseSvc) {
		this.caseSvc = caseSvc;
	}

	public String list() throws Exception {
		Search.searchEncoding(model);

		HttpServletRequest request = getRequest();
		String caseId = request.getParameter("caseId");
		// A case holding only the caseId acts as the filter for both the count and the page query.
		LawCase cases = new LawCase();
		cases.setCaseId(caseId);

		model.setLawCase(cases);

		int rowCount = timingSvc.count(model, 
				startTime, endTime);

		Page page = new Page(getRequest(), rowCount, pageSize);

		// The offset is the number of rows on earlier pages, e.g. page 3 of size 10 starts at row
		// 20.
		List<LawTiming> list = timingSvc.getList(model, (page
				.getPageNo() - 1)
				* page.getPageSize(), page.getPageSize());

		getRequest().setAttribute("list", list);

		Button.save(request);
		
		boolean buttonFlag = caseSvc.isTagRole(caseId, getCurrentUser().getUserId());
		request.setAttribute("buttonFlag", buttonFlag);
		return "list";
	}

	public String save() throws Exception {
		SysUser user = getCurrentUser();
		HttpServletRequest request = getRequest();
		String caseId = request.getParameter("caseId");
		// Only a lawyer on the case or its creator, the users list shows the buttons to, saves or deletes.
		if (!caseSvc.isTagRole(caseId, user.getUserId())) {
			// A null result renders no view, so a refused save ends silently.
			return null;
		}
		// The case is loaded in full here, not built from the id alone as in list.
		LawCase cases = caseSvc.getCases(caseId);

		model.setLawCase(cases);
		model.setCreatePeople(user.getName());
		model.setCreatePeopleId(user.getId());

		timingSvc.save(model);
		return null;
	}

	public String delete() throws Exception {
		String userId = getCurrentUser().getUserId();
		// Every comma-separated id is checked before any is deleted, so one refused id cancels the
		// whole batch, while ids with no record are not checked.
		for (String timingId : model.getTimingId().split(",")) {
			LawTiming timing = timingSvc.getCert(timingId);
			if (timing != null && !caseSvc.isTagRole(timing.getLawCase().getCaseId(), userId)) {
				return null;
			}
		}
		timingSvc.delete(model.getTimingId());
		return null;
	}

	public String getReachList() throws Exception {
		return null;
	}
}
