/*
 * Builds Hibernate criteria queries over LawCase for searching, paging, counting and conflict
 * checks, and saves, updates and deletes cases along with their task-list entries and attachments.
 * The private searchHQL adds the shared filters, so getListByStatus and getCountByStatus apply
 * identical conditions and their page and total agree. save either creates a case, deriving its
 * caseView and a generated code, or merges the incoming values into the stored case. The list and
 * detail methods load related collections on each result before returning. lawyerSvc and fileSvc
 * must be set through their setters before the methods that use them are called.
 */
package com.melvavio.lawtone.service;

import com.melvavio.base.BaseService;
import com.melvavio.lawtone.pojo.LawCase;
import com.melvavio.lawtone.pojo.LawLawyer;
import com.melvavio.lawtone.pojo.LawRelatedLawyer;
import com.melvavio.sys.numbering.DataAssocNOGenerator;
import com.melvavio.sys.numbering.NOGeneratorManager;
import com.melvavio.sys.pojo.SysTaskList;
import com.melvavio.sys.pojo.SysUser;
import com.melvavio.sys.service.SysFileService;
import com.melvavio.util.DateUtils;
import com.melvavio.util.ObjectUtils;
import com.melvavio.util.PropertiesUtils;
import com.melvavio.util.Todo;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * 案件管理 service
 * 
 */
public class LawCaseService extends BaseService {
	/** 律师管理 service */
	private LawyerService lawyerSvc = null;
	/** 附件上传 service */
	private SysFileService fileSvc = null;
	/**
	 * 设置 附件上传 service
	 * 
	 * @param fileSvc
	 *            附件上传 service
	 */
	public void setFileSvc(SysFileService fileSvc) {
		// Used only by delete, which removes attachments by case id after the case rows are
		// handled.
		this.fileSvc = fileSvc;
	}
	/**
	 * 设置 律师管理 service
	 * 
	 * @param lawyerSvc
	 *            律师管理 service
	 */
	public void setLawyerSvc(LawyerService lawyerSvc) {
		// Used by getListByStatus, getCountByStatus and isTagRole to turn a user id into a lawyer
		// record.
		this.lawyerSvc = lawyerSvc;
	}
	/**
	 * 检索案件的 SQL
	 * 
	 * @param dcri
	 *            DetachedCriteria
	 * @param cases
	 *            检索项
	 * @param startTime
	 *            检索起始时间
	 * @param endTime
	 *            检索终止时间
	 * @param user
	 *            用户信息
	 * @param lawyerId
	 *            律师ID
	 * @param searchStatus
	 *            搜索状体
	 * @return DetachedCriteria
	 * @throws ParseException
	 */
	private DetachedCriteria searchHQL(DetachedCriteria dcri, LawCase cases,
			String startTime, String endTime, SysUser user, String lawyerId,
			String searchStatus) throws ParseException {

		// Adds restrictions to dcri in place; callers ignore the returned value. The status field
		// of the search object picks a mode: "my" filters by the current lawyer, "pay" filters by
		// lawyer and a fixed status set, and any other value is an exact status match.
		if (cases.getStatus() != null && !"".equals(cases.getStatus())) {
			// 我的待办
			if ("my".equals(cases.getStatus())) {
				// A user with no lawyer record gets no lawyer filter here, so the "my" mode then
				// matches on the remaining fields only.
				if (lawyerId != null) {
					dcri.createAlias("lawRelatedLawyers", "lawRelatedLawyers")
							.add(Restrictions.like("lawRelatedLawyers.lawyerId",
									lawyerId, MatchMode.ANYWHERE));
				}
				// 计费模块
			} else if ("pay".equals(cases.getStatus())) {
				// Joins the related-lawyer rows so that a case matches when any one of its related
				// lawyers has this id.
				dcri.createAlias("lawRelatedLawyers", "lawRelatedLawyers")
						.add(Restrictions.like("lawRelatedLawyers.lawyerId",
								lawyerId, MatchMode.ANYWHERE));

				// A case in billing mode matches only with one of these five status values.
				List<String> arry = new ArrayList<String>();
				arry.add("4");
				arry.add("5");
				arry.add("6");
				arry.add("7");
				arry.add("10");

				dcri.add(Restrictions.in("status", arry));
				// 其他
			} else {
				// Each of these status values also needs an extra user condition: for "2" the
				// approver field must contain the user id, and for "5" the final-approver field
				// must.
				dcri.add(Restrictions.eq("status", cases.getStatus()));
				if ("2".equals(cases.getStatus())) {
					dcri.add(Restrictions.like("approver", user.getUserId(),
							MatchMode.ANYWHERE));
				} else if (!"4".equals(cases.getStatus())) {
					if ("5".equals(cases.getStatus())) {
						dcri.add(Restrictions.like("finallyerApprover", user
								.getUserId(), MatchMode.ANYWHERE));
					}
				}
				// The lawyer join is added only for statuses "4", "7" and "10", and only when the
				// user has a lawyer record.
				if (lawyerId != null) {
					if ("4".equals(cases.getStatus())
							|| "7".equals(cases.getStatus())
							|| "10".equals(cases.getStatus())) {
						dcri.createAlias("lawRelatedLawyers",
								"lawRelatedLawyers").add(
								Restrictions.like("lawRelatedLawyers.lawyerId",
										lawyerId, MatchMode.ANYWHERE));
					}
				}
			}
		}

		if (cases.getTotalType() != null && !"".equals(cases.getTotalType())) {
			dcri.add(Restrictions.eq("totalType", cases.getTotalType()));
		}
		if (cases.getCode() != null && !"".equals(cases.getCode())) {
			dcri.add(Restrictions.like("code", cases.getCode(),
					MatchMode.ANYWHERE));
		}
		if (cases.getCaseView() != null && !"".equals(cases.getCaseView())) {
			dcri.add(Restrictions.like("caseView", cases.getCaseView(),
					MatchMode.ANYWHERE));
		}
		if (cases.getCusName() != null && !"".equals(cases.getCusName())) {
			dcri.add(Restrictions.like("cusName", cases.getCusName(),
					MatchMode.ANYWHERE));
		}
		// This is ANDed with any status restriction added above; for example, a search object
		// status of "pay" with searchStatus "4" matches only status "4", while status "2" with
		// searchStatus "4" matches nothing.
		if (searchStatus != null && !"".equals(searchStatus)) {
			dcri.add(Restrictions.eq("status", searchStatus));
		}

		if (cases.getPrigram() != null && !"".equals(cases.getPrigram())) {
			dcri.add(Restrictions.eq("prigram", cases.getPrigram()));
		}
		// The bounds require at least ten characters; only the first ten are kept, the date part
		// of a value in yyyy-MM-dd HH:mm:ss form. The comparison is inclusive on both ends.
		if (ObjectUtils.notNullAndEmpty(startTime)) {
			startTime = startTime.substring(0, 10);
			dcri.add(Restrictions.ge("registerDate", startTime));
		}
		if (ObjectUtils.notNullAndEmpty(endTime)) {
			endTime = endTime.substring(0, 10);
			dcri.add(Restrictions.le("registerDate", endTime));
		}
		return dcri;
	}

	/**
	 * 冲突检查
	 * 
	 * @param cusN
	 *            客户名
	 * @param flag
	 *            模糊 精确
	 * @return int
	 * @throws Exception
	 */
	public int getCaseByCusNameCount(String cusN, String flag) throws Exception {
		// Flag "1" matches the name anywhere in any of the four party fields, "2" uses a LIKE
		// without added wildcards on cusName only, and "0" counts every case. Any other flag
		// returns 0 without querying.
		int rowCount = 0;
		DetachedCriteria dcri = DetachedCriteria.forClass(LawCase.class);
		if ("1".equals(flag)) {

			Disjunction or = Restrictions.disjunction();
			or.add(Restrictions.like("cusName", cusN, MatchMode.ANYWHERE));
			or.add(Restrictions.like("yuangao", cusN, MatchMode.ANYWHERE));
			or.add(Restrictions.like("beigao", cusN, MatchMode.ANYWHERE));
			or.add(Restrictions.like("three", cusN, MatchMode.ANYWHERE));

			dcri.add(or);
			rowCount = dbAccessor.getRowCount(dcri);
			// 精确查询
		} else if ("2".equals(flag)) {
			dcri.add(Restrictions.like("cusName", cusN));
			rowCount = dbAccessor.getRowCount(dcri);
			// 查询所有
		} else if ("0".equals(flag)) {
			rowCount = dbAccessor.getRowCount(dcri);
		} // 模糊查询 end
		return rowCount;
	}

	/**
	 * 冲突检查 如对方,原告,被告多个字段多个值的冲突检查
	 * 
	 * @param cusN
	 * @param yuangao
	 * @param beigao
	 * @param three
	 * @param flag
	 * @return
	 * @throws Exception
	 */
	public int getCaseByCusNameCount(String cusN, String yuangao,
			String beigao, String three, String flag) throws Exception {
		// In fuzzy mode each non-empty value is searched in all four party fields, and a case
		// matches if any pairing matches. For example, cusN "X" and beigao "Y" give eight OR-ed
		// conditions. Flag "2" uses only cusN and ignores the other three values.
		int rowCount = 0;
		DetachedCriteria dcri = DetachedCriteria.forClass(LawCase.class);
		if ("1".equals(flag)) {

			Disjunction or = Restrictions.disjunction();
			if (ObjectUtils.notNullAndEmpty(cusN)) {
				or.add(Restrictions.like("cusName", cusN, MatchMode.ANYWHERE));
				or.add(Restrictions.like("yuangao", cusN, MatchMode.ANYWHERE));
				or.add(Restrictions.like("beigao", cusN, MatchMode.ANYWHERE));
				or.add(Restrictions.like("three", cusN, MatchMode.ANYWHERE));
			}
			if (ObjectUtils.notNullAndEmpty(yuangao)) {
				or.add(Restrictions
						.like("cusName", yuangao, MatchMode.ANYWHERE));
				or
						.add(Restrictions.like("yuangao", yuangao,
								MatchMode.ANYWHERE));
				or
						.add(Restrictions.like("beigao", yuangao,
								MatchMode.ANYWHERE));
				or.add(Restrictions.like("three", yuangao, MatchMode.ANYWHERE));
			}
			if (ObjectUtils.notNullAndEmpty(beigao)) {
				or
						.add(Restrictions
								.like("cusName", beigao, MatchMode.ANYWHERE));
				or.add(Restrictions.like("yuangao", beigao, MatchMode.ANYWHERE));
				or.add(Restrictions.like("beigao", beigao, MatchMode.ANYWHERE));
				or
						.add(Restrictions
								.like("three", beigao, MatchMode.ANYWHERE));
			}
			if (ObjectUtils.notNullAndEmpty(three)) {
				or.add(Restrictions.like("cusName", three, MatchMode.ANYWHERE));
				or.add(Restrictions.like("yuangao", three, MatchMode.ANYWHERE));
				or.add(Restrictions.like("beigao", three, MatchMode.ANYWHERE));
				or.add(Restrictions.like("three", three, MatchMode.ANYWHERE));
			}
			dcri.add(or);
			rowCount = dbAccessor.getRowCount(dcri);
			// 精确查询
		} else if ("2".equals(flag)) {
			dcri.add(Restrictions.like("cusName", cusN));
			rowCount = dbAccessor.getRowCount(dcri);
			// 查询所有
		} else if ("0".equals(flag)) {
			rowCount = dbAccessor.getRowCount(dcri);
		} // 模糊查询 end
		return rowCount;
	}

	/**
	 * 冲突检查 如对方,原告,被告多个字段多个值的冲突检查
	 * 
	 * @param cusN
	 *            客户名
	 * @param yuangao
	 *            原告
	 * @param beigao
	 *            被告
	 * @param three
	 *            第三人
	 * @param flag
	 *            模糊 精确
	 * @param start
	 *            起始位置
	 * @param limit
	 *            终止位置
	 * @return List<LawCase>
	 * @throws Exception
	 */
	public List<LawCase> getCaseByCusName(String cusN, String yuangao,
			String beigao, String three, String flag, Integer start,
			Integer limit) throws Exception {
		// Same flag rules as the five-argument count, with paging by start and limit. An unknown
		// flag returns the empty list created here.
		List<LawCase> list = new ArrayList<LawCase>();
		DetachedCriteria dcri = DetachedCriteria.forClass(LawCase.class);

		// 模糊查询
		if ("1".equals(flag)) {

			Disjunction or = Restrictions.disjunction();
			if (ObjectUtils.notNullAndEmpty(cusN)) {
				or.add(Restrictions.like("cusName", cusN, MatchMode.ANYWHERE));
				or.add(Restrictions.like("yuangao", cusN, MatchMode.ANYWHERE));
				or.add(Restrictions.like("beigao", cusN, MatchMode.ANYWHERE));
				or.add(Restrictions.like("three", cusN, MatchMode.ANYWHERE));
			}
			if (ObjectUtils.notNullAndEmpty(yuangao)) {
				or
						.add(Restrictions.like("cusName", yuangao,
								MatchMode.ANYWHERE));
				or
						.add(Restrictions.like("yuangao", yuangao,
								MatchMode.ANYWHERE));
				or
						.add(Restrictions.like("beigao", yuangao,
								MatchMode.ANYWHERE));
				or.add(Restrictions.like("three", yuangao, MatchMode.ANYWHERE));
			}
			if (ObjectUtils.notNullAndEmpty(beigao)) {
				or
						.add(Restrictions
								.like("cusName", beigao, MatchMode.ANYWHERE));
				or.add(Restrictions.like("yuangao", beigao, MatchMode.ANYWHERE));
				or.add(Restrictions.like("beigao", beigao, MatchMode.ANYWHERE));
				or
						.add(Restrictions
								.like("three", beigao, MatchMode.ANYWHERE));
			}
			if (ObjectUtils.notNullAndEmpty(three)) {
				or.add(Restrictions.like("cusName", three, MatchMode.ANYWHERE));
				or.add(Restrictions.like("yuangao", three, MatchMode.ANYWHERE));
				or.add(Restrictions.like("beigao", three, MatchMode.ANYWHERE));
				or.add(Restrictions.like("three", three, MatchMode.ANYWHERE));
			}
			dcri.add(or);
			list = dbAccessor.findByCriteria(dcri, start, limit);
			// 精确查询
		} else if ("2".equals(flag)) {
			dcri.add(Restrictions.like("cusName", cusN));
			list = dbAccessor.findByCriteria(dcri, start, limit);
			// 查询所有
		} else if ("0".equals(flag)) {
			list = dbAccessor.findByCriteria(dcri, start, limit);
		} // 模糊查询 end

		// Fills each case's name from the lawyerName values of its related lawyers, after loading
		// its lawyer collection.
		if (list != null) {
			for (LawCase law : list) {
				dbAccessor.initialize(law.getLawLawyers());// 初始化关联的律师
				String name = PropertiesUtils.getPropertyValuesString(law
						.getLawRelatedLawyers(), "lawyerName");
				law.setName(name);
			}
			return list;
		}
		return list;
	}

	/**
	 * 冲突检查
	 * 
	 * @param cusN
	 *            客户名
	 * @param flag
	 *            模糊 精确
	 * @param start
	 *            起始位置
	 * @param limit
	 *            终止位置
	 * @return List<LawCase>
	 * @throws Exception
	 */
	public List<LawCase> getCaseByCusName(String cusN, String flag,
			Integer start, Integer limit) throws Exception {
		// Paged list counterpart of the two-argument count, with the same flag rules; each result
		// gets its name filled in from its related lawyers.
		List<LawCase> list = new ArrayList<LawCase>();
		DetachedCriteria dcri = DetachedCriteria.forClass(LawCase.class);
		// 模糊查询
		if ("1".equals(flag)) {
			Disjunction or = Restrictions.disjunction();
			or.add(Restrictions.like("cusName", cusN, MatchMode.ANYWHERE));
			or.add(Restrictions.like("yuangao", cusN, MatchMode.ANYWHERE));
			or.add(Restrictions.like("beigao", cusN, MatchMode.ANYWHERE));
			or.add(Restrictions.like("three", cusN, MatchMode.ANYWHERE));
			dcri.add(or);
			list = dbAccessor.findByCriteria(dcri, start, limit);
			// 精确查询
		} else if ("2".equals(flag)) {
			dcri.add(Restrictions.like("cusName", cusN));
			list = dbAccessor.findByCriteria(dcri, start, limit);
			// 查询所有
		} else if ("0".equals(flag)) {
			list = dbAccessor.findByCriteria(dcri, start, limit);
		} // 模糊查询 end
		if (list != null) {
			for (LawCase law : list) {
				dbAccessor.initialize(law.getLawLawyers());// 初始化关联的律师
				String name = PropertiesUtils.getPropertyValuesString(law
						.getLawRelatedLawyers(), "lawyerName");
				law.setName(name);
			}
			return list;
		}
		return list;
	}

	/**
	 * 添加 案件
	 * 
	 * @param cases
	 *            案件
	 * @return LawCase
	 * @throws Exception
	 */
	public LawCase save(LawCase cases) throws Exception {
		// A null or empty caseId means a new case. Anything else is treated as an edit of a stored
		// case with that id.
		if (cases.getCaseId() == null || "".equals(cases.getCaseId())) {

			// caseView depends on totalType. Litigation gives "plaintiff-defendant typeGroup", for
			// example "A-B 民事诉讼". Legal adviser or consulting service gives "cusName typeGroup".
			// Any other type gives "cusName-defendant typeGroup". An empty totalType leaves
			// caseView as "". Null parts become "".
			String caseName = "";
			if (cases.getTotalType() != null
					&& !"".equals(cases.getTotalType())) {
				if ("诉讼".equals(cases.getTotalType())) {
					caseName = (cases.getYuangao() == null ? "" : cases
							.getYuangao())
							+ "-"
							+ (cases.getBeigao() == null ? "" : cases
									.getBeigao())
							+ " "
							+ (cases.getTypeGroup() == null ? "" : cases
									.getTypeGroup());
				} else if ("法律顾问".equals(cases.getTotalType())
						|| "咨询服务".equals(cases.getTotalType())) {
					caseName = (cases.getCusName() == null ? "" : cases
							.getCusName())
							+ " "
							+ (cases.getTypeGroup() == null ? "" : cases
									.getTypeGroup());
				} else {
					caseName = (cases.getCusName() == null ? "" : cases
							.getCusName())
							+ "-"
							+ (cases.getBeigao() == null ? "" : cases
									.getBeigao())
							+ " "
							+ (cases.getTypeGroup() == null ? "" : cases
									.getTypeGroup());
				}
			}
			cases.setCaseView(caseName);
			// The generator fills the "code" property, keyed on typeGroup for litigation and on
			// totalType otherwise. This method has no other save step for a new case.
			String generator = getGeneratorByCase(cases);
			if (cases.getTotalType() != null && "诉讼".equals(cases.getTotalType())) {
				NOGeneratorManager.getInstance().getGeneratorByName(generator,
						DataAssocNOGenerator.class).generateAndSave(cases,
						"code", "typeGroup");
			} else {
				NOGeneratorManager.getInstance().getGeneratorByName(generator,
						DataAssocNOGenerator.class).generateAndSave(cases,
						"code", "totalType");	
			}

		} else {
			// A request to set status "1" on a case stored with status "3" keeps "3". This is set
			// before the copy so the copied status stays "3".
			LawCase oldCase = (LawCase) dbAccessor.get(LawCase.class, cases
					.getCaseId());
			if ("1".equals(cases.getStatus())
					&& "3".equals(oldCase.getStatus())) {
				cases.setStatus("3");
			}
			// Incoming values are merged into the loaded entity, and that entity, not the
			// argument, is updated and returned.
			PropertiesUtils.copyProperties(oldCase, cases);
			dbAccessor.update(oldCase);
			return oldCase;
		}
		return cases;
	}

	/**
	 * 案号 生产逻辑
	 * 
	 * @param cases
	 *            案件
	 * @return String
	 */
	public String getGeneratorByCase(LawCase cases) {
		// Litigation maps to "诉讼-" plus the typeGroup when the typeGroup is one of the three
		// listed kinds, and to null otherwise. The four other totalType values map to themselves.
		// A null or unmatched totalType returns null.
		String  generator = null;
			if (cases.getTotalType() != null
					&& "诉讼".equals(cases.getTotalType())) {
				if ("行政诉讼".equals(cases.getTypeGroup())) {
					generator = "诉讼-行政诉讼";
				}
				if ("民事诉讼".equals(cases.getTypeGroup())) {
					generator = "诉讼-民事诉讼";
				}
				if ("刑事诉讼".equals(cases.getTypeGroup())) {
					generator = "诉讼-刑事诉讼";
				}
			} else if ("非诉讼".equals(cases.getTotalType())) {
				generator = "非诉讼";
			} else if ("仲裁".equals(cases.getTotalType())) {
				generator = "仲裁";
			} else if ("法律顾问".equals(cases.getTotalType())) {
				generator = "法律顾问";
			} else if ("咨询服务".equals(cases.getTotalType())) {
				generator = "咨询服务";
			}
		return generator;
	}

	/**
	 * 保存到待办
	 * 
	 * @param cases
	 *            案件
	 * @param userId
	 *            用户Id
	 * @param userName
	 *            用户Name
	 */
	public void saveTasklist(LawCase cases, String userId, String userName) {

		Todo.updateTaskListByIdKeyAndIdValue("caseId", cases.getCaseId(),
				dbAccessor);
		String text = "来自";
		SysTaskList tasklist = new SysTaskList();
		tasklist.setAction("CaseAction");
		tasklist.setUserId(userId);
		tasklist.setUserName(userName);
		tasklist.setIdKey("caseId");
		tasklist.setIdValue(cases.getCaseId());
		tasklist.setStatus("0");// 状态
		tasklist.setMethod("caseView");// action-CaseAction method-caseView
		tasklist.setParams("&caseId=" + cases.getCaseId());
		tasklist.setTime(DateUtils.getToday("yyyy-MM-dd HH:mm:ss"));
		// The message depends on the case status and names the person tied to that step. A null
		// status, or a status not listed here, leaves the text unset.
		if (cases.getStatus() != null) {
			if (cases.getStatus().equals("2")) {
				text += ":" + cases.getCreatePersonName() + ",拟承接："
						+ cases.getCaseView() + " 案件,请您查阅审批!";
				tasklist.setText(text);
			} else if (cases.getStatus().equals("3")) {
				text += ":" + cases.getApproverName() + ",案件：" + cases.getCaseView()
						+ ",已否决立案,请您查阅!";
				tasklist.setText(text);
				tasklist.setFormId("40283781355552c4013555b196f90003");
				tasklist.setMethod("getAllList");
				tasklist.setParams("&status=2");
			} else if (cases.getStatus().equals("4")) {
				// Without an approver name, the message drops the "来自" sender prefix.
				if (ObjectUtils.notNullAndEmpty(cases.getApproverName())) {
					text += ":" + cases.getApproverName() + ",案件：" + cases.getCaseView()
							+ ",已同意立案,请您查阅!";
				} else {
					text = "案件：" + cases.getCaseView() + ",已立案成功,请您查阅办理!";
				}

				tasklist.setText(text);
			} else if (cases.getStatus().equals("5")) {
				text += ":" + cases.getFinallyerAppliant() + ",案件：" + cases
						.getCaseView()
						+ ",申请结案,请您查阅审批!";
				tasklist.setText(text);
			} else if (cases.getStatus().equals("6")) {
				text += ":" + cases.getFinallyerApproverName() + ",案件："
						+ cases.getCaseView() + ",申请结案被否决,请您查阅";
				tasklist.setText(text);
			} else if (cases.getStatus().equals("7")) {
				text += ":" + cases.getFinallyerApproverName() + ",案件："
						+ cases.getCaseView() + ",申请结案已通过,请您查阅!";
				tasklist.setText(text);
			} else if (cases.getStatus().equals("10")) {
				text = "案件：" + cases.getCaseView() + "案件已归档成功!";
				tasklist.setText(text);
			}
		}
		// Built after the status branches, so it reflects a changed method. For example, a status
		// "3" task gets "CaseAction!getAllList.action?caseId=<id>" and a status "2" task gets
		// "CaseAction!caseView.action?caseId=<id>".
		String url = tasklist.getAction() + "!" + tasklist.getMethod() + ".action?"
				+ tasklist.getIdKey() + "=" + tasklist.getIdValue();
		tasklist.setUrl(url);
		Todo.saveTask(tasklist, dbAccessor);
	}

	/**
	 * 根据状态查询List
	 * 
	 * @param cases
	 *            案件Vo
	 * @param user
	 *            用户信息
	 * @param searchStatus
	 *            检索状态
	 * @param start
	 *            起始位置
	 * @param limit
	 *            终止位置
	 * @param startTime
	 * @param endTime
	 * @param orderBy
	 * @param orderDir
	 * @return List<LawCase>
	 * @throws Exception
	 */
	public List<LawCase> getListByStatus(LawCase cases, SysUser user,
			String searchStatus, int start, int limit, String startTime,
			String endTime, String orderBy, String orderDir) throws Exception {
		DetachedCriteria dcri = DetachedCriteria.forClass(LawCase.class);

		// A user without a lawyer record searches with a null lawyerId.
		LawLawyer lawyer = lawyerSvc.getLawyerByUserId(user.getUserId());
		String lawyerId = lawyer == null ? null : lawyer.getLawyerId();
		searchHQL(dcri, cases, startTime, endTime, user, lawyerId, searchStatus);

		// With an explicit sort, updateDate descending is appended as a tie-breaker. The default
		// order is newest registerDate first, then newest updateDate.
		if (ObjectUtils.notNullAndEmpty(orderBy)) {
			dbAccessor.addOrder(dcri, orderBy, orderDir);
			dcri.addOrder(Order.desc("updateDate"));
		} else {
			dcri.addOrder(Order.desc("registerDate"));
			dcri.addOrder(Order.desc("updateDate"));
		}
		List<LawCase> list = dbAccessor.findByCriteria(dcri, start, limit);
		// Loads the related lawyers and payment on each row, and sets name from the lawyerName
		// values, so callers can read them from the returned list.
		for (int i = 0; i < list.size(); i++) {
			dbAccessor.initialize(list.get(i).getLawRelatedLawyers());
			dbAccessor.initialize(list.get(i).getPayment());
			String name = PropertiesUtils.getPropertyValuesString(list.get(i)
					.getLawRelatedLawyers(), "lawyerName");
			list.get(i).setName(name);
		}
		return list;
	}
	/**
	 * 根据状态检索总行数
	 * 
	 * @param cases
	 *            案件Vo
	 * @param user
	 *            用户
	 * @param startTime
	 *            起始时间
	 * @param endTime
	 *            终止时间
	 * @param searchStatus
	 *            检索状体
	 * @return Integer
	 * @throws Exception
	 */
	public Integer getCountByStatus(LawCase cases, SysUser user,
			String startTime, String endTime, String searchStatus)
			throws Exception {
		// Uses the same lawyer lookup and searchHQL filters as getListByStatus but no ordering or
		// paging, so it gives the total rows behind those pages.
		LawLawyer lawyer = lawyerSvc.getLawyerByUserId(user.getUserId());
		String lawyerId = lawyer == null ? null : lawyer.getLawyerId();
		DetachedCriteria dcri = DetachedCriteria.forClass(LawCase.class);
		searchHQL(dcri, cases, startTime, endTime, user, lawyerId, searchStatus);
	
		Integer count = dbAccessor.getRowCount(dcri);
		return count;
	}
	/**
	 * 获取单个案件
	 * 
	 * @param caseId
	 *            案件Id
	 * @return LawCase
	 * @throws Exception
	 */
	public LawCase getCases(String caseId) throws Exception {
		LawCase cases=null;
		// A null or empty id returns null without touching the database. Otherwise the four
		// related collections are loaded before the case is returned.
		if(caseId!=null&&!"".equals(caseId)){
			cases = (LawCase) dbAccessor.get(LawCase.class, caseId);
			dbAccessor.initialize(cases.getLawRelatedLawyers());
			dbAccessor.initialize(cases.getLawRelatePersons());
			dbAccessor.initialize(cases.getLawProgresses());
			dbAccessor.initialize(cases.getPayment());
			return cases;
		}
		return cases;
	
	}
	/**
	 * 更新案件
	 * 
	 * @param cases
	 *            案件
	 * @return LawCase
	 * @throws Exception
	 */
	public LawCase update(LawCase cases) throws Exception {
		// Loads the stored case by the argument's id, merges the argument's values into it, then
		// updates and returns the stored instance. Unlike save, this applies no status rule.
		LawCase Items = (LawCase) dbAccessor.get(LawCase.class, cases.getCaseId());
		PropertiesUtils.copyProperties(Items, cases);
		dbAccessor.update(Items);
		return Items;
	}

	/**
	 * 是否 有否决权
	 * 
	 * @param caseId
	 *            案件Id
	 * @param user
	 *            用户信息
	 * @param flag
	 *            status 标志
	 * @return Boolean
	 * @throws Exception
	 */
	public Boolean isHasApproverRole(String caseId, SysUser user, String flag)
			throws Exception {
		LawCase cases = (LawCase) dbAccessor.get(LawCase.class, caseId);
		// The stored approver fields hold user ids as text, and the check is a substring test on
		// that text. Flag "approver" checks the approver field, "finally" checks the
		// final-approver field, and any other flag returns false.
		if ("approver".equals(flag)) {
			if (cases.getApprover() != null
					&& cases.getApprover().contains(user.getUserId())) {
				return true;
			} else {
				return false;
			}
		} else if ("finally".equals(flag)) {
			if (cases.getFinallyerApprover() != null
					&& cases.getFinallyerApprover().contains(user.getUserId())) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 判断当前用户是否已经参与了该项目
	 * 
	 * @param caseId
	 *            案件
	 * @param userId
	 *            用户ID
	 * @return boolean
	 * @throws Exception
	 */
	public boolean isTagRole(String caseId, String userId) throws Exception {
		// A null or empty caseId counts as allowed and returns true.
		LawLawyer lawyer = lawyerSvc.getLawyerByUserId(userId);
		boolean flag = false;
		if (caseId != null && !"".equals(caseId)) {
			LawCase cases = (LawCase) dbAccessor.get(LawCase.class, caseId);
			// A missing case, or a user without a lawyer record, gives false, even when the user
			// created the case.
			if (cases != null && lawyer != null) {
				// A case with status "10" is never allowed. Otherwise the user is allowed as one
				// of the related lawyers or as the case creator.
				if (!"10".equals(cases.getStatus())) {
					dbAccessor.initialize(cases.getLawRelatedLawyers());
					Set<LawRelatedLawyer> set = cases.getLawRelatedLawyers();
					Iterator<LawRelatedLawyer> iter = set.iterator();
					while (iter.hasNext()) {
						LawRelatedLawyer relate = iter.next();
						if (lawyer.getLawyerId().equals(relate.getLawyerId())) {
							flag = true;
							break;
						}
					}
					if (userId.equals(cases.getCreatePersonId())) {
						flag = true;
					}
				} else {
					flag = false;
				}
			}
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 根据客户Id获取案件
	 * 
	 * @param customerId
	 *            客户Id
	 * @return List<LawCase>
	 * @throws Exception
	 */
	public List<LawCase> getCaseByCustomerId(String customerId) throws Exception {
		// Exact match on cusId, returning all matching cases without paging.
		DetachedCriteria dcri = DetachedCriteria.forClass(LawCase.class);
		dcri.add(Restrictions.eq("cusId", customerId));
		List<LawCase> list = dbAccessor.findByCriteria(dcri);
		return list;
	}

	/**
	 * 删除
	 * 
	 * @param caseId
	 *            案件Id
	 * @return 未删除的案件数
	 * @throws Exception
	 */
	public int delete(String caseId) throws Exception {
		// caseId is a comma-separated list. Only cases with status "1" or "3" are deleted,
		// together with their task entries. For "a,b,c", where a has status "1", b has status "4"
		// and c does not exist, a is deleted and the method returns 2.
		int j = 0;
		String[] caseIds = caseId.split(",");
		boolean[] kept = new boolean[caseIds.length];
		for (int i = 0; i < caseIds.length; i++) {
			LawCase cases = (LawCase) dbAccessor.get(LawCase.class, caseIds[i]);
			if (cases != null
					&& ("1".equals(cases.getStatus())
							|| "3".equals(cases.getStatus()))) {
				Todo.deleteTaskListByIdKeyAndIdValue("caseId", cases
						.getCaseId(), dbAccessor);
				dbAccessor.delete(cases);
			} else {
				// A missing id counts toward j but is not marked kept, so its attachment removal
				// is still attempted below; in the example above this applies to c as well as a.
				kept[i] = cases != null;
				j++;
			}
		}

		// Attachment removal skips ids whose case was kept above. An exception is swallowed, so
		// one failing id does not stop the rest.
		for (int i = 0; i < caseIds.length; i++) {
			if (kept[i]) {
				continue;
			}
			try {
				fileSvc.delFile(caseIds[i]);
			} catch (Exception e) {
			}
		}
		return j;
	}
}
