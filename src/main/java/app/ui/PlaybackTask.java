/*
 * Timer task that steps cine playback. Each run posts message 10001 to the activity's handler,
 * carrying the next image index, and advances that index. Once the index passes the last image, it
 * stops playback and posts 10002. The starting index is the activity's imageIndex at construction.
 */
package app.ui;

import android.os.Bundle;
import android.os.Message;

import app.device.profile.AudioOutput;

import com.mimero.pvus_android.MainActivity;

import java.util.TimerTask;

public class PlaybackTask extends TimerTask {
    public final MainActivity.PlaybackRunnable owner;
    // the next frame to send: the main thread's showCine sets imageIndex to the frame it shows, after this thread moved on
    public int index;

    public PlaybackTask(MainActivity.PlaybackRunnable owner) {
        this.owner = owner;
        index = owner.mainActivity.imageIndex;
    }

    @Override
    public void run() {
        MainActivity activity = owner.mainActivity;
        // Past the end, playback stops: the timer is cancelled and cleared, playing becomes false,
        // imageIndex is parked on the last frame, audio is disabled and the freeze view is
        // redrawn.
        if (index >= activity.images.size()) {
            owner.mainActivity.playTimer.cancel();
            owner.mainActivity.playTimer = null;
            owner.mainActivity.playing = false;
            owner.mainActivity.imageIndex = owner.mainActivity.images.size() - 1;
            AudioOutput.instance.setEnabled(false);
            FreezeFragment.getInstance().requestRedraw();
            Message msg = new Message();
            msg.what = 10002;
            owner.mainActivity.handler.sendMessage(msg);
        } else {
            //播放回看图片
            Message msg = new Message();
            Bundle bundle = new Bundle();
            // The post-increment sends the current index and moves on, so with 3 images the ticks
            // send 0, 1, 2 and the fourth stops.
            bundle.putInt("image_index", index++);
            bundle.putBoolean("open_audio", true);
            bundle.putBoolean("update_pick", true);
            msg.what = 10001;
            msg.setData(bundle);
            owner.mainActivity.handler.sendMessage(msg);
        }
    }
}
