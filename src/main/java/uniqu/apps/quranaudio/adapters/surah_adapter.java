/*
 * Binds a list of Surah objects to item_surah rows for a RecyclerView. Each row shows the surah's
 * number and, depending on shared preference flags, its Arabic, transcript and translation texts.
 * The play button plays the entry at the same index in the JcPlayerView playlist, so that playlist
 * must be in the same order as the list. The favorite checkbox reads and rewrites the stored
 * favorites JSON on every check and toggle. On the favorites screen, unfavoriting a row also
 * removes it and has the activity rebuild its playlist.
 */
package uniqu.apps.quranaudio.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.jean.jcplayer.JcPlayerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import uniqu.apps.quranaudio.Config;
import uniqu.apps.quranaudio.FavoritesActivity;
import uniqu.apps.quranaudio.R;
import uniqu.apps.quranaudio.items.Surah;

/**
 * Favorites are kept as one JSON list of Surah under Config.SP_FAV_SURAH in the default shared
 * preferences, and entries are matched by id only.
 */
public class surah_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context ctx;
    private final List<Surah> objects;
    private final JcPlayerView jcPlayerView;
    private final Gson gson = new Gson();
    private final SharedPreferences sp;
    private final SharedPreferences.Editor editor;
    /**
     * Set by the constructor. True means this is the favorites screen's list, so unfavoriting a
     * row removes it from the list.
     */
    private boolean isFavAct = false;

    /**
     * Looks up the row's views once when the holder is created, so binding only sets their
     * content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvIdSurah, tvArabic, tvTranscript, tvTranslate;
        ImageView ivPlay;
        CheckBox cbFav;

        ViewHolder(View v) {
            super(v);
            tvIdSurah = v.findViewById(R.id.tvNumberSurah);
            tvArabic = v.findViewById(R.id.tvArabicSurah);
            tvTranscript = v.findViewById(R.id.tvTranscriptSurah);
            tvTranslate = v.findViewById(R.id.tvTranslateSurah);
            ivPlay = v.findViewById(R.id.ivPlay);
            cbFav = v.findViewById(R.id.cbFavSurah);
        }
    }

    public surah_adapter(Context ctx, List<Surah> objects, JcPlayerView jcPlayerView, boolean isFavAct){
        this.ctx = ctx;
        this.objects = objects;
        this.jcPlayerView = jcPlayerView;
        this.isFavAct = isFavAct;
        sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        editor = sp.edit();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = inflater.inflate(R.layout.item_surah, parent, false);
        // The long-click listener returns false, so long presses are not consumed by this view.
        view.setOnLongClickListener(v -> false);
        return new ViewHolder(view);
    }

    private Surah getItem(int pos){
        return objects.get(pos);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder hold, int pos) {
        ViewHolder holder = (ViewHolder) hold;

            // The row's position is stored as the tag and read inside the listener, so a click on
            // row 3 plays getMyPlaylist().get(3).
            holder.ivPlay.setTag(pos);
            holder.ivPlay.setOnClickListener(view -> jcPlayerView.playAudio(
                    jcPlayerView.getMyPlaylist().get((int) view.getTag())
            ));

            holder.tvIdSurah.setText(String.valueOf(objects.get(pos).getId()));

            // Display settings are read on every bind, so a changed preference shows on the next
            // rebind. By default all three texts show, at the Config.DEFAULT_SIZE_ sizes in sp.
            if(sp.getBoolean(Config.SP_SHOW_ARABIC, true)) {
                holder.tvArabic.setText(objects.get(pos).getArab());
                holder.tvArabic.setTextSize(sp.getInt(Config.SP_SIZE_ARABIC, Config.DEFAULT_SIZE_ARAB));
                holder.tvArabic.setVisibility(View.VISIBLE);
            } else {
                holder.tvArabic.setVisibility(View.GONE);
            }
            if(sp.getBoolean(Config.SP_SHOW_TRANSCRIPT, true)) {
                holder.tvTranscript.setText(objects.get(pos).getTranscript());
                holder.tvTranscript.setTextSize(sp.getInt(Config.SP_SIZE_TRANSCRIPT, Config.DEFAULT_SIZE_TRANSCRIPT));
                holder.tvTranscript.setVisibility(View.VISIBLE);
            } else {
                holder.tvTranscript.setVisibility(View.GONE);
            }
            if(sp.getBoolean(Config.SP_SHOW_TRANSLATE, true)) {
                holder.tvTranslate.setText(objects.get(pos).getTranslate());
                holder.tvTranslate.setTextSize(sp.getInt(Config.SP_SIZE_TRANSLATE, Config.DEFAULT_SIZE_TRANSLATE));
                holder.tvTranslate.setVisibility(View.VISIBLE);
            } else {
                holder.tvTranslate.setVisibility(View.GONE);
            }

            // The checked state is read from the stored JSON each time the row is bound, so it
            // reflects the saved list at that moment.
            holder.cbFav.setChecked(isFav(objects.get(pos)));

            holder.cbFav.setTag(pos);
            // Clicking toggles the favorite. On the favorites screen, removing one also drops the
            // row from the list passed in and rebuilds the playlist to match, so ctx must be a
            // FavoritesActivity for the casts.
            holder.cbFav.setOnClickListener(v -> {
                int p = (int) v.getTag();
                Surah surah = getItem(p);
                if (isFav(surah)) {
                    removeFromFav(surah);
                    if(isFavAct){
                        // Removing by position and then calling notifyDataSetChanged rebinds every
                        // row, so rows after p get tags holding their new, lower positions.
                        // Without the full rebind, their clicks would point one entry too far.
                        objects.remove(p);
                        notifyDataSetChanged();
                        ((FavoritesActivity)ctx).updatePlaylist();

                        if(objects.size() == 0){
                            ((FavoritesActivity)ctx).noFavorites();
                        }
                    }
                } else {
                    // This is reached only when isFav is false, so this path never stores two
                    // entries with the same id.
                    addToFav(surah);
                }
            });
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    /**
     * Parses the whole stored list on each call and returns true if any entry has the same id.
     * When nothing is stored, json is null and the result is false. Example: with stored ids 1 and
     * 36, checking id 36 gives true.
     */
    private boolean isFav(Surah surah) {
        String json = sp.getString(Config.SP_FAV_SURAH, null);
        Type type = new TypeToken<List<Surah>>(){}.getType();
        List<Surah> surahList = (json == null) ? new ArrayList<>() : gson.fromJson(json, type);
        boolean r = false;
        if (surahList.size() != 0) {
            for (int i = 0; i < surahList.size(); i++) {
                if (surahList.get(i).getId() == surah.getId())
                    r = true;
            }
        }
        return r;
    }

    private void addToFav(Surah surah) {
        String json = sp.getString(Config.SP_FAV_SURAH, null);
        Type type = new TypeToken<List<Surah>>(){}.getType();
        List<Surah> surahList = (json == null) ? new ArrayList<>() : gson.fromJson(json, type);
        surahList.add(surah);
        json = gson.toJson(surahList);
        // apply updates the in-memory preferences at once and writes to disk later, so an isFav
        // call made right after sees the new entry.
        editor.putString(Config.SP_FAV_SURAH, json).apply();
    }

    /**
     * Removes the last entry whose id matches; if none matches, the list is written back
     * unchanged. Example: with stored ids 2, 5 and 9, removing 5 leaves 2 and 9.
     */
    private void removeFromFav(Surah surah) {
        String s = sp.getString(Config.SP_FAV_SURAH, null);
        Type type = new TypeToken<List<Surah>>(){}.getType();
        List<Surah> surahList = (s == null) ? new ArrayList<>() : gson.fromJson(s, type);
        int i = -1;
        if (surahList.size() != 0) {
            for (int j = 0; j < surahList.size(); j++) {
                if (surahList.get(j).getId() == surah.getId())
                    i = j;
            }
        }
        if (i != -1)
            surahList.remove(i);
        String json = gson.toJson(surahList);
        editor.putString(Config.SP_FAV_SURAH, json).apply();
    }

    @Override
    public long getItemId(int p){
        // The id is the position, so after a removal on the favorites screen a row's id changes
        // with its place in the list.
        return p;
    }
}
