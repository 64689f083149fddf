/*
 * Checks that choosing Russian recreates MainActivity with Russian texts and that the choice
 * survives a new process start. Row 0 of the dialog is English and checked at first, row 1 is
 * Russian.
 */
package uniqu.apps.quranaudio;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static uniqu.apps.quranaudio.TestApp.inRow;
import static uniqu.apps.quranaudio.TestApp.press;
import static uniqu.apps.quranaudio.TestApp.settings;
import static uniqu.apps.quranaudio.TestApp.startMain;

import android.app.Application;
import android.content.res.Configuration;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    @Test
    public void russianRecreatesTheScreenInRussianAndHolds() {
        ActivityController<MainActivity> controller = startMain();
        AlertDialog dialog = settings(controller.get(), R.id.bChangeLanguage);
        ListView list = dialog.findViewById(R.id.listView);
        assertEquals("English", list.getAdapter().getItem(0));
        assertEquals(0, list.getCheckedItemPosition());
        list.setItemChecked(1, true);
        press(dialog, BUTTON_POSITIVE);

        MainActivity recreated = controller.get();
        // Russian strings on the screen show it was rebuilt with the new locale, not just
        // relabelled.
        assertEquals("Показать плеер", recreated.findViewById(R.id.fabShowPlayer).getContentDescription());
        assertEquals("Открывающая", ((TextView) inRow(recreated, 0, R.id.tvTranslateSurah)).getText().toString());

        // A new start of the process: the system locale is English again, then the app starts.
        Application app = RuntimeEnvironment.getApplication();
        // Resets the default locale and the resources to English, as a fresh process would see
        // them. The second onCreate then reruns the app's start-up, which must reapply the stored
        // language so a new MainActivity shows Russian.
        Locale.setDefault(Locale.ENGLISH);
        Configuration config = new Configuration(app.getResources().getConfiguration());
        config.setLocale(Locale.ENGLISH);
        app.getResources().updateConfiguration(config, app.getResources().getDisplayMetrics());
        app.onCreate();
        assertEquals("Открывающая", ((TextView) inRow(startMain().get(), 0, R.id.tvTranslateSurah)).getText().toString());
    }
}
