/*
 * Base for services, holding a DbAccessor that subclasses reach once it is set.
 */
package com.melvavio.base;

public abstract class BaseService {

	protected DbAccessor dbAccessor = null;

	public BaseService() {
	}

	public void setDbAccessor(DbAccessor dbAccessor) {
		this.dbAccessor = dbAccessor;
	}
}
