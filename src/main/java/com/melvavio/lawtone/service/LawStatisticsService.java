/*
 * Computes case statistics for reports: counts and collected-payment totals grouped by case type
 * for all cases, per-type counts for one user's linked cases, and per-lawyer counts. Each public
 * method appends a where fragment from its matching helper (businessWhere, personalWhere,
 * lawyerWhere) after a base condition, so every fragment starts with " and ". Every fragment holds
 * exactly two placeholders, for the register-date bounds, bound in order as startTime then
 * endTime. Result rows are copied into string maps keyed by the grouped value, and are read from
 * the first two columns of each row.
 */
package com.melvavio.lawtone.service;

import com.melvavio.base.BaseService;
import com.melvavio.lawtone.pojo.LawCase;
import com.melvavio.lawtone.pojo.LawLawyer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 案件业务类型统计
 *
 */
public class LawStatisticsService extends BaseService{


	/**
	 * 案件业务类型统计条件
	 * @param alias
	 * @return
	 * @throws Exception
	 */
	private String businessWhere(LawCase lawcase,String alias,String startTime,String endTime)
			throws Exception {
		// Builds the shared filter: register date within [startTime, endTime] inclusive, and
		// status limited to the listed codes. The alias is put before every field, so "" filters
		// LawCase directly, and "a.lawcase." filters the case that a LawPayment row points to. For
		// example, "a.lawcase." gives " and a.lawcase.registerDate>=?".
		StringBuilder where = new StringBuilder();
		//登记时间条件
		where.append(" and ").append(alias).append("registerDate>=?");
		where.append(" and ").append(alias).append("registerDate<=?");

		//案件状态
		where.append(" and ").append(alias).append("status in('4','5','6','7','10')");
		// The two placeholders appear in the same order as the parameter array that the callers
		// pass.
		return where.toString();
	}
	/**
	 * 业务类型统计
	 * @param lawcase
	 * @return
	 * @throws Exception
	 */
	public Map<String,String>[] getBusiness(LawCase lawcase,String startTime,String endTime)throws Exception {
		//查询详细业务类型，按组，不按创建者
		Map<String,String>[] map=new HashMap[4];
		// Slots 0 to 3 hold, in order: counts by full type, counts by totalType, payment sums by
		// full type, and payment sums by totalType.
		map[0]=new HashMap<String,String>();
		map[1]=new HashMap<String,String>();
		map[2]=new HashMap<String,String>();
		map[3]=new HashMap<String,String>();
		// The key is totalType, typeGroup and type joined with no separator, so callers must look
		// it up by the same plain concatenation.
		List<Object[]> list =dbAccessor.find(new StringBuilder("SELECT CONCAT(totalType,typeGroup,type),count(type) FROM LawCase where 1=1 ").append(
				businessWhere(lawcase,"",startTime, endTime)).append(" GROUP BY totalType,typeGroup,type").toString(),
				new Object[]{startTime, endTime});
		for(int i=0;i<list.size();i++){
			// Counts are stored as strings, using toString on the value the database returns.
			map[0].put(list.get(i)[0].toString(),list.get(i)[1].toString());
		}
		//查询大类，终止流程不算
		list =dbAccessor.find(new StringBuilder("SELECT totalType,count(totalType) FROM LawCase where 1=1 ").append(
				businessWhere(lawcase,"",startTime, endTime)).append(" GROUP BY totalType").toString(),
				new Object[]{startTime, endTime});
		// Same filter as above but grouped by totalType only, so each key is a single totalType
		// value.
		for(int i=0;i<list.size();i++){
			map[1].put(list.get(i)[0].toString(),list.get(i)[1].toString());
		}
		//查询详细业务类型收费总金额，按组，不按创建者
		list =dbAccessor.find(new StringBuilder("SELECT CONCAT(a.lawcase.totalType,a.lawcase.typeGroup,a.lawcase.type),sum(alreadyMoney) FROM LawPayment a where 1=1 ").append(
				businessWhere(lawcase,"a.lawcase.",startTime, endTime)).append(
				" GROUP BY a.lawcase.totalType,a.lawcase.typeGroup,a.lawcase.type").toString(),
				new Object[]{startTime, endTime});
		// Sums alreadyMoney over payments, grouped by the type fields of each payment's case. Only
		// payments whose case passes the shared filter are counted.
		for(int i=0;i<list.size();i++){
			map[2].put(list.get(i)[0].toString(),list.get(i)[1].toString());
		}
		//查询大类收费总金额，终止流程不算
		list =dbAccessor.find(new StringBuilder("SELECT a.lawcase.totalType,sum(alreadyMoney) FROM LawPayment a where 1=1 ").append(
				businessWhere(lawcase,"a.lawcase.",startTime, endTime)).append(
				" group by a.lawcase.totalType").toString(),
				new Object[]{startTime, endTime});
		// Payment totals per totalType, under the same case filter as the previous query.
		for(int i=0;i<list.size();i++){
			map[3].put(list.get(i)[0].toString(),list.get(i)[1].toString());
		}
		// Returns all four maps. A map is empty when its query finds no rows.
		return map;
	}

	/**
	 * 业务数量统计
	 * @param alias
	 * @return
	 * @throws Exception
	 */
	private String personalWhere(LawCase lawcase,String alias,String startTime,String endTime)
			throws Exception {
		//根据用户ID查询律师ID
		Object lawyerId=dbAccessor.uniqueResultByHQL("select lawyerId from LawLawyer where userId=?", lawcase.getName());
		// lawcase.getName() is used as a user id here, and the lawyer row for that user gives the
		// id placed in the exists clause. If no lawyer matches, lawyerId is null and the toString
		// call below throws NullPointerException. The lookup runs again on each call, so once per
		// query in getPersonal.
		StringBuilder where = new StringBuilder();
		//登记时间条件
		where.append(" and ").append(alias).append("registerDate>=?");
		where.append(" and ").append(alias).append("registerDate<=?");

		//关联律师
		where.append(" and exists(select relatedLawyerId from LawRelatedLawyer b where ").append(alias)
				.append("caseId=b.lawCase.caseId and b.lawyerId='").append(lawyerId.toString()).append("')");
		// The fragment keeps the cases with at least one LawRelatedLawyer row for this lawyer,
		// inside the date range. The lawyer id is written into the text, and only the dates are
		// placeholders.
		return where.toString();
	}
	/**
	 * 个人所有案件统计
	 * @param lawcase
	 * @return
	 * @throws Exception
	 */
	public Map<String,String>[] getPersonal(LawCase lawcase,String startTime,String endTime)throws Exception {
		//查询详细业务类型，按组，按创建者
		Map<String,String>[] map=new HashMap[6];
		// Each query below fills the next slot, keyed the same way as in getBusiness.
		map[0]=new HashMap<String,String>();
		map[1]=new HashMap<String,String>();
		map[2]=new HashMap<String,String>();
		map[3]=new HashMap<String,String>();
		map[4]=new HashMap<String,String>();
		map[5]=new HashMap<String,String>();
		// Status '2' only, counted by the concatenated full type.
		List<Object[]> list =dbAccessor.find(new StringBuilder("SELECT CONCAT(totalType,typeGroup,type),count(type) FROM LawCase a where status='2' ").
				append(personalWhere(lawcase,"a.",startTime, endTime)).append(" GROUP BY totalType,typeGroup,type").toString(),
				new Object[]{startTime, endTime});
		for(int i=0;i<list.size();i++){
			map[0].put(list.get(i)[0].toString(),list.get(i)[1].toString());
		}
		// Status codes 4, 5 and 6, counted by full type.
		list =dbAccessor.find(new StringBuilder("SELECT CONCAT(totalType,typeGroup,type),count(type) FROM LawCase a where status in('4','5','6') ").
				append(personalWhere(lawcase,"a.",startTime, endTime)).append(" GROUP BY totalType,typeGroup,type").toString(),
				new Object[]{startTime, endTime});
		for(int i=0;i<list.size();i++){
			map[1].put(list.get(i)[0].toString(),list.get(i)[1].toString());
		}
		// Status codes 7 and 10, counted by full type.
		list =dbAccessor.find(new StringBuilder("SELECT CONCAT(totalType,typeGroup,type),count(type) FROM LawCase a where status in('7','10') ").
			 append(personalWhere(lawcase,"a.",startTime, endTime)).append(" GROUP BY totalType,typeGroup,type").toString(),
			 new Object[]{startTime, endTime});
		for(int i=0;i<list.size();i++){
			map[2].put(list.get(i)[0].toString(),list.get(i)[1].toString());
		}
		//查询大类,终止流程不算
		list =dbAccessor.find(new StringBuilder("SELECT CONCAT(totalType,typeGroup),count(typeGroup) FROM LawCase a where status not in('1','3') ").
			 append(personalWhere(lawcase,"a.",startTime, endTime)).append(" GROUP BY totalType,typeGroup").toString(),
			 new Object[]{startTime, endTime});
		// Here the key is totalType joined with typeGroup, and every status except 1 and 3 is
		// counted.
		for(int i=0;i<list.size();i++){
			map[3].put(list.get(i)[0].toString(),list.get(i)[1].toString());
		}
		// Returns the whole array.
		return map;
	}

	/**
	 * 业务数量统计
	 * @param alias
	 * @return
	 * @throws Exception
	 */
	private String lawyerWhere(LawCase lawcase,String alias,String startTime,String endTime)
			throws Exception {
		// Unlike personalWhere, lawcase.getName() is placed directly as the lawyer id, and the
		// status filter from businessWhere is added.
		StringBuilder where = new StringBuilder();
		//登记时间条件
		where.append(" and ").append(alias).append("registerDate>=?");
		where.append(" and ").append(alias).append("registerDate<=?");

		//关联律师
		where.append(" and exists(select relatedLawyerId from LawRelatedLawyer b where ").append(alias)
				.append("caseId=b.lawCase.caseId and b.lawyerId='").append(lawcase.getName()).append("')");

		//案件状态
		where.append(" and ").append(alias).append("status in('4','5','6','7','10')");
		return where.toString();
	}
	/**
	 * 律师所有案件统计
	 * @param lawcase
	 * @return
	 * @throws Exception
	 */
	public Object[] getLawyer(LawCase lawcase,String startTime,String endTime)throws Exception {

		// Both slots are replaced before return, by the lawyer list and by the count maps.
		Object[] obj= {new ArrayList(),new ArrayList()} ;
		List<Map<String,String>> mapList=new ArrayList<Map<String,String>>();
		List<Object[]> list =null;
		//查询律师列表，不包括管理员
		List<LawLawyer> lawyerList =dbAccessor.find("select a from LawLawyer a,SysUser b where a.userId=b.userId and b.isDelete='0' and a.userId<>'402881a72dc188d4012dc198489b0006'");
		for(int i=0;i<lawyerList.size();i++){
			//查询详细业务类型，按组，按创建者
			lawcase.setName(lawyerList.get(i).getLawyerId());
			list =dbAccessor.find(new StringBuilder("SELECT CONCAT(totalType,typeGroup,type),count(type) FROM LawCase a where 1=1 ").
				 append(lawyerWhere(lawcase,"a.",startTime, endTime)).append(" GROUP BY totalType,typeGroup,type").toString(),
				 new Object[]{startTime, endTime});
			// Holds the running total of case counts for this lawyer.
			int total=0;
			Map map=new HashMap();
			for(int j=0;j<list.size();j++){
				map.put(list.get(j)[0].toString(),list.get(j)[1].toString());
				// Adds up the raw count column. For example, rows with counts 3 and 2 give a total
				// of 5.
				total+=((Number)list.get(j)[1]).intValue();
			}
			// mapList stays parallel to lawyerList, so entry i belongs to lawyer i.
			mapList.add(map);
			//用于表示案件总数
			lawyerList.get(i).setCode(String.valueOf(total));
		}
		// Result layout: slot 0 is the lawyers, slot 1 is their per-type count maps in the same
		// order.
		obj[0]=lawyerList;
		obj[1]=mapList;
		return obj;
	}
}
