/*
 * Parses a numbering pattern into an ordered list of parts: fixed text, date fields and at most
 * one fixed-width counter. make walks the parts in order to format a date and a count into a
 * number. resolve walks the same parts with a running offset to split a number back into fields.
 * This works because every part has a fixed width, and the sum of those widths is cached in
 * length.
 */
package com.melvavio.sys.numbering;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 编号模式。
 * 
 * 模式中 “{}”标识表达式开始和结束，大括号内为可变内容(日期字段DD、DDD、MM、YY、YYYY)，
 * 或由字符‘X’组成的固定宽度数值型计数字段
 * 模式解析过程实际上就是将可变内容值填充到指定位置的过程
 * 模式中只能包含一个计数段
 * 
 * 字符转义：固定文本中的{或}写成{{或}}
 * 
 */
public class NOPattern {
	private interface NOPatternPart {
		/**
		 * 将部件内容追加到sb中
		 */
		void append(StringBuilder sb, Calendar cal, long count, Object... params);

		int width(); // 计算宽度
	}

	/**
	 * Matches a run of opening braces, a body without braces, and a run of closing braces. The
	 * braces are counted afterwards so that doubled braces can act as escapes.
	 */
	private static final Pattern parsePtn = Pattern.compile("\\{+([^{}]+)\\}+");
	private static final Pattern countPtn = Pattern.compile("X+");
	// 日期字段类型表，须按字母顺序排列以便二分查找
	private static String[] DATE_FIELD_TYPES = new String[] { "DD", "DDD", "MM", "YY", "YYYY" };
	/**
	 * Each row lines up by index with DATE_FIELD_TYPES and gives the Calendar field and its digit
	 * width. YY and YYYY both use YEAR and differ only in width.
	 */
	private static int[][] DATE_FIELD_TYPES_MAP = new int[][] { { Calendar.DATE, 2 },
			{ Calendar.DAY_OF_YEAR, 3 }, { Calendar.MONTH, 2 }, { Calendar.YEAR, 2 },
			{ Calendar.YEAR, 4 } };

	private List<NOPatternPart> patternParts; // 编号是由多个部件组成的
	private CountPart countPart; // 计数部分，不能重复
	private String pattern;
	private int length;

	public NOPattern(String pattern) {
		if (pattern == null) {
			throw new IllegalArgumentException("pattern 不能为null");
		}
		this.pattern = pattern;
		parsePattern();

		length = 0;
		for (NOPatternPart part : patternParts) {
			length += part.width();
		}
	}

	public String make(Date d, long count) {
		Calendar c = new GregorianCalendar();
		c.setTime(d);
		return make(c, count);
	}

	public String make(Calendar c, long count) {
		StringBuilder sb = new StringBuilder();
		for (NOPatternPart part : patternParts) {
			part.append(sb, c, count);
		}
		return sb.toString();
	}

	/**
	 * 反解析编号，从编号中获取元素.如果编号长度不符合模式，则返回null
	 * 
	 * @param no
	 *            编号
	 * @return NOResolveResult
	 */
	public NOResolveResult resolve(String no) {
		// Length is the only check. A number of the right length with non-digits in a date or
		// count slot makes valueOf throw NumberFormatException.
		if (length != no.length()) {
			return null;
		}

		NOResolveResult result = new NOResolveResult();
		int s = 0;
		for (NOPatternPart part : patternParts) {
			// 日期型
			if (part instanceof DatePart) {
				DatePart dp = (DatePart) part;
				String vs = no.substring(s, s + part.width());
				int v = Integer.valueOf(vs);
				switch (dp.field) {
				case Calendar.DAY_OF_YEAR:
					result.ddd = v;
					break;
				case Calendar.YEAR:
					// A two-digit year keeps its digits, for example 12, and GeneratorUtils widens
					// it later. A four-digit year goes to yyyy.
					if (dp.width == 2) {
						result.yy = v;
					} else {
						result.yyyy = v;
					}
					break;
				case Calendar.MONTH:
					result.mm = v;
					break;
				case Calendar.DATE:
					result.dd = v;
					break;
				}
			} else if (part instanceof CountPart) {
				String v = no.substring(s, s + part.width());
				result.count = Long.valueOf(v);
			}
			s += part.width();
		}
		return result;
	}

	public int length() {
		return length;
	}

	public int getCountPartLength() {
		if (countPart == null) {
			return 0;
		}
		return countPart.width();
	}

	/**
	 * 解析模式，将模式拆分为各个部件。
	 */
	private void parsePattern() {
		patternParts = new ArrayList<NOPatternPart>();
		Matcher mc = parsePtn.matcher(pattern);
		int ps = 0;
		while (mc.find()) {
			int ms = mc.start();
			int ms1 = mc.start(1);
			int me = mc.end();
			int me1 = mc.end(1);

			// 判定{前括号个数,} 后括号为奇数
			if ((ms1 - ms) % 2 == 1 && (me - me1) % 2 == 1) {
				// An unrecognised body returns null and ps does not move, so that text and its
				// braces end up in a later FixedPart.
				NOPatternPart part = converToNOPatternPart(mc.group(1));
				if (part != null) {
					// ms1 - 1 is the field's own opening brace, so any escaped braces before it go
					// into the fixed text. ps then skips only the field's own closing brace.
					if (ms1 - 1 > ps) {
						String str = pattern.substring(ps, ms1 - 1).replace("{{", "{").replace("}}", "}");
						patternParts.add(new FixedPart(str));
					}
					patternParts.add(part);
					ps = me1 + 1;
				}
			}
		}

		if (pattern.length() > ps) {
			String str = pattern.substring(ps).replace("{{", "{").replace("}}", "}");
			patternParts.add(new FixedPart(str));
		}
	}

	// 将括号内{}字符串转换成相应的模式部件，无法识别时返回null
	private NOPatternPart converToNOPatternPart(String s) {
		s = s.toUpperCase();
		// 计数部分,计数部分不能重复
		if (countPart == null && countPtn.matcher(s).matches()) {
			countPart = new CountPart(s.length());
			return countPart;
		}

		int n = Arrays.binarySearch(DATE_FIELD_TYPES, s);
		if (n >= 0) {
			return new DatePart(DATE_FIELD_TYPES_MAP[n][0], DATE_FIELD_TYPES_MAP[n][1]);
		}

		return null;
	}

	public String toString() {
		return new StringBuilder("NOPattern[").append(patternParts.toString()).append("]").toString();
	}

	/**
	 * Parses the string argument as a NOPattern
	 * 
	 * @param pattern
	 *            编号模式
	 */
	public static NOPattern parse(String pattern) {
		return new NOPattern(pattern);
	}

	/**
	 * 固定文本部分
	 */
	static class FixedPart implements NOPatternPart {
		private String s;

		FixedPart(String s) {
			this.s = s;
		}

		public void append(StringBuilder sb, Calendar cal, long ser, Object... params) {
			if (s != null) {
				sb.append(s);
			}
		}

		public int width() {
			return s.length();
		}

		public String toString() {
			return new StringBuilder("FixedPart[").append(s).append("]").toString();
		}
	}

	/**
	 * 日期部分
	 * 
	 */
	static class DatePart implements NOPatternPart {
		private int field;
		private int width;

		DatePart(int field, int width) {
			this.field = field;
			this.width = width;
		}

		public void append(StringBuilder sb, Calendar cal, long ser, Object... params) {
			// Calendar months start at 0, so MONTH is shifted to 1 through 12 before formatting,
			// matching what resolve stores in mm.
			int value = cal.get(field);
			if (field == Calendar.MONTH) {
				++value;
			}
			appendFiexdWidthNumber(sb, value, width);
		}

		public int width() {
			return width;
		}

		public String toString() {
			return new StringBuilder("DatePart[").append(field).append(",").append(width).append("]")
					.toString();
		}
	}

	/**
	 * 计数部分，增长的序列号
	 * 
	 */
	static class CountPart implements NOPatternPart {
		private int width;

		CountPart(int width) {
			// 19 digits is the length of Long.MAX_VALUE, the widest count that resolve can read
			// back with Long.valueOf.
			if (width > 19) {
				throw new IllegalArgumentException("计数部分长度不能超过19位");
			}
			this.width = width;
		}

		public void append(StringBuilder sb, Calendar cal, long ser, Object... params) {
			appendFiexdWidthNumber(sb, ser,width);
		}

		public int width() {
			return width;
		}

		public String toString() {
			return new StringBuilder("CountPart[").append(width).append("]").toString();
		}
	}

	// 自定义部分，供扩展使用
	static class CustomPart implements NOPatternPart {
		int position; // 放置位置 在模式字符串中的位置
		int width; // 长度

		CustomPart(int position, int width) {
			this.position = position;
			this.width = width;
		}

		public void append(StringBuilder sb, Calendar cal, long ser, Object... params) {
		}

		public int width() {
			return width;
		}

		public String toString() {
			return new StringBuilder("CustomPart[").append(position).append(",").append(width).append("]")
					.toString();
		}
	}

	// 向StringBuilder操作对象中追加固定位数的数字，不足的前面补'0'，超出的截去高位
	private static void appendFiexdWidthNumber(StringBuilder sb, long v, int width) {
		// Every part keeps its declared width, which resolve relies on. With width 4, 7 becomes
		// 0007 and 123456 becomes 3456, and a YY field turns 2012 into 12.
		String s = Long.toString(v);
		int cw = width - s.length(); // 长度差
		if (cw > 0) {
			for (int i = 0; i < cw; ++i) {
				sb.append('0');
			}
		} else if (cw < 0) {
			s = s.substring(-cw);
		}
		sb.append(s);
	}

	/**
	 * Fields absent from the pattern stay -1, which GeneratorUtils uses to tell a missing field
	 * from a real value.
	 */
	public static class NOResolveResult {
		public int yy = -1;
		public int yyyy = -1;
		public int mm = -1;
		public int dd = -1;
		public int ddd = -1;

		public long count = -1;
	}

	public static void main(String[] args) {
		String ptn = "[律{YYYY}]-{XXXXXXX}";
		NOPattern np = NOPattern.parse(ptn);
		System.out.println(np);

		Calendar c = new GregorianCalendar();
		System.out.println(np.make(c, 1));

		NOResolveResult r = np.resolve("[律2012]-0000001");
		System.out.println(r.count);
	}
}
