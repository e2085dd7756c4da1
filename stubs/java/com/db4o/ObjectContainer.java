// Stand-in for db4o's ObjectContainer: the calls the app makes on its database.
package com.db4o;

import com.db4o.ext.ExtObjectContainer;
import com.db4o.query.Predicate;

import java.util.List;

public interface ObjectContainer {

	void store(Object obj);

	<T> List<T> queryByExample(Object template);

	<T> List<T> query(Predicate<T> predicate);

	boolean close();

	ExtObjectContainer ext();
}
