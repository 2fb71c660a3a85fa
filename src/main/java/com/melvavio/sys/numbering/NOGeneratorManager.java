/*
 * Caches number generators built from SysNumbering rows, keyed both by id and by name. On a cache
 * miss it loads the row through the DbAccessor and picks the generator class from the row's
 * numeric type. The most recently constructed manager is returned by the static getInstance, and
 * its DbAccessor must be set before any lookup misses the cache.
 */
package com.melvavio.sys.numbering;

import com.melvavio.base.DbAccessor;
import com.melvavio.sys.pojo.SysNumbering;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * 编号管理器。管理所有的编号生成器。
 * </pre>
 *
 */
public class NOGeneratorManager {
	//简单编号生成器
	public static final int NUMBER_TYPE_SIMPLE = 1;
	//与数据关联编号生成器
	public static final int NUMBER_TYPE_DATEASSOC = 2;

	private static NOGeneratorManager instance = null;

	//生成器，id -> 生成器
	private Map<String, AbstractNOGenerator> gennertors = new HashMap<String, AbstractNOGenerator>();
	//生成器，编号名称 -> 生成器
	private Map<String, AbstractNOGenerator> gennertorsByName = new HashMap<String, AbstractNOGenerator>();
	private DbAccessor dbAccessor;

	/**
	 * Each construction replaces the static instance, so a second manager changes what getInstance
	 * returns.
	 */
	public NOGeneratorManager() {
		instance = this;
	}

	public void setDbAccessor(DbAccessor dbAccessor) {
		this.dbAccessor = dbAccessor;
	}

	/**
	 * A miss queries the database. A missing row or an unknown type returns null and caches
	 * nothing, so the next call queries again.
	 */
	public AbstractNOGenerator getGenerator(String id) {
		AbstractNOGenerator gen = gennertors.get(id);
		if (gen == null) {
			gen = loadGeneratorById(id);
		}
		return gen;
	}

	public AbstractNOGenerator getGeneratorByName(String name) {
		AbstractNOGenerator gen = gennertorsByName.get(name);
		if (gen == null) {
			gen = loadGeneratorByName(name);
		}
		return gen;
	}

	/**
	 * Returns null both when no generator exists and when one exists but is of another class, for
	 * example asking for a DataAssocNOGenerator from a simple-type row.
	 */
	public <T extends AbstractNOGenerator> T getGenerator(String id, Class<T> clazz) {
		return tryConverTo(clazz, getGenerator(id));
	}

	public <T extends AbstractNOGenerator> T getGeneratorByName(String name, Class<T> clazz) {
		return tryConverTo(clazz, getGeneratorByName(name));
	}

	public boolean contains(String id) {
		return gennertors.containsKey(id);
	}

	public boolean containsByName(String name) {
		return gennertorsByName.containsKey(name);
	}

	private <T> T tryConverTo(Class<T> clazz, Object obj) {
		if (clazz.isInstance(obj)) {
			return (T) obj;
		} else {
			return null;
		}
	}

	public AbstractNOGenerator remove(String id) {
		AbstractNOGenerator gen = gennertors.get(id);
		if (gen != null) {
			gennertors.remove(id);
			gennertorsByName.remove(gen.getName());
		}

		return gen;
	}

	public AbstractNOGenerator removeByName(String name) {
		AbstractNOGenerator gen = gennertorsByName.get(name);
		if (gen != null) {
			gennertors.remove(gen.getId());
			gennertorsByName.remove(gen.getName());
		}

		return gen;
	}

	private AbstractNOGenerator loadGeneratorById(String id) {
		return addNOGenerator(dbAccessor.get(SysNumbering.class, id));
	}

	private AbstractNOGenerator loadGeneratorByName(String name) {
		SysNumbering num = (SysNumbering) dbAccessor.uniqueResultByHQL(
				"from SysNumbering where name=?", name);
		return addNOGenerator(num);
	}

	public void reloadGenerator(String id) {
		reloadGenerator(id, false);
	}

	/**
	 * Only the name index may need updating, because the id key never changes. A generator that is
	 * not cached yet is ignored rather than loaded.
	 */
	public void reloadGenerator(String id, boolean resetCount) {
		AbstractNOGenerator gen = gennertors.get(id);
		if (gen != null) {
			String sname = gen.getName();
			gen.reload(resetCount);
			if (!sname.equals(gen.getName())) {
				gennertorsByName.remove(sname);
				gennertorsByName.put(gen.getName(), gen);
			}
		}
	}

	private AbstractNOGenerator addNOGenerator(SysNumbering num) {
		if (num == null) {
			return null;
		}

		AbstractNOGenerator gen = null;
		// Type 1 builds a SimpleNOGenerator and type 2 a DataAssocNOGenerator. Any other type
		// leaves gen null, so nothing is cached.
		if (Integer.valueOf(NUMBER_TYPE_SIMPLE).equals(num.getNumType())) {
			gen = new SimpleNOGenerator(num);
		} else if (Integer.valueOf(NUMBER_TYPE_DATEASSOC).equals(num.getNumType())) {
			gen = new DataAssocNOGenerator(num);
		}

		if (gen != null) {
			gen.setDbAccessor(dbAccessor);
			gennertors.put(gen.getId(), gen);
			gennertorsByName.put(gen.getName(), gen);
		}
		return gen;
	}

	/**
	 * Fresh maps are assigned, so generators handed out earlier keep working but are no longer
	 * found. The next lookup rebuilds them from the database.
	 */
	public void clear() {
		gennertors = new HashMap<String, AbstractNOGenerator>();
		gennertorsByName = new HashMap<String, AbstractNOGenerator>();
	}

	public static NOGeneratorManager getInstance() {
		return instance;
	}
}
