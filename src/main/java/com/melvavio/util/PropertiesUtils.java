package com.melvavio.util;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Set;

import org.hibernate.collection.AbstractPersistentCollection;
import org.hibernate.persister.collection.CollectionPersister;

/**
 * Bean properties: copying submitted values onto a loaded object, and summing or joining one
 * property over a set of objects.
 */
public class PropertiesUtils {

	/**
	 * Copies each property of orig that is not null onto dest, where dest can take it; a property
	 * orig leaves null keeps dest's value, and so does a stored set of rows dest owns (see
	 * ownsItsRows) that orig leaves empty.
	 */
	public static void copyProperties(Object dest, Object orig) throws IllegalArgumentException,
			IllegalAccessException {
		// dest may be another class; properties are matched by name alone.
		for (PropertyDescriptor pd : descriptors(orig.getClass())) {
			Method read = pd.getReadMethod();
			PropertyDescriptor target = find(dest.getClass(), pd.getName());
			// Properties that orig cannot read, or that dest lacks or cannot write, are skipped.
			if (read == null || target == null || target.getWriteMethod() == null) {
				continue;
			}
			Object value = invoke(read, orig);
			// Null is never copied. An empty collection is skipped only when dest owns the rows;
			// otherwise it replaces dest's value.
			if (value != null && !(value instanceof Collection && ((Collection<?>) value).isEmpty() && ownsItsRows(dest, target))) {
				invoke(target.getWriteMethod(), dest, value);
			}
		}
	}

	/**
	 * Whether dest's property holds a stored one-to-many set that is not inverse: its rows carry
	 * dest's key, and an empty set put in its place would leave them behind with a NULL key
	 * instead of the caller deleting them (LawPaymentService.update).
	 */
	private static boolean ownsItsRows(Object dest, PropertyDescriptor pd) throws IllegalAccessException {
		Object stored = pd.getReadMethod() == null ? null : invoke(pd.getReadMethod(), dest);
		// A set not yet stored, or one no longer attached to a session, counts as not owned, so an
		// empty one is copied.
		if (!(stored instanceof AbstractPersistentCollection) || ((AbstractPersistentCollection) stored).getSession() == null) {
			return false;
		}
		AbstractPersistentCollection set = (AbstractPersistentCollection) stored;
		// The role names the collection mapping, and its persister tells one-to-many and inverse.
		CollectionPersister persister = set.getSession().getFactory().getCollectionPersister(set.getRole());
		return persister.isOneToMany() && !persister.isInverse();
	}

	/** The sum of the property over the objects of the set; null values count as nothing. */
	public static Integer getPropertyValuesSum(Set set, String property) throws IllegalAccessException {
		// A null set sums to 0; the result is never null.
		int sum = 0;
		if (set != null) {
			for (Object o : set) {
				Object value = propertyValue(o, property);
				if (value != null) {
					// intValue truncates, so 2.7 counts as 2. A value that is not a Number throws
					// ClassCastException.
					sum += ((Number) value).intValue();
				}
			}
		}
		return sum;
	}

	/** The values of the property over the objects of the set, joined by commas. */
	public static String getPropertyValuesString(Set set, String property) throws IllegalAccessException {
		StringBuilder sb = new StringBuilder();
		if (set != null) {
			for (Object o : set) {
				Object value = propertyValue(o, property);
				if (value != null) {
					// Order follows the set's iteration; values 3, null, 5 give "3,5". Empty or
					// null sets give "".
					sb.append(sb.length() > 0 ? "," : "").append(value);
				}
			}
		}
		return sb.toString();
	}

	private static Object propertyValue(Object o, String property) throws IllegalAccessException {
		PropertyDescriptor pd = find(o.getClass(), property);
		if (pd == null || pd.getReadMethod() == null) {
			// An unknown property throws even when the set would give no value.
			throw new IllegalArgumentException(o.getClass().getName() + " has no property " + property);
		}
		return invoke(pd.getReadMethod(), o);
	}

	private static PropertyDescriptor find(Class<?> type, String name) {
		for (PropertyDescriptor pd : descriptors(type)) {
			if (pd.getName().equals(name)) {
				return pd;
			}
		}
		return null;
	}

	private static PropertyDescriptor[] descriptors(Class<?> type) {
		try {
			// Stops below Object, so getClass never shows up as a property.
			BeanInfo info = Introspector.getBeanInfo(type, Object.class);
			return info.getPropertyDescriptors();
		} catch (IntrospectionException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static Object invoke(Method method, Object target, Object... args) throws IllegalAccessException {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			// The exception from the getter or setter itself is passed on as the cause.
			throw new IllegalArgumentException(e.getCause());
		}
	}
}
