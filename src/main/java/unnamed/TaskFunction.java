/*
 * Implements one function in three modes chosen by kind, all using the owning PlatformPipeline.
 * Kind 0 turns a SessionKey into a KeyResult: it fetches a response for the session's name and
 * label, parses it into a KeyResponse, checks it, and for status 4 writes the first blob to a file
 * and verifies it. Each failure is logged through owner.reporter and returned as a result from
 * PlatformPipeline.create. Every other kind returns 0 for a value that ViewUtils.isKnownArch
 * accepts; otherwise it logs 15204 and throws ValidationException.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;

public final class TaskFunction implements Clock {
    public final byte kind;
    public final PlatformPipeline owner;

    public TaskFunction(PlatformPipeline pipeline, byte kind) {
        this.kind = kind;
        this.owner = pipeline;
    }

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 0:
                return buildResult((SessionKey) obj);
            case 1:
                AdErrorCodeUtils archId = (AdErrorCodeUtils) obj;
                if (ViewUtils.isKnownArch(archId)) {
                    return 0;
                }
                // The rejected value's name is logged as detail before the exception is thrown.
                owner.reporter.logEventWithDetail(15204, archId.name());
                throw new ValidationException();
            default:
                return checkArch(obj);
        }
    }

    private int checkArch(Object obj) {
        AdErrorCodeUtils adErrorCodeUtils = (AdErrorCodeUtils) obj;
        if (ViewUtils.isKnownArch(adErrorCodeUtils)) {
            return 0;
        }
        Executor3 reporter = owner.reporter;
        reporter.logEventWithDetail(15204, adErrorCodeUtils.name());
        throw new ValidationException();
    }

    private Object buildResult(SessionKey key) {
        boolean verified = false;
        ValueSource archSource = owner.sourceStore;
        String name = key.getSession().getName();
        String label = key.getSession().getLabel();
        Executor3 reporter = owner.reporter;
        // The span is ended once on each path: in the finally after a failure is recorded and
        // rethrown, or right after the status is read on success.
        EventSpan token = reporter.startSpan(15203);
        FetchResponse response;
        try {
            token.begin();
            response = ViewStyler.awaitResponse(owner.context, (AdErrorCodeUtils) archSource.get(), name, label, owner.clock);
        } catch (Throwable th) {
            try {
                token.fail(th);
                throw th;
            } finally {
                token.end();
            }
        }
        int status = response.status;
        token.end();
        int resultStatus = 2;
        KeyResult result;
        // Status 2 is answered with result 4 without looking at the body.
        if (status == 2) {
            reporter.logEvent(15208);
            result = PlatformPipeline.create(4);
        } else {
            byte[] body = response.body;
            // A missing or empty body logs 5010 and yields result 8.
            if (body != null && body.length != 0) {
                KeyResponse keyResponse;
                try {
                    // A parse failure returns result 9, and a NullPointerException during parsing
                    // returns result 10, each right away.
                    keyResponse = KeyResponse.parseFrom(body, LazyInstance.getInstance());
                } catch (DownloadException e) {
                    reporter.logException(15205, e);
                    return PlatformPipeline.create(9);
                } catch (NullPointerException e) {
                    reporter.logEvent(15210);
                    return PlatformPipeline.create(10);
                }
                // The response needs a non-empty session name, a non-empty label and a non-empty
                // second blob; otherwise 15207 is logged and the result is 11.
                if (!keyResponse.getSession().getName().isEmpty() && !keyResponse.getSession().getLabel().isEmpty()
                        && keyResponse.getSecondBlob().toByteArray().length != 0) {
                    // Goes on only when the request key is the default instance or the response
                    // names a different session; a response naming the same name and label logs
                    // 15209 and also ends with result 11.
                    if (key.equals(SessionKey.getDefaultInstance())
                            || !TextUtils.equals(key.getSession().getName(), keyResponse.getSession().getName())
                            || !TextUtils.equals(key.getSession().getLabel(), keyResponse.getSession().getLabel())) {
                        // Only status 4 gets the on-disk check; other statuses go straight to
                        // building the result.
                        if (status == 4) {
                            // Write the received data to a file and verify it before accepting it
                            KeyFileChecker checker = owner.logger;
                            byte[] data = keyResponse.getFirstBlob().toByteArray();
                            File file = checker.file;
                            try {
                                FileHelper.prepareFile(file);
                                FileHelper.writeBytes(file, data);
                                // getClass throws if the validator is null, before the file is
                                // verified.
                                checker.validator.getClass();
                                // If writing or verification throws, verified stays false, the
                                // exception is logged under 2027, and the response is rejected
                                // with result 12.
                                verified = FileValidator.verify(file);
                            } catch (GeneralSecurityException | IOException e) {
                                checker.reporter.logException(2027, e);
                            }
                            try {
                                // The file is deleted whether or not verification passed, and a
                                // SecurityException from delete is ignored.
                                file.delete();
                            } catch (SecurityException e) {
                            }
                            if (!verified) {
                                reporter.logEvent(15206);
                                return PlatformPipeline.create(12);
                            }
                        }
                        BaseAdapter2 builder = KeyResult.newBuilder();
                        // Status 3 keeps the initial 2, 4 becomes 3, 6 becomes 5, and any other
                        // status becomes 1; for example, 6 passes both inequality checks and
                        // yields 5.
                        if (status != 2) {
                            if (status != 3) {
                                resultStatus = status != 4 ? status != 6 ? 1 : 5 : 3;
                            }
                        } else {
                            resultStatus = 4;
                        }
                        builder.copyOnWrite();
                        ((KeyResult) builder.instance).setStatus(resultStatus);
                        BaseAdapter2 keyBuilder = SessionKey.newBuilder();
                        SessionRecord session = keyResponse.getSession();
                        keyBuilder.copyOnWrite();
                        ((SessionKey) keyBuilder.instance).setSession(session);
                        // The new key carries the response's session together with the value read
                        // from sourceStore now, not the one in the request key.
                        AdErrorCodeUtils arch = (AdErrorCodeUtils) archSource.get();
                        keyBuilder.copyOnWrite();
                        ((SessionKey) keyBuilder.instance).setArch(arch);
                        SessionKey newKey = (SessionKey) keyBuilder.build();
                        builder.copyOnWrite();
                        ((KeyResult) builder.instance).setKey(newKey);
                        ByteString2 firstBlob = keyResponse.getFirstBlob();
                        builder.copyOnWrite();
                        ((KeyResult) builder.instance).setFirstBlob(firstBlob);
                        ByteString2 secondBlob = keyResponse.getSecondBlob();
                        builder.copyOnWrite();
                        ((KeyResult) builder.instance).setSecondBlob(secondBlob);
                        return (KeyResult) builder.build();
                    }
                    reporter.logEvent(15209);
                } else {
                    reporter.logEvent(15207);
                }
                result = PlatformPipeline.create(11);
            } else {
                reporter.logEvent(5010);
                result = PlatformPipeline.create(8);
            }
        }
        return result;
    }
}
