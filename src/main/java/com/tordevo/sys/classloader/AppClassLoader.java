/*
 * Defines classes at runtime from class-file bytes and keeps a static map from the requested name
 * to the most recently defined class. installClass reads the bytes from a caller's stream or from
 * the classes path, renames the class to a fresh internal name, defines it, and records it in the
 * map. loadClass checks the map before delegating to the parent. uninstallClass redirects or
 * clears a mapping, and removeClassFromThis deletes it.
 */
package com.tordevo.sys.classloader;

import com.tordevo.sys.util.ClassModfier;
import com.tordevo.sys.util.StringUtil;
import com.tordevo.sys.util.SystemUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppClassLoader extends ClassLoader {

	private static final Logger log                          = LoggerFactory.getLogger(AppClassLoader.class);
	
	private static AppClassLoader priThis                    = new AppClassLoader();

	/**
	 * A key that is present but mapped to null makes loadClass return null instead of delegating
	 * to the parent.
	 */
	private static Map<String,Class<?>> priNameMap           = new HashMap<String,Class<?>>();
	
	/**
	 * Starts at zero and is bumped by getAndIncrement, so every installClass call gets a different
	 * suffix.
	 */
	private static AtomicLong count                          = new AtomicLong(0);

	/**
	 * This is an App ClassLoader for object's hot update install.
	 * Classes are defined through defineClass(String name, byte[] clzBytes, int offset, int len) with name set null.
	 * */
	public static AppClassLoader getInstance(){
		return priThis;
	}

	private AppClassLoader(){
		// Parent is the loader of this class; super.loadClass falls back to it for names not in
		// the map.
		super(AppClassLoader.class.getClassLoader());
	}

	public Class<?> loadClass(String name) throws ClassNotFoundException{
		if(priNameMap.containsKey(name)){
			return priNameMap.get(name);
		}else{
			return super.loadClass(name);
		}
	}

	public Class<?> uninstallClass(String name){
		return this.uninstallClass(name, null, null);
	}

	public Class<?> uninstallClass(String name,String className){
		return this.uninstallClass(name, className, null);
	}

	/**
	 * Returns the class previously mapped to name. It then points name at className's mapped
	 * class, or installs className from is, or maps name to null when neither is available.
	 */
	public Class<?> uninstallClass(String name,String className,InputStream is){
		Class<?> clz = priNameMap.get(name);
		if(StringUtil.isNull(className)){
			priNameMap.put(name, null);
		}else{
			Class<?> tempClz = priNameMap.get(className);
			if(null != tempClz){
				priNameMap.put(name, tempClz);
			}else{
				if(null == is ){
					priNameMap.put(name, null);
				}else{
					tempClz = installClass(className,is);		 
					priNameMap.put(name, tempClz);
				}
			}
		}
		return clz;
	}

	public Class<?> installClass(String name){
		return this.installClass(name,null);
	}

	public Class<?> installClass(String name,InputStream is){
		Class<?> clz = null;
		boolean created = false;		
		try {
			// A name such as "a.b.C" becomes "a/b/C", which serves as the file path and as the
			// UTF-8 constant that gets renamed.
			String filePath = name.replaceAll("\\.", "/");
			if(null == is){
				is = new FileInputStream(new File( SystemUtil.getClassesPath() + filePath + ".class"));
				created = true;
			}
			byte[] b = is.readAllBytes();
			// rename the class so every install defines a distinct class
			ClassModfier cm = new ClassModfier(b);
			// Each install renames the class to a fresh internal name so the same class can be
			// defined again: the first call gives "_com/tordevo/object0", the next
			// "_com/tordevo/object1".
			b = cm.modifyUTF8Constant(filePath, newInternalName());
			// A null name stops defineClass from checking the renamed bytes against the requested
			// name.
			clz = super.defineClass(null, b, 0, b.length) ;
			priNameMap.put(name, clz);
		}catch (ClassFormatError e) {
			log.error("",e);
		} catch (IOException e) {
			log.error("",e);
		}finally{
			// Closes only a stream opened here; a stream passed in by the caller stays open.
			if(created && null != is){
				try {
					is.close();
				} catch (IOException e) {
					log.error("",e);
				}
			}
		}
		// Null when reading or defining failed, because those errors are logged rather than
		// thrown.
		return clz;
	}

	public Class<?> removeClassFromThis(String name){		 
		if(priNameMap.containsKey(name)){
			Class<?> clz = priNameMap.get(name);
			priNameMap.remove(name);
			return clz;
		}
		return null;
	}

	private String newInternalName(){
		return "_com/tordevo/object"+count.getAndIncrement();
	}

}
