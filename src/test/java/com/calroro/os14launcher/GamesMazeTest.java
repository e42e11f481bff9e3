package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import unnamed.MazeGameView;

/**
 * The tilt maze (GameType2 MAZE): the phone's tilt rolls the marble; the bottom-right cell ends the level.
 * The looper is not idled once play starts: the frame loop reposts itself (with frames at once, an idle would run it without end).
 */
@RunWith(RobolectricTestRunner.class)
public class GamesMazeTest {

    @Test
    public void tiltRollsTheMarbleAndTheGoalEndsTheLevel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSensors.addSensor(accelerometer);
        // A phone with an accelerometer: the hub offers the maze.
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_SENSOR_ACCELEROMETER, true);
        GameActivity activity = GamesHubTest.openGame(unnamed.GameType2.MAZE).get();
        shadowOf(Looper.getMainLooper()).idle();
        MazeGameView view = (MazeGameView) activity.findViewById(R.id.game_view);
        assertTrue(view.walls != null && view.cols == 6);
        // Frames 16 ms apart on the test's clock from here: an idle could not run the frame loop without end.
        org.robolectric.shadows.ShadowChoreographer.setPostFrameCallbackDelay(16);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        assertTrue(view.playing);

        // The phone tips to the right and towards the player.
        assertTrue(shadowSensors.hasListener(view));
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{-9.8f, 9.8f, 0f}).build());
        // Half a second of the game's own 1/120 s steps (its frame loop runs them on screen).
        for (int i = 0; i < 60; i++) view.onReset();
        assertTrue(view.ballX > 0.5f || view.ballY > 0.5f);

        // The marble rolls into the bottom-right cell: the level counts and a bigger maze follows.
        int[] firstMaze = view.walls;
        view.tiltX = 0f;
        view.tiltY = 0f;
        view.ballX = view.cols - 0.5f;
        view.ballY = view.rows - 0.5f;
        view.onReset();
        assertEquals(2, view.level);
        assertEquals(1, activity.currentScore);
        assertEquals(7, view.cols);
        assertNotEquals(firstMaze.length, view.walls.length);
        assertEquals(0.5f, view.ballX, 0.2f);
        // A maze score is offered to the leaderboard.
        assertEquals(View.VISIBLE, activity.challengeBar.getVisibility());
    }
}
