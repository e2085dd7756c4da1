// Stand-in for db4o's Db4oEmbedded: opens the text-file object store (com.db4o.internal.TextFileContainer).
package com.db4o;

import com.db4o.config.EmbeddedConfiguration;
import com.db4o.internal.TextFileContainer;

public class Db4oEmbedded {

	public static EmbeddedConfiguration newConfiguration() {
		return new EmbeddedConfiguration();
	}

	public static ObjectContainer openFile(EmbeddedConfiguration config, String fileName) {
		return new TextFileContainer(fileName);
	}
}
