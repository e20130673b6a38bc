/*
 * Checks the line that spells the current number in words: it shows only for a plain number, and
 * long words get a detail dialog that can copy them to the clipboard. Translator.translate is also
 * tested directly for its wording and range rules.
 */
package com.travel.calculator;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nqmobile.calculator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.travel.calculator.Host.keys;
import static com.travel.calculator.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TranslationTest {

    private Calculator calculator;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        calculator = Host.start(null);
    }

    @Test
    public void plainNumberShowsInWords() {
        keys(calculator, "1 0 0 0");
        // The view capitalises the first letter, while Translator.translate returns everything in
        // lower case.
        assertEquals("One thousand", text(calculator, R.id.fanyi_view));
        keys(calculator, "CLR 1 + 2");
        // A formula with an operator is not a plain number, so the line is empty.
        assertEquals("", text(calculator, R.id.fanyi_view));
    }

    @Test
    public void longWordsShowTheDetailDialogToCopyOrCancel() {
        // Seven digits give words long enough to show the detail arrow.
        keys(calculator, "1 2 3 4 5 6 7");
        String words = text(calculator, R.id.fanyi_view);
        assertEquals(View.VISIBLE, calculator.findViewById(R.id.show_fanyi_detail).getVisibility());

        calculator.findViewById(R.id.fanyi_view).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(words, ((TextView) dialog.findViewById(R.id.translation_detail)).getText().toString());
        // Copy puts the words on the clipboard, shows a toast and dismisses the dialog.
        dialog.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) calculator.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(words, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied " + words, ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        // The detail arrow opens the same dialog, and cancel only dismisses it.
        calculator.findViewById(R.id.show_fanyi_detail).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void translatorRules() {
        assertEquals("zero", Translator.translate("0"));
        assertEquals("fifteen", Translator.translate("15"));
        assertEquals("forty", Translator.translate("40"));
        // No "and" goes between hundreds and tens, and tens join units with a hyphen.
        assertEquals("one thousand two hundred thirty-four", Translator.translate("1234"));
        assertEquals("one hundred five", Translator.translate("105"));
        // Empty groups are skipped, so 2000007 reads as two million seven.
        assertEquals("two million seven", Translator.translate("2000007"));
        assertEquals("nine hundred ninety-nine trillion", Translator.translate("999000000000000"));
        // Digits after the point are read one at a time, so 05 becomes zero five. A missing
        // integer part reads as zero.
        assertEquals("twelve point zero five", Translator.translate("12.05"));
        assertEquals("zero point five", Translator.translate(".5"));
        // 10^15, one past the largest trillions value tested above, gives an empty string rather
        // than an exception.
        assertEquals("", Translator.translate("1000000000000000"));
    }
}
