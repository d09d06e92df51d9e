/*
 * Encodes a sequence of bitmaps into an H.264 MP4 file under the app's external Pictures
 * directory. start configures an AsyncTask whose background thread drives a MediaCodec encoder and
 * a MediaMuxer. For each frame the background thread calls publishProgress; the main thread then
 * asks the VideoFrameProvider for a bitmap and hands it over through a one-bitmap slot guarded by
 * the slot's own monitor. The background thread converts that bitmap to YUV and queues it,
 * draining encoded output into the muxer after every frame. When the task ends, the provider
 * receives the output path.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import app.device.profile.PreferenceStore;

import com.mimero.pvus_android.MainActivity;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import app.util.format.FormatUtils;

public class VideoRecorder {
    public static VideoRecorder instance;

    /**
     * The shared recorder is created on first use; the method is synchronized, so concurrent first
     * calls get the same object.
     */
    public static synchronized VideoRecorder getInstance() {
        if (instance == null) {
            instance = new VideoRecorder();
        }
        return instance;
    }

    public EncodeTask encodeTask;
    /**
     * Read by every task's callbacks at the moment they run, so a new start call also redirects
     * frame requests and the completion callback of a task that is still running.
     */
    public MainActivity.VideoFrameProvider listener;

    /**
     * 把 frameCount 帧编码为 MP4，帧由 listener.getFrame 在主线程提供；宽高须为偶数
     */
    public void start(Context context, int frameCount, int frameRate, int width, int height,
                      MainActivity.VideoFrameProvider listener) {
        this.listener = listener;
        encodeTask = new EncodeTask();
        encodeTask.context = context;
        encodeTask.frameCount = frameCount;
        encodeTask.frameRate = frameRate;
        encodeTask.width = width;
        encodeTask.height = height;
        // The slot must exist before execution starts, because both the main-thread callback and
        // the encoding loop lock on it.
        encodeTask.slot = encodeTask.new BitmapSlot();
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor.
        encodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The Integer progress values are frame indices. Each one triggers a main-thread frame fetch
     * rather than a progress display.
     */
    public class EncodeTask extends AsyncTask<Void, Integer, Void> {
        public Context context;
        public int frameCount; // Number of frames total
        public int frameRate = 10; // Number of frames per second
        public int width = -1; // Frame width
        public int height = -1; // Frame height
        /**
         * Set in doInBackground to width * height * 2 bits per second; for example, 640x480 gives
         * 614400.
         */
        public int bitrate = -1; // Bit rate
        public File file; // Created file
        /**
         * Copied from file in doInBackground; its absolute path is where the muxer writes.
         */
        public File targetFile = null; // Target file
        public BitmapSlot slot;

        /**
         * Private, so only start in the enclosing class creates tasks.
         */
        private EncodeTask() {
        }

        /**
         * A single-item handoff between onProgressUpdate on the main thread (producer) and
         * convertFrame on the encoder thread (consumer); a null bitmap means the slot is empty.
         * Callers lock the slot, then use wait and notifyAll on it, and hasBitmap re-enters that
         * same lock.
         */
        public class BitmapSlot {
            public Bitmap bitmap = null;

            public synchronized boolean hasBitmap() {
                return bitmap != null;
            }
        }

        // Colour format LUTs
        public int[] yLut = new int[256];
        /**
         * The Y, U and V tables are filled on the first convertFrame call and used only for grey
         * pixels, where r, g and b are equal. Because the U and V coefficients each sum to zero,
         * every uLut and vLut entry is 128, while yLut maps 0 to 16 and 255 to 235.
         */
        public int[] uLut = new int[256];
        public int[] vLut = new int[256];
        public boolean lutReady = false;

        // Muxer variables
        public MediaMuxer muxer;
        /**
         * Copied from frameCount in doInBackground; feedInput queues end of stream once its
         * counter reaches this value.
         */
        public int totalFrames;
        public MediaCodec encoder;
        /**
         * Becomes true when the encoder first reports its output format. Encoded data may be
         * written only after that point.
         */
        public boolean muxerStarted;
        public int trackIndex;

        /**
         * Runs on the main thread before doInBackground. It creates the dated folder and an empty
         * output file there, so the path exists even if encoding later fails.
         */
        @Override
        public void onPreExecute() {
            // Make a new folder
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
            Date m_date1 = new Date();

            String saveDirName = ".";
            // The folder name is a dot followed by the current date in yyyy-MM-dd form. The file
            // name below reuses the same Date, so folder and file time agree.
            saveDirName = FormatUtils.newBuilder(saveDirName).append(simpleDateFormat1.format(m_date1)).toString();
            File saveDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), saveDirName);
            if (!saveDir.exists())
                saveDir.mkdirs();

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HHmmss");
            // The file name is the time as HHmmss plus ".mp4", prefixed with the PATIENT_NAME
            // preference and an underscore whenever that preference is non-empty.
            String target_file_name = simpleDateFormat.format(m_date1) + ".mp4";

            if (!PreferenceStore.getInstance(null).prefs.getString("PATIENT_NAME", "").isEmpty()) {
                target_file_name = PreferenceStore.getInstance(null).prefs.getString("PATIENT_NAME", "") + "_" + target_file_name;
            }

            file = new File(saveDir, target_file_name); // 打开文件，保存视频
            try {
                // A failure here is only logged; file is still set, so the muxer later tries to
                // open the same path.
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("INFO", "file Generate Failed.");
            }

            Log.d("INFO", "file Generate Yet.");

        }

        /**
         * Runs on the worker thread and blocks it for the whole encode.
         */
        @Override
        public Void doInBackground(Void... params) {
            // With zero or negative frameCount nothing is encoded, yet onPostExecute still reports
            // the path of the empty file created in onPreExecute.
            if (frameCount <= 0) return null;
            totalFrames = frameCount;
            targetFile = file;
            bitrate = width * height * 2;
            // Any exception from encoding is logged and swallowed, so onPostExecute runs and
            // reports the path in every case.
            try {
                encodeVideo();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("INFO", "Ecode end.");
            }
            return null;
        }

        /**
         * Runs on the main thread once per publishProgress call. It asks the provider for frame
         * values[0] at the task's size before taking the slot lock.
         */
        @Override
        public void onProgressUpdate(Integer... values) {
            Bitmap image = listener.getFrame(values[0], width, height);
            synchronized (slot){
                try {
                    // convertFrame empties the slot before requesting the next frame, so this loop
                    // normally exits at once rather than blocking the main thread.
                    while (slot.hasBitmap()) {
                        Log.d("INFO", "wait for push.");
                        slot.wait();
                    }
                    Log.d("INFO", "push " + values[0]);
                    slot.bitmap = image;
                    slot.notifyAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.d("INFO", " " + values[0]);
        }

        @Override
        public void onPostExecute(Void result) {
            // Uses the recorder's current listener, which a later start call may have replaced.
            if (listener != null) {
                listener.onVideoSaved(file.getPath());
            }
        }

        /**
         * Shortcut call for build encoder object, get color formate, feed input And get output
         */
        @SuppressLint("InlinedApi")
        public boolean encodeVideo() throws IOException {
            // Create the MediaCodec object, and check for appropriate codec
            MediaCodecInfo codecInfo = null;
            // The search takes the first encoder, in MediaCodecList order, that lists video/avc
            // among its types; decoders are skipped.
            try {
                int numCodecs = MediaCodecList.getCodecCount();
                for (int i = 0; i < numCodecs && codecInfo == null; i++) {
                    MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
                    if (!info.isEncoder()) {
                        continue;
                    }
                    String[] types = info.getSupportedTypes();
                    boolean found = false;
                    for (int j = 0; j < types.length && !found; j++) {
                        if (types[j].equalsIgnoreCase("video/avc")) {
                            found = true;
                        }
                    }
                    if (!found)
                        continue;
                    codecInfo = info;
                }

                // Returning false leaves encoder and muxer null, so the finally block has nothing
                // to release. doInBackground ignores the return value.
                if (codecInfo == null) {
                    Log.e("INFO", "Unable to find an appropriate codec for " + "video/avc");
                    return false;
                }
                Log.d("INFO", "Found Codec: " + codecInfo.getName());
                // Falls back to semi-planar if the capabilities can't be read
                int colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
                // If getCapabilitiesForType throws, it does so before the reset below, so the
                // semi-planar default survives. Otherwise the first planar or semi-planar entry in
                // the codec's list wins; if neither is listed, colorFormat stays 0 and
                // convertFrame writes no bytes.
                try {
                    MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType("video/avc");
                    colorFormat = 0;
                    for (int i = 0; i < capabilities.colorFormats.length && colorFormat == 0; i++) {
                        int format = capabilities.colorFormats[i];
                        switch (format) {
                            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                                colorFormat = format;
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Exception wantsByteBufferException) {
                }
                Log.d("INFO", "COLOR FORMAT: " + colorFormat);
                // Format required
                MediaFormat formatMine = MediaFormat.createVideoFormat("video/avc", width, height);
                formatMine.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
                formatMine.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
                formatMine.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
                // KEY_I_FRAME_INTERVAL is in seconds, so at 10 fps a key frame comes every 100
                // frames.
                formatMine.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 10);

                // Start up the MediaCodec encoder and muxer
                encoder = MediaCodec.createByCodecName(codecInfo.getName());
                // MediaCodec requires configure before start.
                encoder.configure(formatMine, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                encoder.start();

                String outputPath = targetFile.getAbsolutePath();
                // If the muxer cannot be created, the error is only logged and muxer stays null.
                // The first output-format event in drainEncoder then fails on the null muxer.
                try {
                    muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }

                // Start everything
                feedInput(encoder, colorFormat);

                // Reached only after feedInput has queued end of stream and drained all output on
                // this same thread.
                return true;
            } catch (Throwable e) {
                // The rethrow reaches doInBackground's catch; the finally block below runs first.
                throw e;
            } finally {
                // Release the MediaCode and MediaMuxer objects
                if (encoder != null) {
                    // Runs on success, early return and exception alike, releasing the encoder
                    // before the muxer.
                    encoder.stop();
                    encoder.release();
                }
                if (muxer != null) {
                    muxer.stop();
                    muxer.release();
                }
            }
        }

        /**
         * Converts Bitmap to byte buffer with given colour type
         *
         * @param counter     Index of image to use
         * @param colorFormat Format of colour
         * @param input       Buffer for input
         */
        public final void convertFrame(int counter, int colorFormat, byte[] input) {
            // This asks the main thread for frame counter. The wait below blocks this thread until
            // onProgressUpdate fills the slot, so frames are fetched one at a time and strictly in
            // order.
            publishProgress(counter);

            Bitmap images = null;
            synchronized (slot) {
                try {
                    while (!slot.hasBitmap()) {
                        Log.d("INFO", "wait for pop.");
                        slot.wait();
                    }
                    Log.d("INFO", "popBitmap: " + counter);
                    // Taking the bitmap empties the slot, and notifyAll wakes a main thread that
                    // may be waiting to push. If the wait is interrupted, images stays null and
                    // the dereference below throws, which feedInput turns into a zeroed frame.
                    images = slot.bitmap;
                    slot.bitmap = null;
                    slot.notifyAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Set up the YUV LUTs if necessary
            if (!lutReady) {
                for (int i = 0; i < 256; i++) {
                    int y = i;
                    int u = (i - 128);
                    int v = (i - 128);

                    // The following equations convert from RGB to YUV colours
                    y = (((66 * y + 129 * y + 25 * y + 128) >> 8) + 16);
                    // For grey input the U and V coefficients cancel; for example i = 200 gives u
                    // = (0 + 128) >> 8, which is 0, plus 128, so 128.
                    u = (((-38 * u - 74 * u + 112 * u + 128) >> 8) + 128);
                    v = (((112 * v - 94 * v - 18 * v + 128) >> 8) + 128);

                    // The clamps keep every table value within a byte.
                    y = (y < 0) ? 0 : ((y > 255) ? 255 : y);
                    u = (u < 0) ? 0 : ((u > 255) ? 255 : u);
                    v = (v < 0) ? 0 : ((v > 255) ? 255 : v);

                    yLut[i] = y;
                    uLut[i] = u;
                    vLut[i] = v;
                }
                lutReady = true;
            }
            // Correct format
            Log.d("INFO", "Color Format: " + colorFormat);

            // Convert to Colour Format
            Log.d("VVV", "mWidth: " + width + " mHeight: " + height);
            Log.d("VVV", "Bmp: " + images.getWidth() + " x " + images.getHeight());
            // getPixels reads the whole bitmap as ARGB ints. The loops below index it as j * width
            // + i, so the bitmap must be exactly width by height; a smaller one raises an index
            // exception that feedInput turns into a zeroed frame.
            int[] pixels = new int[images.getWidth() * images.getHeight()];
            images.getPixels(pixels, 0, images.getWidth(), 0, 0, images.getWidth(), images.getHeight());

            int offset = 0; // Data offset (used in UV generation)
            int r, g, b; // RGB pixel value
            int y, u, v; // YUV conversion vaules
            boolean greyscale;
            // Semi-planar layout places width * height Y bytes, then one interleaved U,V pair per
            // 2x2 block, sampled from the block's top-left pixel. For a 4x2 image, Y fills bytes
            // 0-7 and the pairs for pixels (0,0) and (2,0) fill bytes 8-11, giving 12 bytes, which
            // equals 4 * 2 * 3 / 2.
            if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                offset = width * height;
                // U and V are interleaved after the Y plane
                int uIndex = offset;
                int y_index = 0, pixIndex = 0;
                for (int j = 0; j < height; j++) {
                    for (int i = 0; i < width; i++, pixIndex++, y_index++) {
                        // Alpha, in the top byte, is ignored.
                        r = (pixels[pixIndex] & 0x00ff0000) >> 16;
                        g = (pixels[pixIndex] & 0x0000ff00) >> 8;
                        b = (pixels[pixIndex] & 0x000000ff) >> 0;

                        // Grey pixels use the table. Coloured ones use the integer BT.601
                        // formulas; for example pure red (255, 0, 0) gives y = 82, u = 90 and v =
                        // 240.
                        greyscale = (r == g && g == b);

                        // If greyscale, use the look-up table
                        if (greyscale) {
                            y = yLut[r];
                        } else {
                            // Otherwise use the on-the-fly method
                            y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                            y = (y < 0) ? 0 : ((y > 255) ? 255 : y);
                        }
                        input[y_index] = (byte) y;

                        // One V and U value per 4 pixels (2x2 block), so skip every 2 iterations
                        if (j % 2 == 0 && i % 2 == 0) {
                            if (greyscale) {
                                u = uLut[r];
                                v = vLut[r];
                            } else {
                                // Negative sums round toward minus infinity under >>, which is how
                                // red's u becomes -38 + 128 = 90.
                                u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                                v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                                u = (u < 0) ? 0 : ((u > 255) ? 255 : u);
                                v = (v < 0) ? 0 : ((v > 255) ? 255 : v);
                            }
                            // uIndex moves two bytes per block because U and V alternate.
                            input[uIndex++] = (byte) u;
                            input[uIndex++] = (byte) v;
                        }
                    }
                }
            } else if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                // Planar layout places the Y plane, then a U plane of width * height / 4 bytes,
                // then an equal V plane.
                offset = width * height;
                int uIndex = offset;
                // For 4x2, Y fills bytes 0-7, U starts at byte 8 and V at byte 8 + 2 = 10.
                int vIndex = offset + offset / 4;
                int y_index = 0, pixIndex = 0;
                for (int j = 0; j < height; j++) {
                    for (int i = 0; i < width; i++, pixIndex++, y_index++) {
                        r = (pixels[pixIndex] & 0x00ff0000) >> 16;
                        g = (pixels[pixIndex] & 0x0000ff00) >> 8;
                        b = (pixels[pixIndex] & 0x000000ff) >> 0;

                        greyscale = (r == g && g == b);

                        if (greyscale) {
                            y = yLut[r];
                        } else {
                            y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                            y = (y < 0) ? 0 : ((y > 255) ? 255 : y);
                        }
                        input[y_index] = (byte) y;

                        // U is sampled from the top-left pixel of each 2x2 block.
                        if (i % 2 == 0 && j % 2 == 0) {
                            if (greyscale) {
                                u = uLut[r];
                            } else {
                                u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                                u = (u < 0) ? 0 : ((u > 255) ? 255 : u);
                            }
                            input[uIndex++] = (byte) u;
                        } else if (i % 2 == 0) {
                            if (greyscale) {
                                v = vLut[r];
                            } else {
                                v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                                v = (v < 0) ? 0 : ((v > 255) ? 255 : v);
                            }
                            input[vIndex++] = (byte) v;
                        }
                    }
                }
            }
        }

        /**
         * Writes each frame to the encoder's input buffers and drains the encoded output into the muxer
         *
         * @param encoder       Encoder to use
         * @param colorFormat   Format to use
         *
         */
        @SuppressLint("InlinedApi")
        public final boolean feedInput(MediaCodec encoder, int colorFormat) {
            // The 10000 microsecond timeout applies to each dequeue.
            final int TIMEOUT_USEC = 10000; // Microseconds
            // These are the pre-API-21 buffer arrays, indexed by the index that dequeueInputBuffer
            // returns.
            ByteBuffer[] buffers = encoder.getInputBuffers();
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

            // Create a buffer to hold each frame
            byte[] frameBuffer = new byte[width * height * 3 / 2];
            // The frame buffer above holds width * height * 3 / 2 bytes, for example 460800 for
            // 640x480. It is reused for every frame, so bytes a conversion does not write keep
            // their previous contents.
            boolean inputDone = false;
            int counter = 0;

            while (!inputDone) {
                // A negative index means no input buffer was free within the timeout. The loop
                // retries without advancing counter, so every frame index is queued exactly once.
                int bufferIndex = encoder.dequeueInputBuffer(TIMEOUT_USEC);
                if (bufferIndex >= 0) {
                    // Presentation time is in microseconds; at 10 fps frame 3 gets 132 + 300000 =
                    // 300132. The long literal keeps 1000000 * counter from overflowing int once
                    // counter exceeds 2147.
                    long duration = 132 + 1000000L * counter / frameRate;
                    // After the last real frame, an empty buffer flagged END_OF_STREAM is queued
                    // and drained until the encoder echoes that flag, so totalFrames + 1 input
                    // buffers are used in all.
                    if (counter >= totalFrames) {
                        encoder.queueInputBuffer(bufferIndex, 0, 0, duration, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        drainEncoder(true, bufferInfo);
                        inputDone = true;
                    } else {
                        try {
                            convertFrame(counter, colorFormat, frameBuffer);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i("INFO", "meet a different type of image");
                            // Any failure while fetching or converting a frame still queues a
                            // frame, all zero bytes, so timestamps and the frame count stay
                            // intact.
                            Arrays.fill(frameBuffer, (byte) 0);
                        }
                        ByteBuffer buffer = buffers[bufferIndex];
                        buffer.clear();
                        buffer.put(frameBuffer);
                        encoder.queueInputBuffer(bufferIndex, 0, frameBuffer.length, duration, 0);
                        // A non-blocking drain after each frame moves ready output to the muxer so
                        // the encoder's output buffers do not fill up.
                        drainEncoder(false, bufferInfo);
                    }
                    counter++;
                }
            }
            return true;
        }

        /**
         * Method that deals with retrieving the encoder and its buffers for processing
         *
         * @param endOfStream   True if at end of stream
         * @param bufferInfo    Buffer information
         */
        public final void drainEncoder(boolean endOfStream, MediaCodec.BufferInfo bufferInfo) {
            final int TIMEOUT_USEC = 10000;
            // End of stream was already queued as a flag on an empty input buffer. Any exception
            // from this call, which is meant for Surface input, is ignored.
            if (endOfStream) {
                try {
                    encoder.signalEndOfInputStream();
                } catch (Exception e) {
                }
            }

            ByteBuffer[] encoderOutputBuffers = encoder.getOutputBuffers();
            while (true) {
                int encoderStatus = encoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
                // Mid-stream, a timeout ends this drain. At end of stream the loop keeps polling
                // until the END_OF_STREAM flag arrives.
                if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (!endOfStream) {
                        break; // Out of while
                    }
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // With the array API, indices refer to the new array after this change.
                    encoderOutputBuffers = encoder.getOutputBuffers();
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The output format arrives once, before any encoded data. Adding the track
                    // and starting the muxer must happen here, because writeSampleData is only
                    // valid after start.
                    if (muxerStarted) {
                        throw new RuntimeException("format changed twice");
                    }
                    MediaFormat newFormat = encoder.getOutputFormat();
                    // Now that we have the Magic Goodies, start the muxer
                    trackIndex = muxer.addTrack(newFormat);
                    muxer.start();
                    muxerStarted = true;
                } else if (encoderStatus < 0) {
                    // Other negative statuses are ignored
                } else { // Muxer has started and we have an output buffer
                    // A non-negative status is the index of an output buffer holding encoded data.
                    ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                    if (encodedData == null) {
                        throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                    }
                    // The codec-config buffer's contents already reached the muxer through the
                    // output format given to addTrack, so its size is zeroed and it is not
                    // written.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        // Codec Config flags disregarded
                        bufferInfo.size = 0;
                    }
                    if (bufferInfo.size != 0) {
                        if (!muxerStarted) {
                            throw new RuntimeException("muxer hasn't started");
                        }
                        // Position and limit restrict the write to the valid bytes that bufferInfo
                        // describes.
                        encodedData.position(bufferInfo.offset);
                        encodedData.limit(bufferInfo.offset + bufferInfo.size);
                        // A failed write is logged and that sample is dropped; encoding continues.
                        try {
                            muxer.writeSampleData(trackIndex, encodedData, bufferInfo);
                        } catch (Exception me) {
                            Log.i("INFO", "Too many frames");
                        }

                    }
                    // Release for return
                    encoder.releaseOutputBuffer(encoderStatus, false);
                    // Check flags to see if at end
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        // Every dequeued output buffer is released above before this exit, so the
                        // encoder never runs short of output buffers.
                        break;
                    }
                }
            }
        }
    }
}
