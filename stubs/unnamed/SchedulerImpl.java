// Stand-in for the Firebase data-transport work scheduler (Firebase can't be had here): schedules nothing.
package unnamed;

public final class SchedulerImpl {

}
