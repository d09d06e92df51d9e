/*
 * Extends Recorder to react to probe button packets and to switch PA mode between 0 and 1. setMode
 * and applyPaSetting reconfigure the SwitchableAircraft program through setSlot. They then rebuild
 * this session's buffers, filter, reorder, decoder and counts from it, adopt a fresh session's
 * settings, frameBuilder and commandPacket, and mark them dirty. In process, code 1 and code 2
 * packets start and stop recording, and a code 2 also starts a ToggleTimer thread that flips the
 * mode after a second unless a code 1 cancels it. getChunk patches byte 5 of outgoing frames while
 * PA is enabled in mode 0.
 */
package app.device.profile;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Сессия с переключением режима PA по команде с датчика.
 */
public class PaController extends Recorder {

    public int paMode = 0;
    public boolean paEnabled = false; // PA enable (in paMode 0 byte 5 of the frame is set to 3)

    public void setMode(int newMode)
    {
       // The equality check uses the unclamped value, so paMode 1 with newMode 5 still passes,
       // clamps back to 1 and reconfigures.
       if (paMode != newMode)
       {
           paMode = newMode;

           if (paMode < 0) {paMode = 0;} else if (paMode > 1) {paMode = 1;}

           // Mode 0 sends code 2 and mode 1 sends code 3 to the encoder thread, flagged as
           // changed.
           byte modeValue;
           if (paMode == 0)
               modeValue = 2;
           else
               modeValue = 3;

           encoderThread.modeChanged = true;
           encoderThread.modeCode = modeValue;

           ((SwitchableAircraft) program).setSlot(paMode, paEnabled);
           // The buffer count and mainBlocks both follow the program's limit after setSlot;
           // auxBlocks is fixed at 32.
           encoderThread.setBufferCount(((SwitchableAircraft) program).getLimit());

           this.mainBlocks = ((SwitchableAircraft) program).getLimit();
           this.auxBlocks = 32;
           
           // A fresh session is created only to supply new settings, frame builder and command
           // packet objects, which are adopted below.
           BModeState spp = (BModeState) ((SwitchableAircraft) program).createSession();
           spp.setEnabled(true);

           this.signalBuffer = ((SwitchableAircraft) program).createSignalBuffer();
           this.filter = ((SwitchableAircraft) program).createFilter();
           this.setLowLight(((SwitchableAircraft) program).inner.isActive());
           this.reorder = ((SwitchableAircraft) program).createReorder();
           this.canvas = ((SwitchableAircraft) program).createDecoder();
           this.reversed = ((SwitchableAircraft) program).isDualChannel();
           this.frameCount = ((SwitchableAircraft) program).getLimit();
           this.channelCount = ((SwitchableAircraft) program).getChannelCount();

           this.settings = spp.settings;
           this.frameBuilder = spp.frameBuilder;
           this.commandPacket = spp.commandPacket;
           // All three flags are raised so the adopted state is treated as changed.
           this.settings.changed = true;
           this.frameBuilder.ready = true;
           this.commandPacket.dirty = true;

           BaseProfile sws = (BaseProfile)this.program;
           // In modes 5 and 6 the session is deactivated if color is not steerable; in mode 7 if
           // pulsed wave is not steerable; in any other mode it is never deactivated.
           if (mode != 5 && mode != 6
                   ? mode == 7 && !sws.advancedSettings.pwSteerable
                   : !sws.advancedSettings.colorSteerable)
           {
               spp.setActive(false);
           }

           // The new PA mode is reported through sendErrorCode.
           if (key != null)
               key.sendErrorCode(paMode);
       }
    }

    /**
     * Команда кнопки датчика: 0x5A 0xA5 <код>.
     *
     *   код 1 — включить запись (или снять паузу)
     *   код 2 — остановить запись; если код 2 держится дольше секунды, режим переключается
     *   key.sendConnectionState(recording)
     */

    public ToggleTimer toggleTimer;

    @Override
    public void process(byte[] data) {

        // Code stays 0 unless the 0x5A 0xA5 header matches, so other packets only refresh the
        // reported state. data needs at least three bytes.
        byte code = 0;
        if (data != null)
        {
            if ((data[0] == (byte) 0x5A) && (data[1] == (byte) 0xA5)) {
                code = data[2];
            }

            // Code 1 while not recording resumes from a pause, or starts recording otherwise.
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
                // Code 2 while recording marks the session paused and stops recording.
                paused = true;
                setRecording(false);
            }
            if (code == 2)
            {
                // Only one timer runs at a time, so repeated code 2 packets keep the first start
                // time. The field is not cleared when the timer fires, so a new timer starts only
                // after a code 1.
                if (toggleTimer == null) {
                    toggleTimer = new ToggleTimer();
                    toggleTimer.startTime = System.currentTimeMillis();
                    toggleTimer.start();
                }
            }
            else if (code == 1)
            {
                // A code 1 cancels a pending mode switch.
                if (toggleTimer != null)
                {
                    toggleTimer.stopped = true;
                    toggleTimer = null;
                }
            }
        }
        
        // The recording state is reported on every call, including when data is null.
        if (key != null)
            key.sendConnectionState(recording);
    }

    // Переключает режим, если через секунду таймер не остановлен
    public class ToggleTimer extends Thread {
        /**
         * Set by process before start; if it is 0, the first tick sets it instead.
         */
        public long startTime;
        public boolean stopped = false;

        @Override
        public void run() {
            super.run();
            // Polls every 50 ms. After more than 1000 ms it flips paMode through setMode on this
            // thread and then exits.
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
                    if (paMode == 0)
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

        // Ignored outside mode 0. Same rebuild as setMode, except the fresh session is created
        // after the buffers.
        if (paMode == 0)
        {
            paEnabled = enable;
            ((SwitchableAircraft) program).setSlot(0, paEnabled);
            encoderThread.setBufferCount(((SwitchableAircraft) program).getLimit());

            this.mainBlocks = ((SwitchableAircraft) program).getLimit();
            this.auxBlocks = 32;

            this.signalBuffer = ((SwitchableAircraft) program).createSignalBuffer();
            this.filter = ((SwitchableAircraft) program).createFilter();
            this.setLowLight(((SwitchableAircraft) program).inner.isActive());
            this.reorder = ((SwitchableAircraft) program).createReorder();
            this.canvas = ((SwitchableAircraft) program).createDecoder();
            this.reversed = ((SwitchableAircraft) program).isDualChannel();
            this.frameCount = ((SwitchableAircraft) program).getLimit();
            this.channelCount = ((SwitchableAircraft) program).getChannelCount();

            BModeState spp = (BModeState) ((SwitchableAircraft) program).createSession();
            spp.setEnabled(true);

            this.settings = spp.settings;
            this.frameBuilder = spp.frameBuilder;
            this.commandPacket = spp.commandPacket;
            this.settings.changed = true;
            this.frameBuilder.ready = true;
            this.commandPacket.dirty = true;

            BaseProfile sws = (BaseProfile)this.program;
            if (mode != 5 && mode != 6
                    ? mode == 7 && !sws.advancedSettings.pwSteerable
                    : !sws.advancedSettings.colorSteerable)
            {
                spp.setActive(false);
            }
        }
    }

    /**
     * При запуске для UxEightProfile — перейти в режим 0.
     */
    @Override
    public void onStart() {
        super.onStart();
        // paMode starts at 0, so this only reconfigures if the mode has changed since
        // construction.
        if (program instanceof UxEightProfile) {
            setMode(0);
        }
    }

    /**
     * Применить настройки обследования (ключ "enablePA").
     */
    @Override
    public void restore(JSONObject json) {

        if (json == null) {
            return;
        }
        try {

            // A missing or null key leaves PA unchanged; any nonzero value enables it. This is
            // applied before super.restore.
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


        super.restore(json);
    }

    /**
     * Построить кадр; при включённом PA в режиме 0 байт 5 равен 3.
     */
    @Override
    public byte[] getChunk(int txId) {

        // The frame from the base class must have at least six bytes; byte 5 is overwritten while
        // PA is on in mode 0.
        byte[] frame = super.getChunk(txId);
        if ((paMode == 0) && (paEnabled))
        {
            frame[5] = (byte)0x03;
        }

        return frame;
    }

}
