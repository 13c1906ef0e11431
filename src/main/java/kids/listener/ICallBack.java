/*
 * Receives data messages, progress values, error text and a finished flag from background work.
 */
package kids.listener;

import android.os.Message;

public interface ICallBack {
    public void setData(Message data);
    public void setProgress(int progress);
    public void setError(String error);
    public void setFinished(boolean finished);
}
