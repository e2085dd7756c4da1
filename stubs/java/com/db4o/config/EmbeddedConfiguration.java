// Stand-in for db4o's EmbeddedConfiguration: the app passes it on unchanged, so it holds nothing.
package com.db4o.config;

public class EmbeddedConfiguration {
}
