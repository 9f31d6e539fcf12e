/*
 * Static helpers built on java.io for checking paths, creating files and folders, writing text,
 * bytes, streams and serialized objects, and reading them back as text, bytes or objects. Every
 * write helper first creates the missing parent folders of the absolute path, then opens, writes
 * and closes its stream, with the close done in a finally block. IOExceptions are logged through
 * the class logger and swallowed, so callers see a failure only as a false or null return, or not
 * at all for void methods. Text reading defaults to UTF-8, and dealFile feeds each line to an
 * IFileDealCall callback together with a running line number that starts at 1.
 */
package com.tordevo.sys.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 描述：文件操作工具类
 */
public class FileUtil {

    /**
     * Single logger for every swallowed IOException in this class; each one is logged with an
     * empty message and the exception.
     */
    private static final Logger log = LoggerFactory.getLogger(FileUtil.class);

    /**
     * Chunk size in bytes for both readBytes loops, so a 1000-byte file is read in ten calls of
     * 100 bytes.
     */
    private static final int FILE_READ_BUFFER_SIZE = 100;
    /**
     * Matches a path whose last segment has a dot followed by a letter or digit extension, e.g.
     * "/data/app.log" matches and "/data/logs" does not; mkdirs uses it to decide whether a path
     * names a file.
     */
    final static private String REG_FILEPATH_ISFILE = "[/\\\\][^/\\\\]+\\.[a-zA-Z0-9]+$";

    /**
     * 功能描述：判断文件或文件夹是否已经存在
     *
     * 参数及返回值说明：
     * @param path 文件或文件夹路径
     */
    public static boolean isExist(String path) {
        return isExist(new File(path));
    }

    /**
     * 功能描述：判断文件或文件夹是否已经存在
     *
     * 参数及返回值说明：
     * @param file 文件或文件夹
     */
    public static boolean isExist(File file) {
        return file.exists();
    }

    /**
     * 功能描述：根据路径创建文件，会自动创建上级文件夹
     *
     * 参数及返回值说明：
     * @param file 文件路径
     */
    public static boolean createFile(File file) {
        return createFile(file, false);
    }

    /**
     * 功能描述：根据路径创建文件，会自动创建上级文件夹
     *
     * 参数及返回值说明：
     * @param file 文件路径
     * @param force true：文件已存在时删除后重新创建
     */
    public static boolean createFile(File file, boolean force) {
        // Parents are created before the existence check so that createNewFile below has a folder
        // to create into; the mkdirs result is ignored.
        file.getAbsoluteFile().getParentFile().mkdirs();

        try {
            if (file.exists()) {
                // An existing directory is reported as failure and left untouched.
                if (file.isDirectory()) {
                    return false;
                }
                else {
                    // Without force an existing file is kept unchanged and still reported as true;
                    // with force it is deleted and recreated empty, and the results of delete and
                    // createNewFile are not checked.
                    if (force) {
                        file.delete();
                        file.createNewFile();
                    }
                    return true;
                }
            }
            else {
                // The boolean from createNewFile is ignored, so true means only that no
                // IOException was thrown.
                file.createNewFile();
                return true;
            }
        }
        catch (IOException e) {
            log.error("", e);
            return false;
        }
    }

    /**
     * 功能描述：创建文件夹
     *
     * 参数及返回值说明：
     * @param path 文件夹路径
     */
    public static void mkdirs(String path) {
        mkdirs(new File(path));
    }

    /**
     * 功能描述：创建文件夹，如果路径看起来是文件则创建其上级文件夹
     *
     * 参数及返回值说明：
     * @param file 文件夹
     */
    public static void mkdirs(File file) {
        // An existing path, whether file or folder, is left as it is.
        if (isExist(file)) {
            return;
        }
        // A path that looks like a file gets only its parent created, e.g. "/tmp/a/b.txt" creates
        // "/tmp/a"; a folder name such as "v1.2" also matches and is treated the same way.
        boolean flag = PatternUtil.isMatch(file.getAbsolutePath(), REG_FILEPATH_ISFILE,
                Pattern.CASE_INSENSITIVE);
        if (flag) {
            File parentFile = file.getAbsoluteFile().getParentFile();
            if (isExist(parentFile)) {
                return;
            }
            parentFile.mkdirs();
        }
        else {
            file.mkdirs();
        }
    }

    /**
     * 功能描述：判断是否为文件夹
     *
     * 参数及返回值说明：
     * @param path 文件夹路径
     */
    public static boolean isDirectory(String path) {
        return isDirectory(new File(path));
    }

    /**
     * 功能描述：判断是否为文件夹
     *
     * 参数及返回值说明：
     * @param file 文件夹
     */
    public static boolean isDirectory(File file) {
        return file.isDirectory();
    }

    /**
     * Overwrites the file with the content encoded as UTF-8.
     */
    public static void write(File file, String content) {
        write(file, content, "UTF-8", false);
    }

    /**
     *
     * 功能描述：向文件写入文本，默认编码为UTF-8。
     *
     * 参数及返回值说明：
     * @param file 文件绝对路径
     * @param content 文本内容
     * @param append true：追加写入，false：覆盖写入
     */
    public static void write(File file, String content, boolean append) {
        write(file, content, "UTF-8", append);
    }

    public static void write(File file, String content, String charset) {
        write(file, content, charset, false);
    }

    /**
     *
     * 功能描述：向文件内写入文本，可以指定文本编码。
     *
     * 参数及返回值说明：
     * @param file 文件绝对路径
     * @param content 文本内容
     * @param charset 文本编码
     * @param append true：追加写入，false：覆盖写入
     */
    public static void write(File file, String content, String charset, boolean append) {
        // Missing parent folders are created first so that opening the output stream does not fail
        // on them.
        file.getAbsoluteFile().getParentFile().mkdirs();

        OutputStreamWriter osw = null;
        try {
            // The append flag decides between adding to the end and truncating; an unsupported
            // charset name lands in the catch below, since UnsupportedEncodingException is an
            // IOException.
            osw = new OutputStreamWriter(new FileOutputStream(file, append), charset);
            osw.write(content);
        }
        catch (IOException e) {
            log.error("", e);
        }
        finally {
            try {
                if (osw != null) {
                    // Closing flushes the writer's buffer; without it the text could stay in
                    // memory and never reach the file.
                    osw.close();
                }
            }
            catch (IOException e) {
                log.error("", e);
            }
        }
    }

    /**
     *
     * 功能描述：二进制数据写入文件
     *
     * 参数及返回值说明：
     * @param file 文件路径
     * @param by 二进制数据
     */
    public static void write(File file, byte[] by) {
        // Always overwrites, because the stream is opened without an append flag.
        file.getAbsoluteFile().getParentFile().mkdirs();

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(by);
        }
        catch (IOException e) {
            log.error("", e);
        }
        finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            }
            catch (IOException e) {
                log.error("", e);
            }
        }
    }

    /**
     * With append false the file ends up holding a line separator followed by the content.
     */
    public static void writeNewLine(File file, String content) {
        writeNewLine(file, content, "UTF-8", false);
    }

    /**
     *
     * 功能描述：向文件写入文本，默认编码为UTF-8，新写内容换行写入。
     *
     * 参数及返回值说明：
     * @param file 文件绝对路径
     * @param content 文本内容
     * @param append true：追加写入，false：覆盖写入
     */
    public static void writeNewLine(File file, String content, boolean append) {
        writeNewLine(file, content, "UTF-8", append);
    }

    public static void writeNewLine(File file, String content, String charset) {
        writeNewLine(file, content, charset, false);
    }

    /**
     *
     * 功能描述：向文件写入文本，先写入换行符再写入新内容。可以指定文本编码。
     *
     * 参数及返回值说明：
     * @param file 文件绝对路径
     * @param content 文本内容
     * @param charset 文本编码
     * @param append true：追加写入，false：覆盖写入
     */
    public static void writeNewLine(File file, String content, String charset, boolean append) {
        file.getAbsoluteFile().getParentFile().mkdirs();

        OutputStreamWriter osw = null;
        try {
            osw = new OutputStreamWriter(new FileOutputStream(file, append), charset);
            // The separator goes before the content, so appending "A" and then "B" gives a leading
            // blank line, then "A", then "B", with no trailing separator; its value depends on the
            // platform, e.g. "\r\n" on Windows.
            osw.write(System.getProperty("line.separator"));
            osw.write(content);
        }
        catch (IOException e) {
            log.error("", e);
        }
        finally {
            try {
                if (osw != null) {
                    osw.close();
                }
            }
            catch (IOException e) {
                log.error("", e);
            }
        }
    }

    /**
     * Copies the stream into the file in 1024-byte chunks, overwriting it; the input stream is
     * left open for the caller to close.
     */
    public static void write(File file, InputStream is) {
        file.getAbsoluteFile().getParentFile().mkdirs();

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            byte[] bytes = new byte[1024];
            // read returns -1 only at end of stream, so a 2500-byte source is written as 1024,
            // 1024 and 452 bytes.
            int length = is.read(bytes);
            while (length != -1) {
                fos.write(bytes, 0, length);
                length = is.read(bytes);
            }
        }
        catch (IOException e) {
            log.error("", e);
        }
        finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            }
            catch (IOException e) {
                log.error("", e);
            }
        }
    }

    /**
     *
     * 功能描述：向文件写对象。
     *
     * 参数及返回值说明：
     * @param file 文件绝对路径
     * @param object 要写入的对象
     */
    public static void writeObject(File file, Object object) {
        writeObject(file, object, false);
    }

    /**
     *
     * 功能描述：向文件写对象。
     *
     * 参数及返回值说明：
     * @param file 文件目录及文件名
     * @param object 要写入的对象
     * @param append true：追写，false：覆盖写
     */
    public static void writeObject(File file, Object object, boolean append) {
        file.getAbsoluteFile().getParentFile().mkdirs();

        ObjectOutputStream oos = null;
        try {
            // Each call writes a new object stream header, and with append true that header
            // follows the earlier data; readObject below reads only the first object in the file.
            oos = new ObjectOutputStream(new FileOutputStream(file, append));
            oos.writeObject(object);
            // Flushes the serialized bytes before the stream is closed in finally.
            oos.flush();
        }
        catch (IOException e) {
            log.error("", e);
        }
        finally {
            try {
                if (oos != null) {
                    oos.close();
                }
            }
            catch (IOException e) {
                log.error("", e);
            }
        }
    }

    /**
     *
     * 功能描述：读对象。
     *
     * 参数及返回值说明：
     * @param file 文件绝对路径
     * @param clz 要读的对象类型
     * @return 读出来的对象，类型不符时返回空
     */
    public static <T> T readObject(File file, Class<T> clz) {
        // Returns null both when reading fails and when the stored object is of another type;
        // isAssignableFrom also accepts subclasses, so Number.class accepts a stored Integer.
        Object obj = readObject(file);
        if (null == obj) {
            return null;
        }
        else {
            if (clz.isAssignableFrom(obj.getClass())) {
                // The unchecked cast cannot fail here, because the type was checked on the line
                // above.
                return (T) obj;
            }
            else {
                return null;
            }
        }
    }

    public static Object readObject(File file) {
        // A null file, a missing path or a directory returns null without logging anything.
        if (null == file || !file.isFile()) {
            return null;
        }
        ObjectInputStream ois = null;
        Object obj = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(file));
            // ClassNotFoundException is raised when the stored class is not on the classpath; it
            // is logged and null is returned.
            obj = ois.readObject();
        }
        catch (IOException | ClassNotFoundException e) {
            log.error("", e);
        }
        finally {
            try {
                if (ois != null) {
                    ois.close();
                }
            }
            catch (IOException e) {
                log.error("", e);
            }
        }
        return obj;
    }

    /**
     * Returns null for a missing path or a directory; otherwise the lines are joined with their
     * line breaks dropped, so "a\nb\n" gives "ab". After an IOException, the text read up to that
     * point is returned.
     */
    public static String read(File file) {
        if (!isExist(file) || isDirectory(file)) {
            return null;
        }

        StringBuffer content = new StringBuffer();

        BufferedReader br = null;
        try {
            // The encoding here is always UTF-8; dealFile is the one that takes a charset.
            br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String result = null;
            while ((result = br.readLine()) != null) {
                content.append(result);
            }
        }
        catch (IOException e) {
            log.error("", e);
        }
        finally {
            try {
                if (br != null) {
                    br.close();
                }
            }
            catch (IOException e) {
                log.error("", e);
            }
        }

        return content.toString();
    }

    /**
     * Closing the BufferedReader also closes the stream passed in, so the caller cannot reuse it
     * afterwards.
     */
    public static String read(InputStream is) {

        if (null == is) {
            return null;
        }

        StringBuffer content = new StringBuffer();

        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String result = null;
            while ((result = br.readLine()) != null) {
                content.append(result);
            }
        }
        catch (IOException e) {
            log.error("", e);
        }
        finally {
            try {
                if (br != null) {
                    br.close();
                }
            }
            catch (IOException e) {
                log.error("", e);
            }
        }

        return content.toString();
    }

    /**
     * Returns null for a missing path, a directory or an IOException; an empty file gives an empty
     * array.
     */
    public static byte[] readBytes(File file) {
        if (!isExist(file) || isDirectory(file)) {
            return null;
        }
        InputStream inStream = null;
        ByteArrayOutputStream swapStream = null;
        try {
            inStream = new FileInputStream(file);
            swapStream = new ByteArrayOutputStream();
            byte[] buff = new byte[FILE_READ_BUFFER_SIZE];
            int rc = 0;
            // The loop ends when read returns -1 at end of file.
            while ((rc = inStream.read(buff, 0, FILE_READ_BUFFER_SIZE)) > 0) {
                swapStream.write(buff, 0, rc);
            }
            return swapStream.toByteArray();
        }
        catch (IOException e) {
            log.error("", e);
            return null;
        }
        finally {
            if (null != inStream) {
                try {
                    inStream.close();
                }
                catch (IOException e) {
                    log.error("", e);
                }
            }
            if (null != swapStream) {
                try {
                    swapStream.close();
                }
                catch (IOException e) {
                    log.error("", e);
                }
            }
        }
    }

    /**
     * Unlike read(InputStream), this leaves the given stream open; only the in-memory buffer is
     * closed.
     */
    public static byte[] readBytes(InputStream inputStream) {
        if (null == inputStream) {
            return null;
        }
        ByteArrayOutputStream swapStream = null;
        try {
            swapStream = new ByteArrayOutputStream();
            byte[] buff = new byte[FILE_READ_BUFFER_SIZE];
            int rc = 0;
            while ((rc = inputStream.read(buff, 0, FILE_READ_BUFFER_SIZE)) > 0) {
                swapStream.write(buff, 0, rc);
            }
            return swapStream.toByteArray();
        }
        catch (IOException e) {
            log.error("", e);
            return null;
        }
        finally {
            if (null != swapStream) {
                try {
                    swapStream.close();
                }
                catch (IOException e) {
                    log.error("", e);
                }
            }
        }
    }

    public static void dealFile(File file, IFileDealCall call) throws Exception {
        // Delegates with UTF-8 as the charset.
        dealFile(file, "UTF-8", call);
    }

    /**
     *
     * 功能描述：文件处理工具，逐行回调处理
     *
     * 参数及返回值说明：
     * @param file 要处理的文件
     * @param charset 文本编码
     * @param call 处理程序
     */
    public static void dealFile(File file, String charset, IFileDealCall call) throws Exception {
        // For a missing file or a directory the callback is never called and no error is reported.
        if (!isExist(file) || isDirectory(file)) {
            return;
        }
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset));
            String result = null;
            // count is incremented before each call, so the first line is passed as 1; a long
            // leaves room for very large files.
            long count = 0;
            while ((result = br.readLine()) != null) {
                count++;
                // A RuntimeException from the callback ends the loop and propagates after finally
                // has closed the reader; IOExceptions are only logged.
                call.dealLine(result, count);
            }
        }
        catch (IOException e) {
            log.error("", e);
        }
        finally {
            try {
                if (br != null) {
                    br.close();
                }
            }
            catch (IOException e) {
                log.error("", e);
            }
        }
    }

    /**
     *
     * 功能描述：向文件末尾换行追加内容
     *
     * 参数及返回值说明：
     * @param destFile 目标文件
     * @param srcFile 源文件
     * @return 追加成功返回true
     */
    public static boolean appendNewLine(File destFile, File srcFile) {
        // The line separator is written before the source's content, not after it.
        return append(destFile, srcFile, true);
    }

    /**
     *
     * 功能描述：向文件末尾追加内容
     *
     * 参数及返回值说明：
     * @param destFile 目标文件
     * @param srcFile 源文件
     * @return 追加成功返回true
     */
    public static boolean append(File destFile, File srcFile) {
        return append(destFile, srcFile, false);
    }

    /**
     *
     * 功能描述：文件追加方法
     *
     * 参数及返回值说明：
     * @param destFile 目标文件
     * @param srcFile 源文件
     * @param newLine 换行标志位
     * @return 追加成功返回true
     */
    private static boolean append(File destFile, File srcFile, boolean newLine) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            // The source is opened first, so a missing source returns false before the destination
            // is opened or created.
            fis = new FileInputStream(srcFile);
            // true opens the destination in append mode, so its existing content is kept.
            fos = new FileOutputStream(destFile, true);

            if (newLine) {
                String lineSeparator = System.getProperty("line.separator");
                fos.write(lineSeparator.getBytes());
            }

            byte[] bytes = new byte[1024];
            int length = fis.read(bytes);
            while (length != -1) {
                fos.write(bytes, 0, length);
                length = fis.read(bytes);
            }
        }
        catch (IOException e) {
            log.error("", e);
            return false;
        }
        finally {
            if (null != fis) {
                try {
                    fis.close();
                }
                catch (IOException e) {
                    log.error("", e);
                }
            }
            if (null != fos) {
                try {
                    fos.close();
                }
                catch (IOException e) {
                    log.error("", e);
                }
            }
        }
        // Reached only when copying raised no IOException; failures while closing are logged and
        // still give true.
        return true;
    }

    /**
     *
     * 描述：文件处理接口
     */
    public static interface IFileDealCall {
        /**
         * Called once per line, in file order, with the line text stripped of its terminator and a
         * line number that starts at 1.
         */
        public void dealLine(String lineText, long lineNumber);
    }

}
