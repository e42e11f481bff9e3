// Stand-in for the Firebase backend-functions client (Firebase can't be had here).
package unnamed;

public final class TaskRunner6 {

}
