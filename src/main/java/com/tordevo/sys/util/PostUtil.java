/*
 * Routes outgoing HTTP calls by URL scheme. Each short overload only fills defaults (null
 * encoding, null headers or query maps, timeout 0, or UTF-8 for two of the content posts) and
 * delegates to the widest overload of its family. That widest overload checks the URL against the
 * two scheme patterns, then either calls the matching HttpUtil method or throws
 * HttpConnectionException with code 1001. No state is kept between calls.
 */
package com.tordevo.sys.util;

import com.tordevo.sys.exception.HttpConnectionException;

import java.io.File;
import java.util.Map;
import java.util.regex.Pattern;

public class PostUtil {

    private static final String REG_IS_HTTPS = "^https:.+$";

    /**
     * An https URL never matches this pattern because its fifth character is "s", not ":", so no
     * URL matches both patterns.
     */
    private static final String REG_IS_HTTP = "^http:.+$";

    /** 
    * @Title: request 
    * @Description: TODO(http请求) 
    * @param url
    * @return
    * @throws HttpConnectionException 
    */
    public static String request(String url, String content) throws HttpConnectionException {
        return request(url, null, null, content);
    }

    public static String request(String url, Map<String, String> headerMap, String content) throws HttpConnectionException {
        return request(url, null, headerMap, content);
    }

    public static String request(String url, String encoding, Map<String, String> headerMap, String content)
            throws HttpConnectionException {

        // Both scheme branches make the same HttpUtil.post call; the checks only decide which URLs
        // reach it, and anything else throws.
        if (PatternUtil.isMatch(url, REG_IS_HTTPS, Pattern.CASE_INSENSITIVE)) {
            return HttpUtil.post(url, encoding, headerMap, content);
        } else if (PatternUtil.isMatch(url, REG_IS_HTTP, Pattern.CASE_INSENSITIVE)) {
            return HttpUtil.post(url, encoding, headerMap, content);
        } else {
            throw new HttpConnectionException(1001, "不是http请求");
        }

    }

    /**
     * 
    * @Title: request 
    * @Description: TODO(http请求) 
    * @param url
    * @param requestParams
    * @return
    * @throws HttpConnectionException 
     */
    public static String request(String url, Map<String, String> requestParams) throws HttpConnectionException {

        // Passes timeout 0 and no headers; how 0 is treated is left to HttpUtil.post.
        return request(url, null, 0, null, requestParams);

    }

    public static String request(String url, String encoding, Map<String, String> requestParams)
            throws HttpConnectionException {

        return request(url, encoding, 0, null, requestParams);

    }

    public static String request(String url, String encoding, int timeout, Map<String, String> headerMap,
            Map<String, String> requestParams) throws HttpConnectionException {

        if (PatternUtil.isMatch(url, REG_IS_HTTPS, Pattern.CASE_INSENSITIVE)) {
            return HttpUtil.post(url, encoding, timeout, headerMap, requestParams);
        } else if (PatternUtil.isMatch(url, REG_IS_HTTP, Pattern.CASE_INSENSITIVE)) {
            return HttpUtil.post(url, encoding, timeout, headerMap, requestParams);
        } else {
            throw new HttpConnectionException(1001, "不是http请求");
        }

    }

    /** 
    * @Title: requestContent 
    * @Description: TODO(http请求报文体内容) 
    * @param url
    * @param encoding
    * @param contentType
    * @param content
    * @return
    * @throws HttpConnectionException 
    */
    public static String requestContent(String url, String encoding, String contentType, String content)
            throws HttpConnectionException {
        return requestContent(url, encoding, null, contentType, content);
    }

    /**
     * The String-only overloads differ only by argument count: three strings are (url,
     * contentType, content) with UTF-8 fixed, while four are (url, encoding, contentType, content)
     * and pass the caller's encoding as given, even null.
     */
    public static String requestContent(String url, String contentType, String content) throws HttpConnectionException {
        return requestContent(url, "UTF-8", null, contentType, content);
    }

    public static String requestContent(String url, String contentType, int timeout, String content)
            throws HttpConnectionException {
        // The int parameter makes this the only short requestContent overload that forwards a
        // timeout; it also fixes UTF-8 and sends no headers.
        return requestContent(url, "UTF-8", timeout, null, contentType, content);
    }

    public static String requestContent(String url, String encoding, Map<String, String> headerMap, String contentType,
            String content) throws HttpConnectionException {
        return requestContent(url, encoding, 0, headerMap, contentType, content);
    }

    public static String requestContent(String url, String encoding, int timeout, Map<String, String> headerMap,
            String contentType, String content) throws HttpConnectionException {
        // Same scheme gate as request; encoding, timeout and headers go to HttpUtil.postContent as
        // given.
        if (PatternUtil.isMatch(url, REG_IS_HTTPS, Pattern.CASE_INSENSITIVE)) {
            return HttpUtil.postContent(url, encoding, timeout, headerMap, contentType, content);
        } else if (PatternUtil.isMatch(url, REG_IS_HTTP, Pattern.CASE_INSENSITIVE)) {
            return HttpUtil.postContent(url, encoding, timeout, headerMap, contentType, content);
        } else {
            throw new HttpConnectionException(1001, "不是http请求");
        }
    }

    /** 
    * @Title: requestBytes 
    * @Description: TODO(http请求报文体byte) 
    * @param url
    * @param body
    * @return
    * @throws HttpConnectionException 
    */
    public static String requestBytes(String url, byte[] body) throws HttpConnectionException {
        // No headers, query parameters or content type are set; the body array is forwarded to
        // postBytes as given.
        return requestBytes(url, null, null, null, body);
    }

    public static String requestBytes(String url, String contentType, byte[] body) throws HttpConnectionException {
        return requestBytes(url, null, null, contentType, body);
    }

    public static String requestBytes(String url, Map<String, String> headerMap, Map<String, String> queryParams,
            String contentType, byte[] body) throws HttpConnectionException {
        if (PatternUtil.isMatch(url, REG_IS_HTTPS, Pattern.CASE_INSENSITIVE)) {
            throw new HttpConnectionException(1001, "不是http请求");
        } else if (PatternUtil.isMatch(url, REG_IS_HTTP, Pattern.CASE_INSENSITIVE)) {
            // Only a URL matching the plain http pattern reaches postBytes; headers and query
            // parameters are handed over as separate maps, not merged into the URL here.
            return HttpUtil.postBytes(url, headerMap, queryParams, contentType, body);
        } else {
            throw new HttpConnectionException(1001, "不是http请求");
        }
    }

    /** 
    * @Title: requestProtobuf 
    * @Description: TODO(http请求拿proto) 
    * @param url
    * @param body
    * @return
    * @throws HttpConnectionException 
    */
    public static byte[] requestProtobuf(String url, byte[] body) throws HttpConnectionException {
        // Returns the response as raw bytes rather than a String; the defaults are no headers, no
        // query parameters, timeout 0 and no content type.
        return requestProtobuf(url, null, null, 0, null, body);
    }

    public static byte[] requestProtobuf(String url, Map<String, String> headerMap, Map<String, String> queryParams,
            int timeout, String contentType, byte[] body) throws HttpConnectionException {
        if (PatternUtil.isMatch(url, REG_IS_HTTPS, Pattern.CASE_INSENSITIVE)) {
            throw new HttpConnectionException(1001, "不是http请求");
        } else if (PatternUtil.isMatch(url, REG_IS_HTTP, Pattern.CASE_INSENSITIVE)) {
            // As in requestBytes, only a plain http URL gets through to HttpUtil.postProtobuf.
            return HttpUtil.postProtobuf(url, timeout, headerMap, queryParams, contentType, body);
        } else {
            throw new HttpConnectionException(1001, "不是http请求");
        }
    }

    /**
     * 
    * @Title: download 
    * @Description: TODO(http下载文件) 
    * @param url
    * @param file
    * @throws HttpConnectionException 
     */
    public static void download(String url, File file) throws HttpConnectionException {

        // Downloads with a null encoding and an empty request content string.
        download(url, null, "", file);

    }

    public static void download(String url, String encoding, String content, File file) throws HttpConnectionException {

        if (PatternUtil.isMatch(url, REG_IS_HTTPS, Pattern.CASE_INSENSITIVE)) {
            HttpUtil.download(url, encoding, content, file);
        } else if (PatternUtil.isMatch(url, REG_IS_HTTP, Pattern.CASE_INSENSITIVE)) {
            HttpUtil.download(url, encoding, content, file);
        } else {
            throw new HttpConnectionException(1001, "不是http请求");
        }

    }

}
