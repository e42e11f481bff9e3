/*
 * Immutable record of a process's name, pid, importance and default flag with value equality over
 * all four fields. hashCode folds the name hash, then pid, then importance through
 * Interpolator3.combine and adds the boolean hash last.
 */
package unnamed;

/**
 * Holds information about a running process: its name, process ID, importance
 * and whether it is the default process.
 */
public final class ProcessDetails {
    public final String processName;
    public final int pid;
    public final int importance;
    public final boolean isDefaultProcess;

    public ProcessDetails(String processName, int pid, int importance, boolean isDefaultProcess) {
        this.processName = processName;
        this.pid = pid;
        this.importance = importance;
        this.isDefaultProcess = isDefaultProcess;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            // instanceof also rejects null, so no separate null check is needed.
            if (o instanceof ProcessDetails) {
                ProcessDetails other = (ProcessDetails) o;
                if (processName.equals(other.processName) && pid == other.pid && importance == other.importance
                        && isDefaultProcess == other.isDefaultProcess) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The chain starts from 31 × the name hash, so processName must be non-null, as equals
        // also requires.
        int result = processName.hashCode() * 31;
        int withPid = Interpolator3.combine(pid, result, 31);
        int withImportance = Interpolator3.combine(importance, withPid, 31);
        return Boolean.hashCode(isDefaultProcess) + withImportance;
    }

    @Override
    public final String toString() {
        // The text lists every field by name in declaration order.
        return "ProcessDetails(processName=" + processName + ", pid=" + pid + ", importance=" + importance
                + ", isDefaultProcess=" + isDefaultProcess + ")";
    }
}
