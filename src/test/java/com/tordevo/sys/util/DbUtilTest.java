/*
 * Tests DbUtil and SqlUtil against an in-memory H2 table of three people, which fill creates
 * before each test and close discards by closing the only connection. The tests cover
 * named-parameter queries, batch execution with rollback, row maps keyed by upper-case column
 * labels, rewriting of ?name and :name placeholders, and mapping of SQL type codes to Java class
 * names.
 */
package com.tordevo.sys.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * H2 in memory as the JDBC database.
 */
class DbUtilTest {

	private Connection conn;

	@BeforeEach
	void fill() {
		conn = DbUtil.getConnection("org.h2.Driver", "jdbc:h2:mem:dbutil", "sa", "");
		// The batch returns 3 here. A failing batch returns -1 and an empty one returns 0, as
		// rollsBackAFailedBatch shows.
		assertEquals(3, DbUtil.execute(conn, Arrays.asList(
				"create table person(id int primary key, name varchar(20), age int)",
				"insert into person values(1, 'Tom', 30)",
				"insert into person values(2, 'Ann', 25)",
				"insert into person values(3, 'Bob', 18)")));
	}

	@AfterEach
	void close() throws Exception {
		conn.close();
	}

	private static Map<String, Object> params(Object... pairs) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put((String) pairs[i], pairs[i + 1]);
		}
		return map;
	}

	private int count() {
		// H2 upper-cases unquoted aliases, so the count sits under "N".
		return ((Number) DbUtil.queryOne(conn, "select count(*) as n from person", params()).get("N")).intValue();
	}

	@Test
	void queriesWithNamedParameters() {
		// ?minAge is sent as a bound parameter with the value 20.
		List<Map<String, Object>> rows = DbUtil.queryList(conn, "select name from person where age > ?minAge order by id", params("minAge", 20));
		assertEquals(Arrays.asList(Map.of("NAME", "Tom"), Map.of("NAME", "Ann")), rows);

		assertEquals(25, DbUtil.queryOne(conn, "select age from person where name = ?name and id > ?id", params("name", "Ann", "id", 1)).get("AGE"));
		assertNull(DbUtil.queryOne(conn, "select age from person where name = ?name", params("name", "Eve")));
		// A null connection gives a null result rather than an exception.
		assertNull(DbUtil.queryList(null, "select 1", params()));
		assertEquals(Arrays.asList(Map.of("ID", 1), Map.of("ID", 3)),
				DbUtil.queryList(conn, "select id from person where name like ?pat order by id", params("pat", "%o%")));

		assertEquals(1, DbUtil.execute(conn, "update person set age = 19 where id = 3"));
		assertEquals(1, DbUtil.queryList(conn, "select id from person where age = ?age", params("age", 19)).size());
	}

	@Test
	void rollsBackAFailedBatch() {
		// The second statement fails, so the result is -1 and the first insert is undone, leaving
		// the count at 3.
		assertEquals(-1, DbUtil.execute(conn, Arrays.asList("insert into person values(4, 'Eve', 40)", "insert into nowhere values(1)")));
		assertEquals(3, count());
		assertEquals(0, DbUtil.execute(conn, new ArrayList<String>()));
		// A driver class that cannot be loaded gives a null connection.
		assertNull(DbUtil.getConnection("org.h2.Missing", "jdbc:h2:mem:x", "sa", ""));
	}

	@Test
	void bindsNamedParametersInOrder() {
		List<Object> values = new ArrayList<Object>();
		// Each ?name becomes "?" and its value is appended to values in order of appearance, while
		// :name is written into the text itself. The comma after ?age shows that a comma ends the
		// name.
		String sql = SqlUtil.getPstmtSql("select * from person where name = ?name and (age > ?age, id) and age < :max order by id",
				params("name", "Ann", "age", 20, "max", 99), values);
		assertEquals("select * from person where name = ? and (age > ?, id) and age < 99 order by id", sql);
		assertEquals(Arrays.asList("Ann", 20), values);

		// + and * before ?name, and :name at the end of the text
		assertEquals("update t set n = n + ? where id = ?", SqlUtil.getPstmtSql("update t set n = n + ?d where id = ?id", params("d", 5, "id", 1), values));
		assertEquals(Arrays.asList(5, 1), values);
		// Without a values list, :name is still inlined as text.
		assertEquals("select * from t where id = 1", SqlUtil.getPstmtSql("select * from t where id = :id", params("id", 1)));
		// :name after a comma, < or >
		assertEquals("select id from person where id in (1,3) and age>25 and age<99",
				SqlUtil.getPstmtSql("select id from person where id in (:x,:y) and age>:a and age<:b", params("x", 1, "y", 3, "a", 25, "b", 99)));
	}

	@Test
	void keysRowsByColumnAlias() {
		// The aliases n1 and n2 keep the two name columns apart as the keys N1 and N2.
		assertEquals(Arrays.asList(Map.of("N1", "Tom", "N2", "Ann")),
				DbUtil.queryList(conn, "select a.name as n1, b.name as n2 from person a, person b where a.id = 1 and b.id = 2", params()));
	}

	@Test
	void mapsColumnTypesToJavaClasses() {
		String numeric = String.valueOf(java.sql.Types.NUMERIC);
		// NUMERIC with scale 2 maps to Double. With scale 0, precision 5 maps to Integer and
		// precision 10 to Long, and an unknown type code maps to String.
		assertEquals("java.lang.Double", DbUtil.getJavaClass(numeric, "8", "2"));
		assertEquals("java.lang.Integer", DbUtil.getJavaClass(numeric, "5", "0"));
		assertEquals("java.lang.Long", DbUtil.getJavaClass(numeric, "10", "0"));
		assertEquals("java.util.Date", DbUtil.getJavaClass(String.valueOf(java.sql.Types.TIMESTAMP), null, null));
		assertEquals("java.lang.String", DbUtil.getJavaClass("-9999", null, null));
	}
}
