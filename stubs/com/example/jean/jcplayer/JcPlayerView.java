/*
 * Stand-in for the audio player library's view (com.example.jean.jcplayer), which no registry
 * here serves: the playing title, play / pause and a close control, over android.media.MediaPlayer.
 */
package com.example.jean.jcplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A title, a play/pause button and a close button over one MediaPlayer, created on the first
 * playAudio. playAudio resets it and prepares it in the background, and it starts once prepared.
 * kill releases it, so the next playAudio makes a new one.
 */
public class JcPlayerView extends LinearLayout {
    private final TextView title;
    private final Button playPause;
    private final Button close;
    private List<JcAudio> playlist = new ArrayList<>();
    private RecyclerView list;
    private MediaPlayer player;

    public JcPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = new TextView(context);
        playPause = new Button(context);
        close = new Button(context);
        playPause.setText(">");
        close.setText("X");
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(playPause);
        addView(close);
        playPause.setOnClickListener(v -> {
            if (player == null) return;
            if (player.isPlaying()) player.pause();
            else player.start();
            playPause.setText(player.isPlaying() ? "||" : ">");
        });
    }

    public void initPlaylist(List<JcAudio> playlist, RecyclerView.Adapter<?> adapter, RecyclerView list) {
        this.playlist = playlist;
        this.list = list;
    }

    public List<JcAudio> getMyPlaylist() {
        return playlist;
    }

    public void playAudio(JcAudio audio) {
        title.setText(audio.getTitle());
        int row = playlist.indexOf(audio);
        if (list != null && row >= 0) list.scrollToPosition(row);
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(MediaPlayer::start);
        }
        player.reset();
        try {
            player.setDataSource(audio.getPath());
        } catch (IOException e) {
            Log.e("JcPlayerView", "cannot play " + audio.getPath(), e);
            return;
        }
        player.prepareAsync();
        playPause.setText("||");
    }

    public void setCloseListener(OnClickListener listener) {
        close.setOnClickListener(listener);
    }

    public void kill() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
