/*
 * Turns an object graph into JSON text by walking it recursively. write picks the form from the
 * runtime type, writeBean reads each readable property through its getter, and quote escapes
 * strings. An identity map of the objects on the current path is passed down and each container or
 * bean is removed from it when done, so only a true cycle is cut to null, while an object reached
 * by two separate branches is written twice. The escape helpers reuse serialize on a single
 * string.
 */
package com.melvavio.util;

import java.beans.PropertyDescriptor;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.Hibernate;
import org.hibernate.proxy.HibernateProxy;

/**
 * Writes objects as JSON: strings, numbers, booleans, dates, arrays, collections, maps and beans.
 * Of a bean only what is loaded is written: an association that Hibernate has not loaded yet is
 * left out, and so is an object already being written further up (a back reference).
 */
public class JSONSerializer {

	public static String serialize(Object o) {
		StringBuilder sb = new StringBuilder();
		// Each call starts with an empty path, so no state carries over from one call to the next.
		write(sb, o, new IdentityHashMap<Object, Object>());
		return sb.toString();
	}

	public static void serialize(PrintWriter writer, Object o) {
		writer.write(serialize(o));
		writer.flush();
	}

	/** Drops the last character when it is a comma. */
	public static void deleteLastComma(StringBuilder sb) {
		if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ',') {
			sb.deleteCharAt(sb.length() - 1);
		}
	}

	/** The string as a quoted JSON string. */
	public static String escape(String s) {
		return serialize(s);
	}

	/** The value's text escaped for a script string literal in either quote; null gives "null". */
	public static String escapeJs(Object value) {
		// For the value it's, serialize gives the text wrapped in double quotes; the substring
		// drops those quotes and the replace turns the apostrophe into \' so the text can sit
		// inside either kind of quote.
		String s = serialize(String.valueOf(value));
		return s.substring(1, s.length() - 1).replace("'", "\\'");
	}

	private static void write(StringBuilder sb, Object o, IdentityHashMap<Object, Object> path) {
		// A proxy is swapped for the entity behind it before any type test, so the real class
		// picks the form and the cycle check sees the real object.
		if (o instanceof HibernateProxy) {
			o = ((HibernateProxy) o).getHibernateLazyInitializer().getImplementation();
		}
		if (o == null) {
			sb.append("null");
		} else if (o instanceof CharSequence || o instanceof Character) {
			quote(sb, o.toString());
		} else if (o instanceof Number || o instanceof Boolean) {
			sb.append(o);
		} else if (o instanceof Date) {
			quote(sb, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) o));
		} else if (o instanceof Calendar) {
			write(sb, ((Calendar) o).getTime(), path);
		} else if (path.containsKey(o)) {
			sb.append("null");
		} else {
			path.put(o, o);
			if (o instanceof Map) {
				sb.append('{');
				for (Object e : ((Map) o).entrySet()) {
					Map.Entry entry = (Map.Entry) e;
					separate(sb, '{');
					quote(sb, String.valueOf(entry.getKey()));
					sb.append(':');
					write(sb, entry.getValue(), path);
				}
				sb.append('}');
			} else if (o instanceof Collection || o.getClass().isArray()) {
				sb.append('[');
				// Primitive arrays go through toArray, which boxes each element by reflection.
				Object[] items = o instanceof Collection ? ((Collection) o).toArray() : toArray(o);
				for (Object item : items) {
					separate(sb, '[');
					write(sb, item, path);
				}
				sb.append(']');
			} else {
				writeBean(sb, o, path);
			}
			path.remove(o);
		}
	}

	private static void writeBean(StringBuilder sb, Object bean, IdentityHashMap<Object, Object> path) {
		sb.append('{');
		for (PropertyDescriptor pd : PropertyUtils.getPropertyDescriptors(bean)) {
			if (pd.getReadMethod() == null || "class".equals(pd.getName())) {
				continue;
			}
			Object value;
			try {
				value = pd.getReadMethod().invoke(bean);
			} catch (Exception e) {
				// A getter that throws drops just that property instead of failing the whole
				// write.
				continue;
			}
			// The separator and key are written only after this check, so a skipped unloaded
			// association leaves no stray comma or name.
			if (!Hibernate.isInitialized(value)) {
				continue;
			}
			separate(sb, '{');
			quote(sb, pd.getName());
			sb.append(':');
			write(sb, value, path);
		}
		sb.append('}');
	}

	private static Object[] toArray(Object array) {
		Object[] items = new Object[Array.getLength(array)];
		for (int i = 0; i < items.length; i++) {
			items[i] = Array.get(array, i);
		}
		return items;
	}

	private static void separate(StringBuilder sb, char open) {
		// The first item follows the opening bracket directly and gets no comma; each later item
		// follows a finished value and gets one.
		if (sb.charAt(sb.length() - 1) != open) {
			sb.append(',');
		}
	}

	private static void quote(StringBuilder sb, String s) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		sb.append('"');
	}
}
