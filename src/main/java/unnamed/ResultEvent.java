package unnamed;

import android.content.Intent;

/** A screen's result as an activity-result callback (ResultListener5) gets it: the result code and the data. */
public final class ResultEvent {
    public final int resultCode;
    public final Intent data;

    public ResultEvent(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
