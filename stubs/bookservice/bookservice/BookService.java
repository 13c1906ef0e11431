/*
 * Stand-in for the book service that the app talks to (api.example, login.example, pay.example,
 * partner.example, wap.cmread.com): a small HTTP server on this machine's loopback address that
 * the JVM's standard proxy setting (http.proxyHost/http.proxyPort) sends every request to, so no
 * URL in the app changes. HTTPS requests (the login) reach it through https.proxyHost/Port: it
 * answers their CONNECT and serves TLS with a key for login.example that it makes with the JDK's
 * keytool, and that the JVM's HTTPS connections are set to trust. It keeps each request and
 * answers as the app reads the answers. The
 * pay endpoints answer unpaid unless a test calls setPaid(true). The latest version that the
 * update check compares with is the system property bookservice.latest.
 */
package bookservice;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class BookService {
	private static final String OK = "{\"code\":\"0\"}";
	private static final String UNPAID = "{\"code\":\"1\"}";
	private static final char[] STORE_PASSWORD = "bookservice".toCharArray();
	private static SSLContext tls;

	/** One request as the stand-in received it. */
	public static class Request {
		public final String method, host, path, query, body, sid, clientid, version, channel;
		public final boolean secure;

		Request(HttpExchange exchange, String body) {
			Headers headers = exchange.getRequestHeaders();
			method = exchange.getRequestMethod();
			secure = exchange instanceof HttpsExchange;
			host = secure ? headers.getFirst("Host").split(":")[0] : exchange.getRequestURI().getHost();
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
			return method + (secure ? " https://" : " http://") + host + path + (query == null ? "" : "?" + query) + " sid=" + sid
					+ " clientid=" + clientid + " version=" + version + " channel=" + channel
					+ (body.isEmpty() ? "" : " body=" + body);
		}
	}

	private final HttpServer server;
	private final HttpsServer secureServer;
	private final ServerSocket tunnel;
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

		secureServer = HttpsServer.create(new InetSocketAddress(address, 0), 0);
		secureServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
		secureServer.createContext("/", this::handle);
		secureServer.start();
		tunnel = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(this::tunnel);
		accept.setDaemon(true);
		accept.start();
		System.setProperty("https.proxyHost", address);
		System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
	}

	public void stop() {
		server.stop(0);
		secureServer.stop(0);
		try {
			tunnel.close();
		} catch (IOException e) {
		}
	}

	/** The key for login.example, made once; the JVM's HTTPS connections trust it from then on. */
	private static synchronized SSLContext tls() throws IOException {
		if (tls == null) {
			File store = File.createTempFile("bookservice", ".p12");
			store.delete();
			store.deleteOnExit();
			try {
				Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
						"-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", new String(STORE_PASSWORD),
						"-alias", "bookservice", "-keyalg", "RSA", "-dname", "CN=login.example", "-ext",
						"SAN=dns:login.example", "-validity", "2").redirectErrorStream(true).start();
				keytool.getInputStream().readAllBytes();
				if (keytool.waitFor() != 0) {
					throw new IOException("keytool failed");
				}
				KeyStore keys = KeyStore.getInstance("PKCS12");
				try (InputStream in = new FileInputStream(store)) {
					keys.load(in, STORE_PASSWORD);
				}
				KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				keyManagers.init(keys, STORE_PASSWORD);
				// Trust comes from this one key store only, so once this factory is the default
				// for HttpsURLConnection, such connections accept this key and refuse the
				// certificates of real hosts.
				TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				trust.init(keys);
				SSLContext context = SSLContext.getInstance("TLS");
				context.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
				HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
				tls = context;
			} catch (GeneralSecurityException | InterruptedException e) {
				throw new IOException(e);
			}
		}
		return tls;
	}

	/** Answers each CONNECT and passes the connection's bytes on to the HTTPS server, both ways. */
	private void tunnel() {
		while (true) {
			try {
				Socket client = tunnel.accept();
				InputStream in = client.getInputStream();
				// Reads past the CONNECT request up to its closing CR LF CR LF and ignores the
				// target it names: unlike a real proxy, which connects to that host, every tunnel
				// here ends at the local HTTPS server.
				for (int last = 0, c; last != 0x0d0a0d0a; last = last << 8 | c) {
					if ((c = in.read()) < 0) {
						throw new IOException("CONNECT cut short");
					}
				}
				Socket server = new Socket(secureServer.getAddress().getAddress(), secureServer.getAddress().getPort());
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				pipe(client, server);
				pipe(server, client);
			} catch (IOException e) {
				if (tunnel.isClosed()) {
					return;
				}
			}
		}
	}

	private static void pipe(Socket from, Socket to) {
		Thread copy = new Thread(() -> {
			try {
				from.getInputStream().transferTo(to.getOutputStream());
			} catch (IOException e) {
			}
			try {
				from.close();
				to.close();
			} catch (IOException e) {
			}
		});
		copy.setDaemon(true);
		copy.start();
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
