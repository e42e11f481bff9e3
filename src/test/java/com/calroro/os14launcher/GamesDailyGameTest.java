package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

import unnamed.DayClock;
import unnamed.GameRepository;
import unnamed.GameType2;

/** The daily game: the server's pick for today, else one that follows the day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GamesDailyGameTest {

    @After
    public void clearDay() {
        DayClock.fixedDay = -1;
    }

    @Test
    public void serverPickCountsOnlyOnItsOwnDay() {
        Context app = RuntimeEnvironment.getApplication();
        DayClock.fixedDay = 20000;
        app.getSharedPreferences("games_daily", Context.MODE_PRIVATE).edit()
                .putString("date", LocalDate.ofEpochDay(20000).toString()).putString("game", "hoop_shot").commit();
        assertEquals(GameType2.HOOP_SHOT, GameRepository.getDailyGame(app));
        // The next day the stored pick is stale and the day decides; unavailable games never come.
        DayClock.fixedDay = 20001;
        GameType2 next = GameRepository.getDailyGame(app);
        assertEquals(true, next.isAvailable(app));
        assertNull(GameRepository.findById(app, "SOLITAIRE"));
        assertNull(GameRepository.findById(app, "no_such_game"));
    }
}
