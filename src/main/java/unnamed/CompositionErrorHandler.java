/*
 * Handles a failed composition load that arrives as a plain Object by casting it to Throwable. It
 * then logs the error through one of two loggers, chosen by whether it matches one of the listed
 * socket, channel, interrupt, protocol, SSL or host exception types.
 */
package unnamed;

import android.graphics.Matrix;

import com.airbnb.lottie.LottieAnimationView;

import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.nio.channels.ClosedChannelException;

import javax.net.ssl.SSLException;

public final class CompositionErrorHandler implements ResultListener {
    @Override
    public final void onResult(Object obj) {
        // A result that is not a Throwable makes this cast throw ClassCastException.
        Throwable error = (Throwable) obj;
        CompositionErrorHandler handler = LottieAnimationView.L;
        Matrix matrix = FrameClock.identityMatrix;
        // network failures are only logged, anything else is a parse error
        if ((error instanceof SocketException) || (error instanceof ClosedChannelException) || (error instanceof InterruptedIOException) || (error instanceof ProtocolException) || (error instanceof SSLException) || (error instanceof UnknownHostException) || (error instanceof UnknownServiceException)) {
            LottieLogger.warnOnceWithThrowable("Unable to load composition.", error);
        } else {
            ErrorLog2.error("Unable to parse composition", error);
        }
    }
}
