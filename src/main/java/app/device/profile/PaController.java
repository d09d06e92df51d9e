package app.device.profile;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Сессия с переключением режима PA по команде с датчика.
 */
public class PaController extends Recorder {

    public int mode = 0;
    public boolean paEnabled = false; // PA enable (in mode 0 byte 5 of the frame is set to 3)

    public void setMode(int newMode)
    {
       if (mode != newMode)
       {
           mode = newMode;

           if (mode < 0) {mode = 0;} else if (mode > 1) {mode = 1;}

           byte modeValue;
           if (mode == 0)
               modeValue = 2;
           else
               modeValue = 3;

           encoderThread.modeChanged = true;
           encoderThread.modeCode = modeValue;

           ((SwitchableAircraft) device).setPaMode(mode, paEnabled);
           encoderThread.setBufferCount(((SwitchableAircraft) device).getBlockCount());

           this.mainBlocks = ((SwitchableAircraft) device).getBlockCount();
           this.auxBlocks = 32;
           
           DeviceSession spp = (DeviceSession) ((SwitchableAircraft) device).createSnapshot();
           spp.setDualMode(true);

           this.settingsHolder = ((SwitchableAircraft) device).createSettings();
           this.activeSource = ((SwitchableAircraft) device).createRenderer();
           this.setRate(((SwitchableAircraft) device).profile.isActive());
           this.overlay = ((SwitchableAircraft) device).createOverlay();
           this.buffer = ((SwitchableAircraft) device).createBuffer();
           this.reversed = ((SwitchableAircraft) device).isDualChannel();
           this.frameCount = ((SwitchableAircraft) device).getBlockCount();
           this.direction = ((SwitchableAircraft) device).getChannelCount();

           this.settings = spp.settings;
           this.frameBuilder = spp.frameBuilder;
           this.commandPacket = spp.commandPacket;
           this.settings.changed = true;
           this.frameBuilder.ready = true;
           this.commandPacket.dirty = true;

           BaseProfile sws = (BaseProfile)this.device;
           if (profileType != 5 && profileType != 6
                   ? profileType == 7 && !sws.advanced.enabledC
                   : !sws.advanced.enabledB)
           {
               spp.setFrameSync(false);
           }

           if (monitor != null)
               monitor.sendErrorCode(mode);
       }
    }

    /**
     * Команда кнопки датчика: 0x5A 0xA5 <код>.
     *
     *   код 1 — включить запись (или снять паузу)
     *   код 2 — остановить запись; если код 2 держится дольше секунды, режим переключается
     *   monitor.sendConnectionState(recording)
     */

    public ToggleTimer toggleTimer;

    @Override
    public void onData(byte[] data) {

        byte code = 0;
        if (data != null)
        {
            if ((data[0] == (byte) 0x5A) && (data[1] == (byte) 0xA5)) {
                code = data[2];
            }

            if ((code == 1) && (recording != true))
            {
                if (paused)
                {
                    paused = false;
                }
                else
                {
                    setRecording(true);
                }
            }
            else if ((code == 2) && (recording == true))
            {
                paused = true;
                setRecording(false);
            }
            if (code == 2)
            {
                if (toggleTimer == null) {
                    toggleTimer = new ToggleTimer();
                    toggleTimer.startTime = System.currentTimeMillis();
                    toggleTimer.start();
                }
            }
            else if (code == 1)
            {
                if (toggleTimer != null)
                {
                    toggleTimer.stopped = true;
                    toggleTimer = null;
                }
            }
        }
        
        if (monitor != null)
            monitor.sendConnectionState(recording);
    }

    // Переключает режим, если через секунду таймер не остановлен
    public class ToggleTimer extends Thread {
        public long startTime;
        public boolean stopped = false;

        @Override
        public void run() {
            super.run();
            while (!stopped)
            {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (startTime == 0)
                {
                    startTime = System.currentTimeMillis();
                }
                else if (System.currentTimeMillis() - startTime > 1000)
                {
                    if (mode == 0)
                        setMode(1);
                    else
                        setMode(0);
                    stopped = true;
                }
            }

        }
    }

    /**
     * Включить/выключить PA (только в режиме 0).
     */
    public void applyPaSetting(boolean enable) {

        if (mode == 0)
        {
            paEnabled = enable;
            ((SwitchableAircraft) device).setPaMode(0, paEnabled);
            encoderThread.setBufferCount(((SwitchableAircraft) device).getBlockCount());

            this.mainBlocks = ((SwitchableAircraft) device).getBlockCount();
            this.auxBlocks = 32;

            this.settingsHolder = ((SwitchableAircraft) device).createSettings();
            this.activeSource = ((SwitchableAircraft) device).createRenderer();
            this.setRate(((SwitchableAircraft) device).profile.isActive());
            this.overlay = ((SwitchableAircraft) device).createOverlay();
            this.buffer = ((SwitchableAircraft) device).createBuffer();
            this.reversed = ((SwitchableAircraft) device).isDualChannel();
            this.frameCount = ((SwitchableAircraft) device).getBlockCount();
            this.direction = ((SwitchableAircraft) device).getChannelCount();

            DeviceSession spp = (DeviceSession) ((SwitchableAircraft) device).createSnapshot();
            spp.setDualMode(true);

            this.settings = spp.settings;
            this.frameBuilder = spp.frameBuilder;
            this.commandPacket = spp.commandPacket;
            this.settings.changed = true;
            this.frameBuilder.ready = true;
            this.commandPacket.dirty = true;

            BaseProfile sws = (BaseProfile)this.device;
            if (profileType != 5 && profileType != 6
                    ? profileType == 7 && !sws.advanced.enabledC
                    : !sws.advanced.enabledB)
            {
                spp.setFrameSync(false);
            }
        }
    }

    /**
     * При запуске для UxEightProfile — перейти в режим 0.
     */
    @Override
    public void startThreads() {
        super.startThreads();
        if (device instanceof UxEightProfile) {
            setMode(0);
        }
    }

    /**
     * Применить настройки обследования (ключ "enablePA").
     */
    @Override
    public void applySettings(JSONObject json) {

        if (json == null) {
            return;
        }
        try {

            if (!json.isNull("enablePA"))
            {
                int enablePA = json.getInt("enablePA");
                Log.e("TTTT", "examinationSetting: " + enablePA);
                if (enablePA == 0)
                {
                    applyPaSetting(false);
                }
                else
                {
                    applyPaSetting(true);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        super.applySettings(json);
    }

    /**
     * Построить кадр; при включённом PA в режиме 0 байт 5 равен 3.
     */
    @Override
    public byte[] buildFrame(int txId) {

        byte[] frame = super.buildFrame(txId);
        if ((mode == 0) && (paEnabled))
        {
            frame[5] = (byte)0x03;
        }

        return frame;
    }

}
