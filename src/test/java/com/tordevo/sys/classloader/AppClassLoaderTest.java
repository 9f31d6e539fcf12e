/*
 * Tests the AppClassLoader singleton. Each installClass of HotSample's name defines a new class
 * whose name starts with "_com.tordevo.object", and its instance reports that name. The tests
 * check that loadClass and ReflectUtil return the latest copy, and that removeClassFromThis brings
 * back the classpath class. They also check that uninstallClass makes loadClass give null, and
 * that a class can be installed from a jar stream or under another name. Every test removes what
 * it installed, because the loader is shared.
 */
package com.tordevo.sys.classloader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tordevo.sys.util.ReflectUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.function.Supplier;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;

class AppClassLoaderTest {

	private static final String NAME = HotSample.class.getName();

	@SuppressWarnings("unchecked")
	private static String run(Class<?> clz) throws Exception {
		// Every installed copy implements Supplier, so the new instance can be asked for the class
		// name it sees.
		return ((Supplier<String>) clz.getDeclaredConstructor().newInstance()).get();
	}

	@Test
	void installsOneClassTwiceAsTwoWorkingClasses() throws Exception {
		AppClassLoader loader = AppClassLoader.getInstance();
		Class<?> first = loader.installClass(NAME);
		Class<?> second = loader.installClass(NAME);

		assertTrue(first.getName().startsWith("_com.tordevo.object"));
		// Two installs of the same name give two distinct classes, and both of them work.
		assertNotEquals(first, second);
		assertEquals(first.getName(), run(first));
		assertEquals(second.getName(), run(second));
		// Lookups by the plain name return the most recent install.
		assertSame(second, loader.loadClass(NAME));
		assertSame(second, ReflectUtil.getClass(NAME));

		assertSame(second, loader.removeClassFromThis(NAME));
		// With the installed copy removed, loading falls back to HotSample from the test
		// classpath.
		assertSame(HotSample.class, loader.loadClass(NAME));

		loader.installClass(NAME);
		loader.uninstallClass(NAME);
		assertNull(loader.loadClass(NAME));
		// This cleans up the shared loader so that later tests see the normal class again.
		loader.removeClassFromThis(NAME);
	}

	@Test
	void installsFromAStreamThatArrivesInParts() throws Exception {
		// Builds an in-memory jar holding only HotSample's class file, then leaves the
		// JarInputStream positioned on that entry for installClass to read.
		String entry = NAME.replace('.', '/') + ".class";
		ByteArrayOutputStream jar = new ByteArrayOutputStream();
		try (JarOutputStream out = new JarOutputStream(jar);
				InputStream in = HotSample.class.getResourceAsStream("/" + entry)) {
			out.putNextEntry(new JarEntry(entry));
			in.transferTo(out);
		}
		JarInputStream jis = new JarInputStream(new ByteArrayInputStream(jar.toByteArray()));
		jis.getNextJarEntry();

		Class<?> clz = AppClassLoader.getInstance().installClass(NAME, jis);
		assertEquals(clz.getName(), run(clz));
		AppClassLoader.getInstance().removeClassFromThis(NAME);
	}

	@Test
	void uninstallCanPointAtAnotherClass() throws Exception {
		AppClassLoader loader = AppClassLoader.getInstance();
		String alias = "com.tordevo.sys.classloader.Alias";
		Class<?> installed = loader.installClass(NAME);

		// The alias now resolves to the class installed under NAME.
		loader.uninstallClass(alias, NAME);
		assertSame(installed, loader.loadClass(alias));
		// a class file that is not there installs nothing
		assertNull(loader.installClass("com.tordevo.sys.classloader.Missing"));

		loader.removeClassFromThis(alias);
		loader.removeClassFromThis(NAME);
	}
}
