/*
 * Reaches FavoritesActivity as a user would. It ticks favourite boxes on the main list, clicks the
 * menu item, and builds the activity from the intent MainActivity started, since Robolectric does
 * not launch it. The cases cover the list size, the empty text, the toolbar's back control, and
 * which surah a row plays after a removal.
 */
package uniqu.apps.quranaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uniqu.apps.quranaudio.TestApp.inRow;
import static uniqu.apps.quranaudio.TestApp.playedSources;
import static uniqu.apps.quranaudio.TestApp.startMain;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class FavoritesActivityTest {
    /** Checks the given rows on the main screen, then opens Favourites from its menu. */
    private static FavoritesActivity favourites(int... rows) {
        MainActivity main = startMain().get();
        for (int row : rows) inRow(main, row, R.id.cbFavSurah).performClick();
        shadowOf(main).clickMenuItem(R.id.action_favorites);
        // getNextStartedActivity gives the Intent MainActivity asked to start; setup takes the new
        // activity through create, start and resume.
        return Robolectric.buildActivity(FavoritesActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void listsTheFavouritesAndShowsTheEmptyTextAfterTheLast() {
        FavoritesActivity activity = favourites(1, 4);
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tvNoFavorites).getVisibility());

        // favourites(1, 4) stores surahs 2 and 5. The first click removes surah 2; the second, on
        // the row that moved up to position 0, removes surah 5, leaving the list empty.
        inRow(activity, 0, R.id.cbFavSurah).performClick();
        inRow(activity, 0, R.id.cbFavSurah).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoFavorites).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv).getVisibility());

        ((Toolbar) activity.findViewById(R.id.toolbar)).getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsTheEmptyTextWithNoFavourites() {
        assertEquals(View.VISIBLE, favourites().findViewById(R.id.tvNoFavorites).getVisibility());
    }

    @Test
    public void rowsPlayTheirOwnSurahAfterOneIsRemoved() {
        // Installed before the activity starts so every source given to a player is captured.
        List<DataSource> played = playedSources();
        FavoritesActivity activity = favourites(0, 1, 2);
        // Removing row 0 (surah 1) leaves surahs 2 and 3, so row 1 is surah 3 and must stream
        // 003.mp3, as nothing is downloaded.
        inRow(activity, 0, R.id.cbFavSurah).performClick();
        inRow(activity, 1, R.id.ivPlay).performClick();
        assertEquals("3", ((TextView) inRow(activity, 1, R.id.tvNumberSurah)).getText().toString());
        String folder = activity.getResources().getStringArray(R.array.reciters_urls)[40];
        assertEquals(DataSource.toDataSource(Config.SITE_AUDIO + folder + "003.mp3"), played.get(0));
    }
}
