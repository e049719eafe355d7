/*
 * Runs the app from splash to the tab screen and waits until the feed shows "Maple Burger", with
 * the failure message listing every text on screen. It then saves those texts, one per line in
 * UTF-8, and a full-quality PNG of the decor view, and prints the texts to standard output.
 */
package co.tellenia;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import co.tellenia.activities.TabActivity;
import co.tellenia.managers.HomeFeedManager;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: TelleniaApp, then SplashActivity (location, home feed, interstitial step),
 * then TabActivity on the home feed. Writes what the screen shows to target/start-screen.txt and
 * target/start-screen.png (README's start command).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {
    @Test
    public void startsOnTheHomeFeedOfTheDeviceLocation() throws Exception {
        TabActivity tab = splashToTabs();
        View root = tab.getWindow().getDecorView();
        waitFor("home feed shown", () -> texts(root).contains("Maple Burger"));

        List<String> shown = texts(root);
        assertTrue(shown.toString(), HomeFeedManager.INSTANCE.getRestaurants().size() > 0);
        new File("target").mkdirs();
        Files.write(new File("target/start-screen.txt").toPath(), String.join("\n", shown).getBytes(StandardCharsets.UTF_8));
        // Drawing gives real pixels only because the class runs in Robolectric's NATIVE graphics
        // mode.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start screen:\n" + String.join("\n", shown));
    }
}
