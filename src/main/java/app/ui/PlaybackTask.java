package app.ui;

import android.os.Bundle;
import android.os.Message;

import app.device.profile.AudioOutput;

import com.mimero.pvus_android.MainActivity;

import java.util.TimerTask;

public class PlaybackTask extends TimerTask {
    public final MainActivity.PlaybackRunnable owner;

    public PlaybackTask(MainActivity.PlaybackRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MainActivity activity = owner.activity;
        if (activity.playbackIndex >= activity.playbackImages.size()) {
            owner.activity.playbackTimer.cancel();
            owner.activity.playbackTimer = null;
            owner.activity.isPlaying = false;
            owner.activity.playbackIndex = owner.activity.playbackImages.size() - 1;
            AudioOutput.instance.setEnabled(false);
            FreezeFragment.getInstance().requestRedraw();
            Message msg = new Message();
            msg.what = 10002;
            owner.activity.uiHandler.sendMessage(msg);
        } else {
            //播放回看图片
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("image_index", owner.activity.playbackIndex);
            bundle.putBoolean("open_audio", true);
            bundle.putBoolean("update_pick", true);
            msg.what = 10001;
            msg.setData(bundle);
            owner.activity.uiHandler.sendMessage(msg);
            activity.playbackIndex++;
        }
    }
}
