package com.melvavio.sys.numbering;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 编号生成器常用操作工具
 *
 */
public abstract class GeneratorUtils {
	/**
	 * 判断是否需要重置计数。
	 * 
	 * @param ndate 当前时间
	 * @param odate 之前的时间
	 * @param countMode 计数器模式
	 * @return 返回true表示需要重置计数
	 */
	public static boolean requireRest(Date ndate, Date odate, int countMode) {
		// Returns early so the Date-to-Calendar conversion below is skipped when counting never
		// resets.
		if(countMode == AbstractNOGenerator.COUNTMODE_NONE) {
			return false;
		}
		
		Calendar nc = new GregorianCalendar();
		nc.setTime(ndate);
		Calendar oc = new GregorianCalendar();
		oc.setTime(odate);
		return requireRest(nc, oc, countMode);
	}
	
	/**
	 * 判断是否需要重置计数。
	 * 
	 * @param nc 当前时间
	 * @param oc 之前的时间
	 * @param countMode 计数器模式
	 * @return 返回true表示需要重置计数
	 */
	public static boolean requireRest(Calendar nc, Calendar oc, int countMode) {
		switch (countMode) {
		case AbstractNOGenerator.COUNTMODE_YEAR:
			if(nc.get(Calendar.YEAR) != oc.get(Calendar.YEAR)) {
				return true;
			}
			break;
		case AbstractNOGenerator.COUNTMODE_MONTH:
			if(nc.get(Calendar.YEAR) != oc.get(Calendar.YEAR) || 
					nc.get(Calendar.MONTH) != oc.get(Calendar.MONTH)) {
				return true;
			}
			break;
		case AbstractNOGenerator.COUNTMODE_DAY:
			// Comparing DAY_OF_YEAR together with YEAR identifies one calendar day.
			if(nc.get(Calendar.YEAR) != oc.get(Calendar.YEAR) ||
					nc.get(Calendar.DAY_OF_YEAR) != oc.get(Calendar.DAY_OF_YEAR)) {
				return true;
			}
			break;
		}
		
		return false;
	}
	
	/**
	 * 判断是否需要重置计数。
	 * 
	 * @param nc 当前时间
	 * @param orer 之前的时间对应的解析结果
	 * @param countMode 计数器模式
	 * @return 返回true表示需要重置计数
	 */
	public static boolean requireRest(Calendar nc, NOPattern.NOResolveResult orer, int countMode) {
		if(countMode == AbstractNOGenerator.COUNTMODE_NONE) {
			return false;
		}
		
		// When the number has no year field, year stays -1, so YEAR, MONTH and DAY modes always
		// ask for a reset.
		int year = -1;
		if(orer.yyyy != -1) {
			year = orer.yyyy;
		} else {
			// A two-digit year of 00 gives no year and therefore forces a reset. For example, 12
			// maps to 2012 and 75 maps to 1975.
			if(orer.yy >= 50) {//约定[50-99]为[1950-1999]
				year = orer.yy + 1900;
			} else if(orer.yy > 0) { //约定[01-49]为[2001-2049]
				year = orer.yy + 2000;
			}
		}
		
		switch (countMode) {
		case AbstractNOGenerator.COUNTMODE_YEAR:
			if(nc.get(Calendar.YEAR) != year) {
				return true;
			}
			break;
		case AbstractNOGenerator.COUNTMODE_MONTH:
			if(nc.get(Calendar.YEAR) != year || 
					(nc.get(Calendar.MONTH) + 1) != orer.mm) {
				return true;
			}
			break;
		case AbstractNOGenerator.COUNTMODE_DAY:
			if(nc.get(Calendar.YEAR) != year) {
				return true;
			} else {
				// A DDD field decides the day when present. Otherwise MM and DD decide; with no MM or
				// DD field those stay -1, so the check below still returns true.
				if(orer.ddd != -1) {
					if(nc.get(Calendar.DAY_OF_YEAR) != orer.ddd) {
						return true;
					}
				} else if((nc.get(Calendar.MONTH) + 1) != orer.mm ||
						nc.get(Calendar.DATE) != orer.dd) {
					return true;
				}
			}
			break;
		}
		
		return false;
	}
}
