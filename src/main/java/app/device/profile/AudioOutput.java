/*
 * Plays Doppler audio from frames or packets that carry a sample rate and a PCM payload. When the
 * rate differs from the open track, the track is stopped and rebuilt before the payload is queued.
 * Each payload is handled on its own AsyncTask: it is decoded to 16-bit samples, doubled and
 * clamped, upsampled by linear interpolation when the rate is low, then held back until more than
 * 4000 shorts have built up before streaming. One shared instance holds the track, rate and
 * interpolation state, and stop, startTrack and processPcm synchronize on it.
 */
package app.device.profile;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.AsyncTask;

/**
 * Управление выводом аудио.
 * Буферизованный AudioTrack для проигрывания PCM-семплов.
 */
public class AudioOutput {

    /**
     * Shared instance; every caller works on the same track and buffers.
     */
    public static AudioOutput instance = new AudioOutput();

    public AudioTrack track;
    public int sampleRate;
    public int bufferSize;
    public boolean enabled = false;
    /**
     * Holds prefill samples until the first write; bufferPos is the fill level, reset by stop.
     */
    public short[] buffer = new short[16384];
    public int bufferPos = 0;
    public boolean flushed = false;
    /**
     * Power-of-two factor set by startTrack so that rate times factor reaches at least 4000;
     * processPcm interpolates for factors 2 and 4.
     */
    public int upsampleFactor = 1;
    public boolean muted = false;

    // Последние семплы левого и правого канала для интерполяции
    public int lastLeft = 0;
    public int lastRight = 0;

    public void writeFrame(DopplerData frame) {
        // Frames that arrive while disabled are dropped without touching the track.
        if (!this.enabled)
        {
            return;
        }

        int rate = frame.header.sampleRate;

        // Same rate and a live track means the track is reused; otherwise it is rebuilt.
        if ((rate == this.sampleRate) && (this.track != null))
        {

        }
        else
        {
            // A helper thread sets muted for 1000 ms, so writeShorts drops everything decoded in
            // the first second at the new rate.
            this.stop();

            // Приглушить вывод на секунду после смены частоты
            Thread ttt = new Thread() {
                @Override
                public void run() {
                    super.run();
                    muted = true;
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    muted = false;
                }
            };

            ttt.start();

            this.startTrack(rate);
        }

        // Each frame gets its own task; because processPcm is synchronized, concurrent tasks are
        // decoded one at a time.
        WriteTask ttt = new WriteTask();
        ttt.payload = frame.header.payload;
        ttt.execute(new Integer[]{0});
    }

    public class WriteTask extends AsyncTask
    {
        public byte[] payload = null;

        public WriteTask()
        {
        }

        @Override
        public Object doInBackground(Object[] objects) {
            Integer[] params = (Integer[])objects;
            processPcm(payload);
            return 0;
        }
    }

    /**
     * Does nothing while disabled. Resetting flushed and bufferPos makes the next track prefill
     * again before it streams.
     */
    public synchronized void stop() {
        if (this.enabled)
        {
            this.flushed = false;
            this.bufferPos = 0;
            if (this.track != null)
            {
                this.track.stop();
                this.track.release();
                this.track = null;
            }
        }
    }

    public synchronized void startTrack(int rate) {

        // Ignored unless the rate is positive and no track is open, which is why callers stop
        // first. For example, 1000 Hz gives factor 4 and a track at 4000; 8000 gives 8000; 250000
        // is capped at 192000.
        if ((rate > 0) && (track == null))
        {
            this.sampleRate = rate;
            this.upsampleFactor = 1;

            if (this.sampleRate < 4000)
            {
                while ((this.sampleRate * this.upsampleFactor) < 4000)
                {
                    this.upsampleFactor *= 2;
                }
                this.bufferSize = this.sampleRate * this.upsampleFactor;
            }
            else
            {
                if (this.sampleRate > 192000)
                {
                    this.bufferSize = 192000;
                }
                else
                {
                    this.bufferSize = this.sampleRate;
                }
            }

            // bufferSize is passed both as the track's sample rate and as its buffer size in
            // bytes.
            this.track = new AudioTrack(
                    AudioManager.STREAM_MUSIC,
                    this.bufferSize,
                    AudioFormat.CHANNEL_IN_STEREO | AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    this.bufferSize, AudioTrack.MODE_STREAM);

            if (this.track != null)
            {
                this.track.play();
            }
        }
    }


    /**
     * Проиграть пакет данных доплера.
     *
     */
    public void playPacket(ScanLine packet) {
        // Same rate check as writeFrame, but without the mute period.
        if (this.enabled)
        {
            int rate = packet.header.sampleRate;

            if ((rate == this.sampleRate) && (this.track != null))
            {

            }
            else
            {
                this.stop();
                this.startTrack(rate);
            }

            // This startTrack call uses rateOverride and only acts if no track is open when it
            // runs, since startTrack ignores calls while a track exists.
            new Thread() {
                @Override
                public void run() {
                    startTrack(packet.header.rateOverride);
                }
            }.start();

            WriteTask ttt = new WriteTask();
            ttt.payload = packet.header.payload;
            ttt.execute(new Integer[]{0});

        }
    }

    /**
     * Включить/выключить проигрывание звука.
     */
    public void setEnabled(boolean flag) {
        // stop runs before enabled is cleared, because stop only acts while enabled is still true.
        if (!flag)
        {
            stop();
        }
        this.enabled = flag;
    }

    /**
     * Преобразовать пары байт (младший, старший) в 16-битные семплы с усилением x2
     * и при необходимости повысить частоту линейной интерполяцией.
     */
    public synchronized void processPcm(byte[] pcmBytes) {

        // Bytes pair as little-endian low/high, then the value is reinterpreted as signed, doubled
        // and clamped. For example, 0x10,0x20 gives 8208 and then 16416; 0xFF,0x7F gives 32767,
        // doubled to 65534 and clamped to 32767; 0x00,0x80 gives -32768, doubled and clamped to
        // -32767.
        short[] arrayA = new short[pcmBytes.length / 2];
        for (int i = 0; i < arrayA.length; i++)
        {
            int left = ((pcmBytes[i * 2] & 0xFF) + ((pcmBytes[(i * 2) + 1] & 0xFF) << 8)) & 0xFFFF;
            left = (short)left * 2;
            if (left > 32767)
                left = 32767;
            else if (left < -32767)
                left = -32767;
            arrayA[i] = (short)left;
        }

        if (this.upsampleFactor <= 1)
        {
            // no resampling
            writeShorts(arrayA);
        }
        else
        {
            // Samples are interleaved left/right, so an odd trailing sample is dropped to keep the
            // pairs whole.
            int validCount = (arrayA.length / 2) * 2;

            short[] resampled = new short[validCount * this.upsampleFactor];
            if (this.upsampleFactor == 2)
            {
                for (int i = 0; i < (validCount / 2); i++)
                {
                    int srcLeft = (int)arrayA[i * 2];
                    int srcRight = (int)arrayA[(i * 2) + 1];

                    // Midpoints use an arithmetic shift, which floors. With factor 2, a previous
                    // left of 100 and a new left of 300 output 200 and then 300.
                    int l = ((srcLeft + this.lastLeft) >> 1);
                    int r = ((srcRight + this.lastRight) >> 1);

                    resampled[(i * 2) * this.upsampleFactor] = (short)l;
                    resampled[((i * 2) * this.upsampleFactor) + 1] = (short)r;
                    resampled[((i * 2) * this.upsampleFactor) + 2] = (short)srcLeft;
                    resampled[((i * 2) * this.upsampleFactor) + 3] = (short)srcRight;

                    this.lastLeft = srcLeft;
                    this.lastRight = srcRight;
                }
            } else if (this.upsampleFactor == 4) {
                for (int i = 0; i < (validCount / 2); i++)
                {
                    int srcLeft = (int)arrayA[i * 2];
                    int srcRight = (int)arrayA[(i * 2) + 1];

                    int l = ((srcLeft + this.lastLeft) >> 1);
                    int r = ((srcRight + this.lastRight) >> 1);


                    // Factor 4 inserts quarter points. From a previous 0 to a new 400: l = 200, ll
                    // = 100, lll = 300, so the output is 100, 200, 300, 400.
                    int ll = ((l + this.lastLeft) >> 1);
                    int rr = ((r + this.lastRight) >> 1);
                    int lll = ((l + srcLeft) >> 1);
                    int rrr = ((r + srcRight) >> 1);

                    resampled[(i * 2) * this.upsampleFactor] = (short)ll;
                    resampled[((i * 2) * this.upsampleFactor) + 1] = (short)rr;
                    resampled[((i * 2) * this.upsampleFactor) + 2] = (short)l;
                    resampled[((i * 2) * this.upsampleFactor) + 3] = (short)r;
                    resampled[((i * 2) * this.upsampleFactor) + 4] = (short)lll;
                    resampled[((i * 2) * this.upsampleFactor) + 5] = (short)rrr;
                    resampled[((i * 2) * this.upsampleFactor) + 6] = (short)srcLeft;
                    resampled[((i * 2) * this.upsampleFactor) + 7] = (short)srcRight;

                    this.lastLeft = srcLeft;
                    this.lastRight = srcRight;
                }
            }

            writeShorts(resampled);
        }

    }

    public void writeShorts(short[] samples) {
        // While muted, samples are discarded rather than queued.
        if (muted)
        {
            return;
        }

        // The track field is read once for the null check and the direct write.
        AudioTrack track = this.track;
        if (track != null)
        {
            // Until the first write, chunks are appended to buffer. Once more than 4000 shorts are
            // held, they are written in one call and later chunks go straight to the track.
            if (!this.flushed)
            {
                // Накопить начальный буфер перед первой записью
                System.arraycopy(samples, 0, this.buffer, this.bufferPos, samples.length);
                this.bufferPos += samples.length;

                if (this.bufferPos > 4000)
                {
                    this.flushed = true;
                    this.track.write(this.buffer, 0, this.bufferPos);
                }
            }
            else
            {
                track.write(samples, 0, samples.length);
            }
        }
    }

}
