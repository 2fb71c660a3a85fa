/*
 * Maintains form designs, which are SysFormDesign rows with their tables and fields, and serves
 * database metadata and ad hoc data queries to the designer. Status "0" means no physical table
 * exists yet and "1" means tables have been built. Updating a built design goes through
 * saveFormDesign instead of editing the stored row, and deleteTable drops the physical tables and
 * their metadata and resets the status to "0". The metadata lookups return lists formatted as
 * single-quoted, comma-separated values in brackets. dataSelect and dataSelectCount append LIKE
 * filters built by searchSql to SQL supplied by the caller.
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.sys.pojo.SysFormDesign;
import com.melvavio.sys.pojo.SysFormTable;
import com.melvavio.util.DateUtils;
import com.melvavio.util.DesignUtils;
import com.melvavio.util.ObjectUtils;
import com.melvavio.util.PropertiesUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;

public class SysFormDesignService extends BaseService{
	
	/**
	 * Column names must start with a letter or underscore, then use letters, digits, "_", "$" or
	 * "#", with optional dot-qualified parts: "t.user_name" passes, "1col" and "a b" do not.
	 */
	private static final Pattern COLUMN_NAME = Pattern.compile(
			"[\\p{L}_][\\p{L}\\p{N}_$#]*(\\.[\\p{L}_][\\p{L}\\p{N}_$#]*)*");
	
	/**
	 * 查询条件
	 * @param dcri
	 * @return DetachedCriteria
	 */
	private DetachedCriteria searchQBC(DetachedCriteria dcri,SysFormDesign formDesign){
		// No restrictions are added, so count and list cover all designs whatever formDesign
		// holds.
		return dcri;
	}

	/**
	 * 查询总数
	 * @param formDesign
	 * @return int
	 */
	public int count(SysFormDesign formDesign){
		DetachedCriteria dcri=DetachedCriteria.forClass(SysFormDesign.class);
		dcri=searchQBC(dcri,formDesign);
		return dbAccessor.getRowCount(dcri);
	}
	public List<SysFormDesign> list(SysFormDesign formDesign,Integer start,Integer limit){
		DetachedCriteria dcri=DetachedCriteria.forClass(SysFormDesign.class);
		dcri=searchQBC(dcri,formDesign);
		dcri.addOrder(Order.desc("createDate"));
		// Newest designs come first; start and limit select the page.
		List<SysFormDesign> list=dbAccessor.findByCriteria(dcri,start,limit);
		return list;
	}
	
	/**
	 * 根据表单ID查询表单设计
	 * @param formDesignId
	 * @return SysFormDesign
	 */
	public SysFormDesign getFormDesign(String formDesignId){
		SysFormDesign design = (SysFormDesign)dbAccessor.get(SysFormDesign.class, formDesignId);
		// Loads the lazy table collection and then each table's field collection, so the returned
		// design carries its full structure.
		dbAccessor.initialize(design.getSysFormTables());
		for(Iterator<SysFormTable> ite=design.getSysFormTables().iterator(); ite.hasNext();){
			SysFormTable table = ite.next();
			dbAccessor.initialize(table.getSysFormField());
		}
		return design;
	}
	
	/**
	 * 保存表单设计
	 * @param formDesign
	 * @return SysFormDesign
	 */
	public SysFormDesign saveFormDesign(SysFormDesign formDesign){
		// New designs always start unbuilt (status "0"), with creation and update dates both set
		// to now.
		formDesign.setCreateDate(DateUtils.getNow());
		formDesign.setUpdateDate(DateUtils.getNow());
		formDesign.setStatus("0");//未建表单
		dbAccessor.save(formDesign);
		return formDesign;
	}
	
	/**
	 * 更新表单设计
	 * @param formDesign
	 * @return SysFormDesign
	 */
	@SuppressWarnings("static-access")
	public SysFormDesign updateFormDesign(SysFormDesign formDesign) throws Exception{
		SysFormDesign hisFormDesign = (SysFormDesign)dbAccessor.get(SysFormDesign.class, formDesign.getFormDesignId());
		// When the stored design is built, the submitted object goes through saveFormDesign: its
		// status returns to "0", both dates are reset, and the stored built design is left
		// unchanged.
		if("1".equals(hisFormDesign.getStatus())){
			formDesign = this.saveFormDesign(formDesign);
			return formDesign;
		}
		PropertiesUtils.copyProperties(hisFormDesign, formDesign);
		hisFormDesign.setUpdateDate(DateUtils.getNow());
		dbAccessor.update(hisFormDesign);
		return hisFormDesign;
	}
	
	/**
	 * 根据表单ID删除表单设计
	 * @param formDesignId
	 */
	public void deleteFormDesign(String formDesignId) throws Exception{
		if(ObjectUtils.isNullOrEmpty(formDesignId)){
			return;
		}
		// Ids are separated by commas. A single built design raises an error, but in a batch built
		// designs are silently skipped: for "a,b" where b is built, only a is deleted.
		String[] ids = formDesignId.split(",");
		for(int i=0;i<ids.length;i++){
			SysFormDesign formDesign = (SysFormDesign)dbAccessor.get(SysFormDesign.class, ids[i]);
			if(ids.length==1&&"1".equals(formDesign.getStatus())){
				throw new Exception("已创建表的表单不可删除！");
			}
			if(!"1".equals(formDesign.getStatus())){
				dbAccessor.delete(formDesign);
			}
		}
	}
	
	/**
	 * 删除表（已创建表单）
	 * @param formDesignId
	 */
	public void deleteTable(String formDesignId) throws Exception{
		SysFormDesign formDesign = (SysFormDesign)dbAccessor.get(SysFormDesign.class, formDesignId);
		// Only status "0" is rejected, so any other status goes on to drop the tables.
		if("0".equals(formDesign.getStatus())){
			throw new Exception("未创建表！");
		}
		dbAccessor.initialize(formDesign.getSysFormTables());
		// For each table, the physical table is dropped first, then the field rows, then the table
		// row itself, so the metadata rows are removed before the table row they belong to.
		for(Iterator<SysFormTable> ite=formDesign.getSysFormTables().iterator(); ite.hasNext();){
			SysFormTable table = ite.next();
			//删除物理表
			DesignUtils.deleteTable(dbAccessor, table.getFormTableName());
			//删除表属性(SYS_FORM_FIELD)
			dbAccessor.deleteAll(table.getSysFormField());
			//删除表(SYS_FORM_TABLE)
			dbAccessor.delete(table);
		}
		// Resets the design to unbuilt and clears the version and parent table set when the tables
		// were created.
		formDesign.setStatus("0");
		formDesign.setFormDesignVersion("");
		formDesign.setFormParentTable("");
		dbAccessor.update(formDesign);
	}
	
	/**
	 * 获取数据库信息
	 * @return String
	 */
	public String getTableSpace() throws Exception{

		List<String> spaces = dbAccessor.findBySQL(DesignUtils.getDatabaseSql());
		
		// Wraps each value in single quotes: ["db1","db2"] becomes "['db1','db2']", and an empty
		// result becomes "[]".
		StringBuilder spacesArray = new StringBuilder();
		spacesArray.append("[");
		for(int i=0;i<spaces.size();i++){
			spacesArray.append("'"+spaces.get(i)+"'");
			if(i<spaces.size()-1){
				spacesArray.append(",");
			}
		}
		spacesArray.append("]");
		return spacesArray.toString();
	}
	
	/**
	 * 根据数据库信息获取数据表
	 * @param tablespace
	 * @return String
	 */
	public String getTableSpaceTable(String tablespace) throws Exception{
		// The tablespace is passed as a bind parameter to the query from DesignUtils; the result
		// is formatted like getTableSpace.
		List<String> tabs = dbAccessor.findBySQL(DesignUtils.getTableSql(),tablespace);
		
		StringBuilder tabsArray = new StringBuilder();
		tabsArray.append("[");
		for(int i=0;i<tabs.size();i++){
			tabsArray.append("'"+tabs.get(i)+"'");
			if(i<tabs.size()-1){
				tabsArray.append(",");
			}
		}
		tabsArray.append("]");
		return tabsArray.toString();
	}
	
	/**
	 * 根据数据表名和数据库信息获取所有字段
	 * @param tablespace
	 * @param table
	 * @return String
	 */
	public String getTableField(String tablespace,String table) throws Exception{
		// Tablespace and table name are bound in that order.
		List<String> fields = dbAccessor.findBySQL(DesignUtils.getFieldSql(),new Object[]{tablespace,table});
		
		StringBuilder fieldsArray = new StringBuilder();
		fieldsArray.append("[");
		for(int i=0;i<fields.size();i++){
			fieldsArray.append("'"+fields.get(i)+"'");
			if(i<fields.size()-1){
				fieldsArray.append(",");
			}
		}
		fieldsArray.append("]");
		return fieldsArray.toString();
	}
	
	/**
	 * 根据 sql 获取行数
	 * @param sql
	 * @return int
	 */
	public int dataSelectCount(String sql,Map<String, String> search) throws Exception{
		// Counts by fetching every matching row and taking the list size.
		String searchCase = this.searchSql(search);
		List<Object> list = null;
		if(ObjectUtils.isNullOrEmpty(searchCase)){
			list = dbAccessor.findBySQL(sql);
		}else{
			// The caller's SQL must accept a WHERE clause after it. "select * from t1" with {name:
			// "ab"} becomes "select * from t1 where 1=1  and name like '%ab%' ".
			list = dbAccessor.findBySQL(new StringBuilder(String.valueOf(sql)).append(" where 1=1 ").append(searchCase).toString());
		}
		return list.size();
	}
	
	/**
	 * 根据 sql 分页获取数据
	 * @param sql
	 * @param start
	 * @param limit
	 * @return List
	 */
	public List<Object> dataSelect(String sql,Map<String, String> search,Integer start, Integer limit,String orderBy,String orderDir) throws Exception{
		String searchCase = this.searchSql(search);
		List<Object> list = null;
		if(ObjectUtils.isNullOrEmpty(searchCase)){
			// start and limit are unboxed here, so null values throw a NullPointerException.
			list = dbAccessor.findBySQL(sql, start.intValue(), limit.intValue(), new Object[0]);
		}else{
			list = dbAccessor.findBySQL(new StringBuilder(String.valueOf(sql)).append(" where 1=1 ").append(searchCase).toString(), start.intValue(), limit.intValue(), new Object[0]);
		}
		return list;
	}
	
	/**
	 * Entries with a null or empty value are skipped, so an empty map, or one with only empty
	 * values, yields "" and callers run the SQL unfiltered; a null map throws on entrySet. The
	 * clause order follows the map's iteration order.
	 */
	public String searchSql(Map<String, String> search) throws Exception{
		//构造查询条件
		String searchString = "";
		for (Map.Entry<String, String> s: search.entrySet()){
			if(ObjectUtils.notNullAndEmpty(s.getValue())){
				// A key is checked only when its value is used; one that fails COLUMN_NAME aborts
				// the whole search.
				if(s.getKey() == null || !COLUMN_NAME.matcher(s.getKey()).matches()){
					throw new Exception("查询字段名不合法！");
				}
				//单引号转义，防止拼接SQL被注入
				searchString = new StringBuilder(String.valueOf(searchString)).append(" and ").append(s.getKey()).append(" like '%").append(s.getValue().replace("'", "''")).append("%' ").toString();
			}
		} 
		return searchString;
	}
}
