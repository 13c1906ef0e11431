/*
 * Lets network code obtain a Context and report errors, received data with request ids, thread
 * state and login prompts.
 */
package kids.listener;

import android.content.Context;

public interface NetListener {
    public Context getContext();

    public void onConnectionError(Exception e);

    public void onConnectionRecieveData(String data, int request_id);

    public void threadState(String state);
    
    public void remindLogin(String title, String msg) ;
}
