/*
 * Builds a small annotated hierarchy (Person, Worker, Named) and uses it to check three helpers.
 * ReflectUtil is checked for listing members by modifier, creating instances, invoking, setting
 * and reading fields, and objToMap. ClassUtil is checked for converting strings by class name and
 * for type checks, and AnnotationUtil for lookups on a class, field and method.
 */
package com.tordevo.sys.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class ReflectUtilTest {

	/**
	 * Runtime retention is needed for reflection to see Tag at all.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@interface Tag {
		String value();
	}

	/**
	 * Fields of every access level plus one static field make each modifier filter give a distinct
	 * set.
	 */
	@Tag("person")
	public static class Person {
		@Tag("field")
		private String name;
		protected Integer age;
		public int pub;
		public static int st;

		@Tag("getter")

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setAge(Integer age) {
			this.age = age;
		}

		public Integer getAge() {
			return age;
		}

		public static String hello() {
			return "hello";
		}
	}

	/**
	 * Adds one public field, so the inherited listing must hold y, pub and st.
	 */
	public static class Worker extends Person {
		public int y;
	}

	/**
	 * Has no no-argument constructor, so newInstance returns null for it.
	 */
	public static class Named {
		public Named(String name) {
		}
	}

	/**
	 * A TreeSet compares names without regard to order but merges duplicates, which is why the
	 * inherited check also tests the list size.
	 */
	private static Set<String> fieldNames(List<Field> fields) {
		Set<String> names = new TreeSet<String>();
		fields.forEach(field -> names.add(field.getName()));
		return names;
	}

	@Test
	void filtersMembersByModifier() {
		// A field is kept when its modifiers include the flag, so the public static st appears
		// under both PUBLIC and STATIC.
		assertEquals(Set.of("pub", "st"), fieldNames(ReflectUtil.getDeclaredFields(Person.class, Modifier.PUBLIC)));
		assertEquals(Set.of("st"), fieldNames(ReflectUtil.getDeclaredFields(Person.class, Modifier.STATIC)));
		assertEquals(Set.of("st"), fieldNames(ReflectUtil.getFields(Person.class, Modifier.STATIC)));
		// inherited public fields are listed once
		List<Field> inherited = ReflectUtil.getFields(Worker.class, Modifier.PUBLIC);
		// The size is checked on the list because the name set would hide a field listed twice.
		assertEquals(3, inherited.size());
		assertEquals(Set.of("y", "pub", "st"), fieldNames(inherited));

		List<Method> statics = ReflectUtil.getMethods(Person.class, Modifier.STATIC);
		assertTrue(statics.stream().allMatch(method -> Modifier.isStatic(method.getModifiers())));
		assertTrue(statics.stream().anyMatch(method -> "hello".equals(method.getName())));
	}

	@Test
	void createsInvokesSetsAndReads() throws Exception {
		Person person = ReflectUtil.newInstance(Person.class);
		assertEquals(Person.class, ReflectUtil.newInstance(Person.class.getName()).getClass());
		// Failures to construct or to find the class give null instead of an exception.
		assertNull(ReflectUtil.newInstance(Named.class));
		assertNull(ReflectUtil.newInstance("com.tordevo.sys.util.NoSuchClass"));

		ReflectUtil.invokeMethod(person, "setName", "Tom");
		ReflectUtil.invokeMethod(person, "setAge", 5);
		assertEquals("Tom", ReflectUtil.getValue(person, "name"));
		// The static hello is invoked through an instance.
		assertEquals("hello", ReflectUtil.invokeMethod(person, "hello"));
		// argument types must match the declared ones exactly
		assertNull(ReflectUtil.invokeMethod(person, "setAge", 5L));

		ReflectUtil.setValue(person, "name", String.class, "Ann");
		ReflectUtil.setValue(person, "pub", 7);
		// getObjSetMethod finds setAge(Integer) from the field name and type, and setValueByMethod
		// calls it with 6.
		ReflectUtil.setValueByMethod(person, ReflectUtil.getObjSetMethod(Person.class, "age", Integer.class), 6);
		assertEquals("Ann", ReflectUtil.getValue(person, "name", String.class));
		// Asking for a type the value does not have gives null.
		assertNull(ReflectUtil.getValue(person, "name", Integer.class));
		assertEquals(7, person.pub);
		// The map holds exactly name and age. pub, though set to 7, and the static st are not in
		// it.
		assertEquals(Map.of("name", "Ann", "age", 6), ReflectUtil.objToMap(person));
	}

	@Test
	void convertsByClassNameAndReadsAnnotations() throws Exception {
		// getValue converts text by the target class name: "12" becomes Integer 12 or Long 12, and
		// "1.50" becomes a BigDecimal with scale 2.
		assertEquals(12, ClassUtil.getValue("java.lang.Integer", "12"));
		assertEquals(12L, ClassUtil.getValue("java.lang.Long", "12"));
		assertEquals(new BigDecimal("1.50"), ClassUtil.getValue("java.math.BigDecimal", "1.50"));
		// A Date is parsed the same way DateUtil.getDate parses it.
		assertEquals(DateUtil.getDate("2020-06-12"), ClassUtil.getValue("java.util.Date", "2020-06-12"));
		// Blank text gives null, and so does java.lang.Float in the next check.
		assertNull(ClassUtil.getValue("java.lang.Integer", " "));
		assertNull(ClassUtil.getValue("java.lang.Float", "1.5"));
		// an object or class is compatible with its own type and its supertypes
		assertTrue(ClassUtil.checkType(Person.class.getName(), new Worker()));
		assertFalse(ClassUtil.checkType(Worker.class.getName(), new Person()));
		assertTrue(ClassUtil.checkType(Person.class.getName(), Worker.class));
		assertFalse(ClassUtil.checkType(Worker.class.getName(), Person.class));

		assertEquals("person", AnnotationUtil.getAnnotation(Person.class, Tag.class).value());
		Field name = Person.class.getDeclaredField("name");
		assertEquals("field", AnnotationUtil.getAnnotation(name, Tag.class).value());
		Method getter = Person.class.getMethod("getName");
		assertEquals("getter", AnnotationUtil.getAnnotation(getter, Tag.class).value());
		assertTrue(AnnotationUtil.hasAnnotation(name, Tag.class));
		assertFalse(AnnotationUtil.hasAnnotation(Person.class.getField("pub"), Tag.class));
		assertFalse(AnnotationUtil.hasAnnotation(Person.class.getMethod("getAge"), Tag.class));
		// Named carries no Tag, so the lookup gives null.
		assertNull(AnnotationUtil.getAnnotation(Named.class, Tag.class));
	}
}
