/*
 * Base class for number generators. Each instance is keyed by an id that does not change and
 * copies its name, pattern string, parsed NOPattern and count mode from a SysNumbering row. The
 * manager injects a DbAccessor after construction, and reload re-reads the row under a READ lock
 * to refresh these properties.
 */
package com.melvavio.sys.numbering;

import com.melvavio.base.DbAccessor;
import com.melvavio.sys.pojo.SysNumbering;

import org.hibernate.LockMode;

/**
 * 编号生成器基类。
 * 编号生成器需要基于对象模式使用。
 * 通过NOGeneratorManager管理编号生成器，然后通过编号生成器生成唯一编号。
 * @see NOGeneratorManager
 *
 */
public abstract class AbstractNOGenerator {
	/**  Y,M,D部分不计数 */
	public static final int COUNTMODE_NONE = 0;
	/**  以年为周期(Y部分递增时重新计数) */
	public static final int COUNTMODE_YEAR = 1;
	/**  以月为周期(YM部分递增时重新计数) */
	public static final int COUNTMODE_MONTH = 2;
	/**  以日为周期(YMD部分递增时重新计数) */
	public static final int COUNTMODE_DAY = 3;
	
	protected String id; //编号生成器id，该id对外不能改变
	protected String name; //编号生成器名称，该名对外可以改变，但不建议修改
	protected String pattern;
	protected NOPattern nopattern;
	//计数模式，指出按时间周期计算计数器的范围
	protected int countMode;
	protected DbAccessor dbAccessor;

	/**
	 * This constructor sets only the id, so name, pattern and count mode stay unset until
	 * initProperty or reload runs.
	 */
	public AbstractNOGenerator(String id) {
		this.id = id;
	}
	
	public AbstractNOGenerator(SysNumbering sysNumber) {
		this.id = sysNumber.getNumId();
		initProperty(sysNumber);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPattern() {
		return pattern;
	}
	
	public NOPattern getNopattern() {
		return nopattern;
	}
	
	public int getCountMode() {
		return countMode;
	}
	
	protected void setDbAccessor(DbAccessor dbAccessor) {
		this.dbAccessor = dbAccessor;
	}
	
	protected void initProperty(SysNumbering num) {
		name = num.getName();
		pattern = num.getPattern();
		// The pattern is parsed on every load, so a null pattern string makes NOPattern throw
		// IllegalArgumentException here.
		nopattern = NOPattern.parse(pattern);
		countMode = num.getCountMode();
	}
	
	protected void reload(boolean resetCount) {
		SysNumbering num = dbAccessor.get(SysNumbering.class, id, LockMode.READ);
		initProperty(num);
	}
	
	protected void syncToDB() {
	}
}
