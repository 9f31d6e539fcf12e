package com.tordevo.sys.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class ReflectUtilTest {

	public static class Person {
		private String name;
		public int pub;
		public static int st;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public static String hello() {
			return "hello";
		}
	}

	private static Set<String> fieldNames(List<Field> fields) {
		Set<String> names = new TreeSet<String>();
		fields.forEach(field -> names.add(field.getName()));
		return names;
	}

	@Test
	void filtersMembersByModifier() {
		assertEquals(Set.of("pub", "st"), fieldNames(ReflectUtil.getDeclaredFields(Person.class, Modifier.PUBLIC)));
		assertEquals(Set.of("st"), fieldNames(ReflectUtil.getDeclaredFields(Person.class, Modifier.STATIC)));
		assertEquals(Set.of("st"), fieldNames(ReflectUtil.getFields(Person.class, Modifier.STATIC)));

		List<Method> statics = ReflectUtil.getMethods(Person.class, Modifier.STATIC);
		assertTrue(statics.stream().allMatch(method -> Modifier.isStatic(method.getModifiers())));
		assertTrue(statics.stream().anyMatch(method -> "hello".equals(method.getName())));
	}
}
