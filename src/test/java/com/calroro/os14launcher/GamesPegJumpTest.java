package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;

import com.calroro.os14launcher.games.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.GameType2;
import unnamed.PegJumpView;

/** Peg jump opens on the cross board: 33 holes, all but the centre holding a peg. */
@RunWith(RobolectricTestRunner.class)
public class GamesPegJumpTest {
    @Test
    public void opensOnAFullCrossBoard() throws Exception {
        GameActivity game = GamesHubTest.openGame(GameType2.PEG_JUMP).get();
        PegJumpView view = (PegJumpView) game.gameView;
        int pegs = 0;
        for (boolean p : view.pegOccupied) if (p) pegs++;
        assertEquals(33, view.pegOccupied.length);
        assertEquals(32, pegs);
    }
}
