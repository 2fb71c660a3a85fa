/*
 * Turns the designer's posted form into SysFormTable and SysFormField rows and then into physical
 * tables through DesignUtils. save reads parallel request arrays: tableLen gives each table's
 * field count, and fields are consumed in that order from the flat arrays. The first table is the
 * main table; later ones are child tables named "<main>_child<i>" with a foreign key. Building
 * finishes by marking the design built, with a "<name>-<n>" version and its parent table. update
 * walks the same layout using the stored field counts, edits type, length and default, renames the
 * tables and alters the physical tables.
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.sys.pojo.SysFormDesign;
import com.melvavio.sys.pojo.SysFormField;
import com.melvavio.sys.pojo.SysFormTable;
import com.melvavio.util.DateUtils;
import com.melvavio.util.DesignUtils;
import com.melvavio.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class SysFormFieldService extends BaseService{

	/**
	 * 保存表单和字段
	 * @param request 
	 * @param sysFormDesign
	 * @param tableLen
	 */
	public void save(HttpServletRequest request,SysFormDesign sysFormDesign,String tableLen) throws Exception{
		// The number of primary keys sets how many tables are built; every other field array must
		// hold at least the total of the tableLen counts.
		String[] primarykeys = request.getParameterValues("formFieldPrimarykey");
		String[] foreignkeys = request.getParameterValues("formFieldForeignkey");
		// tableLen needs at least one entry per table, each a decimal count.
		String[] tableLens = tableLen.split(",");
		String[] labels = request.getParameterValues("formFieldLabel");
		String[] names = request.getParameterValues("formFieldName");
		String[] types = request.getParameterValues("formFieldType");
		String[] lengths = request.getParameterValues("formFieldLength");
		String[] defaults = request.getParameterValues("formFieldDefault");
		String[] indexs = request.getParameterValues("formFieldIndex");
		String[] nulls = request.getParameterValues("formFieldNull");
		String[] macros = request.getParameterValues("formFieldMacro");
		String[] formTypes = request.getParameterValues("formFieldFormType");
		
		String tableName = request.getParameter("formTableName");
		if(ObjectUtils.isNullOrEmpty(tableName)){
			// Without a posted name, the main table is named "t" followed by the current
			// milliseconds.
			tableName = new StringBuilder("t").append(System.currentTimeMillis()).toString();
		}
		// slen and elen bound each table's slice of the flat field arrays: tableLen "3,2" gives
		// table 0 fields 0 to 2 and table 1 fields 3 to 4.
		int slen = 0;
		int elen = 0;
		String now = DateUtils.getNow();
		
		for(int i=0;i<primarykeys.length;i++){
			SysFormTable table = new SysFormTable();
			
			table.setFormTablePrimarykey(primarykeys[i]);
			table.setFormTableFieldNum(Integer.parseInt(tableLens[i]));
			table.setCreateDate(now);
			table.setUpdateDate(now);
			if(i>0){
				// Child table i takes foreignkeys[i-1], because the main table has no foreign key
				// entry.
				table.setFormTableForeignkey(foreignkeys[i-1]);
				table.setFormTableName(new StringBuilder(
						String.valueOf(tableName)).append("_child").append(i).toString());
				table.setFormTableParent(tableName);
			}else{
				table.setFormTableName(tableName);
			}
			table.setSysFormDesign(sysFormDesign);
			// The table row is saved before its fields, which reference it.
			dbAccessor.save(table);
			String index = "";
			List<SysFormField> fields = new ArrayList<SysFormField>();
			elen += Integer.parseInt(tableLens[i]);
			for(int j=slen;j<elen;j++){
				SysFormField field = new SysFormField();
				
				field.setSysFormTable(table);
				field.setFormFieldLabel(labels[j]);
				field.setFormFieldName(names[j]);
				field.setFormFieldType(types[j]);
				// An empty length defaults to "10".
				field.setFormFieldLength("".equals(lengths[j])?"10":lengths[j]);
				field.setFormFieldDefault(defaults[j]);
				field.setFormFieldIndex(indexs[j]);
				if("true".equals(indexs[j])){
					// Indexed field names build up as "a,b,", which is trimmed to "a,b" once the
					// table is done.
					index = new StringBuilder(String.valueOf(index)).append(names[j]).append(",").toString();
				}
				field.setFormFieldNull(nulls[j]);
				field.setFormFieldMacro(macros[j]);
				field.setFormFieldFormType(formTypes[j]);
				// The foreign and primary key flags are "true" only where the field name equals
				// the table's key name, otherwise "".
				field.setFormFieldForeignkey((names[j].equals(table.getFormTableForeignkey()))?"true":"");
				field.setFormFieldPrimarykey((names[j].equals(table.getFormTablePrimarykey()))?"true":"");
				// The sort order is the position in the flat arrays, so it keeps counting across
				// tables rather than restarting at zero.
				field.setFormFieldSort(j);
				field.setCreateDate(now);
				field.setUpdateDate(now);
				dbAccessor.save(field);
				fields.add(field);
			}
			slen += Integer.parseInt(tableLens[i]);
			if(!"".equals(index)){
				table.setFormTableIndex(index.substring(0, index.length()-1));
				dbAccessor.update(table);
			}
			//创建物理表
			DesignUtils.createTable(dbAccessor, table, fields);
		}
		sysFormDesign.setStatus("1");//已建表
		// The version number is the count of built designs with the same name plus one: two
		// earlier "leave" builds give "leave-3".
		Object version = dbAccessor.uniqueResultBySQL("select count(*)+1 from SYS_FORM_DESIGN where FORM_DESIGN_NAME=? and status='1'",sysFormDesign.getFormDesignName());
		sysFormDesign.setFormDesignVersion(new StringBuilder(String.valueOf(sysFormDesign.getFormDesignName())).append("-").append(version).toString());
		sysFormDesign.setFormParentTable(tableName);
		dbAccessor.update(sysFormDesign);
	}
	
	public void update(HttpServletRequest request,SysFormDesign sysFormDesign) throws Exception{
		// Table ids must be posted in the same order as the field ids, because each table's stored
		// field count decides which slice of fieldIds belongs to it.
		String[] tables = request.getParameterValues("formTableId");
		String[] fieldIds = request.getParameterValues("formFieldId");
		String[] types = request.getParameterValues("formFieldType");
		String[] lengths = request.getParameterValues("formFieldLength");
		String[] defaults = request.getParameterValues("formFieldDefault");
		
		String tableName = request.getParameter("formTableName");
		if(ObjectUtils.isNullOrEmpty(tableName)){
			tableName = new StringBuilder("t").append(System.currentTimeMillis()).toString();
		}
		int slen = 0;
		int elen = 0;
		String now = DateUtils.getNow();
		for(int i=0;i<tables.length;i++){
			SysFormTable table = (SysFormTable)dbAccessor.get(SysFormTable.class, tables[i]);
			List<SysFormField> fields = new ArrayList<SysFormField>();
			elen += table.getFormTableFieldNum();
			for(int j=slen;j<elen;j++){
				SysFormField field = (SysFormField)dbAccessor.get(SysFormField.class, fieldIds[j]);
				// CLOB fields keep their type; only their length and default change.
				if(!"CLOB".equals(field.getFormFieldType())){
					field.setFormFieldType(types[j]);
				}
				field.setFormFieldLength(lengths[j]);
				field.setFormFieldDefault(defaults[j]);
				field.setUpdateDate(now);
				dbAccessor.update(field);
				fields.add(field);//需要修改的字段
			}
			slen += table.getFormTableFieldNum();
			// The old name is captured before renaming, so modifyTable can alter the existing
			// physical table into the new name.
			String hisTableName = table.getFormTableName();
			table.setUpdateDate(now);
			if(i>0){
				// Children are renamed after the posted or generated main name, matching the
				// layout save uses.
				table.setFormTableName(new StringBuilder(String.valueOf(tableName)).append("_child").append(i).toString());
				table.setFormTableParent(tableName);
			}else{
				table.setFormTableName(tableName);
			}
			dbAccessor.update(table);
			//修改物理表
			DesignUtils.modifyTable(dbAccessor, table, hisTableName, fields);
		}
		sysFormDesign.setFormParentTable(tableName);
		dbAccessor.update(sysFormDesign);
	}

}
