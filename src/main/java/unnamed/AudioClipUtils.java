/*
 * Static helpers, mostly for cutting a time range out of an audio file and for drawing its
 * waveform. exportAudioSegment opens a MediaExtractor and selects the first audio track. It then
 * either remuxes the compressed samples unchanged (copyAudioRange) or decodes, downsamples, fades
 * and re-encodes them to AAC (transcodeAudioRange). extractWaveform decodes a whole track into
 * peak amplitudes per 20 ms. Each long loop polls the TrimJob held in its holder's target for a
 * cancel flag and writes progress back into it. The remaining helpers convert platform Icons to
 * IconCompat, build Instant-parsing errors, and compute areas and percentages.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Holds only static members; being abstract keeps it from being instantiated.
 */
public abstract class AudioClipUtils {
    public static final int[] POWERS_OF_TEN;
    public static final int[] BIT_INDEXES_A;
    public static final int[] CHANNEL_INDEXES;
    public static final int[] BIT_INDEXES_B;

    /**
     * Reads the first three x,y pairs from a flat array, so a triangle uses exactly six values.
     */
    public static float triangleArea(float[] points) {
        // Fewer than three coordinate pairs cannot form a triangle, so the area is 0; values past
        // index 5 are ignored.
        if (points.length < 6) {
            return 0.0F;
        } else {
            float x0 = points[0], y0 = points[1];
            float x1 = points[2], y1 = points[3];
            float x2 = points[4], y2 = points[5];

            // Compute the area using the Shoelace Formula
            float area = StringFormatter.scaledDifference(x0, y2, x1 * y2 + (y0 * x2 + x0 * y1) - y1 * x2 - y0 * x1, 0.5F);

            // Return the absolute value (area should always be positive)
            return area < 0 ? -area : area;
        }
    }

    /**
     * Returns the index of the first track whose MIME type starts with "audio/", or -1 when there
     * is none. For example, a file with video at 0 and audio at 1 gives 1; tracks with no MIME
     * type are skipped.
     */
    public static int findAudioTrack(MediaExtractor extractorId) {
        for(int trackIdx = 0; trackIdx < extractorId.getTrackCount(); ++trackIdx) {
            MediaFormat mediaFormat = extractorId.getTrackFormat(trackIdx);
            String mimeType = mediaFormat.getString("mime");
            if (mimeType != null && mimeType.startsWith("audio/")) {
                return trackIdx;
            }
        }
        return -1;
    }

    /**
     * Copies compressed samples between two timestamps into an MPEG-4 file without decoding. The
     * extractor must already have the audio track selected, and originalConfig must be that
     * track's format, because it becomes the muxer's only track.
     */
    public static void copyAudioRange(MediaExtractor extractor, MediaFormat originalConfig, long startTimeUs, long endTimeUs, File file,
            TaggedHolder cancelController) throws IOException {
        // Output format 0 is MediaMuxer's MPEG-4 container.
        MediaMuxer muxer = new MediaMuxer(file.getPath(), 0);
        boolean muxerActive = false;

        try {
            int outputTrackId = muxer.addTrack(originalConfig);
            muxer.start();
            muxerActive = true;
            // Seek mode 0 goes to the previous sync sample, so reading can start before
            // startTimeUs; the check further down drops those early samples.
            extractor.seekTo(startTimeUs, 0);
            int maxSize = 0;
            if (originalConfig.containsKey("max-input-size")) {
                maxSize = originalConfig.getInteger("max-input-size");
            }

            // The buffer is 256 KiB, or the track's declared max input size if that is larger, so
            // readSampleData has room for any sample.
            ByteBuffer outputBuffer = ByteBuffer.allocateDirect(Math.max(maxSize, 262144));
            MediaCodec.BufferInfo bufferInfoObj = new MediaCodec.BufferInfo();
            // The first kept sample's time becomes zero in the output. For example, if it lands at
            // 5,012,000 µs, it is written at 0, and a sample at 5,035,220 is written at 23,220.
            long initialPtsOffset = -1L;
            int samplesCopied = 0;

            while(true) {
                // Cancellation only ends the loop. An exception follows only if nothing was copied
                // by then.
                boolean isActive = ! ((TrimJob) cancelController.target).cancelled;
                if (!isActive) {
                    break;
                }

                // A negative size means the extractor has run out of samples.
                int currentSampleSize = extractor.readSampleData(outputBuffer, 0);
                if (currentSampleSize < 0) {
                    break;
                }

                long currentPts = extractor.getSampleTime();
                if (currentPts > endTimeUs) {
                    break;
                }

                if (currentPts >= startTimeUs) {
                    if (initialPtsOffset < 0L) {
                        initialPtsOffset = currentPts;
                    }

                    // Flag 1 marks every written sample as a sync sample.
                    bufferInfoObj.set(0, currentSampleSize, currentPts - initialPtsOffset, 1);
                    muxer.writeSampleData(outputTrackId, outputBuffer, bufferInfoObj);
                    ++samplesCopied;

                    // Math.max keeps a zero-length range from dividing by zero. With start 2 s and
                    // end 4 s, a sample at 3 s reports 0.5.
                    float progress = (float)(currentPts - startTimeUs) / (float)Math.max(1L, endTimeUs - startTimeUs);
                    ((TrimJob) cancelController.target).progress = progress;
                }

                extractor.advance();
            }

            // An empty range, or a cancel before the first kept sample, leaves an output file with
            // no samples, so this reports a failure instead.
            if (samplesCopied == 0) {
                throw new IOException("nothing in range");
            }
        } finally {
            // stop is valid only after start succeeded. The inner finally still releases the muxer
            // if stop throws.
            if (muxerActive) {
                try {
                    muxer.stop();
                } finally {
                    muxer.release();
                }
            } else {
                muxer.release();
            }

        }

    }

    /**
     * Rebuilds resource and URI icons from their parts and hands every other type to
     * IconCompat.createFromIcon.
     */
    public static IconCompat toIconCompat(Icon icon) {
        // Calling getClass throws NullPointerException early for a null icon.
        icon.getClass();
        // Types 2, 4 and 6 are Icon's resource, URI and adaptive-bitmap URI kinds. The -1 returned
        // when reflection fails falls to the default branch.
        int type = getIconType(icon);

        if (type == 2) {
            // The resource icon is rebuilt from its package name and id, with no Resources object.
            return IconCompat.createWithResource(null, getIconResPackage(icon), getIconResId(icon));
        }
        switch (type) {
            case 4:
                Uri uri3 = getIconUri(icon);
                // getIconUri returns null when reflection fails, so this throws
                // NullPointerException in that case.
                uri3.getClass();
                String uriString3 = uri3.toString();
                uriString3.getClass();
                IconCompat iconCompat3 = IconCompat.createWithContentUri(uriString3);
                return iconCompat3;
            case 6:
                Uri uri6 = getIconUri(icon);
                uri6.getClass();
                String uriString6 = uri6.toString();
                uriString6.getClass();
                IconCompat iconCompat6 = IconCompat.createWithAdaptiveBitmapContentUri(uriString6);
                return iconCompat6;
            default:
                IconCompat iconCompat = IconCompat.createFromIcon(icon);
                return iconCompat;
        }
    }

    /**
     * The padding zero goes to sb and the value to builtAddon. When both are the same builder, 7
     * yields "07" and 12 yields "12".
     */
    public static final void appendTwoDigits(StringBuilder sb, StringBuilder builtAddon, int value) {
        if (value < 10) {
            sb.append('0');
        }

        builtAddon.append(value);
    }

    /**
     * From API 28, Icon exposes getResId publicly. Below that, the same method is looked up by
     * reflection, and any failure is logged and yields 0.
     */
    public static int getIconResId(Object obj) {
        if (Build.VERSION.SDK_INT >= 28) {
            return ((android.graphics.drawable.Icon) obj).getResId();
        }
        try {
            Method method = obj.getClass().getMethod("getResId");
            Integer integer = (Integer) method.invoke(obj);
            return integer;
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException exc) {
            Log.e("IconCompat", "Unable to get icon resource", exc);
            return 0;
        }
    }

    /**
     * Same pattern as getIconResId; a failed reflective call yields a null package name.
     */
    public static String getIconResPackage(Object obj) {
        if (Build.VERSION.SDK_INT >= 28) {
            return ((android.graphics.drawable.Icon) obj).getResPackage();
        }
        try {
            Method method = obj.getClass().getMethod("getResPackage");
            String str = (String) method.invoke(obj);
            return str;
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException exc) {
            Log.e("IconCompat", "Unable to get icon package", exc);
            return null;
        }
    }

    /**
     * Same pattern; a failed call yields -1, which no Icon type uses.
     */
    public static int getIconType(Object obj) {
        if (Build.VERSION.SDK_INT >= 28) {
            return ((android.graphics.drawable.Icon) obj).getType();
        }
        try {
            Method method = obj.getClass().getMethod("getType");
            Integer integer = (Integer) method.invoke(obj);
            return integer;
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException exc) {
            Log.e("IconCompat", "Unable to get icon type " + obj, exc);
            return -1;
        }
    }

    /**
     * Same pattern; a failed call yields a null Uri.
     */
    public static Uri getIconUri(Object obj) {
        if (Build.VERSION.SDK_INT >= 28) {
            return ((android.graphics.drawable.Icon) obj).getUri();
        }
        try {
            Method method = obj.getClass().getMethod("getUri");
            Uri uri = (Uri) method.invoke(obj);
            return uri;
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException exc) {
            Log.e("IconCompat", "Unable to get icon uri", exc);
            return null;
        }
    }

    /**
     * Encoding 4 is AudioFormat's float PCM. A missing key means 16-bit PCM, which the decode
     * loops read as shorts.
     */
    public static boolean isPcmFloat(MediaFormat mediaFormat) {
        return mediaFormat.containsKey("pcm-encoding") && mediaFormat.getInteger("pcm-encoding") == 4;
    }

    /**
     * Returns the error instead of throwing it, or null when the predicate accepts the character.
     * idx must be inside text. A failing check at position 4 reads, for example, "Expected digit,
     * but got 'x' at position 4".
     */
    public static final InstantParseException requireCharOrError(String text, String expected, int idx, UnaryFunction acceptPredicate) {
        char actualChar = text.charAt(idx);
        boolean isOK = (Boolean) acceptPredicate.invoke(actualChar);

        if (isOK) {
            return null;
        } else {
            return allocateIndex(text, "Expected " + expected + ", but got '" + actualChar + "' at position " + idx);
        }
    }

    /**
     * Appends the parsed text, cut to 64 characters, to the message. The full text is still passed
     * to the exception on its own.
     */
    public static final InstantParseException allocateIndex(String text, String message) {
        return new InstantParseException(StringFormatter.builderOf(message, " when parsing an Instant from \"").append(truncateText(64, text)).append('"').toString(), text);
    }

    /**
     * Subtracts '0' (48) from two consecutive characters, so "09" gives 9 and "59" gives 59. Both
     * characters must be ASCII digits; anything else produces a number outside 0–99.
     */
    public static final int parseTwoDigits(int startIdx, String text) {
        return (text.charAt(startIdx) - 48) * 10 + text.charAt(startIdx + 1) - 48;
    }

    /**
     * Decodes the range to PCM, averages groups of frames to bring the rate to 48 kHz or less,
     * applies linear fades, and encodes AAC into an MPEG-4 file. Each pass of the loop moves every
     * stage one step forward with a 10 ms timeout: extractor to decoder, decoder to
     * pendingSamples, pendingSamples to encoder, and encoder to muxer. The loop ends only when the
     * encoder emits end of stream.
     */
    public static void transcodeAudioRange(MediaExtractor extractor, MediaFormat originalConfig, long startTimeUs, long endTimeUs, long fadeinDurationUs, long fadeoutDurationUs, File file,
            TaggedHolder cancelController) throws IOException {
        MediaCodec audioDecoder = MediaCodec.createDecoderByType(originalConfig.getString("mime"));
        MediaCodec transcodeEncoder = null;
        MediaMuxer mediaMuxer = null;
        boolean muxerStarted = false;

        try {
            audioDecoder.configure(originalConfig, null, null, 0);
            audioDecoder.start();
            extractor.seekTo(startTimeUs, 0);
            // The muxer is created after the decoder has started. If anything earlier throws,
            // mediaMuxer is still null and the cleanup skips it.
            mediaMuxer = new MediaMuxer(file.getPath(), 0);

            MediaCodec.BufferInfo decodedInfo = new MediaCodec.BufferInfo();
            MediaCodec.BufferInfo encodedInfo = new MediaCodec.BufferInfo();
            long durationUs = endTimeUs - startTimeUs;
            boolean encoderDone = false;
            boolean inputDone = false;
            boolean decoderDone = false;
            boolean encoderInputDone = false;
            boolean isFloat = false;
            int inRate = 0;
            int channels = 0;
            int encoderChannels = 0;
            int pendingOffset = 0;
            int muxTrackIndex = -1;
            int downFactor = 1;
            long encodedCount = 0L;
            long queuedFrames = 0L;
            // Converted samples not yet fully queued to the encoder. While this is non-null, the
            // decoder is not drained, so the decoder can never run ahead of the encoder.
            short[] pendingSamples = null;

            while (!encoderDone) {
                if (((TrimJob) cancelController.target).cancelled) {
                    // The exception goes through the catch below, which stops and releases the
                    // codecs and the muxer.
                    throw new IOException("cancelled");
                }

                // Feed compressed samples into the decoder
                if (!inputDone) {
                    int inputIndex = audioDecoder.dequeueInputBuffer(10000L);
                    if (inputIndex >= 0) {
                        ByteBuffer inBuffer = audioDecoder.getInputBuffer(inputIndex);
                        // A null input buffer is treated like end of input.
                        int inChunkCopied = inBuffer == null ? -1 : extractor.readSampleData(inBuffer, 0);
                        long ptsIn = extractor.getSampleTime();
                        // Samples up to 200 ms past the end are still decoded, so that decoded
                        // output covers the end of the range. After that, or when the extractor
                        // runs dry, end of stream (flag 4) is queued once.
                        if (inChunkCopied >= 0 && ptsIn <= endTimeUs + 200000L) {
                            audioDecoder.queueInputBuffer(inputIndex, 0, inChunkCopied, ptsIn, 0);
                            extractor.advance();
                        } else {
                            audioDecoder.queueInputBuffer(inputIndex, 0, 0, 0L, 4);
                            inputDone = true;
                        }
                    }
                }

                // Drain decoded PCM and convert it to 16-bit samples for the encoder
                if (pendingSamples == null && !decoderDone) {
                    int decoderIndex = audioDecoder.dequeueOutputBuffer(decodedInfo, 10000L);
                    // Rate, channel count and encoding come from
                    // the decoder's output format, not the container's.
                    if (decoderIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        MediaFormat decodedFormat = audioDecoder.getOutputFormat();
                        inRate = decodedFormat.getInteger("sample-rate");
                        channels = decodedFormat.getInteger("channel-count");
                        isFloat = isPcmFloat(decodedFormat);
                    } else if (decoderIndex >= 0) {
                        // If a buffer arrives before any format-change event, the format is read
                        // here, so inRate is never 0 when it is used as a divisor.
                        if (inRate == 0) {
                            MediaFormat decodedFormat = audioDecoder.getOutputFormat();
                            inRate = decodedFormat.getInteger("sample-rate");
                            channels = decodedFormat.getInteger("channel-count");
                            isFloat = isPcmFloat(decodedFormat);
                        }

                        // The encoder is created lazily because its rate and channel count depend
                        // on the decoded format.
                        if (transcodeEncoder == null) {
                            // Downsample by an integer factor until the rate is at most 48 kHz
                            while (inRate / downFactor > 48000) {
                                ++downFactor;
                            }

                            // The output rate must be exact. For 96001, integer division picks
                            // factor 2, but 96001 % 2 is 1, so it is rejected.
                            if (inRate % downFactor != 0) {
                                throw new IOException("rate");
                            }

                            // Output has one or two channels. From sources with more channels,
                            // only the first two are kept.
                            encoderChannels = Math.min(2, Math.max(1, channels));
                            MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", inRate / downFactor, encoderChannels);
                            // Profile 2 is AAC-LC. Mono gets 96 kbit/s and stereo 160 kbit/s.
                            // Configure flag 1 selects encoding.
                            format.setInteger("aac-profile", 2);
                            format.setInteger("bitrate", encoderChannels == 1 ? 96000 : 160000);
                            format.setInteger("max-input-size", 65536);
                            transcodeEncoder = MediaCodec.createEncoderByType("audio/mp4a-latm");
                            transcodeEncoder.configure(format, null, null, 1);
                            transcodeEncoder.start();
                        }

                        ByteBuffer decodedBuffer = audioDecoder.getOutputBuffer(decoderIndex);
                        if (decodedBuffer != null && decodedInfo.size > 0) {
                            ((Buffer) decodedBuffer).position(decodedInfo.offset);
                            ((Buffer) decodedBuffer).limit(decodedInfo.offset + decodedInfo.size);
                            decodedBuffer.order(ByteOrder.nativeOrder());
                            // Frames are bytes divided by bytes per sample times channels. For
                            // example, 4096 bytes of 16-bit stereo is 1024 frames.
                            int totalFrames = decodedInfo.size / ((isFloat ? 4 : 2) * channels);
                            // Sized for the largest possible number of output frames plus one, so
                            // the write index cannot overrun.
                            short[] decodedChunk = new short[(totalFrames / downFactor + 1) * encoderChannels];
                            float[] channelSums = new float[encoderChannels];
                            int decodedChunkCopied = 0;
                            int accumulatedFrames = 0;

                            for (int i = 0; i < totalFrames; i++) {
                                float gain = 1.0F;
                                // Each frame's time is the buffer time plus its offset at the
                                // decoded rate. At 44100 Hz, frame 441 is 10,000 µs later.
                                long sampleTimeUs = decodedInfo.presentationTimeUs + i * 1000000L / inRate;
                                boolean isInRange = sampleTimeUs >= startTimeUs && sampleTimeUs < endTimeUs;

                                // Every channel is read even when it is dropped, so the buffer
                                // position stays on frame boundaries.
                                for (int channelIdx = 0; channelIdx < channels; ++channelIdx) {
                                    float channelSampleVal = isFloat
                                            ? decodedBuffer.getFloat()
                                            : decodedBuffer.getShort() / 32768.0F;
                                    if (isInRange && channelIdx < encoderChannels) {
                                        channelSums[channelIdx] += channelSampleVal;
                                    }
                                }

                                if (isInRange) {
                                    accumulatedFrames++;
                                    // After downFactor in-range frames, the sums are averaged into
                                    // one output frame. A partial group left at the end of a
                                    // buffer is discarded, because the sums are local to each
                                    // buffer.
                                    if (accumulatedFrames >= downFactor) {
                                        long relTimeUs = sampleTimeUs - startTimeUs;

                                        // Fade in from the start and fade out towards the end of the range
                                        if (fadeinDurationUs > 0L && relTimeUs < fadeinDurationUs) {
                                            // With a 1 s fade-in, a frame 250 ms into the range
                                            // gets gain 0.25.
                                            gain = (float) relTimeUs / fadeinDurationUs;
                                        }
                                        if (fadeoutDurationUs > 0L) {
                                            // Both fades can apply to the same frame and multiply.
                                            // With a 10 s range and a 2 s fade-out, a frame at 9.5
                                            // s has 0.5 s left and its gain is multiplied by 0.25.
                                            long remainingUs = durationUs - relTimeUs;
                                            if (remainingUs < fadeoutDurationUs) {
                                                gain *= (float) Math.max(0L, remainingUs) / fadeoutDurationUs;
                                            }
                                        }

                                        for (int encOutIdx = 0; encOutIdx < encoderChannels; ++encOutIdx) {
                                            // Scales to 16-bit and clamps, so sums outside ±1.0
                                            // saturate instead of wrapping.
                                            decodedChunk[decodedChunkCopied++] = (short) Math.max(-32768,
                                                    Math.min(32767, Math.round(channelSums[encOutIdx] / accumulatedFrames * gain * 32767.0F)));
                                            channelSums[encOutIdx] = 0.0F;
                                        }

                                        // Counts output frames produced in range; the final check
                                        // uses it to detect an empty result.
                                        ++encodedCount;
                                        accumulatedFrames = 0;
                                    }
                                }
                            }

                            if (decodedChunkCopied > 0) {
                                // Trimmed to the samples actually written, so the encoder feed
                                // below can tell when everything has been queued.
                                pendingSamples = Arrays.copyOf(decodedChunk, decodedChunkCopied);
                                pendingOffset = 0;
                            }

                            // Progress comes from each buffer's start time and is clamped to 0–1,
                            // because buffers from before the seek point and from the 200 ms tail
                            // fall outside the range.
                            float progress = Math.min(1.0F, Math.max(0.0F,
                                    (float) (decodedInfo.presentationTimeUs - startTimeUs) / Math.max(1L, durationUs)));
                            ((TrimJob) cancelController.target).progress = progress;
                        }

                        audioDecoder.releaseOutputBuffer(decoderIndex, false);
                        if ((decodedInfo.flags & 4) != 0) {
                            decoderDone = true;
                        }
                    }
                }

                // Until the first decoded buffer creates the encoder, the later stages are
                // skipped. If the decoder ends without any output, the conversion fails.
                if (transcodeEncoder == null) {
                    if (!decoderDone) {
                        continue;
                    }
                    throw new IOException("no audio decoded");
                }

                // Feed pending PCM samples (or end of stream) into the encoder
                if (!encoderInputDone && (pendingSamples != null || decoderDone)) {
                    int encoderIndex = transcodeEncoder.dequeueInputBuffer(10000L);
                    if (encoderIndex >= 0) {
                        ByteBuffer encoderInput = transcodeEncoder.getInputBuffer(encoderIndex);
                        if (pendingSamples != null && encoderInput != null) {
                            ((Buffer) encoderInput).clear();
                            encoderInput.order(ByteOrder.nativeOrder());
                            // Only whole frames are copied: the free bytes are halved to shorts
                            // and rounded down to a multiple of the channel count. A 65536-byte
                            // stereo buffer takes 32768 shorts, or 16384 frames.
                            int sampleCount = Math.min(encoderInput.remaining() / 2 / encoderChannels * encoderChannels,
                                    pendingSamples.length - pendingOffset);
                            encoderInput.asShortBuffer().put(pendingSamples, pendingOffset, sampleCount);
                            // Timestamps come from frames queued at the output rate, not from
                            // source times. For example, 44100 frames at 44100 Hz gives 1,000,000
                            // µs.
                            long ptsBaseUs = queuedFrames * 1000000L;
                            long ptsDivisor = inRate / downFactor;
                            transcodeEncoder.queueInputBuffer(encoderIndex, 0, sampleCount * 2, ptsBaseUs / ptsDivisor, 0);
                            queuedFrames += sampleCount / encoderChannels;
                            pendingOffset += sampleCount;
                            if (pendingOffset >= pendingSamples.length) {
                                pendingSamples = null;
                            }
                        } else {
                            // Reached when no samples are pending, or when the encoder returns no
                            // input buffer; end of stream (flag 4) is queued at the next frame
                            // time.
                            long ptsBaseUs = queuedFrames * 1000000L;
                            transcodeEncoder.queueInputBuffer(encoderIndex, 0, 0, ptsBaseUs / (inRate / downFactor), 4);
                            encoderInputDone = true;
                        }
                    }
                }

                // Drain encoded AAC into the muxer
                int outIndex = transcodeEncoder.dequeueOutputBuffer(encodedInfo, 10000L);
                // -2 signals the encoder's output format. That format carries the codec setup, so
                // the muxer track can be added and the muxer started only here.
                if (outIndex == -2) {
                    MediaFormat outputFormat = transcodeEncoder.getOutputFormat();
                    muxTrackIndex = mediaMuxer.addTrack(outputFormat);
                    mediaMuxer.start();
                    muxerStarted = true;
                    continue;
                }
                // -1 (try again later) and other negative codes just loop again.
                if (outIndex < 0) {
                    continue;
                }

                ByteBuffer muxBuffer = transcodeEncoder.getOutputBuffer(outIndex);
                // Flag 2 marks codec-config data, which reaches the muxer through the format and
                // is not written as a sample.
                boolean isCodecConfig = (encodedInfo.flags & 2) != 0;
                if (muxBuffer != null && encodedInfo.size > 0 && !isCodecConfig && muxerStarted) {
                    ((Buffer) muxBuffer).position(encodedInfo.offset);
                    ((Buffer) muxBuffer).limit(encodedInfo.offset + encodedInfo.size);
                    mediaMuxer.writeSampleData(muxTrackIndex, muxBuffer, encodedInfo);
                }

                transcodeEncoder.releaseOutputBuffer(outIndex, false);
                if ((encodedInfo.flags & 4) != 0) {
                    encoderDone = true;
                }
            }

            // Fails when no in-range frames were produced or the encoder never reported a format.
            if (encodedCount == 0L || !muxerStarted) {
                throw new IOException("nothing in range");
            }
        } catch (Throwable error) {
            try {
                audioDecoder.stop();
            } catch (IllegalStateException ignored) {
            }
            audioDecoder.release();
            if (transcodeEncoder != null) {
                try {
                    transcodeEncoder.stop();
                } catch (IllegalStateException ignored) {
                }
                transcodeEncoder.release();
            }
            if (mediaMuxer != null) {
                if (muxerStarted) {
                    try {
                        mediaMuxer.stop();
                    } catch (IllegalStateException ignored) {
                    } catch (Throwable stopError) {
                        mediaMuxer.release();
                        throw stopError;
                    }
                }
                mediaMuxer.release();
            }
            if (error instanceof IllegalStateException || error instanceof IllegalArgumentException) {
                throw new IOException(error);
            }
            throw error;
        }

        // Normal path: same teardown, but a muxer that fails to stop is released and the failure
        // is reported as an IOException.
        try {
            audioDecoder.stop();
        } catch (IllegalStateException ignored) {
        }
        audioDecoder.release();
        if (transcodeEncoder != null) {
            try {
                transcodeEncoder.stop();
            } catch (IllegalStateException ignored) {
            }
            transcodeEncoder.release();
        }
        if (muxerStarted) {
            try {
                mediaMuxer.stop();
            } catch (IllegalStateException stopError) {
                mediaMuxer.release();
                throw new IOException(stopError);
            } catch (Throwable stopError) {
                mediaMuxer.release();
                throw stopError;
            }
        }
        mediaMuxer.release();
    }

    /**
     * Returns true when the range was remuxed without re-encoding, and false when it was
     * transcoded.
     */
    public static boolean exportAudioSegment(Context context, Uri inUri, long encTS, long encEndTimeUs, long fadeInUs, long fadeOutUs, File outputUriFile, TaggedHolder taggedHolder) throws IOException {
        MediaExtractor extractor = new MediaExtractor();

        try {
            extractor.setDataSource(context, inUri, null);
            int track = findAudioTrack(extractor);
            if (track < 0) {
                throw new IOException("no audio");
            } else {
                MediaFormat format = extractor.getTrackFormat(track);
                extractor.selectTrack(track);
                boolean copied;
                // The fast path needs an AAC source and no fades, because copying compressed
                // samples can neither apply gain nor change the codec.
                if (fadeInUs == 0L && fadeOutUs == 0L && "audio/mp4a-latm".equals(format.getString("mime"))) {
                    try {
                        copyAudioRange(extractor, format, encTS, encEndTimeUs, outputUriFile, taggedHolder);
                        copied = true;
                        return copied;
                    } catch (IOException | IllegalStateException | IllegalArgumentException e) {
                        // Ignore, try transcoding
                        outputUriFile.delete();
                    }
                }

                transcodeAudioRange(extractor, format, encTS, encEndTimeUs, fadeInUs, fadeOutUs, outputUriFile, taggedHolder);
                copied = false;
                return copied;
            }
        } finally {
            extractor.release();
        }
    }

    /**
     * Keeps strings up to maxLength as they are. A 70-character text with maxLength 64 becomes its
     * first 64 characters plus "...".
     */
    public static final String truncateText(int maxLength, String text) {
        return text.length() <= maxLength ? text.toString() : text.subSequence(0, maxLength).toString() + "...";
    }

    /**
     * Returns one peak per 20 ms bin, each the largest absolute sample in that bin on a 0–1 scale.
     * Returns null when there is no audio track or the job is cancelled before end of stream.
     */
    public static PeakData extractWaveform(Context context, Uri uri, DispatchWrapper cancelFlag) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec decoder = null;
        PeakData peakData = null;

        try {
            extractor.setDataSource(context, uri, null);
            int track = findAudioTrack(extractor);
            if (track >= 0) {
                MediaFormat fmt = extractor.getTrackFormat(track);
                String mime = fmt.getString("mime");
                long durationUs;
                if (fmt.containsKey("durationUs")) {
                    durationUs = fmt.getLong("durationUs");
                } else {
                    durationUs = 0L;
                }

                extractor.selectTrack(track);
                decoder = MediaCodec.createDecoderByType(mime);
                decoder.configure(fmt, null, null, 0);
                decoder.start();

                // One peak bin per 20 ms of audio
                float[] peaks = new float[(int) Math.max(64L, durationUs / 20000L + 64L)];
                // Rate and channel defaults are only placeholders until the decoder reports its
                // output format.
                int sr = fmt.containsKey("sample-rate") ? fmt.getInteger("sample-rate") : 44100;
                int channels;
                if (fmt.containsKey("channel-count")) {
                    channels = fmt.getInteger("channel-count");
                } else {
                    channels = 2;
                }
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                long maxPtsUs = 0L;
                boolean streamDone = false;
                boolean isFloat = false;
                int maxSeenBin = 0;

                while (!((TrimJob) cancelFlag.target).cancelled) {
                    if (!streamDone) {
                        int inputIdx = decoder.dequeueInputBuffer(10000L);
                        if (inputIdx >= 0) {
                            ByteBuffer inputBuf = decoder.getInputBuffer(inputIdx);
                            int size;
                            if (inputBuf == null) {
                                size = -1;
                            } else {
                                size = extractor.readSampleData(inputBuf, 0);
                            }

                            if (size < 0) {
                                decoder.queueInputBuffer(inputIdx, 0, 0, 0L, 4);
                                streamDone = true;
                            } else {
                                long sampleTime = extractor.getSampleTime();
                                decoder.queueInputBuffer(inputIdx, 0, size, sampleTime, 0);
                                extractor.advance();
                                if (durationUs > 0L) {
                                    // Progress is measured by input timestamps, which can run
                                    // ahead of decoded output.
                                    float progress = Math.min(1.0F, (float) sampleTime / durationUs);
                                    ((TrimJob) cancelFlag.target).progress = progress;
                                }
                            }
                        }
                    }

                    int outIndex = decoder.dequeueOutputBuffer(info, 10000L);
                    // -2 is the output-format change; decoded rate, channels and encoding replace
                    // the container values.
                    if (outIndex == -2) {
                        MediaFormat of = decoder.getOutputFormat();
                        sr = of.getInteger("sample-rate");
                        channels = of.getInteger("channel-count");
                        isFloat = isPcmFloat(of);
                        continue;
                    }
                    if (outIndex < 0) {
                        continue;
                    }

                    ByteBuffer out = decoder.getOutputBuffer(outIndex);
                    if (out != null && info.size > 0) {
                        ((Buffer) out).position(info.offset);
                        ((Buffer) out).limit(info.offset + info.size);
                        out.order(ByteOrder.nativeOrder());
                        // Whole frames per buffer; each frame reads one value per channel.
                        int count = info.size / ((isFloat ? 4 : 2) * channels);

                        for (int k = 0; k < count; ++k) {
                            long pts = info.presentationTimeUs + k * 1000000L / sr;
                            // Frame time divided by 20,000 µs gives its bin: a frame at 1,234,567
                            // µs falls in bin 61.
                            int binAtMs = (int) Math.max(0L, pts / 20000L);
                            if (binAtMs >= peaks.length) {
                                // Grows by half, or up to the needed bin if that is larger; 9064
                                // bins grow to 13596.
                                peaks = Arrays.copyOf(peaks, Math.max(binAtMs + 1, peaks.length * 3 / 2));
                            }

                            float amp = 0.0F;
                            for (int channelIdx = 0; channelIdx < channels; ++channelIdx) {
                                float sample;
                                if (isFloat) {
                                    sample = Math.abs(out.getFloat());
                                } else {
                                    // Dividing by 32768 maps the 16-bit extreme -32768 to exactly
                                    // 1.0.
                                    sample = Math.abs(out.getShort() / 32768.0F);
                                }
                                if (sample > amp) {
                                    amp = sample;
                                }
                            }

                            if (amp > peaks[binAtMs]) {
                                // Float decoders can exceed 1.0, so stored peaks are capped at
                                // 1.0.
                                peaks[binAtMs] = Math.min(1.0F, amp);
                            }

                            maxSeenBin = Math.max(maxSeenBin, binAtMs);
                            maxPtsUs = Math.max(maxPtsUs, pts);
                        }
                    }

                    decoder.releaseOutputBuffer(outIndex, false);
                    if ((info.flags & 4) != 0) {
                        // Peaks are trimmed to the last bin that received a frame. The duration is
                        // the later of the last frame time and the container duration.
                        peakData = new PeakData(Arrays.copyOf(peaks, maxSeenBin + 1), Math.max(maxPtsUs, durationUs), (byte) 0);
                        break;
                    }
                }
            }
        } catch (Throwable error) {
            if (decoder != null) {
                try {
                    decoder.stop();
                } catch (IllegalStateException ignored) {
                }
                decoder.release();
            }
            extractor.release();
            if (error instanceof IllegalStateException || error instanceof IllegalArgumentException) {
                throw new IOException(error);
            }
            throw error;
        }

        if (decoder != null) {
            try {
                decoder.stop();
            } catch (IllegalStateException ignored) {
            }
            decoder.release();
        }
        extractor.release();
        return peakData;
    }

    /**
     * "50%" gives 0.5 and "12.5%" gives 0.125. A missing % or a bad number throws
     * NumberFormatException, and "%" alone fails parsing the empty number.
     */
    public static float parsePercent(String text) {
        if (!text.endsWith("%")) {
            throw new NumberFormatException("Percentages must end with %");
        } else {
            String number = text.substring(0, text.length() - 1);
            return Float.parseFloat(number) / 100.0F;
        }
    }

    static {
        // Entry i is 10 to the power i for i from 0 to 9; 10^10 would not fit in an int.
        POWERS_OF_TEN = new int[]{1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000};
        BIT_INDEXES_A = new int[]{1, 2, 4, 5, 7, 8, 10, 11, 13, 14};
        CHANNEL_INDEXES = new int[]{3, 6};
        BIT_INDEXES_B = new int[]{1, 2, 4, 5, 7, 8};
    }

}
