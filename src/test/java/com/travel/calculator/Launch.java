/*
 * Runs the calculator once under Robolectric as a hand-driven session. It optionally installs the
 * vault provider, starts the activity with the From_Vault extra and then presses each requested
 * key. After the start and after every key, print shows the visible text and every activity the
 * app has launched since the last print. At the end it can draw the window into a PNG file.
 */
package com.travel.calculator;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import com.nqmobile.calculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (not a test: surefire skips it by name). Properties:
 * keys (labels to press, split by spaces), png (a file for a picture of the screen at the end),
 * vault (installs the vault app's stand-in with this password), remind (true: it asks to remind),
 * fromVault (true: launched from the vault).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void run() throws Exception {
        Host.reset();
        if (System.getProperty("vault") != null) {
            Host.installVault(System.getProperty("vault"), Boolean.getBoolean("remind"));
        }
        Bundle extras = new Bundle();
        // Boolean.getBoolean is true only when the system property exists and equals true,
        // ignoring case. An unset property gives false.
        extras.putBoolean("From_Vault", Boolean.getBoolean("fromVault"));
        Calculator calculator = Host.start(new Intent().putExtras(extras));
        print(calculator, "start");
        // Trimming and splitting on runs of whitespace turns an unset or blank property into a
        // single empty string, which the isEmpty check skips.
        for (String key : System.getProperty("keys", "").trim().split("\\s+")) {
            if (!key.isEmpty()) {
                Host.press(calculator, key);
                print(calculator, key);
            }
        }
        String png = System.getProperty("png");
        if (png != null) {
            View decor = calculator.getWindow().getDecorView();
            // The decor view must already be laid out, because a zero width or height makes
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + png);
        }
    }

    private static void print(Calculator calculator, String key) {
        System.out.println("[" + key + "] formula: " + Host.text(calculator, R.id.formula)
                + " | result: " + Host.text(calculator, R.id.result)
                + " | words: " + Host.text(calculator, R.id.fanyi_view)
                + (calculator.findViewById(R.id.enter_vault_remind).getVisibility() == View.VISIBLE
                ? " | reminder: " + Host.text(calculator, R.id.enter_vault_remind) : ""));
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        // Draining the queue of started activities prints each intent once, under the key that
        // caused it.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("    started: " + started + " " + started.getExtras());
        }
    }

}
