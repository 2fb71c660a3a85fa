package com.melvavio.sys.service;

import com.melvavio.base.BaseService;
import com.melvavio.util.ObjectUtils;

import java.util.List;

public class ExportService extends BaseService{
	
	public List<Object[]> exportList(String[] columns,String className, int pageNo, int pageSize , String startTime , String endTime , String dateColumn , String searchParams , String order) throws Exception {
		List<Object[]> list = null;
		StringBuilder exportColumn = new StringBuilder();
		for (int i = 0; i < columns.length; i++) {
			exportColumn.append(columns[i]);
		 	if (i < columns.length - 1) {
		 		exportColumn.append(",");
		 	}
		}
		
		String hql = new StringBuilder("select " ).append( exportColumn.toString() ).append(" from " ).append( className ).append( " where 1=1 " ).toString();

		if( ObjectUtils.notNullAndEmpty(searchParams) ){
			String[] searchs = searchParams.split("[|]");
			for (int i = 0; i < searchs.length; i++) {
				if ( ObjectUtils.notNullAndEmpty(searchs[i]) ){
					String[] seas = searchs[i].split(",");
					if( "like".equals(seas[2])){
						hql += new StringBuilder ("and " ).append( seas[0] ).append( " like '%" ).append( seas[1] ).append(  "%' ").toString();
					}else {
						hql += new StringBuilder ( "and " ).append( seas[0] ).append( "='" ).append( seas[1] ).append( "' " ).toString();
					}
				}
				
			}
		}
		
		if( ObjectUtils.notNullAndEmpty(dateColumn) ){
			if( ObjectUtils.notNullAndEmpty(startTime) ){
				hql += new StringBuilder( "and " ).append( dateColumn ).append( ">='" ).append(  startTime ).append( "' " ).toString();
			}
			
			if( ObjectUtils.notNullAndEmpty(endTime) ){
				hql += new StringBuilder( "and " ).append(  dateColumn ).append( "<='" ).append(  endTime ).append( "' " ).toString();
			}
		} 
		
		if( ObjectUtils.notNullAndEmpty(order) ){
			hql += new StringBuilder( " order by " ).append( order ).toString();
		}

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
