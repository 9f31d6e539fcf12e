/*
 * Reflection helpers that create objects, call methods and read or write properties by name.
 * Property access goes through getters and setters whose names are built by upperFirstLetter. They
 * are found by walking from the object's runtime class up through its superclasses, stopping
 * before Object. Classes named by string are loaded through AppClassLoader. Most reflection
 * failures are logged and turned into a null result or a no-op, so null can mean either missing or
 * failed. getObjSetMethod and setValueByMethod split setValue's lookup from its call, so one
 * setter can be reused.
 */
package com.tordevo.sys.util;

import com.tordevo.sys.classloader.AppClassLoader;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReflectUtil {

    private static final Logger log = LoggerFactory.getLogger(ReflectUtil.class);

    /** 
    * @Title: newInstance 
    * @Description: TODO(根据反射的到你new的实例) 
    * @param clz
    * @return T
    */
    public static <T> T newInstance(Class<T> clz) {

        if (null == clz) {
            return null;
        }

        try {
            // Needs an accessible no-argument constructor. A missing or private one, an abstract
            // class, or a constructor that throws all end in a logged error and a null result.
            return clz.getDeclaredConstructor().newInstance();
        } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            log.error("", e);
            return null;
        }

    }

    public static Object newInstance(String clzName) {

        // A name the loader cannot resolve gives null here; the ClassNotFoundException is logged
        // in getClass.
        Class<?> clz = getClass(clzName);

        if (null == clz) {
            return null;
        }

        try {
            return clz.getDeclaredConstructor().newInstance();
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            log.error("", e);
            return null;
        }

    }

    public static Class<?> getClass(String className) {

        Class<?> clz = null;

        try {
            // Which classes resolve depends on AppClassLoader's lookup, not on the caller's own
            // class loader.
            clz = AppClassLoader.getInstance().loadClass(className);
        } catch (ClassNotFoundException e) {
            log.error("", e);
        }

        return clz;

    }

    /** 
    * @Title: invokeMethod 
    * @Description: TODO(执行方法) 
    * @param obj
    * @param methodName
    * @param args
    * @return Object
    */
    public static Object invokeMethod(Object obj, String methodName, Object... args) {

        // obj must not be null; the NullPointerException here is not caught.
        Class<?> clz = obj.getClass();
        Method method = null;

        try {

            // A null varargs array means no parameters. A null element is typed as Object.class,
            // so it only matches a parameter declared as Object.
            Class<?>[] paramClzs = new Class<?>[null == args ? 0 : args.length];

            if (null != args && 0 < args.length) {
                for (int i = 0; i < args.length; i++) {

                    if (null == args[i]) {
                        paramClzs[i] = Object.class;
                    } else {
                        paramClzs[i] = args[i].getClass();
                    }

                }
            }

            // Needs an exact signature match declared in obj's own class. invokeMethod(o,
            // "setAge", 5) looks for setAge(Integer) and misses setAge(int), and a method declared
            // only in a superclass is not found.
            method = clz.getDeclaredMethod(methodName, paramClzs);

            return invokeMethod(obj, method, args);
        } catch (SecurityException | NoSuchMethodException | IllegalArgumentException e) {
            log.error("", e);
        }

        return null;

    }

    /** 
    * @Title: invokeMethod 
    * @Description: TODO(执行方法) 
    * @param obj
    * @param method
    * @param args
    * @return Object
    */
    public static Object invokeMethod(Object obj, Method method, Object... args) {

        try {
            // There is no setAccessible call, so a private method of another class fails with
            // IllegalAccessException and yields null. Exceptions thrown by the target method
            // arrive wrapped in InvocationTargetException and are logged, not rethrown.
            return method.invoke(obj, args);
        } catch (SecurityException | InvocationTargetException | IllegalAccessException | IllegalArgumentException e) {
            log.error("", e);
        }

        return null;

    }

    /** 
    * @Title: setValue 
    * @Description: TODO(set一个对象) 
    * @param obj
    * @param attrName
    * @param valueClz
    * @param attrValue void
    */
    public static <T> void setValue(T obj, String attrName, Class<?> valueClz, Object attrValue) {

        // For attrName "userId" the setter searched is setUserId with exactly one parameter of
        // type valueClz; passing Integer.class will not find a setter taking int.
        String methodName = "set" + upperFirstLetter(attrName);
        Class<?> searchType = obj.getClass();
        Method method = null;

        // A setter declared in a subclass wins over one in its superclass. If no class declares
        // it, method stays null and nothing is set, with only debug output.
        while (!Object.class.equals(searchType) && null != searchType) {

            try {
                method = searchType.getDeclaredMethod(methodName, valueClz);
                break;
            } catch (NoSuchMethodException e) {
                log.debug("search upper class method. ", e);
                searchType = searchType.getSuperclass();
            } catch (SecurityException e) {
                log.error("", e);
                break;
            }

        }

        try {

            if (null != method) {
                method.invoke(obj, attrValue);
            }

        } catch (SecurityException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            log.error("", e);
        }

    }

    public static <T> void setValue(T obj, String attrName, Object attrValue) {

        Class<?> clz = obj.getClass();

        try {

            // getDeclaredField looks only at the runtime class itself, so an inherited field
            // raises NoSuchFieldException, which is logged and leaves obj unchanged.
            Field field = clz.getDeclaredField(attrName);
            // Lets private fields be written directly, bypassing any setter; a value of the wrong
            // type gives IllegalArgumentException, which is only logged.
            field.setAccessible(true);
            field.set(obj, attrValue);

        } catch (SecurityException | IllegalArgumentException | IllegalAccessException | NoSuchFieldException e) {
            log.error("", e);
        }

    }

    /**
     * Same upward setter search as setValue, but returns the Method, or null when none is found,
     * so it can be looked up once and reused with setValueByMethod.
     */
    public static Method getObjSetMethod(Class<?> clz, String attrName, Class<?> valueClz) {

        String methodName = "set" + upperFirstLetter(attrName);
        Method method = null;

        while (!Object.class.equals(clz) && null != clz) {

            try {
                method = clz.getDeclaredMethod(methodName, valueClz);
                break;
            } catch (NoSuchMethodException e) {
                log.debug("search upper class method. ", e);
                clz = clz.getSuperclass();
            } catch (SecurityException e) {
                log.error("", e);
                break;
            }

        }

        return method;

    }

    public static <T> void setValueByMethod(T obj, Method method, Object attrValue) {

        try {

            // A null method, which getObjSetMethod returns when no setter exists, makes this a
            // no-op.
            if (null != method) {
                method.invoke(obj, attrValue);
            }

        } catch (SecurityException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            log.error("", e);
        }

    }

    /** 
    * @Title: getValue 
    * @Description: TODO(get一个对象) 
    * @param obj
    * @param attrName
    * @param attrValueClz
    * @return T
    */
    public static <T> T getValue(Object obj, String attrName, Class<T> attrValueClz) {

        Object attrValue = getValue(obj, attrName);

        if (null == attrValue) {
            return null;
        }

        // Exact class equality, not isInstance. A getter returning int comes back boxed as
        // Integer, so asking for Integer.class works, but int.class or Number.class logs a
        // mismatch and returns null.
        if (attrValue.getClass() == attrValueClz) {
            return (T) attrValue;
        } else {
            log.error(String.format("反射获取属性值类型(%s)与需获取的类型(%s)不一致", attrValue.getClass(), attrValueClz));
            return null;
        }

    }

    public static Object getValue(Object obj, String attrName) {

        Object attrValue = null;
        String methodName = null;
        Class<?> searchType = obj.getClass();
        // Only the get prefix is tried, so a property exposed as isActive() is not found and reads
        // as null.
        methodName = "get" + upperFirstLetter(attrName);
        Method method = null;

        // The getter must take no parameters; the search starts at the runtime class and stops
        // before Object, as in setValue.
        while (!Object.class.equals(searchType) && null != searchType) {

            try {
                method = searchType.getDeclaredMethod(methodName);
                break;
            } catch (NoSuchMethodException e) {
                log.debug("search upper class method. ", e);
                searchType = searchType.getSuperclass();
            } catch (SecurityException e) {
                log.error("", e);
                break;
            }

        }

        try {

            if (null != method) {
                attrValue = method.invoke(obj);
            }

        } catch (SecurityException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            log.error("", e);
        }

        return attrValue;

    }

    public static List<Field> getDeclaredFields(Class<?> clz, int modifier) {

        List<Field> fieldList = new ArrayList<>();

        Class<?> searchType = clz;

        while (!Object.class.equals(searchType) && searchType != null) {

            Field[] fields = searchType.getDeclaredFields();

            if (ArrayUtil.isNotNull(fields)) {

                for (int i = 0; i < fields.length; i++) {

                    Field field = fields[i];

                    // A field is kept when its modifiers share any bit with the mask.
                    // Modifier.PRIVATE | Modifier.STATIC keeps both private and static fields, and
                    // a mask of 0 keeps none. Subclass fields come before superclass fields.
                    if ((field.getModifiers() & modifier) > 0) {
                        fieldList.add(field);
                    }

                }
            }

            searchType = searchType.getSuperclass();
        }

        return fieldList;

    }

    public static List<Field> getFields(Class<?> clz, int modifier) {

        List<Field> fieldList = new ArrayList<>();

        Class<?> searchType = clz;

        // getFields already covers inherited public fields, so no superclass walk is done here.
        if (!Object.class.equals(searchType) && searchType != null) {

            Field[] fields = searchType.getFields();

            if (ArrayUtil.isNotNull(fields)) {

                for (int i = 0; i < fields.length; i++) {

                    Field field = fields[i];

                    // Same any-bit rule as getDeclaredFields. getFields yields only public fields,
                    // so a mask such as Modifier.STATIC picks the public static ones.
                    if ((field.getModifiers() & modifier) > 0) {
                        fieldList.add(field);
                    }

                }
            }
        }

        return fieldList;

    }

    public static List<Method> getMethods(Class<?> clz, int modifier) {

        List<Method> methodList = new ArrayList<>();

        // getMethods returns public methods including inherited ones from Object, so a
        // Modifier.PUBLIC mask also yields toString, hashCode and the like. A null clz throws
        // NullPointerException here.
        Method[] methods = clz.getMethods();

        if (ArrayUtil.isNotNull(methods)) {

            for (int i = 0; i < methods.length; i++) {

                Method method = methods[i];

                if ((method.getModifiers() & modifier) > 0) {
                    methodList.add(method);
                }

            }
        }

        return methodList;

    }

    /** 
    * @Title: getAttributeNames 
    * @Description: TODO(获取一个对象所有属性名称) 
    * @param clz
    * @return List<String>
    */
    public static List<String> getAttributeNames(Class<?> clz) {

        List<String> nameList = new ArrayList<>();
        Class<?> searchType = clz;

        while (!Object.class.equals(searchType) && searchType != null) {

            Field[] fields = searchType.getDeclaredFields();

            if (ArrayUtil.isNotNull(fields)) {

                for (int i = 0; i < fields.length; i++) {

                    Field field = fields[i];

                    // Compares the whole modifier value, not a bit. private String name (value 2)
                    // is kept, but private static final long id (2 + 8 + 16 = 26) and public or
                    // package-private fields are not. A name declared in both a class and its
                    // superclass appears twice.
                    if (field.getModifiers() == Modifier.PRIVATE || field.getModifiers() == Modifier.PROTECTED) {
                        nameList.add(field.getName());
                    }

                }

            }

            searchType = searchType.getSuperclass();
        }

        return nameList;

    }

    public static Map<String, Object> objToMap(Object obj) {

        Map<String, Object> map = new HashMap<>(16);
        // Values are read through getters, so a listed field without a getX method maps to null,
        // and a name listed twice just rewrites the same key. The HashMap keeps no field order;
        // obj must not be null.
        List<String> attrNameList = getAttributeNames(obj.getClass());

        if (ListUtil.isNotNull(attrNameList)) {

            for (int i = 0; i < attrNameList.size(); i++) {

                String attrName = attrNameList.get(i);
                map.put(attrName, getValue(obj, attrName));

            }

        }

        return map;

    }

    private static String upperFirstLetter(String attrName) {

        // An empty attrName makes charAt(0) throw StringIndexOutOfBoundsException, which none of
        // the callers here catch. "name" becomes "Name"; "URL" is returned unchanged.
        if (Character.isUpperCase(attrName.charAt(0))) {
            return attrName;
        } else {

            StringBuilder sb = new StringBuilder(attrName);

            sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
            return sb.toString();

        }

    }

}
