/*
 * Sends one reading-log report for a single book id on its own thread. run builds a JSON string
 * with getReaderLog and passes it, with the stored context, to NetDataManage.NewsReport.
 */
package kids.Localwork;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import kids.net.NetDataManage;

// newsreport
public class ReportNewThread extends Thread{
    public static final int REPORT_LOG_FINISH = 884347;
    public static final int REPORT_LOG_FAILD = 884348;

    private String mBookId;

    private Context context;

    public ReportNewThread(Context context,String bookid) {
        super();
        this.context =context;
        mBookId = bookid;
    }

    @Override
    public void run() {
        NetDataManage.NewsReport(context, null, getReaderLog(context));
        super.run();
    }

    /**
     * Builds JSON of the form
     * {"readlist":[{"ct":"1","uin":"-1","bid":"<id>","date":"<yyyy-M-dd>"}],"newslist":[]}. The
     * month has no zero padding and the day always has two digits. A null book id is written as
     * "null".
     */
    public String getReaderLog(Context context) {
        String log = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-M-dd");
        String strBid = "\"bid\":" + "\"" + mBookId + "\",";

        String strdate = "\"date\":" + "\"" + simpleDateFormat.format(new Date()) + "\"";

        log = "{\"readlist\":[" + "{\"ct\":\"" + "1" + "\",\"uin\":\"" + "-1" + "\"," + strBid + strdate + "}" + "]"
                    + ",\"newslist\":[" +"]}";
        return log;
    }

}
