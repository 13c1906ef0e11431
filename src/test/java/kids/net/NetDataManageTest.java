/*
 * Calls NetDataManage's request methods against the BookService from the WithBookService rule. It
 * checks what the service received and what reached the ICallBack. Replies arrive on other
 * threads, so Recorder queues them and next waits for them. AppHost.settle covers requests made
 * with no callback. Preferences written first supply the sid and nick the requests carry.
 */
package kids.net;

import static kids.AppHost.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Message;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import kids.AppHost;
import kids.listener.ICallBack;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bookservice.BookService;

@RunWith(RobolectricTestRunner.class)
public class NetDataManageTest {
	@Rule
	public final AppHost.WithBookService host = new AppHost.WithBookService();
	private final Context context = RuntimeEnvironment.getApplication();

	/** Keeps what reaches the callback, in order: a Message, "error ...", or the finished flag. */
	private static class Recorder implements ICallBack {
		final LinkedBlockingQueue<Object> calls = new LinkedBlockingQueue<Object>();

		public void setData(Message data) {
			calls.add(data);
		}

		public void setProgress(int progress) {
		}

		public void setError(String error) {
			calls.add("error " + error);
		}

		public void setFinished(boolean finished) {
			calls.add(finished);
		}

		Object next() throws InterruptedException {
			// Returns null after 10 seconds with nothing queued, so a missing callback fails the
			// assertion instead of hanging.
			return calls.poll(10, TimeUnit.SECONDS);
		}
	}

	@Test
	public void requestsGoOutWithTheirMethodParamsAndHeaders() throws Exception {
		// commit writes synchronously, so the requests below already see sid-7.
		prefs("SID_KEY").edit().putString("SID_KEY", "sid-7").commit();
		prefs("WTLOGIN_NICK").edit().putString("WTLOGIN_NICK_KEY", "lily").commit();
		Recorder feedback = new Recorder();
		// With a null callback nothing is recorded; settle below waits for this request instead.
		NetDataManage.GetSubCategory(context, null, "5");
		NetDataManage.NewsFeedback(context, feedback, "content=hello");
		assertEquals("0", ((Message) feedback.next()).getData().getString("code"));
		AppHost.settle();

		BookService.Request get = host.service.received("/kidbook/getsubcategory").get(0);
		// The trailing space is the empty body, because GET parameters travel only in the query.
		assertEquals("GET api.example cid=5 ", get.method + " " + get.host + " " + get.query + " " + get.body);
		BookService.Request post = host.service.received("/feedback").get(0);
		// POST parameters travel in the body, which leaves the query null.
		assertEquals("POST null content=hello", post.method + " " + post.query + " " + post.body);
		// Every request, GET or POST, carries the stored sid, the app's version string and the
		// channel elderel.
		for (BookService.Request request : host.service.received()) {
			assertEquals("sid-7 kids_1.0.0.0320_android_tv_elderel elderel",
					request.sid + " " + request.version + " " + request.channel);
		}

		NetDataManage.Login(context, null, "qq=1&pwd=2");
		AppHost.settle();
		BookService.Request login = host.service.received("/login").get(0);
		// Login goes to its own host over https, with its parameters in the query.
		assertEquals("https login.example qq=1&pwd=2", (login.secure ? "https " : "http ") + login.host + " " + login.query);
	}

	@Test
	public void httpErrorsAndBadAnswersReachSetError() throws Exception {
		Recorder missing = new Recorder();
		NetDataManage.PayChinaMobilePay(context, missing, "1", "http://api.example/kidbook/none");
		// The service has no such path. The non-200 answer reaches setError as the exception's
		// class name.
		assertEquals("error kids.net.HttpResponseException", missing.next());

		Recorder xmlForJson = new Recorder();
		NetDataManage.PayChinaMobilePay(context, xmlForJson, "1", URLConfig.URL_ChinaMobilePay);
		// This URL answers with something other than JSON, so parsing fails and the JSONException
		// reaches setError.
		assertTrue(((String) xmlForJson.next()).startsWith("error org.json.JSONException"));
	}

	@Test
	public void answersReachTheCallbackAsTheModelReadsThem() throws Exception {
		Recorder report = new Recorder();
		NetDataManage.GetReport(context, report, "");
		// GetReport delivers a Message holding true under URL_Report, then setFinished(true).
		assertEquals(true, ((Message) report.next()).getData().getSerializable(URLConfig.URL_Report));
		assertEquals(true, report.next());
		// It also stores a sid, since none was saved before.
		assertTrue(prefs("SID_KEY").getString("SID_KEY", "").length() > 0);

		Recorder update = new Recorder();
		NetDataManage.CheckInfo(context, update);
		assertEquals("1", ((Message) update.next()).getData().getString(JsonUtility.UPDATE_CODE));

		Recorder buy = new Recorder();
		NetDataManage.BuyKidBook(context, buy, 12);
		// The buy answer arrives as the Message's obj, here 1 for book 12.
		assertEquals(1, ((Message) buy.next()).obj);

		Recorder register = new Recorder();
		NetDataManage.UserRegister(context, register, "name=lily");
		assertEquals(true, register.next());
		NetDataManage.UserRegister(context, register, "name=lily");
		// Registering the same name twice makes the second call finish with false.
		assertEquals(false, register.next());

		Recorder unpaid = new Recorder();
		NetDataManage.PayChinaMobileVerify(context, unpaid, "bid=12");
		// Before setPaid, the verify call finishes with false.
		assertEquals(false, unpaid.next());
		host.service.setPaid(true);
		Recorder submit = new Recorder();
		NetDataManage.PayChinaMobilePay(context, submit, "12", URLConfig.URL_NewChinaMobilePay + "?bid=12");
		// Once paid, the pay call delivers the submit URL as obj and then finishes with true.
		assertEquals("http://wap.cmread.com/rdo/submit?order=1", ((Message) submit.next()).obj);
		assertEquals(true, submit.next());
	}
}
