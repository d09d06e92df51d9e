/*
 * Receives Android Handler messages and turns them into typed callbacks keyed by the msg.what
 * codes 8001 to 8008. Any other code is ignored after the base Handler processing. Subclasses
 * override the callbacks they need.
 */
package app.device.profile;

import android.os.Handler;
import android.os.Message;

public class DeviceEventHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Payloads come from msg.obj cast to the callback's type, so a mismatched object throws
        // ClassCastException. Flags come from arg1, and only positive values mean true.
        switch (msg.what) {
            case 8001: {
                this.onResult((Program)msg.obj);
                break;
            }
            case 8002: {
                this.onStatusChanged(msg.arg1 > 0);
                break;
            }
            case 8003: {
                this.onEnabledChanged(msg.arg1 > 0);
                break;
            }
            case 8004: {
                this.onProgress(msg.arg1);
                break;
            }
            case 8005: {
                this.onNotice((String)msg.obj);
                break;
            }
            case 8006: {
                this.onConfig((DisplayItem)msg.obj);
                break;
            }
            case 8007: {
                this.onFinished();
                break;
            }
            case 8008: {
                this.onError((String)msg.obj);
                break;
            }
        }
    }

    public void onResult(Program r) {
    }

    /**
     * throw null raises NullPointerException, so codes 8002, 8003, 8006 and 8008 fail unless a
     * subclass overrides their callbacks.
     */
    public void onConfig(DisplayItem cfg) {
        throw null;
    }

    public void onError(String message) {
        throw null;
    }

    public void onNotice(String message) {
    }

    public void onProgress(int percent) {
    }

    public void onStatusChanged(boolean busy) {
        throw null;
    }

    public void onEnabledChanged(boolean enabled) {
        throw null;
    }

    public void onFinished() {
    }
}
