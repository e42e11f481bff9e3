/*
 * Builds a one-time or periodic work request for a worker class. The constructor sets a random id,
 * a default spec naming the worker class, and a tag set holding the class name. build picks the
 * request class from type, checks expedited rules, fills in a trace tag of at most 127 characters,
 * and then swaps in a new random id and a rebuilt spec. The request just built keeps the old id
 * and spec, so a second build yields a request with a different id.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public final class WorkRequestBuilder {
    /**
     * 0 builds a one-time request; any other value builds a periodic one.
     */
    public final byte type;
    public final LinkedHashSet tags;
    public WorkDefinition spec;
    public UUID id;

    public WorkRequestBuilder(Class cls, byte b) {
        this.type = b;
        UUID randomUUID = UUID.randomUUID();
        id = randomUUID;
        spec = new WorkDefinition(Objects.requireNonNull(id.toString()), (WorkState) null, cls.getName(), (String) null, (WorkData) null, (WorkData) null, 0, 0, 0, (WorkConstraints) null, 0, (BackoffMode) null, 0, 0, 0, 0, false, (QuotaPolicy) null, 0, 0, 0, 0, (String) null, (Boolean) null, 33554426);
        String[] strArr = {cls.getName()};
        // The tag set is sized for one element and starts with the worker class name.
        LinkedHashSet linkedHashSet = new LinkedHashSet(MapUtils.capacity(1));
        linkedHashSet.add(strArr[0]);
        this.tags = linkedHashSet;
    }

    public final BaseWorkRequest build() {
        BaseWorkRequest workRequest;
        int i;
        switch (this.type) {
            case 0:
                UUID uuid = this.id;
                WorkDefinition workSpec = this.spec;
                workRequest = new OneTimeRequest(uuid, workSpec, this.tags);
                break;
            default:
                WorkDefinition workSpec2 = this.spec;
                // Periodic work may not be expedited; in that case rejection is reported and no
                // request object is created.
                if (!workSpec2.expedited) {
                    UUID uuid2 = this.id;
                    workRequest = new PeriodicRequest(uuid2, workSpec2, this.tags);
                    break;
                }
                ModeDispatcher.reject("PeriodicWorkRequests cannot be expedited");
                workRequest = null;
                break;
        }
        WorkConstraints constraints = this.spec.constraints;
        // Any constraint other than network and storage counts against expedited work
        i = ((Collection) constraints.triggers).isEmpty() && !constraints.requiresBatteryNotLow && !constraints.requiresCharging && !constraints.requiresDeviceIdle ? 0 : 1;
        WorkDefinition workSpec = this.spec;
        if (workSpec.expedited) {
            if (i != 0) {
                ModeDispatcher.reject("Expedited jobs only support network and storage constraints");
                return null;
            }
            // Expedited work must also have no initial delay.
            if (workSpec.initialDelay > 0L) {
                ModeDispatcher.reject("Expedited jobs cannot be delayed");
                return null;
            }
        }
        String str = workSpec.traceTag;
        // With no trace tag, the simple class name is used: "a.b.SyncWorker" splits on "." to
        // yield "SyncWorker".
        if (str == null) {
            String str2 = workSpec.workerClassName;
            String[] delimiters = {"."};
            String delimiter = delimiters[0];
            List parts;
            // The delimiter is ".", so this test is false and splitBy does the work; the
            // range-based path handles only an empty delimiter.
            if (delimiter.length() <= 0) {
                List delimiterList = Arrays.asList(delimiters);
                DelimiterMatcher matcher = new DelimiterMatcher(delimiterList, (byte) 1);
                DelimitedSequence sequence = new DelimitedSequence(str2, matcher);
                SequenceView ranges = new SequenceView(sequence, (byte) 1);
                int capacity = CollectionUtils.sizeOrDefault(ranges, 10);
                ArrayList arrayList = new ArrayList(capacity);
                Iterator iterator = ranges.iterator();
                while (true) {
                    SequenceIterator rangeIterator = (SequenceIterator) iterator;
                    if (!rangeIterator.hasNext()) {
                        break;
                    }
                    IntSpan range = (IntSpanRange) rangeIterator.next();
                    arrayList.add(str2.subSequence(range.first, range.last + 1).toString());
                }
                parts = arrayList;
            } else {
                parts = TextUtils2.splitBy(str2, delimiter);
            }
            String simpleName;
            // A class name without dots gives one part, used whole; otherwise the last part is
            // taken.
            if (parts.size() == 1) {
                simpleName = (String) parts.get(0);
            } else {
                simpleName = (String) ListUtils.lastOf(parts);
            }
            // Names longer than 127 characters keep their first 127; a 200-character name becomes
            // 127 characters.
            workSpec.traceTag = simpleName.length() > 127 ? TextUtils2.takeFirst(127, simpleName) : simpleName;
        } else if (str.length() > 127) {
            this.spec.traceTag = TextUtils2.takeFirst(127, str);
        }
        // Assigned after the request is built so the next build gets a fresh id.
        UUID randomUUID = UUID.randomUUID();
        this.id = randomUUID;
        String uuid3 = randomUUID.toString();
        WorkDefinition workSpec3 = this.spec;
        String str6 = workSpec3.workerClassName;
        WorkState state = workSpec3.state;
        String str7 = workSpec3.mergerClassName;
        WorkData input = workSpec3.input;
        // Input, output and constraints are rebuilt through their constructors, so the new spec
        // holds different objects from the spec handed to the request.
        WorkData inputCopy = new WorkData(input);
        WorkData output = workSpec3.output;
        WorkData outputCopy = new WorkData(output);
        long j = workSpec3.initialDelay;
        long j2 = workSpec3.intervalDuration;
        long j3 = workSpec3.flexDuration;
        WorkConstraints specConstraints = workSpec3.constraints;
        WorkConstraints constraintsCopy = new WorkConstraints(specConstraints);
        int i2 = workSpec3.attemptCount;
        BackoffMode backoffMode = workSpec3.backoffPolicy;
        long j4 = workSpec3.backoffDelay;
        long j5 = workSpec3.lastEnqueueTime;
        long j6 = workSpec3.retentionDuration;
        long j7 = workSpec3.scheduleRequestedAt;
        boolean z = workSpec3.expedited;
        QuotaPolicy quotaPolicy = workSpec3.quotaPolicy;
        int i3 = workSpec3.periodCount;
        long j8 = workSpec3.nextScheduleOverride;
        int i4 = workSpec3.overrideGeneration;
        int i5 = workSpec3.stopReason;
        String str8 = workSpec3.traceTag;
        Boolean bool = workSpec3.backOffOnInterruptions;
        this.spec = new WorkDefinition(uuid3, state, str6, str7, inputCopy, outputCopy, j, j2, j3, constraintsCopy, i2, backoffMode, j4, j5, j6, j7, z, quotaPolicy, i3, j8, i4, i5, str8, bool, 524288);
        return workRequest;
    }
}
