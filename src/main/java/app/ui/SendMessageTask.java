/*
 * Timer task that, on each run, sends a message with what code 10010 to the given MainActivity's
 * handler, so the handling runs on that handler's thread.
 */
package app.ui;

import android.os.Message;

import com.mimero.pvus_android.MainActivity;

import java.util.TimerTask;

public class SendMessageTask extends TimerTask {
    public final MainActivity activity;

    public SendMessageTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = new Message();
        message.what = 10010;
        activity.handler.sendMessage(message);
    }
}
