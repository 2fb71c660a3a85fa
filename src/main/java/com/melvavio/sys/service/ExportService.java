/*
 * Builds one HQL select from caller-given columns and an entity name, adds equality or "like"
 * filters, an inclusive date range and an order clause, and runs it through the inherited
 * dbAccessor, either in full or one page at a time. Every identifier must match NAME before it is
 * spliced in, and every text value has its single quotes doubled. Order text must match ORDER as a
 * whole. Each result row comes back as an Object array, even when only one column is asked for.
 */
package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.util.ObjectUtils;

import java.util.List;
import java.util.regex.Pattern;

public class ExportService extends BaseService{
	
	/**
	 * Accepts a letter or underscore followed by word characters or dots, so a path such as
	 * "user.name" passes but spaces, quotes and operators do not.
	 */
	private static final Pattern NAME = Pattern.compile("[A-Za-z_][\\w.]*");
	/**
	 * Matches a comma-separated list of such identifiers, each with an optional asc or desc in any
	 * case and with whitespace around it, for example "seqNo desc, name".
	 */
	private static final Pattern ORDER = Pattern.compile("\\s*[A-Za-z_][\\w.]*(\\s+(?i:asc|desc))?\\s*(,\\s*[A-Za-z_][\\w.]*(\\s+(?i:asc|desc))?\\s*)*");
	
	/**
	 * Returns n unchanged; null, or text that does not match NAME in full, throws
	 * IllegalArgumentException and stops the query from being built.
	 */
	private static String name(String n) {
		if (n == null || !NAME.matcher(n).matches()) {
			throw new IllegalArgumentException("Invalid name: " + n);
		}
		return n;
	}
	
	/**
	 * Doubles each single quote so the value stays inside its quoted literal, e.g. O'Brien becomes
	 * O''Brien; null throws NullPointerException.
	 */
	private static String quote(String v) {
		return v.replace("'", "''");
	}
	
	public List<Object[]> exportList(String[] columns,String className, int pageNo, int pageSize , String startTime , String endTime , String dateColumn , String searchParams , String order) throws Exception {
		List<Object[]> list = null;
		StringBuilder exportColumn = new StringBuilder();
		for (int i = 0; i < columns.length; i++) {
			exportColumn.append(name(columns[i]));
		 	if (i < columns.length - 1) {
		 		exportColumn.append(",");
		 	}
		}
		
		// "where 1=1" lets every later filter start with "and".
		String hql = new StringBuilder("select " ).append( exportColumn.toString() ).append(" from " ).append( name(className) ).append( " where 1=1 " ).toString();

		// searchParams holds "field,value,op" triples separated by '|'. An op of "like" gives a
		// contains match and any other op gives equality. For example "name,ab,like|type,2,eq"
		// adds "and name like '%ab%' and type='2' ". An entry with fewer than three comma parts
		// throws ArrayIndexOutOfBoundsException.
		if( ObjectUtils.notNullAndEmpty(searchParams) ){
			String[] searchs = searchParams.split("[|]");
			for (int i = 0; i < searchs.length; i++) {
				if ( ObjectUtils.notNullAndEmpty(searchs[i]) ){
					String[] seas = searchs[i].split(",");
					if( "like".equals(seas[2])){
						hql += new StringBuilder ("and " ).append( name(seas[0]) ).append( " like '%" ).append( quote(seas[1]) ).append(  "%' ").toString();
					}else {
						hql += new StringBuilder ( "and " ).append( name(seas[0]) ).append( "='" ).append( quote(seas[1]) ).append( "' " ).toString();
					}
				}
				
			}
		}
		
		// Both date bounds are inclusive and compare against the quoted text, and they apply only
		// when dateColumn is given.
		if( ObjectUtils.notNullAndEmpty(dateColumn) ){
			if( ObjectUtils.notNullAndEmpty(startTime) ){
				hql += new StringBuilder( "and " ).append( name(dateColumn) ).append( ">='" ).append(  quote(startTime) ).append( "' " ).toString();
			}
			
			if( ObjectUtils.notNullAndEmpty(endTime) ){
				hql += new StringBuilder( "and " ).append(  name(dateColumn) ).append( "<='" ).append(  quote(endTime) ).append( "' " ).toString();
			}
		} 
		
		if( ObjectUtils.notNullAndEmpty(order) ){
			if (!ORDER.matcher(order).matches()) {
				throw new IllegalArgumentException("Invalid order: " + order);
			}
			hql += new StringBuilder( " order by " ).append( order ).toString();
		}

		// pageNo 0 means no paging. Otherwise pages count from 1, so pageNo 3 with pageSize 20
		// starts at row 40.
		if( pageNo == 0){
			list = (List<Object[]>) dbAccessor.find(hql);
		}else {
			list = (List<Object[]>) dbAccessor.find( hql , ( pageNo-1 ) * pageSize , pageSize );
		}
		// A single column comes back as plain values, not as rows: each value becomes a row of one.
		for (int i = 0; columns.length == 1 && i < list.size(); i++) {
			((List) list).set(i, new Object[] { ((List) list).get(i) });
		}
		return list;
	}
}
