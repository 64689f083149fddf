package uniqu.apps.quranaudio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Starts the app as the host does and works its screens as a user would. */
final class TestApp {
    private TestApp() {
    }

    /** The host's part: androidx.startup's provider, which Robolectric does not start itself. */
    static ActivityController<MainActivity> startMain() {
        Robolectric.setupContentProvider(InitializationProvider.class, "uniqu.apps.quranaudio.androidx-startup");
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The view with the given id in the list row at pos, scrolled into view. */
    static <T extends View> T inRow(Activity activity, int pos, int id) {
        RecyclerView rv = activity.findViewById(R.id.rv);
        rv.scrollToPosition(pos);
        idle();
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    /** Opens Settings from the menu, then the sub-dialog behind button (0 for none). */
    static AlertDialog settings(Activity activity, int button) {
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        if (button != 0) ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The sources that media players are handed from now on, in order. */
    static List<DataSource> playedSources() {
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        return played;
    }
}
