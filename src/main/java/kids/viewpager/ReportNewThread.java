/*
 * A thread that uploads one reading record: when run, it builds a small JSON string with the book
 * id and today's date and passes it to NetDataManage.NewsReport.
 */
package kids.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import kids.net.NetDataManage;

/**
 * 上报阅读记录
 *
 */
public class ReportNewThread extends Thread {

	public static final int REPORT_LOG_FINISH = 884347;
	public static final int REPORT_LOG_FAILD = 884348;
	private String mBookId;
	private Context context;

	public ReportNewThread(Context context, String bid) {
		this.context = context;
		this.mBookId = bid;
	}

	@Override
	public void run() {

		NetDataManage.NewsReport(context, null,
				getReaderLog(context));
		super.run();
	}

	@SuppressLint("SimpleDateFormat")
	public String getReaderLog(Context context) {
		// Month has no leading zero, day always two digits.
		String format = "yyyy-M-dd";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		String bid = "\"bid\":\"" + mBookId + "\",";
		String date = "\"date\":\"" + simpleDateFormat.format(new Date())
				+ "\"";

		// Produces one readlist entry with ct "1", uin "-1", the book id and the date, plus an
		// empty newslist.
		String readerLog = "{\"readlist\":[" + "{" + "\"ct\":\"1\","
				+ "\"uin\":\"-1\"," + bid + date
				+ "}]," + "\"newslist\":[]" + "}";

		return readerLog;

	}
}
