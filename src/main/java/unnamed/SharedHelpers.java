/*
 * Collects unrelated static helpers: a composable that provides a ContentState to nested content,
 * a status line parser, a one-level value unwrapper, and a chain that turns throwables and integer
 * error codes into Event objects. The error chain runs from toAdErrorWithRequest through toAdError
 * to createErrorWithCause or createError. createError asks toMappedErrorCode for the public code
 * and toMessage for the default text. toString only names codes for the assertion in
 * toMappedErrorCode.
 */
package unnamed;

import java.net.ProtocolException;

public abstract class SharedHelpers {

    /**
     * Composable body that remembers a ContentState for content and internalKey and keeps its
     * inherited ContentState in step with the one read from LocalsHolder.CONTENT. It then passes
     * the remembered state to ProvidersHolder.provide together with changed. The $changed bits
     * from the caller say which parameters are already known to be the same or different.
     */
    public static final void Compose(final Object content, final int state, final Content internalKey, final HashConfig changed, GroupComposer $composer, int $changed) {
        $composer.startRestartGroup(872548579);
        // Work out change flags for the parameters the caller did not settle.
        int dirty = $changed;
        // Each parameter owns a bit pair: 6, 48, 384 and 3072, in order. A zero pair means the
        // caller did not know, so the composer is asked. The pair's upper bit (4, 32, 256, 2048)
        // is set when the parameter changed, and its lower bit (2, 16, 128, 1024) when it did not.
        if(($changed & 6) == 0) {
            dirty |= $composer.changed(content) ? 4 : 2;
        }
        if(($changed & 48) == 0) {
            dirty |= $composer.changedInt(state) ? 32 : 16;
        }
        if(($changed & 384) == 0) {
            dirty |= $composer.changed(internalKey) ? 256 : 128;
        }
        if(($changed & 3072) == 0) {
            dirty |= $composer.changed(changed) ? 2048 : 1024;
        }

        // 1171 is 1024 + 128 + 16 + 2 + 1, so the second argument is false only when the lower bit
        // of every pair is set and bit 0 is clear. In every other case it is true.
        if($composer.shouldCompose(dirty & 1, (dirty & 1171) != 1170)) {
            boolean localState = $composer.changedAny(content) | $composer.changedAny(internalKey);
            Object object = $composer.rememberedValue();
            // The ContentState is rebuilt when content or internalKey changed, or when the slot
            // holds the ComposerMarkers.AlphabetTable marker instead of a stored value. The new
            // state is then stored back for later passes.
            if(localState ||  object == ComposerMarkers.AlphabetTable) {
                object = new ContentState(content, internalKey);
                $composer.updateRemembered(object);
            }
            ContentState key1 = (ContentState) object;
            // key is rewritten on every pass, so a new state value reaches the remembered object
            // without recreating it.
            key1.key = state;
            MutableFlag stateFlow = key1.stateFlag;
            ContentState inherited = (ContentState) $composer.consume(LocalsHolder.CONTENT);
            // The snapshot is entered around the writes to stateFlag and restored in the finally
            // block, so it is left even when release or activate throws.
            StateSnapshot closable = SnapshotUtils.begin();
            CompositeKey composite = null;
            if(closable != null) {
                composite = closable.getCompositeKey();
            }
            StateSnapshot tree = SnapshotUtils.enter(closable);
            try {
                // Switch to the newly inherited state, releasing the previous one while active.
                if(inherited != stateFlow.getValue()) {
                    stateFlow.setValue(inherited);
                    // Release and activate run only while depth is positive, and previous records
                    // the state activated here, so that state is the one released on the next
                    // switch.
                    if (key1.depth > 0) {
                        if(key1.previous != null) {
                            key1.previous.release();
                        }
                        if(inherited != null) {
                            inherited.activate();
                        }
                        key1.previous = inherited;
                    }
                }
            } finally {
                SnapshotUtils.restore(closable, tree, composite);
            }
            // A ContentStateCallback tied to key1 is remembered the same way, rebuilt only when
            // key1 changes or nothing was stored.
            localState = $composer.changedAny(key1);
            object = $composer.rememberedValue();
            if(localState ||  object == ComposerMarkers.AlphabetTable) {
                object = new ContentStateCallback(key1, (byte) 5);
                $composer.updateRemembered(object);
            }

            Composition_commonKt.rememberKeyed1(key1, (CompositeKey) object, $composer);
            // dirty >> 6 & 112 moves the pair for changed from bits 10-11 to bits 4-5. For
            // example, a dirty value holding 2048 gives 32, and | 8 makes 40.
            ProvidersHolder.provide(LocalsHolder.CONTENT.provides(key1), changed, $composer, dirty >> 6 & 112 | 8);
        } else {
            $composer.skipToGroupEnd();
        }

        ScopeUpdate scopeUpdateScope = $composer.endRestartGroup();
        if(scopeUpdateScope != null) {
            // The stored ComposeBlock keeps the same arguments so the restart scope can call this
            // function again with them.
            scopeUpdateScope.block = new ComposeBlock(content, state, internalKey, changed, $changed);
        }
    }

    /**
     * Parses a status line into protocol, numeric code and message. The local named code is the
     * offset where the three digits start. For "HTTP/1.1 404 Not Found", the digit at index 7
     * selects HTTP_1_1, characters 9 to 11 give 404, index 12 must be a space, and the message is
     * "Not Found".
     */
    public static final EntryGroup parseStatusLine(String input) {
        try {
            final HttpVersion protocol;
            final int code;
            final String message;

            if (StringParsing.startsWith(input, "HTTP/1.", false)) {
                if (input.length() < 9 || input.charAt(8) != ' ') {
                    throw new ProtocolException("Unexpected status line: " + input);
                }
                // Only minor versions 0 and 1 are accepted; any other character at index 7, digit
                // or not, is rejected.
                int httpMinorVersion = input.charAt(7) - '0';
                if (httpMinorVersion != 0 && httpMinorVersion != 1) {
                    throw new ProtocolException("Unexpected status line: " + input);
                }
                protocol = httpMinorVersion == 0 ? HttpVersion.HTTP_1_0 : HttpVersion.HTTP_1_1;
                code = 9;
            } else if (StringParsing.startsWith(input, "ICY ", false)) {
                protocol = HttpVersion.HTTP_1_0;
                code = 4;
            } else if (StringParsing.startsWith(input, "SOURCETABLE ", false)) {
                protocol = HttpVersion.HTTP_1_1;
                code = 12;
            } else {
                throw new ProtocolException("Unexpected status line: " + input);
            }

            // Three characters must remain for the code. A non-numeric code makes toIntOrNull
            // return null and is rejected.
            if (input.length() < code + 3) {
                throw new ProtocolException("Unexpected status line: " + input);
            }

            Integer response = StringParsing.toIntOrNull(input.substring(code, code + 3));

            if (response == null) {
                throw new ProtocolException("Unexpected status line: " + input);
            }
            final int code2 = response;

            // A line that ends right after the code gets an empty message; otherwise a space must
            // follow the code.
            if (input.length() > code + 3) {
                if (input.charAt(code + 3) != ' ') {
                    throw new ProtocolException("Unexpected status line: " + input);
                }
                message = input.substring(code + 4);
            } else {
                message = "";
            }

            return new EntryGroup(protocol, code2, message);
        } catch (Throwable thrown) {
            // Every failure, including the checked ProtocolException, leaves through sneakyThrow,
            // so callers see it unwrapped even though the method declares no exceptions.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final Object unwrapValue(final Object v) {
        // Unwraps one WrappedValue level through ValueUnwrapper. Any other value, null included,
        // is returned unchanged.
        return v instanceof WrappedValue ? ValueUnwrapper.unwrap(((WrappedValue) v).value) : v;
    }

    /**
     * Converts a throwable into an {@link Event}.
     *
     * <p>Known exception types map to their own error; anything else maps to an internal error.
     *
     * @param throwable the {@link Throwable} to be converted, which may or may not be a known instance.
     */
    public static Event toAdError(Throwable throwable) {
        // An SdkException keeps its cause and goes through createErrorWithCause, so its code is
        // mapped and the result may be replaced by the cause itself.
        if (throwable instanceof SdkException) {
            SdkException adError = (SdkException) throwable;
            return createErrorWithCause(adError.code, adError.cause);
        }
        if (throwable instanceof MediationException) {
            if (throwable.getMessage() == null) {
                return createError(((MediationException) throwable).code, null, null);
            } else {
                return createError(((MediationException) throwable).code, throwable.getMessage(),
                        null);
            }
        }
        // A PlayServicesException code is passed through without mapping, and a null message
        // becomes an empty string.
        if (throwable instanceof PlayServicesException) {
            PlayServicesException msg = (PlayServicesException) throwable;
            String message = msg.getMessage();
            return new Event(msg.code, message == null ? "" : message,
                    "com.google.android.gms.ads", null, null);
        }
        // Unknown throwables use code 1, which toMappedErrorCode turns into 0 with the message
        // "Internal error.".
        return createError(1, null, null);
    }

    /**
     * Converts a throwable into an {@link Event} and attaches the request it belongs to.
     *
     * <p>A cause from another domain is dropped for the error codes 0 and 3.
     *
     * @param throwable the {@link Throwable} to be converted, which may or may not be a known instance.
     * @param requestInfo the {@link RequestInfo} which sent the request, or {@code null}.
     */
    public static Event toAdErrorWithRequest(
            Throwable throwable, RequestInfo requestInfo) {
        Event error = toAdError(throwable);
        // The codes tested are the Event codes after mapping. For example, sdk code 11 maps to 3
        // and drops a cause from another domain.
        if (((error.code == 3) || (error.code == 0))
                && (error.cause != null)
                && !error.cause.domain.equals("com.google.android.gms.ads")) {
            error.cause = null;
        }
        // The Event is changed in place. Without requestInfo it carries no request metadata, and
        // the second metadata argument is always empty.
        if (requestInfo != null) {
            error.requestMetadata =
                    new RequestMetadata(
                            requestInfo.adUnit,
                            "",
                            requestInfo,
                            requestInfo.adSize,
                            requestInfo.requestId);
        }
        return error;
    }

    public static Event createErrorWithCause(int sdkError, Event adErrorCause) {
        // Code 0 is rejected with NullPointerException, as in toMappedErrorCode and toMessage.
        if (sdkError == 0) {
            throw new NullPointerException();
        }
        // For code 8, a positive MEDIATION_SHOW_ERROR flag returns the cause itself, which may be
        // null, instead of a wrapping error.
        if ((sdkError == 8)
                && (((Integer) AdSettings.instance.flags.getDebugInfo(AdFlags.MEDIATION_SHOW_ERROR)).intValue() > 0)) {
            return adErrorCause;
        }
        return createError(sdkError, null, adErrorCause);
    }

    public static Event createError(
            int sdkError, String message, Event adErrorCause) {
        // For example, createError(4, null, null) yields code 8 with "App ID missing." and no
        // cause.
        String msg = (message != null) ? message : toMessage(sdkError);
        int mappedErrorCode = toMappedErrorCode(sdkError);
        return new Event(mappedErrorCode, msg, "com.google.android.gms.ads", adErrorCause, null);
    }

    private static int toMappedErrorCode(int sdkError) {
        if (sdkError == 0) {
            throw new NullPointerException();
        }
        // Several sdk codes share one public code; for example, 5, 9 and 18 all become 2.
        switch (sdkError) {
            case 1:
            case 12:
            case 16:
                return 0;
            case 2:
            case 6:
            case 7:
            case 10:
            case 17:
                return 1;
            // Code 13 depends on the MEDIATION_NO_FILL flag: a value of 0 or less gives 9, and a
            // positive one gives 3. This matches the text toMessage picks for the same flag.
            case 13:
                if (((Integer) AdSettings.instance.flags.getDebugInfo(AdFlags.MEDIATION_NO_FILL)).intValue() <= 0) {
                    return 9;
                }
                return 3;
            case 3:
            case 11:
            case 19:
                return 3;
            case 4:
                return 8;
            case 5:
            case 9:
            case 18:
                return 2;
            case 8:
                return 4;
            case 14:
                return 10;
            case 15:
                return 11;
            // Codes outside 1 to 19 fail with an AssertionError whose text comes from toString.
            default:
                throw new AssertionError("Unknown SdkError: " + toString(sdkError));
        }
    }

    private static String toMessage(int sdkError) {
        if (sdkError == 0) {
            throw new NullPointerException();
        }
        // Codes 1 and 12, and any code without a case, fall through to "Internal error.".
        switch (sdkError) {
            case 2:
                return "Invalid request.";
            case 3:
                return "No fill.";
            case 4:
                return "App ID missing.";
            case 5:
                return "Network error.";
            case 6:
                return "Invalid request: Invalid ad unit ID.";
            case 7:
                return "Invalid request: Invalid ad size.";
            case 8:
                return "A mediation adapter failed to show the ad.";
            case 9:
                return "The ad is not ready.";
            case 10:
                return "The ad has already been shown.";
            case 11:
                return "The ad can not be shown when app is not in foreground.";
            case 13:
                if (((Integer) AdSettings.instance.flags.getDebugInfo(AdFlags.MEDIATION_NO_FILL)).intValue() <= 0) {
                    return "The mediation adapter did not return an ad.";
                }
                return "No fill.";
            case 14:
                return "Mismatch request IDs.";
            case 15:
                return "Invalid ad string.";
            case 16:
                return "Ad inspector had an internal error.";
            case 17:
                return "Ad inspector failed to load.";
            case 18:
                return "Ad inspector cannot be opened because the device is not in test mode. See"
                        + " https://developers.google.com/admob/android/test-ads#enable_test_devices"
                        + " for more information.";
            case 19:
                return "Ad inspector cannot be opened because it is already open.";
            default:
                return "Internal error.";
        }
    }

    /**
     * Maps codes to constant names for error text. Every code not listed, including 19, gets the
     * last name.
     */
    private static String toString(int sdkError) {
        switch (sdkError) {
            case 1:
                return "INTERNAL_ERROR";
            case 2:
                return "INVALID_REQUEST";
            case 3:
                return "NO_FILL";
            case 4:
                return "APP_ID_MISSING";
            case 5:
                return "NETWORK_ERROR";
            case 6:
                return "INVALID_AD_UNIT_ID";
            case 7:
                return "INVALID_AD_SIZE";
            case 8:
                return "MEDIATION_SHOW_ERROR";
            case 9:
                return "NOT_READY";
            case 10:
                return "AD_REUSED";
            case 11:
                return "APP_NOT_FOREGROUND";
            case 12:
                return "INTERNAL_SHOW_ERROR";
            case 13:
                return "MEDIATION_NO_FILL";
            case 14:
                return "REQUEST_ID_MISMATCH";
            case 15:
                return "INVALID_AD_STRING";
            case 16:
                return "AD_INSPECTOR_INTERNAL_ERROR";
            case 17:
                return "AD_INSPECTOR_FAILED_TO_LOAD";
            case 18:
                return "AD_INSPECTOR_NOT_IN_TEST_MODE";
            default:
                return "AD_INSPECTOR_ALREADY_OPEN";
        }
    }

}
