/*
 * Exercises MainActivity through TestApp. It covers start-up state, the 114-row surah list,
 * playback sources, the player and its show button, favourites, and each settings dialog. Stored
 * results are read back through TestApp.prefs. names and urls are the reciter arrays, so expected
 * paths use the same index as the app: 40 unless changed.
 */
package uniqu.apps.quranaudio;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static uniqu.apps.quranaudio.TestApp.idle;
import static uniqu.apps.quranaudio.TestApp.inRow;
import static uniqu.apps.quranaudio.TestApp.playedSources;
import static uniqu.apps.quranaudio.TestApp.prefs;
import static uniqu.apps.quranaudio.TestApp.press;
import static uniqu.apps.quranaudio.TestApp.settings;
import static uniqu.apps.quranaudio.TestApp.startMain;
import static uniqu.apps.quranaudio.TestApp.text;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jean.jcplayer.JcPlayerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final String[] names = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.reciters_names);
    private final String[] urls = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.reciters_urls);

    @Test
    public void startOpensTheMainScreen() {
        MainActivity activity = startMain().get();
        assertEquals("Quran Audio", activity.getSupportActionBar().getTitle().toString());
        assertTrue(((RecyclerView) activity.findViewById(R.id.rv)).getChildCount() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.jcplayer).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        // At least one observer sits on the process lifecycle; AppOpenManager's constructor adds
        // one.
        assertTrue(((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).getObserverCount() > 0);
    }

    @Test
    public void bannerAsksForAnAd() {
        startMain();
        // The banner request is found through the Ads log tag, as AppOpenManagerTest counts
        // app-open requests.
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.startsWith("banner ad requested")));
    }

    @Test
    public void listShowsEverySurahWithItsFourTexts() {
        RecyclerView rv = startMain().get().findViewById(R.id.rv);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        // One holder rebound to each position checks every row without scrolling; view type 0
        // assumes a single row type.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
        assertEquals(114, adapter.getItemCount());
        for (int i = 0; i < 114; i++) {
            adapter.bindViewHolder(holder, i);
            assertEquals(String.valueOf(i + 1), text(holder.itemView, R.id.tvNumberSurah));
            for (int id : new int[]{R.id.tvArabicSurah, R.id.tvTranscriptSurah, R.id.tvTranslateSurah})
                assertFalse(text(holder.itemView, id).isEmpty());
        }
        // After the loop the holder is bound to position 113, the last surah, number 114.
        assertEquals("الناس An-Nas Mankind", text(holder.itemView, R.id.tvArabicSurah) + " "
                + text(holder.itemView, R.id.tvTranscriptSurah) + " " + text(holder.itemView, R.id.tvTranslateSurah));
    }

    @Test
    public void playIconPlaysTheDownloadedFileElseTheSite() throws Exception {
        List<DataSource> played = playedSources();
        // Only surah 2 is stored locally for reciter 40, so row 0 streams and row 1 plays the
        // file.
        File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "s-" + names[40] + "-2.mp3");
        assertTrue(local.createNewFile());
        MainActivity activity = startMain().get();
        JcPlayerView player = activity.findViewById(R.id.jcplayer);

        inRow(activity, 0, R.id.ivPlay).performClick();
        // The stream URL is SITE_AUDIO plus the reciter folder plus a three-digit number; surah 1
        // gives 001.mp3.
        assertEquals(DataSource.toDataSource(Config.SITE_AUDIO + urls[40] + "001.mp3"), played.get(0));
        // Child 0 of the player view is taken as its title text.
        assertEquals("From internet: The Opening", ((TextView) player.getChildAt(0)).getText().toString());

        inRow(activity, 1, R.id.ivPlay).performClick();
        assertEquals(DataSource.toDataSource(local.toString()), played.get(1));
        assertEquals("From memory: The Cow", ((TextView) player.getChildAt(0)).getText().toString());
    }

    @Test
    public void playerClosesReopensAndKeepsTheChoice() {
        MainActivity activity = startMain().get();
        JcPlayerView player = activity.findViewById(R.id.jcplayer);
        FloatingActionButton fab = activity.findViewById(R.id.fabShowPlayer);
        RecyclerView rv = activity.findViewById(R.id.rv);

        // Child 2 is taken as the player's close control; idle lets the hide and the button's show
        // finish.
        player.getChildAt(2).performClick();
        idle();
        assertEquals(View.GONE, player.getVisibility());
        assertEquals(View.VISIBLE, fab.getVisibility());
        // Scrolling down 200 px hides the show button; scrolling back up 100 px brings it back.
        rv.scrollBy(0, 200);
        idle();
        assertTrue(fab.isOrWillBeHidden());
        rv.scrollBy(0, -100);
        idle();
        assertEquals(View.VISIBLE, fab.getVisibility());

        fab.performClick();
        idle();
        assertEquals(View.VISIBLE, player.getVisibility());
        assertTrue(fab.isOrWillBeHidden());
        assertTrue(prefs().getBoolean(Config.SP_SHOW_PLAYER, false));

        // Closing again stores the hidden state, so the next MainActivity starts with the player
        // gone and the button shown.
        player.getChildAt(2).performClick();
        MainActivity next = startMain().get();
        assertEquals(View.GONE, next.findViewById(R.id.jcplayer).getVisibility());
        assertEquals(View.VISIBLE, next.findViewById(R.id.fabShowPlayer).getVisibility());
    }

    @Test
    public void checkBoxAddsAndRemovesTheFavourite() {
        MainActivity activity = startMain().get();
        inRow(activity, 0, R.id.cbFavSurah).performClick();
        // Favourites are stored as JSON text; the comma after "id":1 keeps ids such as 11 or 100
        // from matching.
        assertTrue(prefs().getString(Config.SP_FAV_SURAH, "").contains("\"id\":1,"));

        // A fresh MainActivity reads the stored list, so the box comes up checked; unchecking
        // leaves an empty JSON array.
        CheckBox box = inRow(startMain().get(), 0, R.id.cbFavSurah);
        assertTrue(box.isChecked());
        box.performClick();
        assertEquals("[]", prefs().getString(Config.SP_FAV_SURAH, null));
    }

    @Test
    public void switchHidesItsTextAfterOk() {
        MainActivity activity = startMain().get();
        // Button 0 opens only the main settings dialog, which holds the switch.
        AlertDialog dialog = settings(activity, 0);
        ((SwitchCompat) dialog.findViewById(R.id.switchShowArabic)).setChecked(false);
        // The switch writes its preference at once, before OK; the rows change only after OK.
        assertFalse(prefs().getBoolean(Config.SP_SHOW_ARABIC, true));
        press(dialog, BUTTON_POSITIVE);
        assertEquals(View.GONE, inRow(activity, 0, R.id.tvArabicSurah).getVisibility());
        assertEquals(View.VISIBLE, inRow(activity, 0, R.id.tvTranslateSurah).getVisibility());
    }

    @Test
    public void textSizesApplyOnOkAndNotOnCancel() {
        MainActivity activity = startMain().get();
        AlertDialog dialog = settings(activity, R.id.bSizeText);
        ((SeekBar) dialog.findViewById(R.id.seekbarSizeArab)).setProgress(30);
        ((SeekBar) dialog.findViewById(R.id.seekbarSizeTranslate)).setProgress(10);
        press(dialog, BUTTON_POSITIVE);
        // Progress values match the text size in pixels; at Robolectric's default density of 1, px
        // and sp are equal, so this does not tell which unit the app uses.
        assertEquals(30f, ((TextView) inRow(activity, 0, R.id.tvArabicSurah)).getTextSize(), 0.1);
        assertEquals(10f, ((TextView) inRow(activity, 0, R.id.tvTranslateSurah)).getTextSize(), 0.1);

        dialog = settings(activity, R.id.bSizeText);
        ((SeekBar) dialog.findViewById(R.id.seekbarSizeArab)).setProgress(12);
        // Cancel leaves the stored Arabic size at 30, not the 12 the bar was moved to.
        press(dialog, BUTTON_NEGATIVE);
        assertEquals(30, prefs().getInt(Config.SP_SIZE_ARABIC, 0));
    }

    @Test
    public void reciterChoiceIsStoredAndRebuildsThePlaylist() {
        MainActivity activity = startMain().get();
        AlertDialog dialog = settings(activity, R.id.bChooseReciter);
        ListView list = dialog.findViewById(R.id.listView);
        assertEquals(names.length, list.getAdapter().getCount());
        // Row 40 is checked when nothing is stored, matching the default of 40 read back below.
        assertEquals(40, list.getCheckedItemPosition());
        list.setItemChecked(3, true);
        press(dialog, BUTTON_POSITIVE);
        assertEquals(3, prefs().getInt(Config.SP_CHTEC, 40));
        JcPlayerView player = activity.findViewById(R.id.jcplayer);
        // Choosing row 3 rebuilds the playlist at once from that reciter's folder.
        assertEquals(Config.SITE_AUDIO + urls[3] + "001.mp3", player.getMyPlaylist().get(0).getPath());
    }
}
