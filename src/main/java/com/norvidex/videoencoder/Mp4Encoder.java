/*
 * Turns a sequence of raw 32-bit frames into an MP4 file. addFrame converts each frame to I420 on
 * the caller's thread and queues it. A single daemon worker takes the frames in order, copies them
 * into MediaCodec input buffers with timestamps taken from the frame count, drains the encoded
 * output into MediaMuxer and reports the end through Listener. finish queues an end marker and
 * cancel interrupts the worker. Volatile flags carry state between the two threads, and the
 * outcome is settled under the object's lock.
 */
package com.norvidex.videoencoder;

import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One encoding session: frames from AIR bitmaps (B,G,R,A bytes) become YUV 4:2:0, a MediaCodec
 * encoder in synchronous mode is fed by one worker thread, and MediaMuxer writes the MP4 file.
 */
final class Mp4Encoder {

    /**
     * Both callbacks run after the codec and muxer are released, and at most one of them is called
     * per session.
     */
    interface Listener {
        /** Called on the encoder's thread once the file is complete. */
        void onComplete(Mp4Encoder encoder, String outputPath);

        /** Called on the encoder's thread when the session fails; never after cancel(). */
        void onError(Mp4Encoder encoder, String message);
    }

    /**
     * Wait for each dequeue call, in microseconds: 10 ms, after which the loops look at cancelled
     * again.
     */
    private static final long TIMEOUT_US = 10000;
    /** Queued by finish(): the end of the stream. */
    private static final byte[] END = new byte[0];

    private final String outputPath;
    private final int width;
    private final int height;
    private final int fps;
    private final Listener listener;
    private final MediaCodec codec;
    private final MediaMuxer muxer;
    /**
     * Unbounded, so addFrame never blocks; getPendingFrames shows how far the worker is behind.
     */
    private final LinkedBlockingQueue<byte[]> frames = new LinkedBlockingQueue<byte[]>();
    /**
     * Raised before a frame is queued and lowered once the frame is queued to the codec; cancel
     * resets it to 0.
     */
    private final AtomicInteger pending = new AtomicInteger();
    private final Thread worker;

    /**
     * Written and read by both the caller's thread and the worker; completed and failure are set
     * only by the worker.
     */
    private volatile boolean finished;
    private volatile boolean cancelled;
    private volatile boolean completed;
    private volatile String failure;

    // Worker thread only.
    private int track = -1;
    /**
     * Frames queued to the codec so far, which also gives the next frame's timestamp.
     */
    private long frameIndex;

    Mp4Encoder(String outputPath, int width, int height, int fps, int bitrate, String codec,
               double keyFrameIntervalSeconds, Listener listener) throws IOException {
        if (outputPath == null || outputPath.isEmpty()) {
            throw new IllegalArgumentException("outputPath is empty");
        }
        // 4:2:0 chroma covers 2x2 blocks, so both sides must be even.
        if (width <= 0 || width % 2 != 0) {
            throw new IllegalArgumentException("width must be even and positive: " + width);
        }
        if (height <= 0 || height % 2 != 0) {
            throw new IllegalArgumentException("height must be even and positive: " + height);
        }
        if (fps <= 0) {
            throw new IllegalArgumentException("fps must be positive: " + fps);
        }
        if (bitrate <= 0) {
            throw new IllegalArgumentException("bitrate must be positive: " + bitrate);
        }
        this.outputPath = outputPath;
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.listener = listener;

        // A null or empty codec means H.264 (AVC); any other string is used as the MIME type as
        // given.
        String mime = codec == null || codec.isEmpty() ? MediaFormat.MIMETYPE_VIDEO_AVC : codec;
        MediaFormat format = MediaFormat.createVideoFormat(mime, width, height);
        // Flexible YUV 4:2:0 lets the codec choose its plane layout; fill() copies plane by plane
        // using the strides the codec reports.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
        // Seconds between key frames: 0 makes every frame a key frame.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // From API 25 the interval may be fractional, such as 0.5 s; earlier levels take an
            // integer, so 0.5 rounds to 1 and 0.4 to 0.
            format.setFloat(MediaFormat.KEY_I_FRAME_INTERVAL, (float) keyFrameIntervalSeconds);
        } else {
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, (int) Math.round(keyFrameIntervalSeconds));
        }

        MediaCodec encoder = null;
        MediaMuxer mp4 = null;
        // If any of these steps throws, whatever was created is released and the exception is
        // rethrown, so no worker starts.
        try {
            encoder = MediaCodec.createEncoderByType(mime);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            // Opens outputPath for writing only after the codec has started.
            mp4 = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException | RuntimeException e) {
            release(encoder, mp4);
            throw e;
        }
        this.codec = encoder;
        this.muxer = mp4;

        worker = new Thread(new Runnable() {
            public void run() {
                encode();
            }
        }, "Mp4Encoder");
        // A daemon thread does not keep the process alive on its own.
        worker.setDaemon(true);
        worker.start();
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    /** Frames accepted by addFrame and not yet handed to the codec. */
    int getPendingFrames() {
        return pending.get();
    }

    /**
     * Reads every pixel before it returns (the caller releases the bitmap right after). Returns
     * null when the frame is queued, else the reason it is not.
     */
    String addFrame(ByteBuffer bits, int strideBytes, boolean invertedY) {
        // The checks run in this order, so a cancelled session reports the cancel even after a
        // failure.
        if (cancelled) {
            return "Encoder is cancelled";
        }
        if (failure != null) {
            return failure;
        }
        if (finished) {
            return "Encoder is finished";
        }
        if (bits == null) {
            return "addFrame: no pixels";
        }
        // Each row needs width*4 bytes of B,G,R,A; a larger stride allows padding at the end of
        // each row.
        if (strideBytes < width * 4) {
            return "addFrame: stride of " + strideBytes + " bytes is less than " + width * 4;
        }
        // The last row needs only width*4 bytes, not a full stride: for 4x2 with a stride of 20,
        // 20 + 16 = 36 bytes are enough.
        if (bits.limit() < (height - 1) * strideBytes + width * 4) {
            return "addFrame: " + bits.limit() + " bytes are too few for " + width + "x" + height;
        }
        // The conversion copies the pixels, so the buffer is no longer needed once this returns.
        byte[] frame = toI420(bits, strideBytes, invertedY);
        // Counted before the add, so the worker, which decrements only after taking the frame,
        // never drives the count below zero.
        pending.incrementAndGet();
        frames.add(frame);
        return null;
    }

    /** Ends the stream; the file is complete at the listener's onComplete. */
    synchronized void finish() {
        // Synchronized with cancel, so END is queued at most once and never after a cancel.
        if (!finished && !cancelled) {
            finished = true;
            // Frames already in the queue are taken before END.
            frames.add(END);
        }
    }

    /** Stops the session without any listener call and removes the partial file; keeps a completed file. */
    synchronized void cancel() {
        // A completed file is kept, and a second cancel does nothing.
        if (completed || cancelled) {
            return;
        }
        cancelled = true;
        // Dropped frames are never encoded; the worker is woken out of take(), or sees cancelled
        // within one timeout in its dequeue loops, and stops.
        frames.clear();
        pending.set(0);
        worker.interrupt();
    }

    // ---- conversion ----------------------------------------------------------

    /**
     * BT.601 limited range, I420 layout (Y plane, then U, then V at quarter size); chroma from the
     * average of each 2x2 block. Image row r is buffer row h-1-r when the rows are inverted.
     */
    private byte[] toI420(ByteBuffer bits, int stride, boolean invertedY) {
        int chromaWidth = width / 2;
        // Y takes width*height bytes and U and V a quarter each: 4x2 gives 8 + 2 + 2 = 12 bytes.
        byte[] out = new byte[width * height * 3 / 2];
        // Running totals of R, G and B for each 2x2 block, three ints per block.
        int[] sums = new int[chromaWidth * (height / 2) * 3];
        for (int r = 0; r < height; r++) {
            // Byte offset of the source row; with invertedY, image row 0 reads buffer row
            // height-1.
            int row = (invertedY ? height - 1 - r : r) * stride;
            for (int x = 0; x < width; x++) {
                int p = row + x * 4;
                int b = bits.get(p) & 0xFF;
                int g = bits.get(p + 1) & 0xFF;
                int red = bits.get(p + 2) & 0xFF;
                // Fixed-point Y with weights scaled by 256: white (255,255,255) gives
                // ((220*255+128)>>8)+16 = 235, and black gives 16.
                out[r * width + x] = (byte) (((66 * red + 129 * g + 25 * b + 128) >> 8) + 16);
                // Index of the pixel's block in sums: pixel x=3, r=1 in a 4-wide image is block 1,
                // at offset 3.
                int block = ((r / 2) * chromaWidth + x / 2) * 3;
                sums[block] += red;
                sums[block + 1] += g;
                sums[block + 2] += b;
            }
        }
        // The U plane starts after the Y plane, and the V plane after the U plane.
        int u = width * height;
        int v = u + sums.length / 3;
        for (int i = 0; i < sums.length / 3; i++) {
            // Rounded average of the four samples: sums of 1,1,1,2 give (5+2)/4 = 1.
            int red = (sums[i * 3] + 2) / 4;
            int g = (sums[i * 3 + 1] + 2) / 4;
            int b = (sums[i * 3 + 2] + 2) / 4;
            // The weights in each row sum to 0, so gray pixels give neutral chroma: U and V are
            // both 128.
            out[u + i] = (byte) (((-38 * red - 74 * g + 112 * b + 128) >> 8) + 128);
            out[v + i] = (byte) (((112 * red - 94 * g - 18 * b + 128) >> 8) + 128);
        }
        return out;
    }

    // ---- worker --------------------------------------------------------------

    private void encode() {
        // True only when the muxer was stopped after the codec reported the end of the stream.
        boolean done = false;
        Throwable error = null;
        try {
            while (!cancelled) {
                // Blocks until a frame or END arrives; an interrupt from cancel() throws out of
                // the loop.
                byte[] frame = frames.take();
                // Writing pending output first frees codec buffers, so that input buffers come
                // back.
                drain(false);
                int index = inputBuffer();
                // Happens only when cancelled; the loop then ends without an error.
                if (index < 0) {
                    break;
                }
                // An identity check: only the END instance ends the stream, and real frames are
                // never empty because both sides are positive.
                if (frame == END) {
                    // An empty buffer flagged as end of stream, timed one frame after the last
                    // real frame.
                    codec.queueInputBuffer(index, 0, 0, presentationTimeUs(), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    // When cancel ends this wait, drain returns false, done stays false and the
                    // file is deleted below.
                    if (drain(true)) {
                        muxer.stop();
                        done = true;
                    }
                    break;
                }
                fill(index, frame);
                codec.queueInputBuffer(index, 0, frame.length, presentationTimeUs(), 0);
                frameIndex++;
                // The frame is now with the codec, so it no longer counts as pending.
                pending.decrementAndGet();
            }
        } catch (InterruptedException e) {
            // cancel() woke the worker.
        } catch (Throwable t) {
            // Any codec, muxer or fill failure ends the session, and its message becomes failure.
            error = t;
        }
        // Released on every path, before any listener call or file deletion.
        release(codec, muxer);
        // Taken under the lock cancel uses: when cancel gets in first, completed and failure stay
        // unset, and once completed is set, cancel does nothing.
        synchronized (this) {
            if (!cancelled) {
                completed = done;
                if (error != null) {
                    String message = error.getMessage();
                    failure = message != null ? message : error.toString();
                }
            }
        }
        if (cancelled) {
            // An MP4 that was never stopped has no index and cannot be played.
            new File(outputPath).delete();
        } else if (completed) {
            listener.onComplete(this, outputPath);
        } else if (failure != null) {
            listener.onError(this, failure);
        }
    }

    private long presentationTimeUs() {
        // Frame n is shown at n/fps seconds; multiplying before dividing keeps the fraction, so at
        // 30 fps frame 1 gets 33333 us rather than 0.
        return frameIndex * 1000000L / fps;
    }

    /** An input buffer index, draining output meanwhile (inputs come back only after outputs are released); -1 once cancelled. */
    private int inputBuffer() {
        int index;
        // A negative index means no buffer was free within the timeout; draining output frees
        // input buffers, and a cancel is the only way out other than a free buffer.
        while ((index = codec.dequeueInputBuffer(TIMEOUT_US)) < 0) {
            if (cancelled) {
                return -1;
            }
            drain(false);
        }
        return index;
    }

    private void fill(int index, byte[] frame) {
        // Non-null when the codec exposes its input as an Image; otherwise the packed I420 array
        // is copied into the plain buffer below.
        Image image = codec.getInputImage(index);
        if (image != null) {
            // Y, U and V planes, each with its own row and pixel stride.
            Image.Plane[] planes = image.getPlanes();
            int offset = 0;
            // Reads the frame plane by plane in I420 order, so planes[1] gets U and planes[2] gets
            // V.
            for (int p = 0; p < 3; p++) {
                int planeWidth = p == 0 ? width : width / 2;
                int planeHeight = p == 0 ? height : height / 2;
                ByteBuffer buffer = planes[p].getBuffer();
                int rowStride = planes[p].getRowStride();
                int pixelStride = planes[p].getPixelStride();
                for (int y = 0; y < planeHeight; y++) {
                    for (int x = 0; x < planeWidth; x++) {
                        // An absolute put: with a pixel stride of 2, samples go to offsets 0, 2, 4
                        // and so on, which leaves the bytes in between untouched.
                        buffer.put(y * rowStride + x * pixelStride, frame[offset++]);
                    }
                }
            }
            return;
        }
        // The packed I420 bytes go in unchanged, with no stride handling.
        ByteBuffer buffer = codec.getInputBuffer(index);
        // Throwing here reaches the catch in encode and ends the session with this message.
        if (frame.length > buffer.remaining()) {
            throw new IllegalStateException("A frame of " + frame.length
                    + " bytes exceeds the codec's input buffer of " + buffer.remaining() + " bytes");
        }
        buffer.put(frame);
    }

    /** Writes the output the codec has ready; with untilEnd, waits for the end of the stream. True at the end. */
    private boolean drain(boolean untilEnd) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Checked on each round, so cancel can stop a wait for the end of the stream within one
        // timeout.
        while (!cancelled) {
            int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            // Nothing was ready within 10 ms: a plain drain stops here, and an end-of-stream drain
            // keeps waiting.
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!untilEnd) {
                    return false;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The muxer can start only after its track is added, which needs the output format
                // the codec reports here.
                track = muxer.addTrack(codec.getOutputFormat());
                muxer.start();
            } else if (index >= 0) {
                // Codec-config buffers are not written as samples, and buffers that arrive before
                // a track exists are dropped.
                if (info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && track >= 0) {
                    ByteBuffer data = codec.getOutputBuffer(index);
                    data.position(info.offset);
                    data.limit(info.offset + info.size);
                    muxer.writeSampleData(track, data, info);
                }
                // Every dequeued buffer is released, whether it was written or not, so the codec
                // can reuse it.
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    // The end flag can come on an empty buffer, which is released before the end
                    // is reported.
                    return true;
                }
            }
        }
        return false;
    }

    private static void release(MediaCodec codec, MediaMuxer muxer) {
        // Each release is guarded on its own, so a failure on the codec still lets the muxer be
        // released; both errors are dropped.
        try {
            if (codec != null) {
                codec.release();
            }
        } catch (RuntimeException ignored) {
        }
        try {
            if (muxer != null) {
                muxer.release();
            }
        } catch (RuntimeException ignored) {
        }
    }
}
