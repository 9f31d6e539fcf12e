/*
 * Tests small helpers for fastjson objects, maps, arrays and lists. They cover typed reads from a
 * JSONObject, deep conversion of JSON into plain HashMap and ArrayList, merging two maps with the
 * second one winning, and joining arrays and checking them for emptiness.
 */
package com.tordevo.sys.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CollectionHelpersTest {

	@Test
	void readsJsonObjects() {
		JSONObject obj = JSONObject.parseObject("{\"n\":12,\"f\":1.5,\"s\":\"x\",\"z\":null,\"big\":12345678901}");
		// A number reads back as its text. A JSON null and an absent key both give null.
		assertEquals("12", JsonUtil.getString(obj, "n"));
		assertNull(JsonUtil.getString(obj, "z"));
		assertNull(JsonUtil.getString(obj, "absent"));
		assertEquals(12, JsonUtil.getInteger(obj, "n"));
		assertEquals(1.5, JsonUtil.getDouble(obj, "f"));
		assertEquals(1.5f, JsonUtil.getFloat(obj, "f"));
		// 12345678901 does not fit in an int, and getLong still reads it whole.
		assertEquals(12345678901L, JsonUtil.getLong(obj, "big"));
	}

	@Test
	@SuppressWarnings("unchecked")
	void convertsAndMergesMaps() {
		JSONObject obj = JSONObject.parseObject("{\"a\":{\"b\":[1,{\"c\":2}]},\"n\":null}");
		Map<String, Object> map = MapUtil.fromJsonObject(obj);
		Map<String, Object> a = (Map<String, Object>) map.get("a");
		// Nested levels are converted too: objects become HashMap and arrays become ArrayList.
		assertTrue(a instanceof HashMap);
		List<Object> b = (List<Object>) a.get("b");
		assertTrue(b instanceof ArrayList && b.get(1) instanceof HashMap);
		// A key whose value is null is kept, not dropped.
		assertTrue(map.containsKey("n"));
		assertEquals(Arrays.asList(1, Map.of("c", 2)), ListUtil.fromJsonArray(JSONArray.parseArray("[1,{\"c\":2}]")));
		// A null array gives an empty list, not null.
		assertTrue(ListUtil.fromJsonArray(null).isEmpty());

		// On a duplicate key the second map's value replaces the first, so x ends up "new".
		Map<String, Object> merged = MapUtil.contactMap(Map.of("k", (Object) 1, "x", "old"), Map.of("x", (Object) "new"));
		assertEquals(Map.of("k", 1, "x", "new"), merged);
		assertEquals("new", MapUtil.getString(merged, "x"));
		// Unlike JsonUtil, MapUtil.getString gives "" for an absent key.
		assertEquals("", MapUtil.getString(merged, "absent"));
		assertEquals(1, MapUtil.getInteger(merged, "k"));
		assertEquals(1L, MapUtil.getLong(merged, "k"));
		// The number 1 reads as true.
		assertTrue(MapUtil.getBoolean(merged, "k"));
		assertTrue(MapUtil.isNull(new HashMap<String, Object>()));
	}

	@Test
	void joinsArraysAndLists() {
		// Empty strings keep their place between separators, but an array holding only null and
		// blank gives null.
		assertEquals("a,,b", ArrayUtil.connect(new Object[] {"a", "", "b"}, ","));
		assertNull(ArrayUtil.connect(new Object[] {null, " "}, ","));
		// The text "null" counts as no data, while isNull does not treat an array holding one null
		// as empty.
		assertTrue(ArrayUtil.isNullData(new Object[] {null, "null"}));
		assertFalse(ArrayUtil.isNull(new Object[] {null}));
		// Joins the arrays into one list and skips the null array.
		assertEquals(Arrays.asList("a", "b", "c"), ArrayUtil.add(new String[] {"a"}, null, new String[] {"b", "c"}));
		// An empty list gives null rather than an empty array.
		assertNull(ListUtil.toArray(new ArrayList<Object>()));
		assertEquals(2, ListUtil.toArray(Arrays.asList(1, 2)).length);
	}
}
