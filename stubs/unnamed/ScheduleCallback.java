// Stand-in for the Firebase data-transport schedule callback (Firebase can't be had here): told null on success, else the failure.
package unnamed;

public interface ScheduleCallback {
    void onSchedule(Exception failure);
}
