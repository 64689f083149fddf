/*
 * Lists every surah from the bundled surahs.db and plays them through a JcPlayerView playlist.
 * onCreate loads a banner ad, opens the database, reads all rows with getSurasName and binds them
 * to a surah_adapter in non-favorites mode. It then builds the playlist and restores the player's
 * saved visibility. Each playlist entry points to a downloaded mp3 when one exists and to a
 * streaming address otherwise. The menu opens the Settings dialog on the same adapter and list, or
 * starts FavoritesActivity.
 */
package uniqu.apps.quranaudio;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.LocaleChangerAppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jean.jcplayer.JcAudio;
import com.example.jean.jcplayer.JcPlayerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import uniqu.apps.quranaudio.adapters.surah_adapter;
import uniqu.apps.quranaudio.items.Surah;

public class MainActivity extends AppCompatActivity {
    private JcPlayerView jcPlayerView;
    private RecyclerView rv;
    private FloatingActionButton fabPlayer;
    private surah_adapter adapter;
    private List<Surah> objects = new ArrayList<>();
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private DatabaseHelper sqlHelper;
    private LocaleChangerAppCompatDelegate localeChangerAppCompatDelegate;

    @Override
    public AppCompatDelegate getDelegate() {
        if (localeChangerAppCompatDelegate == null) {
            localeChangerAppCompatDelegate = new LocaleChangerAppCompatDelegate(super.getDelegate());
        }

        return localeChangerAppCompatDelegate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // The completion callback is empty, and the banner request below is sent without waiting
        // for it.
        MobileAds.initialize(this, initializationStatus -> {
        });
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Opened before getSurasName, which reads through this helper.
        sqlHelper = new DatabaseHelper(getApplicationContext(), "surahs.db");

        sp = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sp.edit();

        Toolbar toolbar = findViewById(R.id.toolbar);
        rv = findViewById(R.id.rv);
        jcPlayerView = findViewById(R.id.jcplayer);
        fabPlayer = findViewById(R.id.fabShowPlayer);
        objects = getSurasName();
        // The adapter must exist before updatePlaylist runs, because that method does nothing
        // while the adapter is null.
        adapter = new surah_adapter(this, objects, jcPlayerView, false);

        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);

        rv.setAdapter(adapter);
        rv.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) fabPlayer.hide();
                else if (dy < 0 && !sp.getBoolean(Config.SP_SHOW_PLAYER, true))
                    fabPlayer.show();
            }
        });

        fabPlayer.setOnClickListener(view -> {
            fabPlayer.hide();
            jcPlayerView.setVisibility(View.VISIBLE);
            editor.putBoolean(Config.SP_SHOW_PLAYER, true).apply();
        });
        updatePlaylist();
        initializePlayer();
    }

    private List<Surah> getSurasName() {
        List<Surah> list_surah = new ArrayList<>();
        Cursor cursor;
        SQLiteDatabase db = sqlHelper.getReadableDatabase();
        // The transcript and translation column names come from string resources, so the columns
        // that are read follow the active resource configuration and must exist in the surahs
        // table.
        String sql = "SELECT " + DatabaseHelper.ID_SURAH_COLUMN + ","
                + DatabaseHelper.ARABIC_SURAH_COLUMN + ","
                + getString(R.string.transcript_column) + ","
                + getString(R.string.translate_column)
                + " FROM surahs";
        // A null selection-argument array means the query has no bound parameters.
        cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            // An empty table makes moveToFirst return false, and the method returns an empty list.
            if (cursor.moveToFirst()) {
                // Reads one row per pass and then advances, for exactly getCount rows, so the
                // cursor never moves past the last row inside the loop.
                for (int i = 0; i < cursor.getCount(); i++) {
                    list_surah.add(new Surah(
                            cursor.getInt(cursor.getColumnIndex(DatabaseHelper.ID_SURAH_COLUMN)),
                            cursor.getString(cursor.getColumnIndex(DatabaseHelper.ARABIC_SURAH_COLUMN)),
                            cursor.getString(cursor.getColumnIndex(getString(R.string.transcript_column))),
                            cursor.getString(cursor.getColumnIndex(getString(R.string.translate_column)))
                    ));
                    cursor.moveToNext();
                }
                // The cursor is closed only after every row has been copied into Surah objects.
                if (!cursor.isClosed()) cursor.close();
            }
        }
        return list_surah;
    }

    /**
     * Builds one JcAudio per surah in list order. A file at <dir>/s-<reciterName>-<id>.mp3 is used
     * when present; otherwise the entry streams from SITE_AUDIO + urlPrefix + a three-digit id +
     * ".mp3".
     */
    public void updatePlaylist() {
        if (adapter != null) {
            if (objects.size() > 0) {
                ArrayList<JcAudio> jcAudios = new ArrayList<>();
                String path = sp.getString(Config.SP_DOWNLOAD_DIR, getFilesDir().getAbsolutePath());
                // SP_CHTEC indexes both reciter arrays, so a stored value must be valid for each
                // of them.
                String reciterName = getResources().getStringArray(R.array.reciters_names)[sp.getInt(Config.SP_CHTEC, Config.DEFAULT_CHTEC)];
                String url_prefix = getResources().getStringArray(R.array.reciters_urls)[sp.getInt(Config.SP_CHTEC, Config.DEFAULT_CHTEC)];
                for (int i = 0; i < objects.size(); i++) {
                    File file = new File(path + File.separator + "s-" + reciterName + "-" + objects.get(i).getId() + ".mp3");
                    int num = objects.get(i).getId();
                    if (file.exists()) {
                        jcAudios.add(JcAudio.createFromFilePath(getString(R.string.from_memory) + ": " + StringUtils.abbreviate(objects.get(i).getTranslate(), 25), file.toString()));
                    } else {
                        String paddedNum;
                        // Example: surah 5 becomes 005 in the streaming address but stays 5 in the
                        // local file name checked above.
                        if (num <= 9) paddedNum = "00" + num;
                        else if (num <= 99) paddedNum = "0" + num;
                        else paddedNum = String.valueOf(num);
                        // Shortens the translated name to 25 characters (22 plus "...") and labels
                        // it from_internet to show where it plays from.
                        jcAudios.add(JcAudio.createFromURL(getString(R.string.from_internet) + ": " + StringUtils.abbreviate(objects.get(i).getTranslate(), 25), Config.SITE_AUDIO + url_prefix + paddedNum + ".mp3"));
                    }
                }
                // Replaces the player's playlist and links it to this adapter and RecyclerView.
                jcPlayerView.initPlaylist(jcAudios, adapter, rv);
            }
        }
    }

    private void initializePlayer() {
        // Hiding the player shows the button and saves false, so both the scroll listener and the
        // next launch keep the player closed.
        jcPlayerView.setCloseListener(view -> {
            jcPlayerView.setVisibility(View.GONE);
            fabPlayer.show();
            editor.putBoolean(Config.SP_SHOW_PLAYER, false).apply();
        });
        // With no saved value the player starts visible and the button hidden.
        if (sp.getBoolean(Config.SP_SHOW_PLAYER, true)) {
            jcPlayerView.setVisibility(View.VISIBLE);
            fabPlayer.hide();
        } else {
            jcPlayerView.setVisibility(View.GONE);
            fabPlayer.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            Settings settings = new Settings();
            // The false flag tells Settings that it is working on the full surah list rather than
            // on favorites.
            settings.showDialog(this, adapter, objects, false);
            return true;
        }
        if (item.getItemId() == R.id.action_favorites) {
            // The favorites screen reads its own list from preferences, not from this activity.
            startActivity(new Intent(this, FavoritesActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the player along with the activity.
        jcPlayerView.kill();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
}
