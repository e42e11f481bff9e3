/*
 * Runs a submitted Runnable during the next draw pass of the owner's window decor view. execute
 * stores the action and forces a redraw, and onDraw (registered by attach) runs it and clears it.
 * The listener stays attached until the owner's DrawReporter has reported, or until a draw with
 * nothing pending comes after the deadline. Then drawScheduled is cleared and run is posted to
 * remove the listener.
 */
package unnamed;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.concurrent.Executor;

public final class DrawSyncExecutor implements ViewTreeObserver.OnDrawListener, Runnable, Executor {
  public final ScreenConfigurator owner;
  public Runnable pendingAction;
  public final long deadline;
  public boolean drawScheduled;


  public DrawSyncExecutor(ScreenConfigurator owner) {
    this.owner = owner;
    // The deadline is fixed at construction: 10000 ms of uptime later. For example, an instance
    // built at uptime 5000 detaches after 15000.
    this.deadline = SystemClock.uptimeMillis() + 10000;
  }

  public final void attach(View view) {
    // The flag keeps the listener registered at most once until onDraw clears it on detach.
    if (!this.drawScheduled) {
      this.drawScheduled = true;
      view.getViewTreeObserver().addOnDrawListener(this);
    }
  }

  @Override
  public final void execute(Runnable runnable) {
    // Only one action is held, so a second execute before the next draw replaces the first, which
    // then never runs.
    this.pendingAction = runnable;
    ScreenConfigurator componentActivity = this.owner;
    View decorView = componentActivity.getWindow().getDecorView();
    if (this.drawScheduled) {
      Looper mainLooper = Looper.getMainLooper();
      Looper myLooper = Looper.myLooper();
      boolean onMainThread = kotlin.jvm.internal.Intrinsics.areEqual(myLooper, mainLooper);
      // invalidate must run on the main thread; other threads use postInvalidate instead.
      if (onMainThread) {
        decorView.invalidate();
        return;
      }
      decorView.postInvalidate();
    } else {
      decorView.postOnAnimation(new DispatchRunnable2(this, (byte) 18));
    }
  }

  @Override
  public final void onDraw() {
    Runnable runnable = this.pendingAction;
    ScreenConfigurator componentActivity = this.owner;
    if (runnable != null) {
      runnable.run();
      this.pendingAction = null;
      DrawReporter drawReporter = (DrawReporter) componentActivity.drawReporter.getValue();
      boolean reported;
      synchronized (drawReporter.lock) {
        reported = drawReporter.reported;
      }
      if (reported) {
        this.drawScheduled = false;
        // ViewTreeObserver does not allow an OnDrawListener to be removed inside onDraw, so the
        // removal in run is posted to a later turn.
        componentActivity.getWindow().getDecorView().post(this);
        return;
      }
      return;
    }
    if (SystemClock.uptimeMillis() > this.deadline) {
      this.drawScheduled = false;
      componentActivity.getWindow().getDecorView().post(this);
    }
  }

  @Override
  public final void run() {
    ScreenConfigurator componentActivity = this.owner;
    ViewTreeObserver viewTreeObserver = componentActivity.getWindow().getDecorView().getViewTreeObserver();
    viewTreeObserver.removeOnDrawListener(this);
  }
}
