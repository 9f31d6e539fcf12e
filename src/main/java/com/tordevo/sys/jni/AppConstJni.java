/*
 * Exposes named constants supplied by a native library that is loaded when the class initializes.
 * The first lookup calls getConsts once, parses the string into a map and publishes it through a
 * volatile field under double-checked locking. The typed getters convert the looked-up string with
 * StringUtil.
 */
package com.tordevo.sys.jni;

import com.tordevo.sys.util.ArrayUtil;
import com.tordevo.sys.util.StringUtil;
import com.tordevo.sys.util.SystemUtil;

import java.util.HashMap;
import java.util.Map;

public class AppConstJni{

	static{
		// If the library file is absent, System.load throws UnsatisfiedLinkError and the class
		// fails to initialize.
		System.load(SystemUtil.getClassesPath() + "javaappconst" + SystemUtil.getCDllSuffix());
		// The field declarations below have no initializers, so these assignments are the only
		// ones and are not overwritten.
		constsMap = null;
		constsLock = new byte[1024];
	}

	public native String getConsts();


	private static volatile Map<String,String> constsMap;

	private static byte[] constsLock;

	// native side returns entries as "key__value" joined by "||"; the map is published only once filled
	private static void loadConstsMap(){
		Map<String,String> map = new HashMap<String,String>(16);

		String str = new AppConstJni().getConsts();
		String[] contentArr = str.split("\\|\\|");
		if(ArrayUtil.isNotNull(contentArr)){
			for(int i=0;i<contentArr.length;i++){
				// A part without exactly one "__" is skipped: "a__b__c" splits into three and
				// "a__" into one. A repeated key keeps its last value.
				String[] mapArr = contentArr[i].split("__");
				if(2 == mapArr.length){
					map.put(mapArr[0], mapArr[1]);
				}
			}
		}
		constsMap = map;
	}

	public static String getString(String key){
		if(null == constsMap){
			synchronized(constsLock){
				if(null == constsMap){
					AppConstJni.loadConstsMap();
				}
			}
		}
		// Unknown keys yield null, which the typed getters hand to StringUtil unchanged.
		return constsMap.get(key);
	}

	public static int getInteger(String key){
		return StringUtil.getInteger(getString(key));
	}

	public static long getLong(String key){
		return StringUtil.getLong(getString(key));
	}

	public static float getFloat(String key){
		return StringUtil.getFloat(getString(key));
	}

	public static double getDouble(String key){
		return StringUtil.getDouble(getString(key));
	}

	public static boolean getBoolean(String key){
		return StringUtil.getBoolean(getString(key));
	}

}
