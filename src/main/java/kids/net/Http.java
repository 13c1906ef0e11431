/*
 * Sends one HTTP request and returns the whole response body as an in-memory entity. A GET carries
 * the request bytes, read as UTF-8, in the query string, and a POST writes them as the body. Any
 * status other than 200 ends in HttpResponseException. The connection is disconnected in finally,
 * whether reading succeeds or throws.
 */
package kids.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kids.listener.NetListener;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;

/**
 * 通过 HttpURLConnection 请求服务器，系统代理设置对其有效
 */
public class Http {

	/**
	 * GET 的参数接在 ? 之后，POST 的参数作为请求体；返回码不是 200 时抛出 HttpResponseException
	 */
	public static HttpEntity doRequest(String url, byte[] request, String method, BasicHeader[] headers,
			String contentType, Context context, NetListener listener) throws HttpResponseException, IOException {
		// The bytes are appended as they are, with no encoding, so the caller passes a ready query
		// such as cid=5.
		if ("GET".equals(method) && request != null) {
			url = url + "?" + new String(request, "UTF-8");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod(method);
			if (headers != null) {
				for (BasicHeader header : headers) {
					conn.setRequestProperty(header.getName(), header.getValue());
				}
			}
			if (contentType != null) {
				conn.setRequestProperty("Content-Type", contentType);
			}
			// Methods other than POST never send a body, even when request is set.
			if ("POST".equals(method) && request != null) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(request);
				out.close();
			}
			// Reading the response code sends the request and waits for the answer. A 404, for
			// example, throws here before any body is read.
			int stateCode = conn.getResponseCode();
			if (stateCode != HttpURLConnection.HTTP_OK) {
				throw new HttpResponseException(stateCode);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
			in.close();
			// The body is copied into memory before finally disconnects, so the returned entity
			// stays readable afterwards.
			return new ByteArrayEntity(body.toByteArray());
		} finally {
			conn.disconnect();
		}
	}
}
