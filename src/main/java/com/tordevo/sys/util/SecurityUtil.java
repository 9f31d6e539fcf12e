/*
 * Declares an empty public class with no fields or methods.
 */
package com.tordevo.sys.util;

public class SecurityUtil {

}
