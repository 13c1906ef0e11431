/*
 * Stand-in for the book service that the app talks to (api.example, login.example, pay.example,
 * partner.example, wap.cmread.com): a small HTTP server on this machine's loopback address that
 * the JVM's standard proxy setting (http.proxyHost/http.proxyPort) sends every request to, so no
 * URL in the app changes. It keeps each request and answers as the app reads the answers. The
 * pay endpoints answer unpaid unless a test calls setPaid(true). The latest version that the
 * update check compares with is the system property bookservice.latest.
 */
package bookservice;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BookService {
	private static final String OK = "{\"code\":\"0\"}";
	private static final String UNPAID = "{\"code\":\"1\"}";

	/** One request as the stand-in received it. */
	public static class Request {
		public final String method, host, path, query, body, sid, clientid, version, channel;

		Request(HttpExchange exchange, String body) {
			Headers headers = exchange.getRequestHeaders();
			method = exchange.getRequestMethod();
			host = exchange.getRequestURI().getHost();
			path = exchange.getRequestURI().getPath();
			query = exchange.getRequestURI().getRawQuery();
			this.body = body;
			sid = headers.getFirst("sid");
			clientid = headers.getFirst("clientid");
			version = headers.getFirst("version");
			channel = headers.getFirst("channel");
		}

		@Override
		public String toString() {
			return method + " http://" + host + path + (query == null ? "" : "?" + query) + " sid=" + sid
					+ " clientid=" + clientid + " version=" + version + " channel=" + channel
					+ (body.isEmpty() ? "" : " body=" + body);
		}
	}

	private final HttpServer server;
	private final List<Request> requests = new CopyOnWriteArrayList<Request>();
	private final Set<String> names = new HashSet<String>();
	private volatile boolean paid;
	private int orders;

	/** Starts on a free port and points the JVM's HTTP proxy setting at it. */
	public BookService() throws IOException {
		String address = InetAddress.getLoopbackAddress().getHostAddress();
		server = HttpServer.create(new InetSocketAddress(address, 0), 0);
		server.createContext("/", this::handle);
		server.start();
		System.setProperty("http.proxyHost", address);
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		server.stop(0);
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public List<Request> received() {
		return new ArrayList<Request>(requests);
	}

	public List<Request> received(String path) {
		List<Request> found = new ArrayList<Request>();
		for (Request request : requests) {
			if (request.path.equals(path)) {
				found.add(request);
			}
		}
		return found;
	}

	private void handle(HttpExchange exchange) throws IOException {
		Request request = new Request(exchange,
				new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		requests.add(request);
		String answer = answer(request);
		byte[] out = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private synchronized String answer(Request request) {
		switch (request.path) {
		case "/kidbook/report":
			if (request.sid == null || request.sid.isEmpty()) {
				return "{\"code\":\"0\",\"sid\":\"" + UUID.randomUUID() + "\"}";
			}
			return OK;
		case "/info/statReport":
			try {
				return new JSONObject(request.body).has("readlist") ? OK : UNPAID;
			} catch (JSONException e) {
				return UNPAID;
			}
		case "/info/checkInfo":
			String latest = System.getProperty("bookservice.latest", "kids_1.0.1.0401_android_tv_elderel");
			return "{\"code\":\"0\",\"update_code\":\"" + (latest.equals(request.version) ? "0" : "1")
					+ "\",\"message\":\"new version\",\"update_intro\":\"fixes\",\"update_url\":\"http://api.example/download/"
					+ latest + ".apk\",\"update_version\":\"" + latest + "\",\"newslist\":[]}";
		case "/myCenter/register":
			return names.add(String.valueOf(request.query)) ? OK : "{\"code\":\"210\"}";
		case "/kidbook/downloadReport":
		case "/myCenter/heartbeat":
		case "/feedback":
		case "/info/crushReport":
		case "/info/checkmta":
		case "/login":
		case "/kidbook/getsubcategory":
		case "/kidbook/getcategorybooks":
		case "/kidbook/getallcategorybooks":
		case "/kidbook/getSingleBook":
		case "/myCenter/myAccount":
		case "/myCenter/myPayRecord":
		case "/myCenter/userInfo":
		case "/myCenter/readRecord":
		case "/myCenter/incentiveRecord":
		case "/myCenter/allPayRecord":
		case "/myCenter/vipitems":
		case "/search/searchBooks":
		case "/search/getRecommendedKeywords":
			return OK;
		case "/kidbook/paymentReport":
		case "/kidpay/newOrder":
		case "/kidpay/updateOrder":
			return paid ? OK : UNPAID;
		case "/rdoInterface/reqPayMes.php":
			return paid ? "{\"ResultCode\":200,\"SubmitUrl\":\"http://wap.cmread.com/rdo/order?order=" + (++orders)
					+ "\"}" : "{\"ResultCode\":402}";
		case "/rdoInterface/submitUrl.php":
		case "/rdo/order":
			if (!paid) {
				return "<Response><VerifType>1</VerifType></Response>";
			}
			orders++;
			return "<Response><VerifType>0</VerifType><GetSMSVerifyCodeUrl>http://wap.cmread.com/rdo/sms?order="
					+ orders + "</GetSMSVerifyCodeUrl><SubmitUrl>http://wap.cmread.com/rdo/submit?order=" + orders
					+ "</SubmitUrl></Response>";
		default:
			return null;
		}
	}
}
