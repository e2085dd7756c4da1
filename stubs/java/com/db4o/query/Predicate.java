// Stand-in for db4o's native-query Predicate: the store offers it the stored objects of the type its match method takes.
package com.db4o.query;

import java.lang.reflect.Method;

public abstract class Predicate<T> {

	public abstract boolean match(T candidate);

	/** The type named by the subclass's match method (Object when it names none). */
	public Class<?> extentType() {
		for (Method m : getClass().getMethods()) {
			if (m.getName().equals("match") && m.getParameterTypes().length == 1
					&& m.getParameterTypes()[0] != Object.class) {
				return m.getParameterTypes()[0];
			}
		}
		return Object.class;
	}
}
