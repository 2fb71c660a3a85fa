/*
 * Generator whose counter comes from stored data. It queries the largest existing value of a
 * property, optionally filtered by another property, and parses that number back through the
 * pattern. It then continues from that count plus one unless the count mode says the period has
 * changed. generateAndSave adds writing the number into the entity and saving it, all while
 * holding a lock on the entity's class object.
 */
package com.melvavio.sys.numbering;

import com.melvavio.sys.pojo.SysNumbering;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.springframework.beans.BeanUtils;

/**
 * 数据关联编号的生成器。
 * 
 * 编号的计数等于数据表中属性的最大值加1。
 * 如：[Y2012]00001的计数为00001，如果数据表中对应属性最后一个值为[Y2012]00002，对应为2。
 *
 */
public class DataAssocNOGenerator extends AbstractNOGenerator {

	protected DataAssocNOGenerator(SysNumbering sysNumber) {
		super(sysNumber);
	}

	public String getNext(Class<?> clazz, String propertyName) {
		return getNext(clazz, propertyName, null, null);
	}
	
	public String getNext(Class<?> clazz, String propertyName, String filterProp, Object value) {
		String maxNo = getMaxNo(clazz, propertyName, filterProp, value);
		Calendar ndate = new GregorianCalendar();
		long c = getNextCount(maxNo, ndate);
		return nopattern.make(ndate, c);
	}
	
	public String[] getNexts(Class<?> clazz, String propertyName, int count) {
		return getNexts(clazz, propertyName, count, null, null);
	}
	
	/**
	 * The maximum is read once, so the batch holds consecutive counts under one date. For example,
	 * a stored count of 7 and count 3 gives counts 8, 9 and 10. Nothing is saved here.
	 */
	public String[] getNexts(Class<?> clazz, String propertyName, int count, String filterProp, Object value) {
		String[] nos = new String[count];
		String maxNo = getMaxNo(clazz, propertyName, filterProp, value);
		Calendar ndate = new GregorianCalendar();
		long c = getNextCount(maxNo, ndate);
		
		for(int i = 0; i < count; ++i) {
			nos[i] = nopattern.make(ndate, c++);
		}
		
		return nos;
	}
	
	/**
	 * The count starts at 1 when no number exists, when the stored number's length does not fit
	 * the pattern, or when its count is not positive. Example in year mode: stored count 2 from
	 * 2012 gives 3 during 2012, but in 2013 requireRest is true and 1 is kept.
	 */
	private long getNextCount(String maxNo, Calendar nc) {
		long c = 1;
		if(maxNo != null) {
			NOPattern.NOResolveResult rer = nopattern.resolve(maxNo);
			if(rer != null && rer.count > 0) {
				//以最大的编号作为是否需要重置计数的依据
				if(!GeneratorUtils.requireRest(nc, rer, countMode)) {
					c = rer.count + 1;
				}
			}
		}
		
		return c;
	}
	
	public String generateAndSave(Object entiry, String propertyName) {
		return generateAndSave(entiry, propertyName, null, null);
	}
	
	public String generateAndSave(Object entiry, String propertyName, String filterProp) {
		// The filter value is read through the entity's bean getter, so the new number continues
		// only from records that share that value.
		Method fprm = BeanUtils.getPropertyDescriptor(entiry.getClass(), filterProp).getReadMethod();
		Object value;
		try {
			value = fprm.invoke(entiry);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		return generateAndSave(entiry, propertyName, filterProp, value);
	}
	
	public String generateAndSave(Object entiry, String propertyName, String filterProp, Object filterValue) {
		String no;
		/**按实体类加锁，生成编号并保存*/
		synchronized (entiry.getClass()) {
			no = getNext(entiry.getClass(), propertyName, filterProp, filterValue);
			Method method = BeanUtils.getPropertyDescriptor(entiry.getClass(), propertyName).getWriteMethod();
			try {
				method.invoke(entiry, no);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			dbAccessor.save(entiry);
			dbAccessor.flush();//保存后及时刷新到数据库
		}
		return no;
	}
	
	private String getMaxNo(Class<?> clazz, String propertyName, String filterProp, Object value) {
		StringBuilder hql = new StringBuilder(100);
		Object[] params = null;
		
		// The property and class names are placed directly into the HQL, and only the filter value
		// is bound as a parameter. A null filter value becomes an is null test instead of =?.
		hql.append("select max(").append(propertyName).append(") from ").append(clazz.getName());
		if(filterProp != null) {
			hql.append(" where ").append(filterProp);
			if(value != null) {
				System.out.println(value);
				hql.append("=?");
				params = new Object[]{value};
			} else {
				hql.append(" is null");
			}
		}
		return (String) dbAccessor.uniqueResultByHQL(hql.toString(), params);
	}
}
