/*
 * Robolectric tests cover the leaderboard, player profile and challenge screens against a
 * LeaderboardServer that serves JSON files from a temporary folder. Before each test a COLOUR_GATE
 * board is written with two entries and a "me" entry at rank 2. The server is then started and its
 * URL stored under "base_url" in the "leaderboard_server" preferences, and it is stopped after
 * each test. Each test passes from screen to screen by taking the intent the last screen started
 * and building the next activity from it, settling so background requests finish. The Photos
 * provider answers a picked-photo uri with a file set by the test.
 */
package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.calroro.os14launcher.games.ChallengeActivity;
import com.calroro.os14launcher.games.ChallengesActivity;
import com.calroro.os14launcher.games.GameActivity;
import com.calroro.os14launcher.games.LeaderboardActivity;
import com.calroro.os14launcher.games.PlayerProfileActivity;
import com.calroro.os14launcher.server.LeaderboardServer;
import com.system.launcher.ios14.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import unnamed.BackgroundExecutors;
import unnamed.ColourGateView;

/** The leaderboard opened from a game's result, and the player's profile (name, photo) on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GamesLeaderboardTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private LeaderboardServer server;
    private File folder;

    @Before
    public void startServer() throws Exception {
        folder = tmp.newFolder("lb");
        new File(folder, "board").mkdirs();
        // The file is named after the game's enum name; the "me" entry repeats rank 2 and score 3
        // from the list.
        Files.write(new File(folder, "board/COLOUR_GATE.json").toPath(), ("{\"game\":{\"unit\":\"points\"},\"entries\":["
                + "{\"rank\":1,\"player_id\":\"p9\",\"name\":\"Ann\",\"score\":30},"
                + "{\"rank\":2,\"player_id\":\"p1\",\"name\":\"Player\",\"score\":3}],"
                + "\"me\":{\"rank\":2,\"player_id\":\"p1\",\"name\":\"Player\",\"score\":3}}").getBytes(StandardCharsets.UTF_8));
        // Files the screens send, such as player.json and avatar.jpg, are later read back from
        // this same folder.
        server = new LeaderboardServer(folder);
        String base = server.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("leaderboard_server", Context.MODE_PRIVATE)
                .edit().putString("base_url", base).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The gallery's side of a picked photo: its content. */
    public static class Photos extends android.content.ContentProvider {
        /**
         * Static, so the test can set it before Robolectric creates the provider; openFile opens
         * it read-only whatever the uri and mode.
         */
        static File file;

        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        /**
         * Every uri is reported as PNG, matching the bytes the photo test writes.
         */
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, android.content.ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
        @Override public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(file, android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Test
    public void resultOpensTheBoardAndTheProfileRenamesThePlayer() throws Exception {
        GameActivity game = GamesHubTest.openGame(unnamed.GameType2.COLOUR_GATE).get();
        ColourGateView view = (ColourGateView) game.findViewById(R.id.game_view);
        // Only an up event with zero times is sent here, where the menu test sends a full
        // down-and-up tap.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 50, 50, 0));
        // The score is set to 3 before the round ends, the same as the board's "me" entry.
        view.score = 3;
        // Capped at 120 * 60 = 7200 update calls.
        for (int i = 0; i < 120 * 60 && view.running; i++) view.update();
        // The result panel's res_board button is clicked through its clickable ancestor.
        GamesHubTest.clickableParent(GamesHubTest.findText(game.multiplayerPanel, game.getString(R.string.res_board))).performClick();
        Intent board = shadowOf(game).getNextStartedActivity();
        assertEquals("COLOUR_GATE", board.getStringExtra("game"));

        LeaderboardActivity lb = Robolectric.buildActivity(LeaderboardActivity.class, board).setup().get();
        GamesHubTest.settle();
        // Both board entries become rows in the list.
        assertEquals(2, lb.listLayout.getChildCount());
        // The rank shown, 2, comes from the "me" entry.
        assertNotNull(GamesHubTest.findText(lb.myRankLayout, lb.getString(R.string.lb_your_rank, 2)));

        lb.avatarView.performClick();
        Intent profileIntent = shadowOf(lb).getNextStartedActivity();
        PlayerProfileActivity profile = Robolectric.buildActivity(PlayerProfileActivity.class, profileIntent).setup().get();
        GamesHubTest.settle();
        // The profile opens with the name "Player", the name the board lists for p1.
        assertEquals("Player", profile.nameInput.getText().toString());
        profile.nameInput.setText("Zed");
        profile.saveButton.performClick();
        GamesHubTest.settle();
        // The new name is kept on the device and also written to player.json in the server's
        // folder.
        assertEquals("Zed", BackgroundExecutors.getProfile(profile).name);
        assertTrue(new String(Files.readAllBytes(new File(folder, "player.json").toPath()), StandardCharsets.UTF_8).contains("Zed"));
    }

    /**
     * The native graphics mode lets Bitmap drawing and PNG compression produce real pixels and
     * bytes.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void photoPickedFromTheGalleryBecomesTheAvatar() throws Exception {
        // The hub's profile button.
        com.calroro.os14launcher.games.GamesActivity hub = GamesHubTest.startHub();
        hub.profileButton.performClick();
        PlayerProfileActivity profile = Robolectric.buildActivity(PlayerProfileActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        GamesHubTest.settle();
        // A 400×300 bitmap filled with one colour is compressed to PNG, whose lossless format
        // ignores the quality value.
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        File file = tmp.newFile("photo.png");
        Files.write(file.toPath(), png.toByteArray());
        Photos.file = file;
        // Registers Photos under the authority that the uri below names, so the content resolver
        // reaches it.
        Robolectric.setupContentProvider(Photos.class, "gallery.test");
        Uri uri = Uri.parse("content://gallery.test/photo/1");
        GamesHubTest.findText(profile.getWindow().getDecorView(), profile.getString(R.string.lb_choose_photo)).performClick();
        // Choosing a photo starts an activity for a result; the test answers it with RESULT_OK and
        // the provider's uri.
        Intent picker = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().setData(uri));
        // Four settles, about 4 s, for reading, converting and sending the picture.
        for (int i = 0; i < 4; i++) GamesHubTest.settle();
        // The picture lands in the server folder as a non-empty avatar.jpg, and the profile
        // switches to avatarType "photo".
        assertTrue(new File(folder, "avatar.jpg").length() > 0);
        assertEquals("photo", BackgroundExecutors.getProfile(profile).avatarType);
        assertEquals(View.VISIBLE, profile.removePhotoButton.getVisibility());
    }
    @Test
    public void challengeLinkShowsTheScoreToBeatAndStartsTheGame() throws Exception {
        new File(folder, "challenges").mkdirs();
        // abc12 is an open challenge worth 12 points in hoop_shot from Ann, and old1 is marked
        // expired.
        Files.write(new File(folder, "challenges/abc12.json").toPath(),
                "{\"game_key\":\"hoop_shot\",\"score\":12,\"display_name\":\"Ann\"}".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(folder, "challenges/old1.json").toPath(),
                "{\"game_key\":\"hoop_shot\",\"score\":5,\"display_name\":\"Bo\",\"expired\":true}".getBytes(StandardCharsets.UTF_8));
        // The server answers the join request with id abc12, so the code typed below leads to that
        // challenge.
        Files.write(new File(folder, "challenges/join.json").toPath(),
                "{\"challenge\":{\"id\":\"abc12\"}}".getBytes(StandardCharsets.UTF_8));
        // From the hub's challenge card, a friend's code is typed in the challenges screen.
        com.calroro.os14launcher.games.GamesActivity hub = GamesHubTest.startHub();
        GamesHubTest.clickableParent(GamesHubTest.findText(hub.contentLayout, hub.getString(R.string.chl_title))).performClick();
        ChallengesActivity list = Robolectric.buildActivity(ChallengesActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        list.codeField.setText("K3X9PQ");
        list.joinButton.performClick();
        GamesHubTest.settle();
        Intent link = shadowOf(list).getNextStartedActivity();
        // Joining opens a gameschallenge link built from the returned id.
        assertEquals("gameschallenge://challenge/abc12", link.getDataString());
        ChallengeActivity screen = Robolectric.buildActivity(ChallengeActivity.class, link).setup().get();
        GamesHubTest.settle();
        // The challenge screen names the sender from display_name.
        assertNotNull(GamesHubTest.findText(screen.contentLayout, screen.getString(R.string.chl_from, "Ann")));
        GamesHubTest.clickableParent(GamesHubTest.findText(screen.contentLayout, screen.getString(R.string.chl_play))).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals("HOOP_SHOT", play.getStringExtra("game"));
        // The game starts as HOOP_SHOT with the challenge's score as a long "target", and the
        // challenge screen closes.
        assertEquals(12L, play.getLongExtra("target", 0));
        assertTrue(screen.isFinishing());

        ChallengeActivity expired = Robolectric.buildActivity(ChallengeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("gameschallenge://challenge/old1"))).setup().get();
        GamesHubTest.settle();
        // An expired challenge still opens its screen but shows chl_expired.
        assertNotNull(GamesHubTest.findText(expired.contentLayout, expired.getString(R.string.chl_expired)));
        // A link with anything but a plain id closes at once.
        assertTrue(Robolectric.buildActivity(ChallengeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("gameschallenge://challenge/a%20b"))).setup().get().isFinishing());
    }
}
