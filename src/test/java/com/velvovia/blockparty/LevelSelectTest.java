/*
 * Checks the level list on an 800x480 landscape screen: which levels show, how a tap picks one,
 * how back drops the pick or closes the screen, and how start hands the pick to GameActivity. The
 * tests share the unlock file on external storage and the unlocked list that Unlocked keeps in a
 * static field, so a test that needs a known list clears that field and writes the file itself
 * before launching.
 */
package com.velvovia.blockparty;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import com.velvovia.blockparty.userinterface.activities.GameActivity;
import com.velvovia.blockparty.userinterface.activities.PlanetSelectActivity;
import com.velvovia.blockparty.util.Unlocked;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.velvovia.blockparty.StartApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 2, 3 and 14 on an 800x480 landscape screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp")
public class LevelSelectTest {
    /**
     * The file that Unlocked reads and writes.
     */
    private final File unlocked = new File(Environment.getExternalStorageDirectory(), "unlocked.txt");

    private static void tapLevel(View view, int index) {
        // Taps the centre of the level's third of the 800 px width: 133, 400 or 667 px.
        tap(view, (index + 0.5f) * 800 / 3, 100);
    }

    @Test
    public void launcherListsEveryLevelAndSeedsTheUnlockFile() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof PlanetSelectActivity);
        assertArrayEquals(new String[] {"Demo", "Industrial", "Wasteland"}, drawnText(screen(activity)));
        // Launching writes ALL to the file, and every level is listed.
        assertEquals("ALL", new String(Files.readAllBytes(unlocked.toPath())));
    }

    @Test
    public void onlyUnlockedLevelsAreListed() throws Exception {
        // The list lives as long as the process, so the levels unlocked by earlier tests go first.
        Field list = Unlocked.class.getDeclaredField("list");
        list.setAccessible(true);
        ((List<?>) list.get(null)).clear();
        // With the held list emptied, the launch has only this file to read, so only Wasteland
        // shows.
        Files.write(unlocked.toPath(), "Wasteland\n".getBytes());
        assertArrayEquals(new String[] {"Wasteland"}, drawnText(screen(launch())));
    }

    @Test
    public void aTapPicksTheLevelAndBackDropsIt() {
        Activity activity = launch();
        View view = screen(activity);
        tapLevel(view, 1);
        assertEquals("Industrial", PlanetSelectActivity.currentMap.name);
        // The picked level's name is the first text drawn, and the tap at (600, 420) drops the
        // pick.
        assertEquals("Industrial", drawnText(view)[0]);
        tap(view, 600, 420);
        assertNull(PlanetSelectActivity.currentMap);

        tapLevel(view, 2);
        assertEquals("Wasteland", PlanetSelectActivity.currentMap.name);
        // With a level picked, back only drops the pick; a second back finishes the screen.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(PlanetSelectActivity.currentMap);
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startOpensThePickedLevel() {
        Activity activity = launch();
        View view = screen(activity);
        tapLevel(view, 2);
        // Tapping start shows Loading..., sends the level's name and its xml id to GameActivity,
        // clears the pick and finishes the list.
        tap(view, 600, 312);
        assertEquals("Loading...", drawnText(view)[0]);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Wasteland", started.getStringExtra("name"));
        assertEquals(R.xml.wasteland, started.getIntExtra("xml", 0));
        assertTrue(activity.isFinishing());
        assertNull(PlanetSelectActivity.currentMap);
    }

    @Test
    public void unlockedWriteRewritesTheListOrSeedsDemo() throws Exception {
        Unlocked.write("Industrial");
        // This first write seeds the file with Demo alone rather than the name given.
        assertEquals("Demo", new String(Files.readAllBytes(unlocked.toPath())));

        unlocked.delete();
        // Once the file is deleted, read and write rebuild it from the list held in memory:
        // earlier names such as ALL and Industrial, then the new name last.
        Unlocked.read();
        Unlocked.write("Wasteland");
        List<String> lines = Files.readAllLines(unlocked.toPath());
        assertTrue(lines.containsAll(Arrays.asList("ALL", "Industrial")));
        assertEquals("Wasteland", lines.get(lines.size() - 1));
    }
}
