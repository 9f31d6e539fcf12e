/*
 * Reads annotations from classes, fields and methods through Java reflection. The getAnnotation
 * overloads return the annotation or null, and when it is absent they log an error naming the
 * class, the member and the annotation. The hasAnnotation overloads make the same lookup but only
 * report whether the annotation is present, and they never log.
 */
package com.tordevo.sys.util;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnnotationUtil {
	private static final Logger log = LoggerFactory.getLogger(AnnotationUtil.class);

	public static <T extends Annotation> T getAnnotation(Class<?> clz, Class<T> annotationClass) {
		T anno = clz.getAnnotation(annotationClass);
		if (null == anno) {
			try {
				// The exception is thrown and caught at once so the logger records a stack trace
				// showing where the missing annotation was requested; nothing propagates, and the
				// caller still gets null.
				throw new Exception(String.format("类(%s)上没有定义注解(%s)", clz.getName(), annotationClass.getName()));
			} catch (Exception e) {
				log.error("", e);
			}
		}
		return anno;
	}

	public static <T extends Annotation> T getAnnotation(Field field, Class<T> annotationClass) {
		T anno = field.getAnnotation(annotationClass);
		if (null == anno) {
			try {
				throw new Exception(String.format("类(%s)中属性(%s)没有定义注解(%s)", field.getDeclaringClass().getName(),
						field.getName(), annotationClass.getName()));
			} catch (Exception e) {
				log.error("", e);
			}
		}
		return anno;
	}

	public static <T extends Annotation> T getAnnotation(Method method, Class<T> annotationClass) {
		T anno = method.getAnnotation(annotationClass);
		if (null == anno) {
			try {
				throw new Exception(String.format("类(%s)中方法(%s)没有定义注解(%s)", method.getDeclaringClass().getName(),
						method.getName(), annotationClass.getName()));
			} catch (Exception e) {
				log.error("", e);
			}
		}
		return anno;
	}

	/**
	 * Use these instead of getAnnotation when absence is an expected case, since they never write
	 * to the log.
	 */
	public static boolean hasAnnotation(Class<?> clz, Class<? extends Annotation> annotationClass) {
		return null != clz.getAnnotation(annotationClass);
	}

	public static boolean hasAnnotation(Field field, Class<? extends Annotation> annotationClass) {
		return null != field.getAnnotation(annotationClass);
	}

	public static boolean hasAnnotation(Method method, Class<? extends Annotation> annotationClass) {
		return null != method.getAnnotation(annotationClass);
	}
	
}
