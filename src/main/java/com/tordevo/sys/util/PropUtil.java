package com.tordevo.sys.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads, saves and reads java.util.Properties. Read errors are logged, and an empty or partly
 * filled Properties is returned rather than null.
 */
public class PropUtil {

    private static final Logger log = LoggerFactory.getLogger(PropUtil.class);

    private static final String PREFIX_LOCAL_LINUX_FILEPATH = "/home/";

    private static final String REG_LOCAL_WINDOWS_FILEPATH = "^[a-zA-z]:";

    /** 
    * @Title: getPropFile 
    * @Description: TODO(得到Properties) 
    * @param filePath
    * @return Properties
    */
    public static Properties getPropFile(String filePath) {

        Properties prop = new Properties();

        // A path starting with a drive letter and colon, or with /home/, is read from the file
        // system. Any other path is looked up as a classpath resource.
        if (PatternUtil.isMatch(filePath, REG_LOCAL_WINDOWS_FILEPATH) || filePath.startsWith(PREFIX_LOCAL_LINUX_FILEPATH)) { // 本地文件系统中的文件

            File file = new File(filePath);

            try (FileInputStream fis = new FileInputStream(file)) {
                prop.load(new InputStreamReader(fis, "UTF-8"));
            } catch (FileNotFoundException e) {
                log.error("", e);
            } catch (IOException e) {
                log.error("", e);
            }

        } else { // classpath下使用的文件

            // Class.getResourceAsStream resolves a path without a leading "/" relative to this
            // class's package, com/tordevo/sys/util. A missing resource gives an empty Properties.
            try (InputStream inputStream = PropUtil.class.getResourceAsStream(filePath)) {
                if (null != inputStream) {
                    prop.load(new InputStreamReader(inputStream, "UTF-8"));
                }
            } catch (IOException e) {
                log.error("", e);
            }

        }

        return prop;

    }

    public static Properties getPropFile(File file) {

        Properties prop = new Properties();

        try (FileInputStream fis = new FileInputStream(file)) {
            prop.load(new InputStreamReader(fis, "UTF-8"));
        } catch (FileNotFoundException e) {
            log.error("", e);
        } catch (IOException e) {
            log.error("", e);
        }

        return prop;

    }

    /** 
    * @Title: savePropFile 
    * @Description: TODO(保存Properties 到文件) 
    * @param filePath
    * @param prop
    */
    public static void savePropFile(String filePath, Properties prop) {

        try (OutputStream outputStream = new FileOutputStream(filePath)) {
            // store writes a "#" line for the empty comment, plus a date line, ahead of the
            // entries.
            prop.store(outputStream, "");
        } catch (FileNotFoundException e) {
            log.error("", e);
        } catch (IOException e) {
            log.error("", e);
        }

    }

    /** 
    * @Title: getString 
    * @Description: TODO(获取String值) 
    * @param prop
    * @param key
    * @return String
    */
    public static String getString(Properties prop, String key) {

        String value = null;

        // Null comes back for a null Properties, a key StringUtil treats as null, or an absent
        // key.
        if (null != prop && !StringUtil.isNull(key)) {
            value = prop.getProperty(key);
        }

        return value;

    }

    /** 
    * @Title: setString 
    * @Description: TODO(Set Key Value) 
    * @param prop
    * @param key
    * @param value void
    */
    public static void setString(Properties prop, String key, String value) {

        if (null != prop && StringUtil.isNotNull(key)) {
            prop.setProperty(key, value);
        }

    }

    /** 
    * @Title: getString 
    * @Description: TODO(得到String值) 
    * @param filePath
    * @param key
    * @return String
    */
    public static String getString(String filePath, String key) {
        return getString(getPropFile(filePath), key);
    }

    /** 
    * @Title: setString 
    * @Description: TODO(Set Key Value) 
    * @param filePath
    * @param key
    * @param value
    */
    public static void setString(String filePath, String key, String value) {
        Properties prop = getPropFile(filePath);
        setString(prop, key, value);
        savePropFile(filePath, prop);
    }

    /** 
    * @Title: getInteger 
    * @Description: TODO(得到Integer值) 
    * @param prop
    * @param key
    * @return int
    */
    public static int getInteger(Properties prop, String key) {
        return StringUtil.getInteger(getString(prop, key));
    }

    /** 
    * @Title: getInteger 
    * @Description: TODO(得到Integer值) 
    * @param filePath
    * @param key
    * @return int
    */
    public static int getInteger(String filePath, String key) {
        // Each filePath-based getter reloads and reparses the file on every call.
        return StringUtil.getInteger(getString(filePath, key));
    }

    /** 
    * @Title: getLong 
    * @Description: TODO(获取Long值) 
    * @param prop
    * @param key
    * @return long
    */
    public static long getLong(Properties prop, String key) {
        return StringUtil.getLong(getString(prop, key));
    }

    /** 
    * @Title: getLong 
    * @Description: TODO(得到Long值) 
    * @param filePath
    * @param key
    * @return long
    */
    public static long getLong(String filePath, String key) {
        return StringUtil.getLong(getString(filePath, key));
    }

    /** 
    * @Title: getDouble 
    * @Description: TODO(获取Double值) 
    * @param prop
    * @param key
    * @return double
    */
    public static double getDouble(Properties prop, String key) {
        return StringUtil.getDouble(getString(prop, key));
    }

    /** 
    * @Title: getDouble 
    * @Description: TODO(得到Double值) 
    * @param filePath
    * @param key
    * @return double
    */
    public static double getDouble(String filePath, String key) {
        return StringUtil.getDouble(getString(filePath, key));
    }

}
