/*
 * Hands MediaCodec input-buffer submissions to a background HandlerThread as messages instead of
 * running them on the caller's thread. flush() must run first: it starts the thread and creates
 * the handler once. logTiming and logEvent fill a pooled QueueParams and post it as message 1 or
 * 2, and onSaveState posts a Bundle as message 4. Each of these first calls onResume, so a
 * RuntimeException stored in pendingError surfaces on the caller. onStart discards queued
 * messages, posts message 3 and blocks until the shared latch is opened again; onStop does the
 * same, then quits the thread.
 */
package unnamed;

import android.media.MediaCodec;
import android.os.Bundle;
import android.os.HandlerThread;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

public final class AsyncCodecEnqueuer implements MeasurementListener {

    /**
     * Shared by all instances, so every access synchronizes on the deque itself, as obtainParams
     * does.
     */
    public static final ArrayDeque POOL_KEYFRAME = new ArrayDeque();
    public static final Object POOL_REFERENCE = new Object();
    public final MediaCodec codec;
    public final HandlerThread handlerThread;
    public final OneShotLatch conditionVariable;
    /**
     * Holds a RuntimeException recorded elsewhere; onResume removes it with getAndSet(null), so
     * each stored error is thrown only once.
     */
    public final AtomicReference pendingError;
    public TaggedHandler handler;
    /**
     * Set by flush() and cleared by onStop(); onStart only synchronizes while it is true.
     */
    public boolean started;

    public AsyncCodecEnqueuer(MediaCodec mediaCodec, HandlerThread handlerThread, OneShotLatch conditionVariable) {
        this.codec = mediaCodec;
        this.handlerThread = handlerThread;
        this.conditionVariable = conditionVariable;
        this.pendingError = new AtomicReference();
    }

    /** Takes a parameter holder from the pool, or creates one if the pool is empty. */
    public static QueueParams obtainParams() {
        ArrayDeque arrayDeque = POOL_KEYFRAME;
        synchronized (arrayDeque) {
            if (!arrayDeque.isEmpty()) {
                return (QueueParams) arrayDeque.removeFirst();
            }
            return new QueueParams();
        }
    }

    @Override
    public final void onStart() {
        if (this.started) {
            try {
                TaggedHandler handler = this.handler;
                if (handler == null) {
                    throw null;
                }
                // Drops every queued message, so submissions still waiting are discarded instead
                // of running before the sync below.
                handler.removeCallbacksAndMessages(null);
                OneShotLatch conditionVariable = this.conditionVariable;
                synchronized (conditionVariable) {
                    // The latch is closed before message 3 is posted, so the wait below cannot
                    // return on an open left over from an earlier call.
                    conditionVariable.opened = false;
                }
                TaggedHandler handler2 = this.handler;
                if (handler2 != null) {
                    handler2.obtainMessage(3).sendToTarget();
                    OneShotLatch conditionVariable2 = this.conditionVariable;
                    synchronized (conditionVariable2) {
                        // Looping on the flag guards against spurious wakeups from wait().
                        while (!conditionVariable2.opened) {
                            conditionVariable2.wait();
                        }
                    }
                    return;
                }
                throw null;
            } catch (InterruptedException e) {
                // Restores the interrupt flag that wait() cleared, so callers can still see the
                // interruption.
                Thread.currentThread().interrupt();
                ErrorReporter3.report(e);
            }
        }
    }

    @Override
    public final void onStop() {
        if (this.started) {
            // Waits for the handler thread to go idle before quit().
            onStart();
            this.handlerThread.quit();
        }
        this.started = false;
    }

    @Override
    public final void onResume() {
        RuntimeException runtimeException = (RuntimeException) this.pendingError.getAndSet(null);
        if (runtimeException != null) {
            throw runtimeException;
        }
    }

    @Override
    public final void onSaveState(Bundle bundle) {
        onResume();
        handler.obtainMessage(4, bundle).sendToTarget();
    }

    @Override
    public final void logEvent(int index, SampleCryptoState cryptoState, long timeUs, int flags) {
        onResume();
        QueueParams params = obtainParams();
        params.index = index;
        params.offset = 0;
        params.timeUs = timeUs;
        params.flags = flags;
        MediaCodec.CryptoInfo cryptoInfo = params.cryptoInfo;
        cryptoInfo.numSubSamples = cryptoState.encryptedBlocks;
        // Reuse the existing arrays when they are large enough, otherwise copy.
        int[] clearByteCounts = cryptoState.clearByteCounts;
        int[] numBytesOfClearData = cryptoInfo.numBytesOfClearData;
        // When the state has no array, the holder keeps the array it already had from earlier use.
        // Reused arrays are not shrunk: with a pooled array of length 16 and a source of length 8,
        // only the first 8 entries are overwritten and the array keeps length 16.
        if (clearByteCounts != null) {
            if (numBytesOfClearData != null && numBytesOfClearData.length >= clearByteCounts.length) {
                System.arraycopy(clearByteCounts, 0, numBytesOfClearData, 0, clearByteCounts.length);
            } else {
                numBytesOfClearData = Arrays.copyOf(clearByteCounts, clearByteCounts.length);
            }
        }
        cryptoInfo.numBytesOfClearData = numBytesOfClearData;
        int[] encryptedByteCounts = cryptoState.encryptedByteCounts;
        int[] numBytesOfEncryptedData = cryptoInfo.numBytesOfEncryptedData;
        if (encryptedByteCounts != null) {
            if (numBytesOfEncryptedData != null && numBytesOfEncryptedData.length >= encryptedByteCounts.length) {
                System.arraycopy(encryptedByteCounts, 0, numBytesOfEncryptedData, 0, encryptedByteCounts.length);
            } else {
                numBytesOfEncryptedData = Arrays.copyOf(encryptedByteCounts, encryptedByteCounts.length);
            }
        }
        cryptoInfo.numBytesOfEncryptedData = numBytesOfEncryptedData;
        byte[] ivBytes = cryptoState.ivBytes;
        byte[] bArr = cryptoInfo.key;
        if (ivBytes != null) {
            if (bArr != null && bArr.length >= ivBytes.length) {
                System.arraycopy(ivBytes, 0, bArr, 0, ivBytes.length);
            } else {
                bArr = Arrays.copyOf(ivBytes, ivBytes.length);
            }
        }
        // getClass() acts as a null check: it throws NullPointerException when neither the state
        // nor the pooled holder supplied an array.
        bArr.getClass();
        cryptoInfo.key = bArr;
        byte[] keyBytes = cryptoState.keyBytes;
        byte[] bArr2 = cryptoInfo.iv;
        if (keyBytes != null) {
            if (bArr2 != null && bArr2.length >= keyBytes.length) {
                System.arraycopy(keyBytes, 0, bArr2, 0, keyBytes.length);
            } else {
                bArr2 = Arrays.copyOf(keyBytes, keyBytes.length);
            }
        }
        bArr2.getClass();
        cryptoInfo.iv = bArr2;
        cryptoInfo.mode = cryptoState.subsampleIndex;
        cryptoInfo.setPattern(new MediaCodec.CryptoInfo.Pattern(cryptoState.skipBlocks, cryptoState.subsampleCount));
        // Message 2 carries params with crypto info; logTiming posts message 1 without it.
        handler.obtainMessage(2, params).sendToTarget();
    }

    @Override
    public final void logTiming(int index, int offset, int flags, long timeUs) {
        onResume();
        QueueParams params = obtainParams();
        params.index = index;
        params.offset = offset;
        params.timeUs = timeUs;
        params.flags = flags;
        // Unlike logEvent, the caller's offset is kept instead of being forced to 0.
        handler.obtainMessage(1, params).sendToTarget();
    }

    @Override
    public final void flush() {
        // Only the first call starts the thread; later calls do nothing while started is true.
        if (!this.started) {
            HandlerThread handlerThread = this.handlerThread;
            handlerThread.start();
            this.handler = new TaggedHandler(this, handlerThread.getLooper(), (byte) 4);
            this.started = true;
        }
    }
}
