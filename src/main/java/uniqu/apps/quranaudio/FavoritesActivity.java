/*
 * Shows the user's favorite surahs and plays them through a JcPlayerView playlist. onCreate parses
 * the JSON list saved under SP_FAV_SURAH. If it has entries, it binds them to a surah_adapter in
 * favorites mode, builds the playlist with updatePlaylist and then restores the player's
 * visibility in initializePlayer; otherwise noFavorites shows the empty-state text. The player
 * panel and the floating button replace each other on screen, and SP_SHOW_PLAYER remembers which
 * of the two the user left open.
 */
package uniqu.apps.quranaudio;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.LocaleChangerAppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jean.jcplayer.JcAudio;
import com.example.jean.jcplayer.JcPlayerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import uniqu.apps.quranaudio.adapters.surah_adapter;
import uniqu.apps.quranaudio.items.Surah;

public class FavoritesActivity extends AppCompatActivity {
    private JcPlayerView jcPlayerView;
    private RecyclerView rv;
    private FloatingActionButton fabPlayer;
    private surah_adapter adapter;
    private List<Surah> objects = new ArrayList<>();
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private TextView tvNoFavorites;
    private LocaleChangerAppCompatDelegate localeChangerAppCompatDelegate;

    /**
     * Wraps the default delegate on the first call and returns that same wrapper afterwards, so
     * the activity uses one locale-aware delegate.
     */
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
        // Shares the main list layout, which must therefore also contain tvNoFavorites.
        setContentView(R.layout.activity_main);

        sp = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sp.edit();

        Toolbar toolbar = findViewById(R.id.toolbar);
        rv = findViewById(R.id.rv);
        tvNoFavorites = findViewById(R.id.tvNoFavorites);
        jcPlayerView = findViewById(R.id.jcplayer);
        fabPlayer = findViewById(R.id.fabShowPlayer);
        // Must be loaded before the size check below, which chooses between the list and the empty
        // state.
        objects = getSurasName();

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationIcon(R.drawable.ic_backpace);
        toolbar.setNavigationOnClickListener(view -> finish());
        toolbar.setTitle(getString(R.string.favorites));

        if (objects.size() > 0) {
            adapter = new surah_adapter(this, objects, jcPlayerView, true);
            rv.setAdapter(adapter);
            rv.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(this);
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            rv.setLayoutManager(llm);
            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Scrolling down hides the button. Scrolling up shows it only while the player
                    // is closed, so the button and the player never appear together, and dy of 0
                    // changes nothing.
                    if (dy > 0) fabPlayer.hide();
                    else if (dy < 0 && !sp.getBoolean(Config.SP_SHOW_PLAYER, true))
                        fabPlayer.show();
                }
            });

            fabPlayer.setOnClickListener(view -> {
                fabPlayer.hide();
                jcPlayerView.setVisibility(View.VISIBLE);
                // This flag is what initializePlayer and the scroll listener later read to decide
                // which control to show.
                editor.putBoolean(Config.SP_SHOW_PLAYER, true).apply();
            });
            // The adapter is assigned above, so updatePlaylist gets past its null check here;
            // initializePlayer then decides whether the player is visible.
            updatePlaylist();
            initializePlayer();
        } else noFavorites();


    }

    /**
     * Replaces the whole player UI with the empty-state message; the adapter stays null in this
     * case.
     */
    public void noFavorites() {
        rv.setVisibility(View.GONE);
        fabPlayer.setVisibility(View.GONE);
        jcPlayerView.setVisibility(View.GONE);
        tvNoFavorites.setVisibility(View.VISIBLE);
    }

    private List<Surah> getSurasName() {
        String array = sp.getString(Config.SP_FAV_SURAH, null);
        Gson gson = new Gson();
        Type type = new TypeToken<List<Surah>>() {
        }.getType();
        // With nothing saved yet, returns an empty list so the caller shows the empty state.
        return array == null ? new ArrayList<>() : gson.fromJson(array, type);
    }

    /**
     * Builds one JcAudio per favorite, in list order, and stops early while the adapter is null or
     * the list is empty. A downloaded file is used when it exists; otherwise the entry streams
     * from SITE_AUDIO plus the reciter's URL prefix.
     */
    public void updatePlaylist() {
        if (adapter != null) {
            if (objects.size() > 0) {
                ArrayList<JcAudio> jcAudios = new ArrayList<>();
                String path = sp.getString(Config.SP_DOWNLOAD_DIR, getFilesDir().getAbsolutePath());
                // The same stored index picks both the name and the URL prefix, so the two
                // resource arrays must line up entry for entry.
                String reciterName = getResources().getStringArray(R.array.reciters_names)[sp.getInt(Config.SP_CHTEC, Config.DEFAULT_CHTEC)];
                String url_prefix = getResources().getStringArray(R.array.reciters_urls)[sp.getInt(Config.SP_CHTEC, Config.DEFAULT_CHTEC)];
                for (int i = 0; i < objects.size(); i++) {
                    // The local file name uses the id without padding, for example
                    // s-<reciterName>-7.mp3 for surah 7.
                    File file = new File(path + File.separator + "s-" + reciterName + "-" + objects.get(i).getId() + ".mp3");
                    int num = objects.get(i).getId();
                    if (file.exists()) {
                        jcAudios.add(JcAudio.createFromFilePath(getString(R.string.from_memory) + ": " + StringUtils.abbreviate(objects.get(i).getTranslate(), 25), file.toString()));
                    } else {
                        String paddedNum;
                        // Pads the id to three digits for the remote file: 7 gives 007, 42 gives
                        // 042, and 114 stays 114.
                        if (num <= 9) paddedNum = "00" + num;
                        else if (num <= 99) paddedNum = "0" + num;
                        else paddedNum = String.valueOf(num);
                        // Titles that are longer than 25 characters are cut to 22 characters plus
                        // "..." and prefixed with the from_internet label.
                        jcAudios.add(JcAudio.createFromURL(getString(R.string.from_internet) + ": " + StringUtils.abbreviate(objects.get(i).getTranslate(), 25), Config.SITE_AUDIO + url_prefix + paddedNum + ".mp3"));
                    }
                }
                // Passing the adapter and the RecyclerView links the player to the list it was
                // built from.
                jcPlayerView.initPlaylist(jcAudios, adapter, rv);
            }
        }
    }

    private void initializePlayer() {
        // Closing the player brings back the button and saves false, so the player starts hidden
        // on the next launch.
        jcPlayerView.setCloseListener(view -> {
            jcPlayerView.setVisibility(View.GONE);
            fabPlayer.show();
            editor.putBoolean(Config.SP_SHOW_PLAYER, false).apply();
        });
        // Defaults to true, so the player is visible the first time.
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
        getMenuInflater().inflate(R.menu.favorites, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            Settings settings = new Settings();
            // The true flag tells Settings that it is working on the favorites list.
            settings.showDialog(this, adapter, objects, true);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the activity is destroyed.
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
