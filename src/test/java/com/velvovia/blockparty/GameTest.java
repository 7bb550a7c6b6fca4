/*
 * Drives the game under Robolectric the way a user would: each test opens a shipped level from the
 * launcher's list, feeds drags to the game view as touch events, then checks the player's pixel
 * position, the entities on tiles, the map's flags and what the view draws. The helpers share the
 * controller, view, map and player fields, which open replaces, so open must run before walk,
 * drag, assertAt or at. Background tasks are held rather than run, so between drags nothing moves
 * unless a test starts a clock thread itself; those tests then stop the activity and join the
 * thread.
 */
package com.velvovia.blockparty;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.velvovia.blockparty.game.Map;
import com.velvovia.blockparty.game.entities.Entity;
import com.velvovia.blockparty.game.entities.breakable.CrackedBoulder;
import com.velvovia.blockparty.game.entities.doors.Teleporter;
import com.velvovia.blockparty.game.entities.events.ItemEvent;
import com.velvovia.blockparty.game.entities.mobile.Player;
import com.velvovia.blockparty.game.entities.moveable.Crate;
import com.velvovia.blockparty.game.entities.moveable.HeavyCrate;
import com.velvovia.blockparty.game.tiles.WallTile;
import com.velvovia.blockparty.userinterface.activities.GameActivity;
import com.velvovia.blockparty.util.OurSoundPlayer;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.XmlResourceParserImpl;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import static com.velvovia.blockparty.StartApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 4 to 13 and 15 on the shipped levels, each opened from the level list on a 1280x800 screen, so a
 * tile is 80 px. The demo's first room, by [x][y]: start (1,1), crate (3,1), crates (3,3) and
 * (4,3), heavy crate (6,3), gauntlets (1,4), cracked boulder (3,5), teleporter (6,5); its second:
 * teleporter (1,1), exit (5,2).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp")
public class GameTest {
    /**
     * Every helper converts tiles to pixels through this, so a different screen qualifier needs a
     * matching value here.
     */
    private static final int T = 80;
    // The Clock of each GameActivity, held until a test runs it
    private final List<Runnable> clocks = new ArrayList<Runnable>();
    private ActivityController<GameActivity> game;
    private View view;
    /**
     * The static GameActivity.map as it stood after open; a later open replaces it.
     */
    private Map map;
    private Player player;

    @Before
    public void holdTheClockAndRegisterMedia() {
        // Each task handed to the AsyncTask executor is stored instead of run, so a drag's result
        // is exact and not blurred by the game loop; this has to happen before any activity
        // starts.
        ShadowPausedAsyncTask.overrideExecutor(clocks::add);
        // Gives every media source a 1000 ms duration and no preparation delay, so the level's
        // music can be prepared and reported as playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private void open(int level) {
        Activity select = launch();
        // The list is tapped at the centre of the level's third of the 1280 px width, e.g. level 0
        // at 213 px and level 1 at 640 px.
        tap(screen(select), (level + 0.5f) * 1280 / 3, 100);
        tap(screen(select), 900, 520);
        // The start tap only records the intent with the shadow; the game is built here from that
        // intent, and setup takes it through create, start and resume.
        game = Robolectric.buildActivity(GameActivity.class, shadowOf(select).getNextStartedActivity()).setup();
        view = screen(game.get());
        map = GameActivity.map;
        player = map.player;
    }

    /** One drag a letter, the finger going the other way: R moves the player a tile right. */
    private void walk(String steps) {
        for (char step : steps.toCharArray()) {
            // For 'R' dx is 80, for 'L' -80, for 'U' or 'D' 0; e.g. "D" gives a drag of (0, 80),
            // the finger moves to y 320, momentumY is -80 and the player goes 80 px down.
            int dx = "RL".indexOf(step) < 0 ? 0 : step == 'R' ? T : -T;
            int dy = "DU".indexOf(step) < 0 ? 0 : step == 'D' ? T : -T;
            drag(dx, dy);
        }
    }

    private void drag(float dx, float dy) {
        // The DOWN records the finger's spot, so the MOVE's difference from it is exactly -dx,
        // -dy; the UP ends the gesture.
        touch(view, MotionEvent.ACTION_DOWN, 640, 400);
        touch(view, MotionEvent.ACTION_MOVE, 640 - dx, 400 - dy);
        touch(view, MotionEvent.ACTION_UP, 640 - dx, 400 - dy);
    }

    private void assertAt(int x, int y) {
        // The delta is 0, so the player must sit exactly on a tile's top-left corner.
        assertEquals(x * T, player.xCoord, 0);
        assertEquals(y * T, player.yCoord, 0);
    }

    private Entity at(int room, int x, int y) {
        // Null when the tile holds nothing, which tests use to see that a crate, item or boulder
        // has left it.
        return map.tiles[room][x][y].getEntity();
    }

    /** Runs the newest Clock, the one that the game's last start began. */
    private Thread runClock() {
        Thread clock = new Thread(clocks.get(clocks.size() - 1));
        // A daemon thread, so a clock that never ends cannot keep the test JVM alive.
        clock.setDaemon(true);
        clock.start();
        return clock;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times, 10 ms apart, about 5 s, and returns quietly on timeout; the
        // assertion after it reports the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
            Thread.sleep(10);
    }

    @Test
    public void theLevelLoadsCentredOnItsStartWithWallsAndMusic() {
        open(0);
        assertEquals("Demo", map.name);
        assertEquals(2, map.tiles.length);
        assertAt(1, 1);
        // The view offset puts the player at the centre of the 1280x800 screen.
        assertEquals(640, player.xCoord + map.viewOffsetX, 0);
        assertEquals(400, player.yCoord + map.viewOffsetY, 0);
        WallTile wall = (WallTile) map.tiles[0][0][0];
        assertEquals(100, wall.getSprite().getWidth());
        assertEquals(R.raw.industrial, map.music);
        assertTrue(OurSoundPlayer.mp.isPlaying());
        String[] drawing = drawn(view).getDescription().split("\n");
        // The player's sprite is the last thing drawn, so it lies over the map.
        assertTrue(drawing[drawing.length - 1].contains("drawable/al_sprites at (640,400)"));
    }

    /** A level that no file ships, handed to Map through Resources; a hang fails the join. */
    @Test
    public void eventsWithAPartMissingOrAnUnknownTagAreSkippedAndTheRestLoad() throws Exception {
        // One 3x3 room with three events: the first has no loc, a note tag of unknown kind
        // follows, and the item carries an extra hint tag and a loc of room 0, tile (1, 1).
        String level = "<level><rooms>1</rooms><walkable>indust_walkablesprite</walkable><wall>indust_wallsprite</wall>"
                + "<room><width>3</width><height>3</height><row>1,1,1</row><row>1,0,1</row><row>1,1,1</row><events>"
                + "<event><type>Dialogue</type><eventName>Hello</eventName></event><note>unknown</note>"
                + "<event><type>Item</type><hint>sharp</hint><eventName>Sword</eventName><loc>0, 1, 1</loc></event>"
                + "</events></room></level>";
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(level)));
        Resources app = RuntimeEnvironment.getApplication().getResources();
        // Whatever id it is asked for, getXml returns the parsed level above, so Map reads it
        // though no file ships it.
        Resources res = new Resources(app.getAssets(), app.getDisplayMetrics(), app.getConfiguration()) {
            @Override
            public XmlResourceParser getXml(int id) {
                return new XmlResourceParserImpl(document, null, "com.velvovia.blockparty", "com.velvovia.blockparty", null);
            }
        };
        map = new Map("Test", 0);
        // Loaded on a daemon thread joined for at most 5 s, so a parse that never ends fails the
        // isAlive check instead of hanging the run.
        Thread load = new Thread(() -> map.fullLoad(res));
        load.setDaemon(true);
        load.start();
        load.join(5000);
        assertFalse(load.isAlive());
        assertTrue(at(0, 1, 1) instanceof ItemEvent);
    }

    @Test
    public void aDragMovesThePlayerAndTheViewUntilAWall() {
        open(0);
        walk("R");
        assertAt(2, 1);
        // After one tile right the player is still centred, so the view offset moved with it.
        assertEquals(640, player.xCoord + map.viewOffsetX, 0);
        // The tile above (2, 1) blocks, so the position is unchanged.
        walk("U");
        assertAt(2, 1);
        drag(-T / 2, 0);
        // A drag of -40 px moves the finger to x 680, so momentumX is 40 and x goes from 160 to
        // 120: positions need not be whole tiles.
        assertEquals(1.5f * T, player.xCoord, 0);
    }

    @Test
    public void pushesMoveOneBlockATileAndHeavyOnesOnlyHard() throws Exception {
        open(0);
        // The first R reaches (2, 1); the second pushes the crate from (3, 1) to (4, 1) and the
        // player takes its tile.
        walk("RR");
        assertAt(3, 1);
        assertTrue(at(0, 4, 1) instanceof Crate);
        assertNull(at(0, 3, 1));
        // The sound pool is a private static, read by reflection to check that the push sound was
        // played.
        Field pool = OurSoundPlayer.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        assertTrue(shadowOf((SoundPool) pool.get(null)).wasResourcePlayed(R.raw.test));

        // From (3, 1) the player goes to (3, 2), (2, 2) and (2, 3); the last R fails because the
        // crate at (3, 3) has the crate at (4, 3) behind it.
        walk("DLDR");
        assertAt(2, 3);
        assertTrue(at(0, 3, 3) instanceof Crate);
        assertTrue(at(0, 4, 3) instanceof Crate);

        // U reaches (2, 2) and the four Rs reach (6, 2), just above the heavy crate.
        walk("URRRR");
        assertAt(6, 2);
        // A 60 px push leaves the heavy crate in place; a 70 px one moves it down a tile while the
        // player stays put.
        drag(0, 60);
        assertAt(6, 2);
        assertTrue(at(0, 6, 3) instanceof HeavyCrate);
        drag(0, 70);
        assertAt(6, 2);
        assertTrue(at(0, 6, 4) instanceof HeavyCrate);
    }

    @Test
    public void aCrackedBoulderBreaksOnTheThirdHitOnlyWithGauntlets() {
        open(0);
        // R then four Ds reach (2, 5) without passing the gauntlets at (1, 4), so four hits leave
        // the boulder whole.
        walk("RDDDD" + "RRRR");
        assertAt(2, 5);
        assertTrue(at(0, 3, 5) instanceof CrackedBoulder);

        // Opening again resets the level; this route goes down through (1, 4) and picks up the
        // gauntlets, and after two hits the third breaks the boulder and the player steps in.
        open(0);
        walk("DDDDR" + "RR");
        assertAt(2, 5);
        walk("R");
        assertAt(3, 5);
        assertNull(at(0, 3, 5));
    }

    @Test
    public void walkingOntoAnItemTakesIt() {
        open(0);
        // Three steps down from (1, 1) land on the gauntlets at (1, 4).
        walk("DDD");
        assertTrue(player.hasItem("Spiked-Gauntlets"));
        assertTrue(player.isWearingItem("Spiked-Gauntlets"));
        assertNull(at(0, 1, 4));
    }

    @Test
    public void aTeleporterSendsThePlayerOverAndIsArmedAgainOnceLeft() throws Exception {
        open(0);
        // The route ends by stepping right from (5, 5) onto the teleporter at (6, 5), which puts
        // the player on the second room's teleporter.
        walk("RDDDRRRDR");
        assertEquals(1, map.currentMap);
        assertAt(1, 1);
        assertEquals(640, player.xCoord + map.viewOffsetX, 0);
        Teleporter sister = (Teleporter) at(1, 1, 1);
        // The sister is marked used, so the player is not sent straight back.
        assertTrue(sister.hasTeleported());

        // A drag of zero sets both momenta to 0, so the running clock does not carry the player
        // off the sister.
        drag(0, 0);
        Thread clock = runClock();
        Thread.sleep(100);
        // While the player stays on it, the sister remains used after 100 ms of clock time.
        assertTrue(sister.hasTeleported());
        walk("R");
        // Once the player steps off with the clock running, the sister is armed again.
        waitFor(() -> !sister.hasTeleported());
        game.pause().stop();
        clock.join(5000);
        assertFalse(sister.hasTeleported());
    }

    @Test
    public void theExitFinishesTheLevel() {
        open(0);
        // The DRRR leg in the second room goes from (1, 1) to (4, 2), next to the exit at (5, 2).
        walk("RDDDRRRDR" + "DRRR");
        assertAt(4, 2);
        assertFalse(map.finished);
        walk("R");
        assertTrue(map.finished);
        assertEquals(Arrays.asList("Demo finished"), Arrays.asList(drawnText(view)));
    }

    @Test
    public void momentumCarriesThePlayerOnUntilAWallAndStopsWithTheActivity() throws Exception {
        open(0);
        // The drag leaves momentumY at -80, which the clock keeps applying.
        walk("D");
        shadowOf(view).clearWasInvalidated();
        Thread clock = runClock();
        // Each clock step moves the player down a tile, through the gauntlets at (1, 4), until it
        // stops at (1, 5).
        waitFor(() -> player.yCoord == 5 * T);
        game.pause().stop();
        clock.join(5000);
        assertFalse(clock.isAlive());
        assertAt(1, 5);
        // Invalidations posted to the main looper only take effect once it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(view).wasInvalidated());
    }

    @Test
    public void aGameBroughtBackStartsANewClockThatKeepsTheMomentum() throws Exception {
        open(0);
        walk("D");
        // Stopping and bringing the game back queues a new clock; runClock takes that newest one,
        // and the player's momentum survives the restart.
        game.pause().stop().restart().resume();
        Thread clock = runClock();
        waitFor(() -> player.yCoord == 5 * T);
        game.pause().stop();
        clock.join(5000);
        assertAt(1, 5);
    }

    @Test
    public void theMusicPausesAndResumesWithTheGame() {
        open(2);
        // Level 2 is Wasteland, whose music is played here.
        assertEquals(R.raw.wasteland, map.music);
        game.pause();
        assertTrue(OurSoundPlayer.ispaused());
        assertFalse(OurSoundPlayer.mp.isPlaying());
        game.resume();
        assertTrue(OurSoundPlayer.mp.isPlaying());
    }

    @Test
    public void turningTheDeviceSwapsTheViewOffsets() {
        open(1);
        float x = map.viewOffsetX;
        float y = map.viewOffsetY;
        Configuration turned = new Configuration(game.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_PORTRAIT;
        game.configurationChange(turned);
        // Turning the device keeps the same map and swaps its x and y view offsets.
        assertSame(map, GameActivity.map);
        assertEquals(y, map.viewOffsetX, 0);
        assertEquals(x, map.viewOffsetY, 0);
    }

    @Test
    public void aBoulderPushedOntoAPitShowsOverItsEmptyOverlay() {
        open(1);
        // The third R pushes a rock onto a pit, with the player at (4, 1).
        walk("RRR");
        assertAt(4, 1);
        String drawing = drawn(view).getDescription();
        // 720 is 640 plus one 80 px tile, so both are drawn on the tile right of the centred
        // player.
        assertTrue(drawing.contains("drawable/pit_empty at (720,400)"));
        assertTrue(drawing.contains("drawable/rock at (720,400)"));
    }

    @Test
    public void withoutALevelTheGameCloses() {
        // Built without an intent naming a level, the game activity finishes during create.
        assertTrue(Robolectric.buildActivity(GameActivity.class).create().get().isFinishing());
    }
}
