// Stand-in for db4o's ExtObjectContainer: only isClosed, which the app calls.
package com.db4o.ext;

import com.db4o.ObjectContainer;

public interface ExtObjectContainer extends ObjectContainer {

	boolean isClosed();
}
