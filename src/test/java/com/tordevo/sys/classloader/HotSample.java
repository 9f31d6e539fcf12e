package com.tordevo.sys.classloader;

import java.util.function.Supplier;

/**
 * Installed again and again by AppClassLoaderTest; each copy reports its own class name.
 */
public class HotSample implements Supplier<String> {

	@Override
	public String get() {
		return getClass().getName();
	}
}
