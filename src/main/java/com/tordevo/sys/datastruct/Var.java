/*
 * Var is the base type of a weakly typed value tree whose concrete nodes are WeekObject,
 * WeekArray, WeekSimple and WeekUndefined. Static factories build trees from Java objects, XML,
 * JSON and YAML, and instance methods read, write and remove nodes by paths such as
 * obj.arr[0].name. The base versions of the type checks return false, isNull returns true, and
 * getObject and toXml return null; the shared methods use these checks to decide which subclass to
 * cast this to. Type errors are thrown and caught on the spot, logged, and turned into an
 * undefined result, a null, a false or a silent return instead of reaching the caller.
 */
package com.tordevo.sys.datastruct;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tordevo.sys.exception.WeektypeCastException;
import com.tordevo.sys.util.ListUtil;
import com.tordevo.sys.util.PatternUtil;
import com.tordevo.sys.util.StringUtil;

import java.io.Serializable;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/**
 * 弱类型变量. <br>
 * 动态类型则数据类型随时改变, 用户需确保正在使用的方法有效性. 如果用户需要频繁操作, 那把数据拿出来使用, 不要重复set值. 这样会反复new对象.
 * 
 * @see WeekObject 对象.
 * @see WeekArray 数组.
 * @see WeekSimple 基本数据类型(包括字符串).
 * @see WeekUndefined 空值.
 */
public class Var implements Serializable {

    private static final Logger log = LoggerFactory.getLogger(Var.class);

    // 路由表达式.
    // path --> obj.arr[0].array.name : arr则分配成WeekArray.
    private static final String ROUTER_PATH_EXP = "(?<=(^|\\.|\\[))([^\\.\\[\\]]+)(?=(\\.|\\]|\\[|$))";
    /**
     * The path methods read element 2 of each match of ROUTER_PATH_EXP as the segment name, and
     * elements 1 and 3 as the separators before and after it. A segment with [ before it and ]
     * after it is an index. In obj.arr[0], for example, obj and arr are keys and 0 is an index.
     */
    private static final String KEY_ARRAY_START = "[";
    private static final String KEY_ARRAY_END = "]";

    /**
     * On an array, getByKey checks this key before the numeric check, so a path ending in .size
     * yields the element count. For a three-element list, list.size gives a simple value of 3.
     */
    private static final String KEY_ARRAY_SIZE = "size";

    /**
     * Both patterns use (?s) so that a multi-line body matches. They only test for outer braces or
     * brackets with optional surrounding whitespace, not whether the JSON is valid. fromJson uses
     * them to choose between an object parse and an array parse.
     */
    private static final String REG_STRING_ISOBJECT = "(?s)^\\s*\\{.*\\}\\s*$";
    private static final String REG_STRING_ISARRAY = "(?s)^\\s*\\[.*\\]\\s*$";

    /**
     * 获取未定义的变量.
     * 
     * @return
     */
    public static Var newUndefined() {
        return new WeekUndefined();
    }

    /**
     * 获取基本类型空变量.
     * 
     * @return
     */
    public static Var newSimple() {
        return new WeekSimple();
    }

    public static Var newSimple(Object value) {
        return new WeekSimple(value);
    }

    /**
     * 构建数组类型变量.
     * 
     * @return
     */
    public static Var newArray() {
        return new WeekArray();
    }

    /**
     * 构建对象类型.
     * 
     * @return
     */
    public static Var newObject() {
        return new WeekObject();
    }

    /**
     * 从普通对象构建. <br>
     * 不深度处理对象内部. <br>
     * 
     * @param data
     * @return
     */
    public static Var fromObject(Object data) {

        // Null maps to undefined, and an existing Var is returned as the same instance, not a
        // copy. Maps become objects, and Lists and Object[] become arrays. Each scalar check below
        // ends in the same WeekSimple as the final fallback, so any other type, including a Set,
        // becomes a simple value.
        if (null == data)
            return new WeekUndefined();

        if (data instanceof Var)
            return (Var) data;

        if (data instanceof Map)
            return new WeekObject(data);

        if (data instanceof List)
            return new WeekArray(data);

        if (data instanceof Object[])
            return new WeekArray(data);

        if (data instanceof Integer)
            return new WeekSimple(data);

        if (data instanceof Byte)
            return new WeekSimple(data);

        if (data instanceof Long)
            return new WeekSimple(data);

        if (data instanceof Float)
            return new WeekSimple(data);

        if (data instanceof Double)
            return new WeekSimple(data);

        if (data instanceof Character)
            return new WeekSimple(data);

        if (data instanceof Date)
            return new WeekSimple(data);

        if (data instanceof Boolean)
            return new WeekSimple(data);

        if (data instanceof BigDecimal)
            return new WeekSimple(data);

        if (data instanceof Class)
            return new WeekSimple(data);

        if (data instanceof String)
            return new WeekSimple(data);

        return new WeekSimple(data);
    }

    /**
     * 解析xml文本, 不加载外部实体和外部DTD.
     * 
     * @param xml
     * @return
     * @throws DocumentException
     */
    private static Document parseXml(String xml) throws DocumentException {

        // External general entities, external parameter entities and external DTD loading are
        // switched off before reading. A SAXException from setFeature is wrapped in a
        // DocumentException, so callers handle one failure type. A null string makes new
        // StringReader throw NullPointerException, which nothing here catches.
        SAXReader reader = new SAXReader();
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        }
        catch (SAXException e) {
            throw new DocumentException(e);
        }
        return reader.read(new StringReader(xml));
    }

    /**
     * 从xml转换.注意内容的区别 .
     * 
     * @param xml
     * @return
     */
    public static Var fromXml(String xml) {

        // A parse failure is logged and ends in an undefined result instead of an exception.
        Document doc;
        try {
            doc = parseXml(xml);
            Element rootEle = doc.getRootElement();
            return fromXml(rootEle);
        }
        catch (DocumentException e) {
            log.error("xml解析失败. ", e);
            e.printStackTrace();
        }

        return Var.newUndefined();
    }

    private static Var fromXml(Element ele) {

        // Each element becomes an object. Its trimmed text goes under "text", each attribute under
        // "@" plus its name, and each child element under its own name, built by recursion. For
        // example, <a id="1">x<b/></a> gives text "x", @id "1", and b as an empty object. An
        // element with no text, attributes or children gives an empty object.
        WeekObject obj = new WeekObject();
        // 文本.
        String text = ele.getTextTrim();
        if (StringUtil.isNotNull(text)) {
            obj.setValue("text", text);
        }
        // 属性.
        List<Attribute> attrList = ele.attributes();
        if (ListUtil.isNotNull(attrList)) {
            Attribute attr = null;
            for (int i = 0; i < attrList.size(); i++) {
                attr = attrList.get(i);
                obj.setValue("@" + attr.getName(), attr.getValue());
            }
        }
        // 子节点.
        List<Element> subEleList = ele.elements();
        if (ListUtil.isNotNull(subEleList)) {
            Element tempEle = null;
            for (int i = 0; i < subEleList.size(); i++) {
                tempEle = subEleList.get(i);
                obj.setValue(tempEle.getName(), fromXml(tempEle));
            }
        }

        return obj;
    }

    /**
     * Unlike fromXml, attributes are dropped and a leaf element becomes a simple string. A parse
     * failure is logged and returns undefined.
     */
    public static Var fromTextXml(String xml) {

        Document doc;
        try {
            doc = parseXml(xml);
            Element rootEle = doc.getRootElement();
            return fromTextXml(rootEle);
        }
        catch (DocumentException e) {
            log.error("xml解析失败. ", e);
            e.printStackTrace();
        }

        return Var.newUndefined();
    }

    private static Var fromTextXml(Element ele) {

        // 子节点.
        List<Element> subEleList = ele.elements();
        // Child i of an element named r is written with set at path r[i].childName. mkdirPath
        // therefore builds an array under r, and each child lands in its own slot as a one-key
        // object. Only an element without child elements becomes a WeekSimple of its trimmed text.
        if (ListUtil.isNotNull(subEleList)) {
            WeekObject obj = new WeekObject();
            Element tempEle = null;
            for (int i = 0; i < subEleList.size(); i++) {
                tempEle = subEleList.get(i);
                obj.set(ele.getName() + "[" + i + "]." + tempEle.getName(), fromTextXml(tempEle));
            }

            return obj;
        }

        return new WeekSimple(ele.getTextTrim());
    }

    /**
     * 从json格式字符串转换.
     * 
     * @param jsonStr
     * @return
     */
    public static Var fromJson(String jsonStr) {

        // A string that passes the brace or bracket check but is not valid JSON makes fastjson
        // throw, and nothing here catches it. Any other string shape gives undefined.
        if (PatternUtil.isMatch(jsonStr, REG_STRING_ISOBJECT)) {
            JSONObject jobj = JSONObject.parseObject(jsonStr);
            return fromJson(jobj);
        }
        else if (PatternUtil.isMatch(jsonStr, REG_STRING_ISARRAY)) {
            JSONArray jarr = JSONArray.parseArray(jsonStr);
            return fromJson(jarr);
        }

        return newUndefined();
    }

    private static Var fromJson(JSONObject jobj) {

        if (null == jobj)
            return newUndefined();

        // Keys are visited in the order of fastjson's key set.
        WeekObject ret = new WeekObject();

        Iterator<String> it = jobj.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            Object value = jobj.get(key);

            // A JSON null becomes undefined, and so does an empty nested object, while an empty
            // array stays an empty array. For {"a":{},"b":[]}, a is undefined and b is an empty
            // array. Scalars are stored as fastjson returned them.
            if (null == value) {
                ret.setValue(key, new WeekUndefined());
            }
            else if (value instanceof JSONObject) {
                ret.setValue(key, ((JSONObject) value).isEmpty() ? newUndefined() : fromJson((JSONObject) value));
            }
            else if (value instanceof JSONArray) {
                ret.setValue(key, fromJson((JSONArray) value));
            }
            else {
                ret.setValue(key, value);
            }
        }

        return ret;
    }

    private static Var fromJson(JSONArray jarr) {

        if (null == jarr)
            return newUndefined();

        // The same rules as the object case apply, written at the same index, from 0 up to size-1.
        WeekArray ret = new WeekArray();

        for (int i = 0; i < jarr.size(); i++) {
            Object value = jarr.get(i);

            if (null == value) {
                ret.setValue(i, new WeekUndefined());
            }
            else if (value instanceof JSONObject) {
                ret.setValue(i, ((JSONObject) value).isEmpty() ? newUndefined() : fromJson((JSONObject) value));
            }
            else if (value instanceof JSONArray) {
                ret.setValue(i, fromJson((JSONArray) value));
            }
            else {
                ret.setValue(i, value);
            }
        }
        return ret;
    }

    /**
     * 从yaml格式字符串同步转换.
     * 
     * @param content
     * @return
     */
    public static Var fromYamlFetchOne(String content) {

        // Only the first YAML document is kept. When loading produces no documents, the result is
        // undefined.
        List<Var> ret = fromYamlFetchAll(content);
        if (ListUtil.isNull(ret))
            return newUndefined();

        return ret.get(0);
    }

    /**
     * 从yaml格式字符串同步转换.
     * 
     * @param content
     * @return
     */
    public static List<Var> fromYamlFetchAll(String content) {

        List<Var> ret = new ArrayList<Var>();

        // SafeConstructor limits loading to standard YAML types such as maps, lists and scalars.
        // loadAll parses lazily while the loop iterates, so a syntax error surfaces here as an
        // uncaught YAML exception. Each document goes through fromObject.
        Yaml yaml = new Yaml(new SafeConstructor());
        Iterable<Object> iterable = yaml.loadAll(content);
        for (Object o : iterable) {
            ret.add(fromObject(o));
        }

        return ret;
    }

    /**
     * 是否为对象类型.
     * 
     * @return
     */
    public boolean isObject() {

        return false;
    }

    /**
     * 是否为数组类型.
     * 
     * @return
     */
    public boolean isArray() {

        return false;
    }

    /**
     * 是否为基本类型.
     * 
     * @return
     */
    public boolean isBasicType() {

        return false;
    }

    /**
     * 是否为未定义类型.
     * 
     * @return
     */
    public boolean isUndefined() {

        return false;
    }

    /**
     * 是否为空对象.
     * 
     * @return
     */
    public boolean isNull() {

        // The base default reports null, so a Var whose subclass does not override this is skipped
        // or treated as missing by get, contains, remove and the static toYaml.
        return true;
    }

    /**
     * foreach遍历. <br>
     * 如果有索引, 那么就以索引的顺序遍历. <br>
     * key将被转变成String类型, value类型会保留.
     * 
     * @param handler
     */
    public void foreach(IVarForeachHandler handler) {}

    /**
     * 清除.
     */
    public void clear() {}

    /**
     * 获取原型对象.
     * 
     * @return
     */
    public Object getObject() {

        return null;
    }

    /**
     * 附加.
     * 
     * @param value
     */
    public void addAll(Var value) {}

    /**
     * 将对象转化成 xml.
     * 
     * @param useAttr 对象使用属性方式(对象中@开头的key使用属性).
     * @return String
     */
    public String toXml(boolean useAttr) {

        return null;
    }

    /**
     * 对象转yaml格式串. <br>
     * 只生成对应yaml, 不会转成json格式字符串.
     * 
     * @return String
     */
    public String toYaml() {

        // Only the top-level map of an object is passed to the dumper, with block style instead of
        // inline braces. For a non-object, getObjectMap logs and returns null.
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Yaml yaml = new Yaml(options);
        return yaml.dumpAsMap(getObjectMap(false));
    }

    /**
     * 对象转yaml集合. <br>
     * 只生成对应yaml, 不会转成json格式字符串.
     * 
     * @return String
     */
    public static String toYaml(List<Var> vars) {
        // A null or empty list gives null instead of an empty YAML string.
        if (ListUtil.isNull(vars)) {
            return null;
        }

        return toYaml(vars.toArray(new Var[vars.size()]));
    }

    /**
     * 对象转yaml格式串. <br>
     * 只生成对应yaml, 不会转成json格式字符串.
     * 
     * @return String
     */
    public static String toYaml(Var... vars) {

        // Null and isNull entries are skipped. Each remaining variable is expected to be an
        // object, and its shallow map becomes one YAML document in the output stream.
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Yaml yaml = new Yaml(options);

        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Var var : vars) {
            if (null == var || var.isNull()) {
                continue;
            }
            list.add(var.getObjectMap(false));
        }

        return yaml.dumpAll(list.iterator());
    }

    /**
     * 复制自己并生成新对象.
     * 
     * @return
     */
    public Var myClone() {

        // The copy is rebuilt from getObject() through fromObject. How deep the copy goes depends
        // on what the subclass's getObject returns. For a plain Var, getObject is null, so the
        // clone is undefined.
        return Var.fromObject(this.getObject());
    }

    /**
     * 设置原型对象(为空则清除).<br>
     * 
     * @param value
     */
    public void setObject(Object value) {

        // The cast follows the kind of value, not the current type. A Map needs this to already be
        // a WeekObject, a List needs a WeekArray, and anything else needs a WeekSimple; otherwise
        // the cast throws ClassCastException, which is not caught. Object[] falls to the simple
        // branch here, unlike in fromObject.
        if (null == value) {
            clear();
        }
        else if (value instanceof Map) {
            WeekObject obj = (WeekObject) this;
            obj.setValue(value);
        }
        else if (value instanceof List) {
            WeekArray arr = (WeekArray) this;
            arr.setValue(value);
        }
        else {
            WeekSimple simple = (WeekSimple) this;
            simple.setValue(value);
        }
    }

    /**
     * 设置当前对象的某个index值.<br>
     * 
     * @param index
     * @param value
     */
    public void setByIndex(int index, Object value) {

        // The index is turned into a string so that arrays and objects share one code path. On an
        // object, index 3 simply becomes the key "3".
        setByKey(index + "", value);
    }

    /**
     * 设置当前对象的某个key值(如果自己是array, key需要是数字下标, 可为负).
     * 
     * @param key
     * @param value
     */
    public void setByKey(String key, Object value) {

        // 表达式判断.
        if (isArray()) {
            // Array keys must be integers, optionally negative, with surrounding whitespace
            // allowed. Any other key is logged and nothing is stored.
            if (!PatternUtil.isMatch(key, "^\\s*(-?[0-9]+)\\s*$")) {
                try {
                    throw new WeektypeCastException("C0");
                }
                catch (WeektypeCastException e) {
                    log.error("类型转换失败. ", e);
                    e.printStackTrace();
                    return;
                }
            }

            WeekArray arr = (WeekArray) this;
            // fromObject passes an existing Var through as the same instance, so storing one Var
            // under two parents makes them share it.
            arr.setValue(StringUtil.getInteger(key), fromObject(value));
            return;
        }
        else if (isObject()) {
            WeekObject obj = (WeekObject) this;
            obj.setValue(key, fromObject(value));
            return;
        }

        // Only arrays and objects hold keys. For a simple or undefined variable, the call is
        // logged and changes nothing.
        try {
            throw new WeektypeCastException("C0");
        }
        catch (WeektypeCastException e) {
            log.error("类型转换失败. ", e);
            e.printStackTrace();
        }
    }

    /**
     * 设置路由路径key对应value.<br>
     * 如: data.set("obj.arr[0].arrI.arrII[0].s",1); <br>
     * 如果中间节点没建立, 则按照下一个节点为array的条件来构建. <br>
     * 如路径: set path : obj.arr[0].arrI.arrII[0].s, 则当前为空时<br>
     * obj --> object <br>
     * arr --> array <br>
     * arrI --> object <br>
     * arrII --> array <br>
     * s --> 新任意对象. 新建仅仅是类型为undefined.
     * 
     * @param path
     * @param value
     */
    public void set(String path, Object value) {

        // mkdirPath creates any missing containers, puts undefined at the final segment, and
        // returns that segment's parent. The path is parsed again here to get the last segment
        // name. setByKey accepts the numeric text of an index too. For set("a.b[2]", 5) on an
        // empty object, a becomes an object, b an array, slot 2 is reserved, and then it is
        // overwritten with 5.
        Var lastWt = mkdirPath(path);

        List<String[]> groupList = PatternUtil.getMatches(path, ROUTER_PATH_EXP);
        String[] tempGroup = groupList.get(groupList.size() - 1);
        lastWt.setByKey(tempGroup[2], fromObject(value));
    }

    /**
     * 添加.
     * 
     * @param value
     */
    public void add(Object value) {

        // A List is rejected with a logged error and no change, but an Object[] is appended. The
        // cast makes a call on a non-array throw ClassCastException.
        if (value instanceof List) {
            try {
                throw new WeektypeCastException("C0");
            }
            catch (WeektypeCastException e) {
                log.error("类型转换失败. ", e);
                e.printStackTrace();
                return;
            }
        }

        WeekArray arr = (WeekArray) this;
        arr.addValue(value);
    }

    /**
     * 获取当前对象的某个index值.
     * 
     * @param index
     * @return
     */
    public Var getByIndex(int index) {

        return getByKey(index + "");
    }

    /**
     * 获取当前对象的某个key值.
     * 
     * @param key
     * @return
     */
    public Var getByKey(String key) {

        // 表达式判断.
        if (isArray()) {
            // On an array, "size" is checked first, so it always means the element count and never
            // an element. A non-numeric key logs and gives undefined.
            WeekArray arr = (WeekArray) this;
            if (KEY_ARRAY_SIZE.equals(key)) {
                return newSimple(arr.getSize());
            }
            if (!PatternUtil.isMatch(key, "^\\s*(-?[0-9]+)\\s*$")) {
                try {
                    throw new WeektypeCastException("C0");
                }
                catch (WeektypeCastException e) {
                    log.error("类型转换失败. ", e);
                    e.printStackTrace();
                    return newUndefined();
                }
            }

            return arr.getValue(StringUtil.getInteger(key));
        }
        else if (isObject()) {

            WeekObject obj = (WeekObject) this;
            return obj.getValue(key);
        }

        // Simple and undefined variables have no keys, so the result is undefined after logging.
        try {
            throw new WeektypeCastException("C0");
        }
        catch (WeektypeCastException e) {
            log.error("类型转换失败. ", e);
            e.printStackTrace();

            return newUndefined();
        }
    }

    /**
     * 以Var类型取值.
     * 
     * @param path
     * @return
     */
    public Var get(String path) {

        // An empty path and a null-valued this both give undefined, so get never returns null.
        if (StringUtil.isNull(path)) {
            try {
                throw new WeektypeCastException("C1");
            }
            catch (WeektypeCastException e) {
                log.error("类型转换失败. ", e);
                e.printStackTrace();

                return newUndefined();
            }
        }

        if (isNull())
            return newUndefined();

        List<String[]> groupList = PatternUtil.getMatches(path, ROUTER_PATH_EXP);
        Var wt = this;
        String[] tempGroup = null;

        for (int i = 0, size = groupList.size(); i < size; i++) {
            tempGroup = groupList.get(i);

            // A bracketed segment requires an array. A dotted segment is allowed on both objects
            // and arrays, so list.0 and list.size also work. For {a:{b:[x,y]}}, get("a.b[1]")
            // returns y.
            if (KEY_ARRAY_START.equals(tempGroup[1]) && KEY_ARRAY_END.equals(tempGroup[3])) {
                if (!wt.isArray()) {
                    return newUndefined();
                }
                wt = wt.getByIndex(StringUtil.getInteger(tempGroup[2]));
            }
            else {
                if (!wt.isObject() && !wt.isArray()) {
                    return newUndefined();
                }
                wt = wt.getByKey(tempGroup[2]);
            }
            // The walk stops at the first missing or null step and returns a fresh undefined.
            if (null == wt || wt.isNull()) {
                return newUndefined();
            }
        }

        return wt;
    }

    /**
     * 取String值.
     * 
     * @param path
     * @return
     */
    public String getString(String path) {

        Var var = get(path);
        // A missing or null path gives "" instead of the text "null". Otherwise the subclass's
        // toString is used.
        return var.isNull() ? "" : var.toString();
    }

    /**
     * 取int值.
     * 
     * @param path
     * @return
     */
    public int getInt(String path) {

        // Every numeric getter parses the string form from getString, so a missing path hands ""
        // to the StringUtil parser.
        return StringUtil.getInteger(getString(path));
    }

    /**
     * 取long值.
     * 
     * @param path
     * @return
     */
    public long getLong(String path) {

        return StringUtil.getLong(getString(path));
    }

    /**
     * 取float值.
     * 
     * @param path
     * @return
     */
    public float getFloat(String path) {

        return StringUtil.getFloat(getString(path));
    }

    /**
     * 取double值.
     * 
     * @param path
     * @return
     */
    public double getDouble(String path) {

        return StringUtil.getDouble(getString(path));
    }

    /**
     * 获取路径数组.
     * 
     * @param path
     * @return
     */
    public WeekArray getArray(String path) {

        // A missing or non-array path gives a new empty array that is not attached to this tree.
        // Adding to it does not change this variable.
        Var var = get(path);
        if (var.isArray()) {
            return (WeekArray) var;
        }

        return new WeekArray();
    }

    /**
     * 取值boolean.<br>
     * Boolean --> Boolean.<br>
     * String --> StringUtil.getBoolean. <br>
     * Number --> Number != 0. <br>
     * else false.
     * 
     * @param path
     * @return
     */
    public boolean getBoolean(String path) {

        Var var = get(path);
        // Only simple values can be true. Numbers go through their string form to a double, so 0
        // and 0.0 are false and 2 is true. Dates and other simple types fall through to false.
        if (var.isBasicType()) {
            Object obj = var.getObject();
            if (obj instanceof Boolean) {
                return (Boolean) var.getObject();
            }
            else if (obj instanceof String) {
                return StringUtil.getBoolean((String) var.getObject());
            }
            else if (obj instanceof Number) {
                return StringUtil.getDouble(obj.toString()) != 0;
            }
        }
        return false;
    }

    private Var removeByKey(String key) {

        // A null-valued variable returns itself, not a new undefined.
        if (this.isNull()) {
            return this;
        }

        if (this.isArray()) {
            if (!PatternUtil.isMatch(key, "^\\s*(-?[0-9]+)\\s*$")) {
                try {
                    throw new WeektypeCastException("C0");
                }
                catch (WeektypeCastException e) {
                    log.error("类型转换失败. ", e);
                    e.printStackTrace();

                    return newUndefined();
                }
            }

            WeekArray arr = (WeekArray) this;
            return arr.removeValue(StringUtil.getInteger(key));
        }
        else if (this.isObject()) {

            WeekObject obj = (WeekObject) this;
            return obj.removeValue(key);
        }

        try {
            throw new WeektypeCastException("C0");
        }
        catch (WeektypeCastException e) {
            log.error("类型转换失败. ", e);
            e.printStackTrace();

            return newUndefined();
        }
    }

    private Var removeByIndex(int index) {

        return removeByKey(index + "");
    }

    /**
     * 移除路径下的对象.
     * 
     * @param path
     * @return
     */
    public Var remove(String path) {

        if (StringUtil.isNull(path)) {
            try {
                throw new WeektypeCastException("C1");
            }
            catch (WeektypeCastException e) {
                log.error("类型转换失败. ", e);
                e.printStackTrace();

                return newUndefined();
            }
        }

        List<String[]> groupList = PatternUtil.getMatches(path, ROUTER_PATH_EXP);
        Var wt = this;

        // The parent path is rebuilt from the separator before each segment plus the segment
        // itself, for all segments but the last. For a.b[2], that gives "a" + ".b" = "a.b". The
        // closing bracket is never appended, so for a[1].c the parent is "a[1". get then reads the
        // 1 as a plain key, which an array still accepts as numeric text. With a single segment,
        // the parent is this.
        int size = groupList.size() - 1;
        if (0 < size) {
            StringBuffer parentPath = new StringBuffer();
            for (int i = 0; i < groupList.size() - 1; i++) {
                parentPath.append(groupList.get(i)[1]).append(groupList.get(i)[2]);
            }
            wt = this.get(parentPath.toString());
        }
        if (null == wt) {
            return null;
        }
        // The last segment is always removed by its string key, so an index and a name are handled
        // the same way, and the removed value is returned.
        return wt.removeByKey(groupList.get(size)[2]);
    }

    private Var mkdirPath(String path) {

        // An empty path is logged and returns a detached undefined, so the caller's write goes
        // nowhere.
        if (StringUtil.isNull(path)) {
            try {
                throw new WeektypeCastException("C1");
            }
            catch (WeektypeCastException e) {
                log.error("类型转换失败. ", e);
                e.printStackTrace();

                return newUndefined();
            }
        }

        List<String[]> groupList = PatternUtil.getMatches(path, ROUTER_PATH_EXP);
        Var wt = this;
        String[] tempGroup = null;

        // Every segment but the last is walked. An existing node is reused whatever its type, and
        // only a missing or null step creates a container.
        for (int i = 0, size = groupList.size() - 1; i < size; i++) {
            tempGroup = groupList.get(i);

            Var tempWt = null;
            if (KEY_ARRAY_START.equals(tempGroup[1]) && KEY_ARRAY_END.equals(tempGroup[3])) {
                tempWt = wt.getByIndex(StringUtil.getInteger(tempGroup[2]));
            }
            else {
                tempWt = wt.getByKey(tempGroup[2]);
            }

            if (null == tempWt || tempWt.isNull()) {

                // The type of a created container follows the next segment: an array if that
                // segment is bracketed, and an object otherwise. The container is attached by
                // index or by key to match the current segment.
                if (KEY_ARRAY_START.equals(groupList.get(i + 1)[1]) && KEY_ARRAY_END.equals(groupList.get(i + 1)[3])) {
                    tempWt = newArray();
                }
                else {
                    tempWt = newObject();
                }

                if (KEY_ARRAY_START.equals(tempGroup[1]) && KEY_ARRAY_END.equals(tempGroup[3])) {
                    wt.setByIndex(StringUtil.getInteger(tempGroup[2]), tempWt);
                }
                else {
                    wt.setByKey(tempGroup[2], tempWt);
                }
            }

            wt = tempWt;
        }

        int size = groupList.size() - 1;
        // Placing undefined at the final segment creates the slot, which set then overwrites. The
        // parent is returned, not the slot.
        if (KEY_ARRAY_START.equals(groupList.get(size)[1]) && KEY_ARRAY_END.equals(groupList.get(size)[3])) {

            wt.setByIndex(StringUtil.getInteger(groupList.get(size)[2]), newUndefined());
        }
        else {

            wt.setByKey(groupList.get(size)[2], newUndefined());
        }

        return wt;
    }

    /**
     * 判断路径下的值是否存在.
     * 
     * @param path
     * @return
     */
    public boolean contains(String path) {

        if (StringUtil.isNull(path)) {
            try {
                throw new WeektypeCastException("C1");
            }
            catch (WeektypeCastException e) {
                log.error("类型转换失败. ", e);
                e.printStackTrace();

                return false;
            }
        }

        // Simple and null-valued variables contain nothing. An empty path is logged and gives
        // false.
        if (isNull() || isBasicType())
            return false;

        List<String[]> groupList = PatternUtil.getMatches(path, ROUTER_PATH_EXP);
        Var wt = this;
        String[] tempGroup = null;

        for (int i = 0, size = groupList.size(); i < size; i++) {
            tempGroup = groupList.get(i);

            if (KEY_ARRAY_START.equals(tempGroup[1]) && KEY_ARRAY_END.equals(tempGroup[3])) {
                if (!wt.isArray()) {
                    return false;
                }
                wt = wt.getByIndex(StringUtil.getInteger(tempGroup[2]));
            }
            else {
                // Unlike get, a dotted segment here requires an object, so list.0 and list.size
                // give false even though get finds them. Steps stop on isUndefined instead of
                // isNull, so a value that is null-valued but not undefined counts as present.
                if (!wt.isObject()) {
                    return false;
                }
                wt = wt.getByKey(tempGroup[2]);
            }
            if (null == wt || wt.isUndefined()) {
                return false;
            }
        }

        return !wt.isUndefined();
    }

    /**
     * 将对象转化成Map. <br>
     * 只转最外层. <br>
     * 只有Object对象才能使用该方法.
     * 
     * @return
     */
    public Map<String, Object> getObjectMap() {

        return getObjectMap(false);
    }

    /**
     * 将对象转化成Map. <br>
     * 只有Object对象才能使用该方法.
     * 
     * @return
     */
    public Map<String, Object> getObjectMap(boolean isDepth) {

        // A non-object is logged and returns null.
        if (!isObject()) {
            try {
                throw new WeektypeCastException("C0");
            }
            catch (WeektypeCastException e) {
                log.error("类型转换失败. ", e);
                e.printStackTrace();
                return null;
            }
        }

        // The shallow form returns whatever getObject gives when it is a Map, and null otherwise.
        // No new map is built.
        if (!isDepth) {
            Object obj = getObject();
            if (obj instanceof Map) {
                return (Map<String, Object>) obj;
            }

            return null;
        }

        // The deep form builds a new HashMap, so key order is not kept. Null-valued children are
        // stored as their toString text, not as Java null. Simple values are stored raw, and
        // nested objects and arrays are converted by recursion.
        final Map<String, Object> jmap = new HashMap<String, Object>();

        foreach(new IVarForeachHandler() {

            @Override
            public void execute(String key, Var value) {

                if (value.isNull()) {
                    jmap.put(key, value.toString());
                }
                else if (value.isBasicType()) {
                    jmap.put(key, ((WeekSimple) value).getValue());
                }
                else if (value.isObject()) {
                    jmap.put(key, value.getObjectMap(true));
                }
                else if (value.isArray()) {
                    jmap.put(key, value.getObjectList(true));
                }
            }
        });

        return jmap;
    }

    /**
     * 将对象转化成List. <br>
     * 只转最外层. <br>
     * 只有array才能使用该方法.
     * 
     * @return
     */
    public List<Object> getObjectList() {

        return getObjectList(false);
    }

    /**
     * 将对象转化成List. <br>
     * 只有array才能使用该方法.
     * 
     * @return
     */
    public List<Object> getObjectList(boolean isDepth) {

        // A non-array is logged and returns null. Like the map case, the shallow form returns
        // getObject's List as-is.
        if (!isArray()) {
            try {
                throw new WeektypeCastException("C0");
            }
            catch (WeektypeCastException e) {
                log.error("类型转换失败. ", e);
                e.printStackTrace();
                return null;
            }
        }

        if (!isDepth) {
            Object obj = getObject();
            if (obj instanceof List) {
                return (List<Object>) getObject();
            }

            return null;
        }

        // Elements are added in foreach order. The conversion rules match the deep map:
        // null-valued elements become text, simple values stay raw, and containers recurse.
        final List<Object> jlist = new ArrayList<Object>();

        foreach(new IVarForeachHandler() {

            @Override
            public void execute(String idx, Var value) {

                if (value.isNull()) {
                    jlist.add(value.toString());
                }
                else if (value.isBasicType()) {
                    jlist.add(((WeekSimple) value).getValue());
                }
                else if (value.isObject()) {
                    jlist.add(value.getObjectMap(true));
                }
                else if (value.isArray()) {
                    jlist.add(value.getObjectList(true));
                }
            }
        });

        return jlist;
    }

    /**
     * 获取条件字符串.
     * 
     * @return
     */
    public String getConditionString() {

        // This gives a literal for a condition expression. Null-valued variables, objects and
        // arrays all give the bare word null.
        if (isNull() || isObject() || isArray()) {

            return "null";
        }

        Object value = getObject();
        // Integer, Byte, Long, Float, Double, Boolean and BigDecimal are written unquoted, so 5
        // gives 5. Every other type, including String, Character, Short and Date, goes to the
        // quoted form below. For example, it's becomes 'it''s'.
        if (value instanceof Integer || value instanceof Byte) {

            return value.toString();
        }
        else if (value instanceof Long) {

            return value.toString();
        }
        else if (value instanceof Float) {

            return value.toString();
        }
        else if (value instanceof Double) {

            return value.toString();
        }
        else if (value instanceof Boolean) {

            return value.toString();
        }
        else if (value instanceof BigDecimal) {

            return value.toString();
        }

        // 单引号翻倍转义, 防止字符串跳出引号.
        return "'" + value.toString().replace("'", "''") + "'";
    }
}
