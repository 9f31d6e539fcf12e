/*
 * Wraps the Apache HttpClient fluent Request API in static helpers for form, byte and text POSTs,
 * GET, PUT and DELETE calls, file downloads and image fetches. Most entry points are short
 * overloads that fill missing arguments from the shared priEncoding and priTimeout defaults and
 * delegate to one full method per kind of call. Each full method adds fixed headers and then the
 * caller's headers, sets a socket timeout when it is nonzero, executes, and accepts only status
 * 200 or 201. Accepted bodies come back as a string through FileUtil.read, as bytes through
 * input2byte, or are written to a file. Any other status throws HttpConnectionException with that
 * status, a socket timeout throws code 98, and any other I/O failure wraps the IOException.
 */
package com.tordevo.sys.util;

import com.tordevo.security.encrypt.Base64;
import com.tordevo.sys.exception.HttpConnectionException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.fluent.Request;
import org.apache.http.entity.ContentType;
import org.apache.http.message.BasicNameValuePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only static members; the two static defaults below are the only state shared between
 * calls.
 */
public class HttpUtil {
	
	private static final Logger log = LoggerFactory.getLogger(HttpUtil.class);
	
	/**
	 * 返回类型为mime类型content-Type的json标志
	 */
	private static final String HTTP_APPLICATION_TYPE_JSON = "json" ;
	/**
	 * 返回类型为mime类型content-Type的字节流标志
	 */
	private static final String HTTP_APPLICATION_TYPE_OCTETSTREAM = "octet-stream" ;
	
	/**
	 * Chunk size for input2byte.
	 */
	private static final int DEFAULT_VALUE_READ_BUFFER_SIZE = 100;
	
	/**
	 * Default encoding handed to the full methods by every overload whose caller passes none or an
	 * empty one; the full post and postBytes fall back further to ISO-8859-1 when this is empty
	 * too.
	 */
	private static String priEncoding ;
	/**
	 * Default socket timeout in milliseconds, the unit Request.socketTimeout takes; the full
	 * methods set no timeout when it is 0, so the client's own default then applies.
	 */
	private static int priTimeout = 0 ;
	
	
	/**
	 * Converts the raw content string to a parameter map with RequestUtil.getReqParams and sends
	 * it as a form; an empty encoding is first replaced by priEncoding.
	 */
	public static String post(String url,String encoding, String content)throws HttpConnectionException{
		
		if(StringUtil.isNull(encoding))encoding = priEncoding;
		
		return post(url, encoding, priTimeout, null, RequestUtil.getReqParams(content));
	}
	public static String post(String url,String content)throws HttpConnectionException{
		return post(url,priEncoding,content);
	}
	/**
	 * Same as the string overloads but with extra headers, always using priEncoding and
	 * priTimeout.
	 */
	public static String post(String url, Map<String,String> headerMap,String content)throws HttpConnectionException{
		return post(url, priEncoding, priTimeout, headerMap, RequestUtil.getReqParams(content));
	}
	public static String post(String url,String encoding,  Map<String,String> headerMap,String content)throws HttpConnectionException{
		
		if(StringUtil.isNull(encoding))encoding = priEncoding;
		
		return post(url, encoding, priTimeout, headerMap, RequestUtil.getReqParams(content));
	}
	/**
	 * Sends an already built parameter map as the form, with no extra headers.
	 */
	public static String post(String url, Map<String,String> requestParams)throws HttpConnectionException{
		return post(url, priEncoding, priTimeout, null, requestParams);
	}
	public static String post(String url,  Map<String,String> headerMap,Map<String,String> requestParams)throws HttpConnectionException{
		return post(url, priEncoding, priTimeout, headerMap, requestParams);
	}
	public static String post(String url,String encoding, Map<String,String> headerMap,Map<String,String> requestParams)throws HttpConnectionException{
		
		if(StringUtil.isNull(encoding))encoding = priEncoding;
		
		return post(url, encoding, priTimeout, headerMap, requestParams);
	}
	
	
	/**
	 * Builds and sends a form-encoded POST and returns the response body as a string once the
	 * status is 200 or 201.
	 */
	public static String post(String url,String encoding,int timeout,  Map<String,String> headerMap,Map<String,String> requestParams)throws HttpConnectionException{
		
		log.debug("开始http调用地址:" + url);
		Request request = Request.Post(url);
		request.addHeader("Connection","Keep-Alive");
		request.addHeader("Content-Type", "application/x-www-form-urlencoded");
		// A timeout of 0 means none is set on the request, not a zero wait.
		if(0 != timeout) request.socketTimeout(timeout);
		
		if(MapUtil.isNotNull(requestParams)){
			// The array is sized from the key set and filled in the map's iteration order, so the
			// field order in the body follows the map, e.g. insertion order for a LinkedHashMap.
			NameValuePair[] params = new NameValuePair[requestParams.keySet().size()];
			int count = 0 ;
			for (Iterator<String> it = requestParams.keySet().iterator(); it.hasNext();) {
				String key = it.next();
				params[count++] = new BasicNameValuePair(key,requestParams.get(key));
            }
			// The form is encoded in the given encoding, or ISO-8859-1 when there is none.
			request.bodyForm(Arrays.asList(params), StringUtil.isNull(encoding) ? StandardCharsets.ISO_8859_1 : Charset.forName(encoding));
		}
		// Caller headers are appended after the fixed ones with addHeader, so a Content-Type in
		// headerMap adds a second header rather than replacing the form one.
		if(MapUtil.isNotNull(headerMap)){
            for (Iterator<String> it = headerMap.keySet().iterator(); it.hasNext();) {
            	String headerName = it.next();
            	request.addHeader(headerName,headerMap.get(headerName));
            }
        }
		log.debug("请求header信息:" + headerMap);
		log.debug("请求参数信息:" + requestParams);
		try {
			log.debug("开始调用:");
			// returnResponse buffers the whole entity in memory before the connection is released,
			// which is why the entity can still be read below.
			HttpResponse response = request.execute().returnResponse();
			int statusCode = response.getStatusLine().getStatusCode();
			log.debug("返回http响应码:" + statusCode);
			// Only 200 and 201 count as success; any other status that reaches here, e.g. 204 or
			// 404, throws with that status and the body is never read.
			if(statusCode != 200 && statusCode != 201) {
				log.error(String.format("[http error post] [url] %s [header] %s [param] %s [http status] %d [resp] ", url,headerMap,requestParams,statusCode));
				throw new HttpConnectionException(statusCode);
			}
			String responseStr = FileUtil.read(response.getEntity().getContent());
			log.debug("响应信息：" + responseStr);
			return responseStr;
		} catch (SocketTimeoutException e) {
			log.error(String.format("[http error post] [url] %s [header] %s [param] %s [resp] ", url,headerMap,requestParams),e);
			throw new HttpConnectionException(98, e.getMessage());
		} catch(IOException e){
			log.error(String.format("[http error post] [url] %s [header] %s [param] %s [resp] ", url,headerMap,requestParams),e);
			throw new HttpConnectionException(e);
		}
	}

	
	/**
	 * Sends body with the default binary content type chosen in the full method, with no extra
	 * headers or form parameters.
	 */
	public static String postBytes(String url,byte[] body)throws HttpConnectionException{
		return postBytes(url,priEncoding, priTimeout, null , null,null, body);
	}
	
	public static String postBytes(String url,String contentType,byte[] body)throws HttpConnectionException{
		return postBytes(url,priEncoding, priTimeout, null , null,contentType, body);
	}
	
	/**
	 * Passes requestParams as a form, but the full method lets a non-null body replace that form.
	 */
	public static String postBytes(String url, Map<String, String> requestParams,byte[] body)throws HttpConnectionException{
		return postBytes(url,priEncoding, priTimeout, null, requestParams,null, body);
	}
	
	public static String postBytes(String url, Map<String, String> headerMap,Map<String, String> requestParams, byte[] body)throws HttpConnectionException{
		return postBytes(url,priEncoding, priTimeout, headerMap, requestParams,null, body);
	}
	public static String postBytes(String url, Map<String, String> headerMap,Map<String, String> requestParams,String contentType, byte[] body)throws HttpConnectionException{
		return postBytes(url,priEncoding, priTimeout, headerMap, requestParams, contentType, body);
	}
	
	/**
	 * Posts a caller-given byte body (or a form when body is null) and returns the response as a
	 * string, with the same status and error rules as post.
	 */
	public static String postBytes(String url, String encoding, int timeout, Map<String, String> headerMap,
			Map<String, String> requestParams, String contentType, byte[] body) throws HttpConnectionException {

		log.debug("开始http调用地址:" + url);
		Request request = Request.Post(url);
		request.addHeader("Connection", "Keep-Alive");
		// An empty contentType falls back to binary/octet-stream.
		request.addHeader("Content-Type", StringUtil.isNull(contentType)?"binary/octet-stream":contentType);
		if (0 != timeout)
			request.socketTimeout(timeout);

		if (MapUtil.isNotNull(requestParams)) {
			NameValuePair[] params = new NameValuePair[requestParams.keySet().size()];
			int count = 0;
			for (Iterator<String> it = requestParams.keySet().iterator(); it.hasNext();) {
				String key = it.next();
				params[count++] = new BasicNameValuePair(key, requestParams.get(key));
			}
			request.bodyForm(Arrays.asList(params), StringUtil.isNull(encoding) ? StandardCharsets.ISO_8859_1 : Charset.forName(encoding));
		}
		if (MapUtil.isNotNull(headerMap)) {
			for (Iterator<String> it = headerMap.keySet().iterator(); it.hasNext();) {
				String headerName = it.next();
				request.addHeader(headerName, headerMap.get(headerName));
			}
		}

		// bodyByteArray replaces any entity set by bodyForm above, so with a non-null body the
		// form parameters are not sent and appear only in the logs; with a null body the form is
		// the payload.
		if(null != body) request.bodyByteArray(body);

		log.debug("请求header信息:" + headerMap);
		log.debug("请求参数信息:" + requestParams);
		// Built before execution so both catch blocks log the same line, with 0 as the length for
		// a null body, e.g. a 512-byte body logs [bytelength] 512.
		String errLogStr = String.format("[http error post] [url] %s [header] %s [param] %s [bytelength] %d [resp] ", url,
				headerMap, requestParams, null == body ? 0 : body.length);
		try {
			log.debug("开始调用:");
			HttpResponse response = request.execute().returnResponse();
			int statusCode = response.getStatusLine().getStatusCode();
			log.debug("返回http响应码:" + statusCode);
			if (statusCode != 200 && statusCode != 201) {
				log.error(String.format("[http error post] [url] %s [header] %s [param] %s [http status] %d [resp] ", url,
						headerMap, requestParams, statusCode));
				throw new HttpConnectionException(statusCode);
			}
			String responseStr = FileUtil.read(response.getEntity().getContent());
			log.debug("响应信息：" + responseStr);
			return responseStr;
		} catch (SocketTimeoutException e) {
			log.error(errLogStr, e);
			throw new HttpConnectionException(98, e.getMessage());
		} catch (IOException e) {
			log.error(errLogStr, e);
			throw new HttpConnectionException(e);
		}
	}

	/**
	 * Builds the request like the full postBytes but takes no encoding and returns the raw
	 * response bytes through input2byte, so a binary answer is never turned into text.
	 */
	public static byte[] postProtobuf(String url,int timeout,
			Map<String, String> headerMap,
			Map<String, String> requestParams, String contentType, byte[] body) throws HttpConnectionException {
		log.debug("开始http调用地址:" + url);
		Request request = Request.Post(url);
		request.addHeader("Connection", "Keep-Alive");
		request.addHeader("Content-Type", StringUtil.isNull(contentType)?"binary/octet-stream":contentType);
		if (0 != timeout)
			request.socketTimeout(timeout);

		if (MapUtil.isNotNull(requestParams)) {
			NameValuePair[] params = new NameValuePair[requestParams.keySet().size()];
			int count = 0;
			for (Iterator<String> it = requestParams.keySet().iterator(); it.hasNext();) {
				String key = it.next();
				params[count++] = new BasicNameValuePair(key, requestParams.get(key));
			}
			// Uses the bodyForm overload without a charset, so the library's default form charset
			// applies rather than priEncoding.
			request.bodyForm(params);
		}
		if (MapUtil.isNotNull(headerMap)) {
			for (Iterator<String> it = headerMap.keySet().iterator(); it.hasNext();) {
				String headerName = it.next();
				request.addHeader(headerName, headerMap.get(headerName));
			}
		}

		// As in postBytes, a non-null body replaces the form entity set above.
		if(null != body) request.bodyByteArray(body);

		log.debug("请求header信息:" + headerMap);
		log.debug("请求参数信息:" + requestParams);
		String errLogStr = String.format("[http error post] [url] %s [header] %s [param] %s [bytelength] %d [resp] ", url,
				headerMap, requestParams, null == body ? 0 : body.length);
		try {
			log.debug("开始调用:");
			HttpResponse response = request.execute().returnResponse();
			int statusCode = response.getStatusLine().getStatusCode();
			log.debug("返回http响应码:" + statusCode);
			if (statusCode != 200 && statusCode != 201) {
				log.error(String.format("[http error post] [url] %s [header] %s [param] %s [http status] %d [resp] ", url,
						headerMap, requestParams, statusCode));
				throw new HttpConnectionException(statusCode);
			}
			// The status check runs first, so only a 200 or 201 body is returned as bytes.
			return input2byte(response.getEntity().getContent());
		} catch (SocketTimeoutException e) {
			log.error(errLogStr, e);
			throw new HttpConnectionException(98, e.getMessage());
		} catch (IOException e) {
			log.error(errLogStr, e);
			throw new HttpConnectionException(e);
		}
	}


	/**
	 * Sends with no timeout and no extra headers.
	 */
	public static String delete(String url) throws HttpConnectionException {
		return delete(url, 0, null);
	}

	/**
	 * Sends a DELETE without a body; the form Content-Type header is still added although nothing
	 * is sent with it.
	 */
	public static String delete(String url, int timeout, Map<String, String> headerMap) throws HttpConnectionException {
		log.debug("开始http调用地址:" + url);
		Request request = Request.Delete(url);
		request.addHeader("Connection", "Keep-Alive");
		request.addHeader("Content-Type", "application/x-www-form-urlencoded");
		if (0 != timeout)
			request.socketTimeout(timeout);

		if (MapUtil.isNotNull(headerMap)) {
			for (Iterator<String> it = headerMap.keySet().iterator(); it.hasNext();) {
				String headerName = it.next();
				request.addHeader(headerName, headerMap.get(headerName));
			}
		}

		log.debug("请求header信息:" + headerMap);

		try {
			log.debug("开始调用:");
			HttpResponse response = request.execute().returnResponse();
			int statusCode = response.getStatusLine().getStatusCode();
			log.debug("返回http响应码:" + statusCode);
			// Same 200/201 rule as the other methods; a bad status logs under the post tag, while
			// timeouts and other I/O failures log under the delete tag.
			if (statusCode != 200 && statusCode != 201) {
				log.error(String.format("[http error post] [url] %s [header] %s [http status] %d [resp] ", url,
						headerMap, statusCode));
				throw new HttpConnectionException(statusCode);
			}
			String responseStr = FileUtil.read(response.getEntity().getContent());
			log.debug("响应信息：" + responseStr);
			return responseStr;
		} catch (SocketTimeoutException e) {
			log.error(String.format("[http error delete] [url] %s [header] %s [resp] ", url, headerMap), e);
			throw new HttpConnectionException(98, e.getMessage());
		} catch (IOException e) {
			log.error(String.format("[http error delete] [url] %s [header] %s [resp] ", url, headerMap), e);
			throw new HttpConnectionException(e);
		}
	}

	/**
	 * Passes a null encoding, a timeout of 0 and no headers, so no socket timeout is set.
	 */
	public static String putContent(String url, String contentType, String content) throws HttpConnectionException {
		return putContent(url, null, 0, null, contentType, content);
	}
	/**
	 * Sends content as the body of a PUT with the given content type and returns the response body
	 * as a string.
	 */
	public static String putContent(String url,String encoding, int timeout,Map<String,String> headerMap , String contentType, String content)throws HttpConnectionException{

		log.debug("开始http调用地址:" + url);
		Request request = Request.Put(url);
		request.addHeader("Connection","Keep-Alive");
		request.addHeader("Content-Type", contentType);
		if(0 != timeout) request.socketTimeout(timeout);

		if (MapUtil.isNotNull(headerMap)) {
			for (Iterator<String> it = headerMap.keySet().iterator(); it.hasNext();) {
				String headerName = it.next();
				request.addHeader(headerName, headerMap.get(headerName));
			}
		}
		// The body is set whatever content holds, unlike postContent; ContentType.parse turns a
		// value such as text/plain; charset=UTF-8 into the MIME type and the charset the string is
		// encoded with.
		request.bodyString(content, ContentType.parse(contentType));

		log.debug("请求header信息:" + headerMap);
		log.debug("请求参数类型:" + contentType);
		log.debug("请求参数信息:" + content);
		// Start and end timestamps bracket the call; the end one is logged only when the status is
		// accepted.
		log.debug("请求开始时间：" + DateUtil.getFormat(new Date(), "yyyy-MM-dd HH:mm:ss ms"));
		try {
			log.debug("开始调用:");
			HttpResponse response = request.execute().returnResponse();
			int statusCode = response.getStatusLine().getStatusCode();
			log.debug("返回http响应码:" + statusCode);
			if(statusCode != 200 && statusCode != 201) {
				log.error(String.format("[http error post] [url] %s [header] %s [param] %s [http status] %d [resp] ", url,headerMap,content,statusCode));
				throw new HttpConnectionException(statusCode);
			}
			log.debug("请求结束时间：" + DateUtil.getFormat(new Date(), "yyyy-MM-dd HH:mm:ss ms"));
			String responseStr = FileUtil.read(response.getEntity().getContent());
			log.debug("响应信息：" + responseStr);
			return responseStr;
		} catch (SocketTimeoutException e) {
			log.error(String.format("[http error post] [url] %s [header] %s [param] %s [resp] ", url,headerMap,content),e);
			throw new HttpConnectionException(98, e.getMessage());
		} catch(IOException e){
			log.error(String.format("[http error post] [url] %s [header] %s [param] %s [resp] ", url,headerMap,content),e);
			throw new HttpConnectionException(e);
		}
	}

	/**
	 * The content string becomes the query string in the full get; an empty encoding is replaced
	 * by priEncoding first.
	 */
	public static String get(String url,String encoding, String content)throws HttpConnectionException{

		if(StringUtil.isNull(encoding))encoding = priEncoding;

		return get(url,encoding, priTimeout, null ,content);
	}
	public static String get(String url,String content)throws HttpConnectionException{
		return get(url,priEncoding, content);
	}
	public static String get(String url, Map<String,String> headerMap,String content)throws HttpConnectionException{
		return get(url, priEncoding, priTimeout, headerMap, content);
	}
	public static String get(String url,String encoding,  Map<String,String> headerMap,String content)throws HttpConnectionException{

		if(StringUtil.isNull(encoding))encoding = priEncoding;

		return get(url, encoding, priTimeout, headerMap, content);
	}
	
	
	/**
	 * RequestUtil.getReqContent turns the parameter map into the query string before delegation.
	 */
	public static String get(String url, Map<String,String> requestParams)throws HttpConnectionException{
		return get(url, priEncoding, priTimeout, null, RequestUtil.getReqContent(requestParams));
	}
	public static String get(String url,  Map<String,String> headerMap,Map<String,String> requestParams)throws HttpConnectionException{
		return get(url, priEncoding, priTimeout, headerMap, RequestUtil.getReqContent(requestParams));
	}
	
	public static String get(String url, String encoding, Map<String,String> headerMap,Map<String,String> requestParams)throws HttpConnectionException{
		
		if(StringUtil.isNull(encoding))encoding = priEncoding;

		return get(url, encoding, priTimeout, headerMap, RequestUtil.getReqContent(requestParams));
	}
	/**
	 * Sends a GET with content appended as the query and returns the response body as a string.
	 */
	public static String get(String url, String encoding,  int timeout,  Map<String,String> headerMap,String content)throws HttpConnectionException{
		if(null != url && StringUtil.isNotNull(content))url += (url.indexOf("?")!= -1?"&":"?") + content;
		log.debug("开始http调用地址:" + url);
		Request request = Request.Get(url);
		request.addHeader("Connection","Keep-Alive");
		// A GET carries no entity, so this Content-Type header describes no body.
		request.addHeader("Content-Type", "application/x-www-form-urlencoded");
		if(0 != timeout) request.socketTimeout(timeout);
		
		if(MapUtil.isNotNull(headerMap)){
            for (Iterator<String> it = headerMap.keySet().iterator(); it.hasNext();) {
            	String headerName = it.next();
            	request.addHeader(headerName,headerMap.get(headerName));
            }
        }
		log.debug("请求header信息:" + headerMap);
		log.debug("请求参数信息:" + content);
		try {
			log.debug("开始调用:");
			HttpResponse response = request.execute().returnResponse();
			int statusCode = response.getStatusLine().getStatusCode();
			log.debug("返回http响应码:" + statusCode);
			if(statusCode != 200 && statusCode != 201) {
				log.error(String.format("[http error post] [url] %s [header] %s [param] %s [http status] %d [resp] ", url,headerMap,content,statusCode));
				throw new HttpConnectionException(statusCode);
			}
			String responseStr = FileUtil.read(response.getEntity().getContent());
			log.debug("响应信息：" + responseStr);
			return responseStr;
		} catch (SocketTimeoutException e) {
			log.error(String.format("[http error get] [url] %s [header] %s [param] %s [resp] ", url,headerMap,content),e);
			throw new HttpConnectionException(98, e.getMessage());
		} catch(IOException e){
			log.error(String.format("[http error get] [url] %s [header] %s [param] %s [resp] ", url,headerMap,content),e);
			throw new HttpConnectionException(e);
		}
	}
	
	
	/**
	 * An empty encoding is replaced by priEncoding before the full postContent is called.
	 */
	public static String postContent(String url, String encoding, String contentType, String content)throws HttpConnectionException{

		if(StringUtil.isNull(encoding))encoding = priEncoding;

		return postContent(url, encoding, priTimeout, null,contentType, content);
	}
	/**
	 * Defaults the content type to application/x-www-form-urlencoded, so content is expected to be
	 * an already built form string.
	 */
	public static String postContent(String url, String content)throws HttpConnectionException{
		return postContent(url, "application/x-www-form-urlencoded", content);
	}
	public static String postContent(String url, String contentType, String content)throws HttpConnectionException{
		return postContent(url,priEncoding, priTimeout, null ,contentType, content);
	}
	public static String postContent(String url, Map<String,String> headerMap,String contentType, String content)throws HttpConnectionException{
		return postContent(url, priEncoding, priTimeout, headerMap,contentType, content);
	}
	public static String postContent(String url,String encoding,  Map<String,String> headerMap, String contentType, String content)throws HttpConnectionException{

		if(StringUtil.isNull(encoding))encoding = priEncoding;

		return postContent(url, encoding, priTimeout, headerMap,contentType, content);
	}
	
	
	/**
	 * Posts content as a text body with the given content type and returns the response body as a
	 * string.
	 */
	public static String postContent(String url,String encoding,int timeout,  Map<String,String> headerMap,String contentType, String content)throws HttpConnectionException{
		
		log.debug("开始http调用地址:" + url);
		Request request = Request.Post(url);
		request.addHeader("Connection","Keep-Alive");
		request.addHeader("Content-Type", contentType);
		if(0 != timeout) request.socketTimeout(timeout);
		
		if(MapUtil.isNotNull(headerMap)){
            for (Iterator<String> it = headerMap.keySet().iterator(); it.hasNext();) {
            	String headerName = it.next();
            	request.addHeader(headerName,headerMap.get(headerName));
            }
        }
		// An empty content sends the POST with no entity at all; a non-empty one is encoded with
		// the charset named in contentType, or ISO-8859-1 when it names none.
		if(StringUtil.isNotNull(content)) request.bodyString(content, ContentType.parse(contentType));

		log.debug("请求header信息:" + headerMap);
		log.debug("请求参数类型:" + contentType);
		log.debug("请求参数信息:" + content);
		log.debug("请求开始时间：" + DateUtil.getFormat(new Date(), "yyyy-MM-dd HH:mm:ss ms"));
		try {
			log.debug("开始调用:");
			HttpResponse response = request.execute().returnResponse();
			int statusCode = response.getStatusLine().getStatusCode();
			log.debug("返回http响应码:" + statusCode);
			if(statusCode != 200 && statusCode != 201) {
				log.error(String.format("[http error post] [url] %s [header] %s [param] %s [http status] %d [resp] ", url,headerMap,content,statusCode));
				throw new HttpConnectionException(statusCode);
			}
			log.debug("请求结束时间：" + DateUtil.getFormat(new Date(), "yyyy-MM-dd HH:mm:ss ms"));
			String responseStr = FileUtil.read(response.getEntity().getContent());
			log.debug("响应信息：" + responseStr);
			return responseStr;
		} catch (SocketTimeoutException e) {
			log.error(String.format("[http error post] [url] %s [header] %s [param] %s [resp] ", url,headerMap,content),e);
			throw new HttpConnectionException(98, e.getMessage());
		} catch(IOException e){
			log.error(String.format("[http error post] [url] %s [header] %s [param] %s [resp] ", url,headerMap,content),e);
			throw new HttpConnectionException(e);
		}
	}

	/**
	 * Downloads with no query content, so the URL is used as given apart from the character
	 * encoding below.
	 */
	public static void download(String url,File file)throws HttpConnectionException{
		download(url, priEncoding, null, file);
	}
	
	public static void download(String url, String content, File file)throws HttpConnectionException{
		download(url, priEncoding, content, file);
	}
	
	/**
	 * Fetches url with the optional query content and writes the body to file only when the server
	 * answers with an octet-stream type.
	 */
	public static void download(String url,String encoding, String content, File file)throws HttpConnectionException{
		// Unlike get there is no null check on url here, so a null url ends in a
		// NullPointerException from indexOf before any request is made.
		if(StringUtil.isNotNull(content))url += (url.indexOf("?")!= -1?"&":"?") + content;
		if(StringUtil.isNull(encoding))encoding = priEncoding;
		
		//防止中文乱码
		String[] matches = PatternUtil.getMatch(url, "[一-龥]", Pattern.CASE_INSENSITIVE);
		// Each pass percent-encodes one remaining character of the matched range as UTF-8, e.g. 中
		// becomes %E4%B8%AD, and searches again; the loop ends because the encoded text is plain
		// ASCII. replaceFirst reads its first argument as a regex, and a single such character has
		// no regex meaning. If UTF-8 encoding throws, the error is logged and the request goes on
		// with the URL as it stands.
		try {
			while(null != matches) {
				url = url.replaceFirst(matches[0],URLEncoder.encode(matches[0],"UTF-8"));
				matches = PatternUtil.getMatch(url, "[一-龥]", Pattern.CASE_INSENSITIVE);
			}
		} catch (UnsupportedEncodingException e1) {
			log.error(" ",e1);
		}
		
		Request request = Request.Get(url);
		request.addHeader("Connection","Keep-Alive");
		request.addHeader("Content-Type", "application/x-www-form-urlencoded");
		// Every download sends the same fixed Referer header; no socket timeout is set here.
		request.addHeader("Referer", "https://www.baidu.com");

		try {
			HttpResponse response = request.execute().returnResponse();
			int statusCode = response.getStatusLine().getStatusCode();
			if(statusCode != 200 && statusCode != 201) {
				log.error(String.format("[http error post] [url] %s [param] %s [http status] %d [resp] ", url,content,statusCode));
				throw new HttpConnectionException(statusCode);
			}
			Header contentTypeHeader = response.getLastHeader("Content-Type");
			// Takes group 1 of the pattern, so a match yields "json" or "octet-stream". Both
			// comparisons below ignore case.
			// An answer without a Content-Type counts as any other type.
			String type = null == contentTypeHeader ? null : PatternUtil.getMatch(contentTypeHeader.getValue(), "application/(json|octet-stream)", Pattern.CASE_INSENSITIVE,1);
			// A JSON answer is treated as an error report: its body becomes the message of a code
			// 99 exception and nothing is written. For any type other than json or octet-stream
			// the method returns normally and leaves the file untouched.
			if(HTTP_APPLICATION_TYPE_JSON.equalsIgnoreCase(type)){
				//	返回
				String responseStr = FileUtil.read(response.getEntity().getContent());
				throw new HttpConnectionException(99, responseStr);

			} else if(HTTP_APPLICATION_TYPE_OCTETSTREAM.equalsIgnoreCase(type)){
				//	文件写入
				FileUtil.write(file, response.getEntity().getContent());
			}

		} catch (SocketTimeoutException e) {
			log.error(String.format("[http error download] [url] %s [param] %s [resp] ", url,content),e);
			throw new HttpConnectionException(98, e.getMessage());
		} catch(IOException e){
			log.error(String.format("[http error download] [url] %s [param] %s [resp] ", url,content),e);
			throw new HttpConnectionException(e);
		}
	}

	/**
	 * Base64-encodes the downloaded bytes and builds the String with the platform default charset;
	 * exceptions from downloadImage pass through unchanged.
	 */
	public static String downloadImgBase64(String url) throws HttpConnectionException {
		byte[] by = downloadImage(url);
		return null == by?null:new String(Base64.encode(by));
	}

	/**
	 * Encodes the URL and sends the same fixed headers as download, but appends no query content
	 * and returns the body as bytes whatever Content-Type the server sends.
	 */
	public static byte[] downloadImage(String url) throws HttpConnectionException {
		//防止中文乱码
		String[] matches = PatternUtil.getMatch(url, "[一-龥]", Pattern.CASE_INSENSITIVE);
		try {
			while(null != matches) {
				url = url.replaceFirst(matches[0],URLEncoder.encode(matches[0],"UTF-8"));
				matches = PatternUtil.getMatch(url, "[一-龥]", Pattern.CASE_INSENSITIVE);
			}
		} catch (UnsupportedEncodingException e1) {
			log.error("",e1);
		}

		Request request = Request.Get(url);
		request.addHeader("Connection","Keep-Alive");
		request.addHeader("Content-Type", "application/x-www-form-urlencoded");
		request.addHeader("Referer", "https://www.baidu.com");

		try {
			HttpResponse response = request.execute().returnResponse();
			int statusCode = response.getStatusLine().getStatusCode();
			if(statusCode != 200 && statusCode != 201) {
				log.error(String.format("[http error post] [url] %s [http status] %d [resp] ", url,statusCode));
				throw new HttpConnectionException(statusCode);
			}
			return input2byte(response.getEntity().getContent());

		} catch (SocketTimeoutException e) {
			log.error(String.format("[http error download] [url] %s [resp] ", url),e);
			throw new HttpConnectionException(98, e.getMessage());
		} catch(IOException e){
			log.error(String.format("[http error download] [url] %s [resp] ", url),e);
			throw new HttpConnectionException(e);
		}
	}


	/**
	 * 解析输入流为字节数组
	 *
	 * @param inStream
	 * @return
	 * @throws IOException
	 */
	public final static byte[] input2byte(InputStream inStream)
			throws IOException {
		// Reads in chunks of DEFAULT_VALUE_READ_BUFFER_SIZE bytes until read returns -1 or 0,
		// while the output buffer grows: a 250-byte stream takes reads of 100, 100 and 50 and
		// yields 250 bytes. The stream is not closed here, so the caller keeps ownership of it.
		ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
		byte[] buff = new byte[DEFAULT_VALUE_READ_BUFFER_SIZE];
		int rc = 0;
		while ((rc = inStream.read(buff, 0, DEFAULT_VALUE_READ_BUFFER_SIZE)) > 0) {
			swapStream.write(buff, 0, rc);
		}
		return swapStream.toByteArray();
	}
	
}
