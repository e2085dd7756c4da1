// Stand-in for db4o's embedded container: a small object store kept as a plain text file, one stored
// object a line, e.g. ews.mobile.lushan.entity.RoomType {type="标间", breakfast=1, price=200}.
// Values: null, numbers, true/false, "text" (\" \\ \n escapes), [a, b] arrays, {f=v} nested objects
// (typed by the field; a class name may precede the brace). Fields are read and set by reflection.
package com.db4o.internal;

import com.db4o.ext.ExtObjectContainer;
import com.db4o.query.Predicate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TextFileContainer implements ExtObjectContainer {

	private final File file;
	private final List<Object> objects = new ArrayList<Object>();
	private boolean closed;

	/**
	 * A missing file gives an empty store that is written only on the first store(); db4o creates
	 * the database file when it is opened.
	 */
	public TextFileContainer(String fileName) {
		file = new File(fileName);
		if (!file.exists())
			return;
		try {
			Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8");
			StringBuilder sb = new StringBuilder();
			char[] buf = new char[4096];
			for (int n; (n = in.read(buf)) != -1;)
				sb.append(buf, 0, n);
			in.close();
			for (String line : sb.toString().split("\n")) {
				if (line.trim().length() > 0)
					objects.add(new Parser(line).object(null));
			}
		} catch (Exception e) {
			throw new RuntimeException("db4o stand-in: cannot read " + fileName + ": " + e, e);
		}
	}

	public synchronized void store(Object obj) {
		checkOpen();
		boolean known = false;
		for (Object o : objects)
			known |= o == obj;
		if (!known)
			objects.add(obj);
		try {
			// Rewrites the whole file on every store(); db4o keeps changes in a transaction until
			// commit or close.
			Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			for (Object o : objects)
				out.write(o.getClass().getName() + " " + format(o, o.getClass()) + "\n");
			out.close();
		} catch (Exception e) {
			throw new RuntimeException("db4o stand-in: cannot write " + file + ": " + e, e);
		}
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> queryByExample(Object template) {
		checkOpen();
		List<T> result = new ArrayList<T>();
		for (Object o : objects) {
			if (template instanceof Class ? ((Class<?>) template).isInstance(o) : matches(template, o))
				result.add((T) o);
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> query(Predicate<T> predicate) {
		checkOpen();
		List<T> result = new ArrayList<T>();
		Class<?> type = predicate.extentType();
		for (Object o : objects) {
			if (type.isInstance(o) && predicate.match((T) o))
				result.add((T) o);
		}
		return result;
	}

	public synchronized boolean close() {
		boolean was = !closed;
		closed = true;
		return was;
	}

	public synchronized boolean isClosed() {
		return closed;
	}

	public ExtObjectContainer ext() {
		return this;
	}

	private void checkOpen() {
		// A closed store throws IllegalStateException here, while db4o throws its
		// DatabaseClosedException.
		if (closed)
			throw new IllegalStateException("db4o stand-in: database closed");
	}

	/** An object matches an example of its class when every field the example sets (not null, 0 or false) is equal. */
	private static boolean matches(Object example, Object o) {
		if (example == null || o == null || !example.getClass().isInstance(o))
			return false;
		try {
			for (Field f : fields(example.getClass())) {
				Object v = f.get(example);
				if (v == null || Boolean.FALSE.equals(v) || v instanceof Number && ((Number) v).doubleValue() == 0
						|| v instanceof Character && (Character) v == 0)
					continue;
				Object w = f.get(o);
				boolean simple = v instanceof String || v instanceof Number || v instanceof Boolean
						|| v instanceof Character || v.getClass().isArray() || v.getClass().isEnum();
				if (simple ? !Arrays.deepEquals(new Object[] { v }, new Object[] { w }) : !matches(v, w))
					return false;
			}
			return true;
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static List<Field> fields(Class<?> c) {
		List<Field> list = new ArrayList<Field>();
		for (; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !f.isSynthetic()) {
					f.setAccessible(true);
					list.add(f);
				}
			}
		}
		return list;
	}

	private static String format(Object v, Class<?> declared) throws IllegalAccessException {
		if (v == null)
			return "null";
		if (v instanceof String)
			return "\"" + ((String) v).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
		if (v instanceof Number || v instanceof Boolean)
			return v.toString();
		StringBuilder sb = new StringBuilder();
		if (v.getClass().isArray()) {
			sb.append('[');
			for (int i = 0; i < Array.getLength(v); i++)
				sb.append(i > 0 ? ", " : "").append(format(Array.get(v, i), v.getClass().getComponentType()));
			return sb.append(']').toString();
		}
		if (v.getClass() != declared)
			sb.append(v.getClass().getName()).append(' ');
		sb.append('{');
		for (Field f : fields(v.getClass())) {
			sb.append(sb.charAt(sb.length() - 1) == '{' ? "" : ", ");
			sb.append(f.getName()).append('=').append(format(f.get(v), f.getType()));
		}
		return sb.append('}').toString();
	}

	/** Reads one line of the file back into objects. */
	private static class Parser {
		private final String s;
		private int p;

		Parser(String s) {
			this.s = s;
		}

		private char peek() {
			while (p < s.length() && Character.isWhitespace(s.charAt(p)))
				p++;
			if (p >= s.length())
				throw new IllegalArgumentException("unexpected end of line: " + s);
			return s.charAt(p);
		}

		private void expect(char c) {
			if (peek() != c)
				throw new IllegalArgumentException("'" + c + "' expected at " + p + ": " + s);
			p++;
		}

		private String token() {
			peek();
			int start = p;
			while (p < s.length() && (Character.isLetterOrDigit(s.charAt(p)) || "._$-+".indexOf(s.charAt(p)) >= 0))
				p++;
			return s.substring(start, p);
		}

		/** An object: an optional class name (needed when declared is null), then {field=value, ...}. */
		Object object(Class<?> declared) throws Exception {
			Class<?> c = declared;
			if (peek() != '{')
				c = Class.forName(token());
			expect('{');
			Constructor<?> k = c.getDeclaredConstructor();
			k.setAccessible(true);
			Object o = k.newInstance();
			List<Field> fields = fields(c);
			while (peek() != '}') {
				String name = token();
				Field field = null;
				for (Field f : fields)
					field = f.getName().equals(name) ? f : field;
				if (field == null)
					throw new IllegalArgumentException("no field " + name + " in " + c.getName());
				expect('=');
				field.set(o, value(field.getType()));
				if (peek() == ',')
					p++;
			}
			p++;
			return o;
		}

		Object value(Class<?> type) throws Exception {
			char c = peek();
			if (c == '"') {
				StringBuilder sb = new StringBuilder();
				for (p++; s.charAt(p) != '"'; p++) {
					char ch = s.charAt(p);
					if (ch == '\\')
						ch = s.charAt(++p) == 'n' ? '\n' : s.charAt(p);
					sb.append(ch);
				}
				p++;
				return sb.toString();
			}
			if (c == '[') {
				p++;
				List<Object> items = new ArrayList<Object>();
				while (peek() != ']') {
					items.add(value(type.getComponentType()));
					if (peek() == ',')
						p++;
				}
				p++;
				Object array = Array.newInstance(type.getComponentType(), items.size());
				for (int i = 0; i < items.size(); i++)
					Array.set(array, i, items.get(i));
				return array;
			}
			if (c == '{')
				return object(type);
			int mark = p;
			String t = token();
			if (peek() == '{') {
				p = mark;
				return object(null);
			}
			if (t.equals("null"))
				return null;
			if (type == boolean.class || type == Boolean.class)
				return Boolean.valueOf(t);
			if (type == int.class || type == Integer.class)
				return Integer.valueOf(t);
			if (type == long.class || type == Long.class)
				return Long.valueOf(t);
			if (type == short.class || type == Short.class)
				return Short.valueOf(t);
			if (type == byte.class || type == Byte.class)
				return Byte.valueOf(t);
			if (type == float.class || type == Float.class)
				return Float.valueOf(t);
			if (type == double.class || type == Double.class)
				return Double.valueOf(t);
			throw new IllegalArgumentException("cannot read " + t + " as " + type.getName());
		}
	}
}
