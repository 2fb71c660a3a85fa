/*
 * Base for queries that join a business entity, holding the entity class name used in the FROM
 * clause and an optional class-filter flag.
 */
package com.melvavio.sys.jbpm.ex.query;

public abstract class AbstractCustomBizQuery extends AbstractCustomQuery {

	protected String className;
	protected boolean useClassCondition = false;

	public AbstractCustomBizQuery(String className) {
		this.className = className;
	}

	public AbstractCustomBizQuery(Class<?> clazz) {
		this.className = clazz.getName();
	}
}
