/*
 * Builds three statistics reports over a date range (by business category, per lawyer, and for the
 * current user) by querying LawStatisticsService for values keyed by category names and laying
 * them out against a three-level category tree read from SysDictService. Each report has a plain,
 * an export and a chart entry point that share one private builder and differ only in the result
 * name returned. The chart variant takes that name from the "action" request parameter, and the
 * print variants return their name without loading data. Each builder walks the tree in the same
 * order, so the value lists, dictionary lists and span lists it puts on the request stay aligned
 * index by index.
 */
package com.melvavio.lawtone.action;

import com.melvavio.base.BaseAction;
import com.melvavio.lawtone.pojo.LawCase;
import com.melvavio.lawtone.pojo.LawLawyer;
import com.melvavio.lawtone.service.LawCaseService;
import com.melvavio.lawtone.service.LawStatisticsService;
import com.melvavio.sys.pojo.SysDict;
import com.melvavio.sys.service.SysDictService;
import com.melvavio.util.ObjectUtils;
import com.opensymphony.xwork2.ModelDriven;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 统计分析
 */
public class LawStatisticsAction extends BaseAction implements ModelDriven<LawCase> {

	/**
	 * Struts binds request parameters onto this through getModel; it is passed to the statistics
	 * service as the query filter, and personalAction overwrites its name.
	 */
	private LawCase model = new LawCase();
    private LawCaseService caseSvc;
	private LawStatisticsService statisSvc;
	private SysDictService dictSvc;
    
	@SuppressWarnings("unchecked")
	public String business() throws Exception {
		return businessAction("business");
	}
	
	@SuppressWarnings("unchecked")
	public String businessExport() throws Exception {
		return businessAction("businessExport");
	}
	
	@SuppressWarnings("unchecked")
	public String businessPrint() throws Exception {
		// Returns the result name alone; no statistics are loaded or put on the request.
		return "businessPrint";
	}
	
	@SuppressWarnings("unchecked")
	public String businessChart() throws Exception {
		// The result name comes from the request, so the caller picks the chart view.
		String action = getRequest().getParameter("action");
		return businessAction(action);
	}
	
	/**
	 * Without both startTime and endTime this returns action at once and sets no attributes.
	 * map[0] holds counts and map[2] money amounts, both as strings keyed by concatenated category
	 * names; a missing key yields 0, and a value that is not an integer string makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	@SuppressWarnings("unchecked")
	private String businessAction(String action) throws Exception {
		HttpServletRequest request = getRequest();
		String startTime = request.getParameter("startTime");
		String endTime = request.getParameter("endTime");
		
		if (ObjectUtils.isNullOrEmpty(startTime) || ObjectUtils.isNullOrEmpty(endTime))
			return action;
			
		Map<String,String>[] map = statisSvc.getBusiness(model, 
				startTime, endTime);
		List<Integer> countList = new ArrayList<>();
		List<Integer> moneyList = new ArrayList<>();
		request.setAttribute("map", map);
		
		// 一级分类列表		
		String key = null;
		// Top-level categories are the children of this fixed dictionary id; each lower level is
		// fetched with its parent's dictId, so the walk makes one service call per node.
		List<SysDict> firstDicts = dictSvc.getDictsByfunId("40283781352d67e001352d814c5d0004");
		List<SysDict> secondDicts = new ArrayList<>();
		List<SysDict> thirdDicts = new ArrayList<>();
		List<Integer> firstCols = new ArrayList<>();
		List<Integer> secondCols = new ArrayList<>();
		// Every leaf column adds one entry to countList and moneyList. Example: first-level A with
		// second-level X (no children) and Y (children p, q) gives keys AX, AYp, AYq, three
		// entries per list, secondCols [0, 2] and firstCols [3].
		for (int i = 0; i < firstDicts.size(); i++) {
			// 二级分类
			List<SysDict> sDicts = dictSvc.getDictsByfunId(firstDicts.get(i).getDictId());
			secondDicts.addAll(sDicts);
			int fTotal = 0;
			
			for (int j = 0; j < sDicts.size(); j++) {
				// 三级分类
				List<SysDict> tDicts = dictSvc.getDictsByfunId(sDicts.get(j).getDictId());
				// A second-level entry with no third-level children is a leaf column itself, keyed
				// by first plus second name.
				if (tDicts.size() == 0) {
					// 二级分类下未有没有下级分类
					fTotal += 1;
					// A null name is appended as the text "null", so it still yields a key, just
					// one the service maps are unlikely to hold.
					key = new StringBuilder(String.valueOf(firstDicts.get(i).getName())).append(sDicts.get(j).getName()).toString();				
					countList.add(map[0].get(key) != null ? 
							Integer.parseInt(map[0].get(key)) : 0);
					moneyList.add(map[2].get(key) != null ? 
							Integer.parseInt(map[2].get(key)) : 0);		
				} else {
					// 二级分类下有三级分类
					thirdDicts.addAll(tDicts);
					for (int k = 0; k < tDicts.size(); k++) {
						key = new StringBuilder(String.valueOf(firstDicts.get(i).getName())).append(sDicts.get(j).getName())
								.append(tDicts.get(k).getName()).toString();
						countList.add(map[0].get(key) != null ? 
								Integer.parseInt(map[0].get(key)) : 0);
						moneyList.add(map[2].get(key) != null ? 
								Integer.parseInt(map[2].get(key)) : 0);
					}
					fTotal += tDicts.size();
				}
				// Records the third-level count of every second-level entry, 0 for a leaf, giving
				// the view its span counts.
				secondCols.add(tDicts.size());
			}
			// fTotal grows by at least one per second-level entry, so it is zero only when sDicts
			// is empty, and the fallback is then zero as well.
			firstCols.add(fTotal == 0 ? sDicts.size() : fTotal);
		}
		
		request.setAttribute("firstCols", firstCols);
		request.setAttribute("secondCols", secondCols);
		request.setAttribute("firstDicts", firstDicts);
		request.setAttribute("secondDicts", secondDicts);
		request.setAttribute("thirdDicts", thirdDicts);
		request.setAttribute("countList", countList);
		request.setAttribute("moneyList", moneyList);
		// len is the number of leaf columns, equal to the size of moneyList.
		request.setAttribute("len", countList.size());
		request.setAttribute("startTime", startTime);
		request.setAttribute("endTime", endTime);
		
		return action;
	}
	
	@SuppressWarnings("unchecked")
	public String lawyer() throws Exception {
		return lawyerAction("lawyer");
    }
	
	@SuppressWarnings("unchecked")
	public String lawyerExport() throws Exception {
		return lawyerAction("lawyerExport");
    }
	
	@SuppressWarnings("unchecked")
	public String lawyerPrint() throws Exception {
		return "lawyerPrint";
    }
	
	@SuppressWarnings("unchecked")
	public String lawyerChart() throws Exception {
		String action = getRequest().getParameter("action");
		return lawyerAction(action);
	}
	
	/**
	 * Same walk as businessAction, but per lawyer: obj[0] is the lawyer list and obj[1] a list of
	 * count maps matched to lawyers by position, so mapList needs at least as many entries as
	 * lawyerList or get(m) throws IndexOutOfBoundsException.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private String lawyerAction(String action) throws Exception {
		HttpServletRequest request = getRequest();
		String startTime = request.getParameter("startTime");
		String endTime = request.getParameter("endTime");
		if (ObjectUtils.isNullOrEmpty(startTime) || ObjectUtils.isNullOrEmpty(endTime))
			return action;
		
		Object[] obj = statisSvc.getLawyer(model, startTime, endTime);
		List<LawLawyer> lawyerList = (List<LawLawyer>)obj[0];
		List<Map<String,String>> mapList = (List<Map<String,String>>)obj[1];
		request.setAttribute("lawyerList", obj[0]);
		
		// One row per lawyer; each leaf column appends one value to every row, so all rows end
		// with length equal to columns.
		ArrayList[] countList = new ArrayList[lawyerList.size()];
		for (int i = 0; i < countList.length; i++)
			countList[i] = new ArrayList();
		
		String key = null;
		int columns = 0;
		List<SysDict> firstDicts = dictSvc.getDictsByfunId("40283781352d67e001352d814c5d0004");
		List<SysDict> secondDicts = new ArrayList<>();
		List<SysDict> thirdDicts = new ArrayList<>();
		List<Integer> firstCols = new ArrayList<>();
		List<Integer> secondCols = new ArrayList<>();
		for (int i = 0; i < firstDicts.size(); i++) {
			// 二级分类
			List<SysDict> sDicts = dictSvc.getDictsByfunId(firstDicts.get(i).getDictId());
			secondDicts.addAll(sDicts);
			int fTotal = 0;
			
			for (int j = 0; j < sDicts.size(); j++) {
				// 三级分类
				List<SysDict> tDicts = dictSvc.getDictsByfunId(sDicts.get(j).getDictId());
				
				if (tDicts.size() == 0) {
					fTotal += 1;					
					key = new StringBuilder(String.valueOf(firstDicts.get(i).getName())).append(sDicts.get(j).getName()).toString();		
					for (int m = 0; m < lawyerList.size(); m++) {
						countList[m].add(mapList.get(m).get(key) != null ? 
								Integer.parseInt(mapList.get(m).get(key)) : 0);
					}
				} else {
					thirdDicts.addAll(tDicts);
					for (int k = 0; k < tDicts.size(); k++) {
						key = new StringBuilder(String.valueOf(firstDicts.get(i).getName())).append(sDicts.get(j).getName())
								.append(tDicts.get(k).getName()).toString();
						for (int n = 0; n < lawyerList.size(); n++) {
							countList[n].add(mapList.get(n).get(key) != null ? 
									Integer.parseInt(mapList.get(n).get(key)) : 0);
						}
					}
					fTotal += tDicts.size();
				}
				secondCols.add(tDicts.size());
			}
			firstCols.add(fTotal == 0 ? sDicts.size() : fTotal);
			// columns sums the leaf columns of all first-level entries; the example tree above
			// gives 3.
			columns += fTotal == 0 ? sDicts.size() : fTotal;
		}
		
		request.setAttribute("firstCols", firstCols);
		request.setAttribute("secondCols", secondCols);
		request.setAttribute("firstDicts", firstDicts);
		request.setAttribute("secondDicts", secondDicts);
		request.setAttribute("thirdDicts", thirdDicts);
		request.setAttribute("countList", countList);
		request.setAttribute("columns", columns);
		request.setAttribute("startTime", startTime);
		request.setAttribute("endTime", endTime);
		
		return action;
	}
	
	@SuppressWarnings("unchecked")
	public String personal() throws Exception {
		return personalAction("personal");
	}
	
	@SuppressWarnings("unchecked")
	public String personalExport() throws Exception {
		return personalAction("personalExport");
	}
	
	@SuppressWarnings("unchecked")
	public String personalPrint() throws Exception {
		return "personalPrint";
	}
	
	@SuppressWarnings("unchecked")
	public String personalChart() throws Exception {
		String action = getRequest().getParameter("action");
		return personalAction(action);
	}
	
	@SuppressWarnings("unchecked")
	private String personalAction(String action) throws Exception {
		HttpServletRequest request = getRequest();
		String startTime = request.getParameter("startTime");
		String endTime = request.getParameter("endTime");
		if (ObjectUtils.isNullOrEmpty(startTime) || ObjectUtils.isNullOrEmpty(endTime))
			return action;
		
		// Replaces whatever the request bound to the model's name with the current user's id
		// before the query.
		model.setName(getCurrentUser().getUserId());
		Map<String,String>[] map = statisSvc.getPersonal(model, 
				startTime, endTime);
		List<Integer> applyList = new ArrayList<>();
		List<Integer> handleList = new ArrayList<>();
		List<Integer> closeList = new ArrayList<>();
		List<Integer> subtotalList = new ArrayList<>();
		List<Integer> totalList = new ArrayList<>();
		// allTotal[0] collects the sum of all subtotals and allTotal[1] the total leaf column
		// count.
		Integer[] allTotal = new Integer[]{0,0};
		
		// 一级分类列表		
		String key = null;
		List<SysDict> firstDicts = dictSvc.getDictsByfunId("40283781352d67e001352d814c5d0004");
		List<SysDict> secondDicts = new ArrayList<>();
		List<SysDict> thirdDicts = new ArrayList<>();
		List<Integer> firstCols = new ArrayList<>();	// 记录第一级分类下第二级分类个数,或第三级分类个数,为后期合并用
		List<Integer> secondCols = new ArrayList<>();	// 记录第二级分类下第三级分类个数,为后期合并用
		for (int i = 0; i < firstDicts.size(); i++) {
			// Markers sit among the counts: -1 opens each first-level entry, -2 precedes each
			// second-level entry after the first, and -3 each third-level entry after the first
			// under its parent. For A with X (no children) and Y (p, q), applyList becomes [-1,
			// AX, -2, AYp, -3, AYq] with counts in place of the keys.
			applyList.add(-1);
			handleList.add(-1);
			closeList.add(-1);
			
			// 二级分类
			List<SysDict> sDicts = dictSvc.getDictsByfunId(firstDicts.get(i).getDictId());
			secondDicts.addAll(sDicts);
			int fTotal = 0;
			int total = 0;
			for (int j = 0; j < sDicts.size(); j++) {
				if (j != 0) {
					applyList.add(-2);
					handleList.add(-2);
					closeList.add(-2);
				}
				
				// 三级分类
				List<SysDict> tDicts = dictSvc.getDictsByfunId(sDicts.get(j).getDictId());
				
				// Subtotals come from map[3] keyed by first plus second name only, one per
				// second-level entry even when it has children; total sums them per first-level
				// entry.
				key = new StringBuilder(String.valueOf(firstDicts.get(i).getName())).append(sDicts.get(j).getName()).toString();
				subtotalList.add(map[3].get(key) != null ? Integer.parseInt(map[3].get(key)) : 0);
				total += (map[3].get(key) != null ? Integer.parseInt(map[3].get(key)) : 0);
				
				// map[0], map[1] and map[2] supply apply, handle and close counts for the same
				// key.
				if (tDicts.size() == 0) {
					fTotal += 1;		
					applyList.add(map[0].get(key) != null ? 
							Integer.parseInt(map[0].get(key)) : 0);
					handleList.add(map[1].get(key) != null ? 
							Integer.parseInt(map[1].get(key)) : 0);
					closeList.add(map[2].get(key) != null ? 
							Integer.parseInt(map[2].get(key)) : 0);
				} else {
					thirdDicts.addAll(tDicts);
					for (int k = 0; k < tDicts.size(); k++) {
						if (k != 0) {
							applyList.add(-3);
							handleList.add(-3);
							closeList.add(-3);
						}
						key = new StringBuilder(String.valueOf(firstDicts.get(i).getName())).append(sDicts.get(j).getName())
								.append(tDicts.get(k).getName()).toString();
						applyList.add(map[0].get(key) != null ? 
								Integer.parseInt(map[0].get(key)) : 0);
						handleList.add(map[1].get(key) != null ? 
								Integer.parseInt(map[1].get(key)) : 0);
						closeList.add(map[2].get(key) != null ? 
								Integer.parseInt(map[2].get(key)) : 0);
					}
					fTotal += tDicts.size();
				}	
				secondCols.add(tDicts.size());
			}
			totalList.add(total);
			firstCols.add(fTotal == 0 ? sDicts.size() : fTotal);
			
			allTotal[0] += total;
			allTotal[1] += (fTotal == 0 ? sDicts.size() : fTotal);
		}
		
		request.setAttribute("firstCols", firstCols);
		request.setAttribute("secondCols", secondCols);
		request.setAttribute("firstDicts", firstDicts);
		request.setAttribute("secondDicts", secondDicts);
		request.setAttribute("thirdDicts", thirdDicts);
		request.setAttribute("applyList", applyList);
		request.setAttribute("handleList", handleList);
		request.setAttribute("closeList", closeList);
		request.setAttribute("subtotalList", subtotalList);
		request.setAttribute("totalList", totalList);
		request.setAttribute("allTotal", allTotal);
		request.setAttribute("startTime", startTime);
		request.setAttribute("endTime", endTime);
		
		return action;
	}

	/**
	 * Because the action is ModelDriven, Struts binds request parameters onto the returned
	 * instance.
	 */
	@Override
	public LawCase getModel() {
		return model;
	}

	public void setCaseSvc(LawCaseService caseSvc) {
		this.caseSvc = caseSvc;
	}

	/**
	 * The builders use statisSvc and dictSvc without null checks, so both must be set before any
	 * report method runs.
	 */
	public void setStatisSvc(LawStatisticsService statisSvc) {
		this.statisSvc = statisSvc;
	}

	public void setDictSvc(SysDictService dictSvc) {
		this.dictSvc = dictSvc;
	}
}
