/*
 * Builds the settings dialogs for a surah list screen and writes the user's choices into the
 * default SharedPreferences. showDialog is the entry point. Its switches save display flags at
 * once, and its four buttons open the reciter, download, text size and language dialogs on top of
 * it. The download dialog lists the current reciter's surah files that are not yet on disk, queues
 * the checked ones with FileDownloader and tracks finished files in the shared count and current
 * fields. The host Context is cast to FavoritesActivity or MainActivity, as chosen by
 * isFavoriteActivity, so that it can reload its playlist or be recreated after a change.
 */
package uniqu.apps.quranaudio;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;

import com.franmontiel.localechanger.LocaleChanger;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import uniqu.apps.quranaudio.adapters.language_adapter;
import uniqu.apps.quranaudio.adapters.reciter_adapter;
import uniqu.apps.quranaudio.adapters.surah_adapter;
import uniqu.apps.quranaudio.items.Surah;

/**
 * Only the last download dialog and the two download counters are kept as fields. Every other
 * dialog lives in locals, so each call builds fresh views and reads the preferences again.
 */
public class Settings {

    /**
     * Set only by downloadDialog so that its delete-all button can close that dialog after
     * removing files. The other dialogs use locals of the same name and never touch this field.
     */
    private AlertDialog alertDialog;
    /**
     * Number of files queued by the latest download start, equal to the progress bar maximum.
     */
    int count = 0;
    /**
     * Files counted as finished, paused or failed in the current queue. It is reset to 0 before
     * each start and compared with count in the completed callback to detect the end of the batch.
     */
    int current = 0;



    /**
     * Opens the main settings dialog. Its switches save on every toggle, so closing the dialog
     * needs no save step. surah_adapter may be null, in which case its refresh is skipped.
     * surah_list is passed on only to the download dialog.
     */
    public void showDialog(final Context ctx, final surah_adapter surah_adapter, final List<Surah> surah_list, final boolean isFavoriteActivity) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        final SharedPreferences.Editor editor = sp.edit();
        View linearLayout = LayoutInflater.from(ctx).inflate(R.layout.dialog_settings, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        SwitchCompat switchShowArabic = linearLayout.findViewById(R.id.switchShowArabic);
        SwitchCompat switchShowTranscript = linearLayout.findViewById(R.id.switchShowTranscript);
        SwitchCompat switchShowTranslate = linearLayout.findViewById(R.id.switchShowTranslate);
        Button bChooseReciter = linearLayout.findViewById(R.id.bChooseReciter);
        Button bDownloadAudio = linearLayout.findViewById(R.id.bDownloadAudio);
        Button bSizeText = linearLayout.findViewById(R.id.bSizeText);
        Button bChangeLanguage = linearLayout.findViewById(R.id.bChangeLanguage);

        // An unset flag reads as true, so with no saved preference all three text lines are shown.
        switchShowArabic.setChecked(sp.getBoolean(Config.SP_SHOW_ARABIC, true));
        switchShowTranscript.setChecked(sp.getBoolean(Config.SP_SHOW_TRANSCRIPT, true));
        switchShowTranslate.setChecked(sp.getBoolean(Config.SP_SHOW_TRANSLATE, true));
        // apply writes to disk in the background, but the new value is visible at once to anything
        // reading the same SharedPreferences.
        switchShowArabic.setOnCheckedChangeListener((view, isChecked) -> editor.putBoolean(Config.SP_SHOW_ARABIC, isChecked).apply());
        switchShowTranscript.setOnCheckedChangeListener((view, isChecked) -> editor.putBoolean(Config.SP_SHOW_TRANSCRIPT, isChecked).apply());
        switchShowTranslate.setOnCheckedChangeListener((view, isChecked) -> editor.putBoolean(Config.SP_SHOW_TRANSLATE, isChecked).apply());
        bChooseReciter.setOnClickListener(v -> chooseReciterDialog(ctx, isFavoriteActivity));
        bDownloadAudio.setOnClickListener(v -> downloadDialog(ctx, surah_list, isFavoriteActivity));
        bSizeText.setOnClickListener(v -> sizeSettingsDialog(ctx, surah_adapter));
        bChangeLanguage.setOnClickListener(v -> languageDialog(ctx, isFavoriteActivity));
        builder.setView(linearLayout);
        // The dialog is not cancelable, so OK is its only way out and the adapter refresh runs
        // whenever it closes. The list then redraws with any changed flags or sizes.
        builder.setCancelable(false).setPositiveButton(ctx.getString(android.R.string.ok), (dialog, which) -> {
            dialog.dismiss();
            if (surah_adapter != null) {
                surah_adapter.notifyDataSetChanged();
            }
        });
        // This is a local, not the field, so opening settings never replaces the reference that
        // the delete-all button relies on.
        AlertDialog alertDialog = builder.create();
            alertDialog.show();
    }


    /**
     * Lists the surahs whose audio file for the current reciter is missing from the download
     * directory and downloads the checked ones. When none are missing, it offers to delete all of
     * that reciter's files instead. The directory comes from Config.SP_DOWNLOAD_DIR and falls back
     * to the app's internal files directory.
     */
    private void downloadDialog(Context ctx, List<Surah> surah_list, boolean isFavoriteActivity) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        final String downloadDir = sp.getString(Config.SP_DOWNLOAD_DIR, ctx.getFilesDir().getAbsolutePath());
        // Config.SP_CHTEC is an index shared by reciters_names and reciters_urls, with
        // Config.DEFAULT_CHTEC as the default when unset. Both arrays must keep the same order
        // and length, or the name and the URL folder will belong to different reciters.
        final String localReciterName = ctx.getResources().getStringArray(R.array.reciters_names)[sp.getInt(Config.SP_CHTEC, Config.DEFAULT_CHTEC)];
        // The three lists are filled in step, so one ListView position indexes the label, the
        // local file name and the URL of the same surah.
        final List<String> listFiles = new ArrayList<>();
        final List<String> listFilesForDownload = new ArrayList<>();
        final List<String> listUrls = new ArrayList<>();
        final String urlFolder = ctx.getResources().getStringArray(R.array.reciters_urls)[sp.getInt(Config.SP_CHTEC, Config.DEFAULT_CHTEC)];
        View linearLayout = LayoutInflater.from(ctx).inflate(R.layout.dialog_download, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        Button bDeleteAllFiles = linearLayout.findViewById(R.id.bDeleteAllFiles);
        TextView tvAllFilesDownloaded = linearLayout.findViewById(R.id.tvAllFilesDownloaded);
        Button bCheckAll = linearLayout.findViewById(R.id.bCheckAll);
        Button bUncheck = linearLayout.findViewById(R.id.bUncheck);
        ListView listView = linearLayout.findViewById(R.id.listView);

        for (int i = 0; i < surah_list.size(); i++) {
            // Local names follow s-<reciter name>-<surah id>.mp3. For example, surah 2 of a
            // reciter named X is s-X-2.mp3. The same pattern is used here, when building download
            // paths and when deleting, so all three must change together.
            if (!fileIsExists(downloadDir, "s-" + localReciterName + "-" + surah_list.get(i).getId() + ".mp3")) {
                listFiles.add(surah_list.get(i).getId() + ". " + surah_list.get(i).getTranscript());
                // With id 7 the URL ends in 007.mp3, with 45 in 045.mp3 and with 114 in 114.mp3,
                // each after Config.SITE_AUDIO and the reciter's URL folder.
                listFilesForDownload.add("s-" + localReciterName + "-" + surah_list.get(i).getId() + ".mp3");
                // remote file names use the surah number zero-padded to three digits
                listUrls.add(Config.SITE_AUDIO + urlFolder + (surah_list.get(i).getId() <= 9 ? "00" + surah_list.get(i).getId() : surah_list.get(i).getId() <= 99 ? "0" + surah_list.get(i).getId() : String.valueOf(surah_list.get(i).getId())) + ".mp3");
            }
        }

        // If files are missing, the dialog shows the checklist and the check-all and uncheck-all
        // helpers. If nothing is missing, it shows only the delete-all button and the
        // all-downloaded text.
        if (listFiles.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            bCheckAll.setVisibility(View.VISIBLE);
            bUncheck.setVisibility(View.VISIBLE);
            bDeleteAllFiles.setVisibility(View.GONE);
            tvAllFilesDownloaded.setVisibility(View.GONE);
            // Multiple choice mode is what makes getCheckedItemPositions usable in the Download
            // handler below.
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setAdapter(new ArrayAdapter<>(ctx, R.layout.item_listview_download, listFiles));
            // Check-all and uncheck-all walk every row by position. They are layout buttons, not
            // dialog buttons, so clicking them leaves the dialog open.
            bCheckAll.setOnClickListener(v -> {
                int itemCount = listView.getCount();
                for (int i = 0; i < itemCount; i++) {
                    listView.setItemChecked(i, true);
                }
            });
            bUncheck.setOnClickListener(v -> {
                int itemCount = listView.getCount();
                for (int i = 0; i < itemCount; i++) {
                    listView.setItemChecked(i, false);
                }
            });
        } else {
            listView.setVisibility(View.GONE);
            bCheckAll.setVisibility(View.GONE);
            bUncheck.setVisibility(View.GONE);
            bDeleteAllFiles.setVisibility(View.VISIBLE);
            tvAllFilesDownloaded.setVisibility(View.VISIBLE);
            // Tries to delete every surah's file for the current reciter, not only the listed
            // ones. A file that cannot be removed is logged as False and the loop goes on.
            bDeleteAllFiles.setOnClickListener(v -> {
                boolean anyDeleted = false;
                for (int i = 0; i < surah_list.size(); i++) {
                    if (deleteFile(downloadDir, "s-" + localReciterName + "-" + surah_list.get(i).getId() + ".mp3")) {
                        Log.d("DeleteFile", "True");
                        anyDeleted = true;
                    } else {
                        Log.e("DeleteFile", "False");
                    }
                }
                // The toast and the closing happen only when at least one file was removed. If
                // every delete fails, the dialog stays open with no message.
                if (anyDeleted) {
                    Toast.makeText(ctx, ctx.getString(R.string.all_files_deleted_success), Toast.LENGTH_LONG).show();
                    // alertDialog is assigned at the end of this method, before the user can
                    // click, so here it refers to this download dialog.
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                }
            });
        }
        builder.setView(linearLayout);
        if (listFiles.size() > 0) {
            builder.setCancelable(false).setPositiveButton(ctx.getString(R.string.download), (dialog, which) -> {
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                // A row checked and then unchecked stays in checked with the value false, so only
                // the true values count. If no row is checked, nothing is queued. The user gets a
                // toast and the dialog closes.
                int selected = 0;
                for (int i = 0; i < checked.size(); i++) if (checked.valueAt(i)) selected++;
                if (selected > 0) {
                    // The list dialog closes before the progress dialog opens. The lambda still
                    // holds listView, so the checked rows stay readable below.
                    dialog.dismiss();
                    final ProgressDialog progressDialog = new ProgressDialog(ctx);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setIcon(R.drawable.ic_download);
                    progressDialog.setTitle(ctx.getString(R.string.downloading));
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(false);
                    // The maximum is the number of checked rows. For example, 3 checked files step
                    // the bar through 1, 2 and 3.
                    progressDialog.setMax(selected);
                    // Cancel clears the downloader's stored task data and pauses every running
                    // task.
                    progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, ctx.getString(R.string.cancel), (dialog1, which1) -> {
                        dialog1.dismiss();
                        FileDownloader.getImpl().clearAllTaskData();
                        FileDownloader.getImpl().pauseAll();
                    });
                    progressDialog.show();
                    // The counters are reset before the queue starts, so totals from an earlier
                    // download do not carry into this one.
                    count = selected;
                    current = 0;

                        // Stored task data is cleared before the new queue is built.
                        FileDownloader.getImpl().clearAllTaskData();
                        // One listener serves every task in the queue, so current is shared across
                        // all files. The pending, progress and warn callbacks do nothing.
                        FileDownloadListener queueTarget = new FileDownloadListener() {
                            @Override
                            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            }

                            @Override
                            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            }

                            @Override
                            protected void completed(BaseDownloadTask task) {
                                // Each finished file advances the bar by one. When current reaches
                                // count, for example 3 of 3, the host reloads its playlist so that
                                // it picks up the new files, and the progress dialog closes.
                                current = current + 1;
                                progressDialog.setProgress(current);
                                if (current == count) {
                                    Toast.makeText(ctx, ctx.getString(R.string.download_success), Toast.LENGTH_SHORT).show();
                                    if (isFavoriteActivity) {
                                        ((FavoritesActivity) ctx).updatePlaylist();
                                    } else {
                                        ((MainActivity) ctx).updatePlaylist();
                                    }
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }
                            }

                            @Override
                            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                // A paused task still counts toward current, and the progress
                                // dialog closes.
                                current = current + 1;
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            protected void error(BaseDownloadTask task, Throwable e) {
                                // On an error, the user sees the exception text, the progress
                                // dialog closes and all remaining tasks are paused, so one failure
                                // stops the whole batch.
                                current = current + 1;
                                Toast.makeText(ctx, ctx.getString(R.string.download_error) + ":\n" + e.toString(), Toast.LENGTH_LONG).show();
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                FileDownloader.getImpl().pauseAll();
                            }

                            @Override
                            protected void warn(BaseDownloadTask task) {
                            }
                        };

                        // The queue set applies this listener, the retry count and the callback
                        // setting to every task it starts.
                        final FileDownloadQueueSet queueSet = new FileDownloadQueueSet(queueTarget);
                    List<BaseDownloadTask> tasks = new ArrayList<>();


                    // keyAt gives the list position, and checked.get skips rows that were
                    // unchecked again. The position picks the matching URL and file name from the
                    // parallel lists.
                    for (int i = 0; i < checked.size(); i++) {
                        int index = checked.keyAt(i);
                        if (checked.get(index)) {
                            // Files are written to downloadDir/<local name>, the same path
                            // fileIsExists checks, so a finished file drops out of this list the
                            // next time the dialog opens.
                            tasks.add(FileDownloader.getImpl().create(listUrls.get(index)).setTag(i + 1).setPath(downloadDir + File.separator + listFilesForDownload.get(index)));
                        }
                    }
                    // Each task may be retried once automatically before it is reported as failed.
                    queueSet.setAutoRetryTimes(1);
                        // No progress callbacks are delivered. The bar moves one step per finished
                        // file, matching setMax(selected).
                        queueSet.disableCallbackProgressTimes();
                        // bindService connects the downloader's service before the queue starts.
                        FileDownloader.getImpl().bindService();
                        progressDialog.show();
                        // downloadTogether starts the tasks in parallel rather than one after
                        // another.
                        queueSet.downloadTogether(tasks).start();
                    } else {
                        // With no row checked, the dialog closes with only a toast.
                        dialog.dismiss();
                        Toast.makeText(ctx, ctx.getString(R.string.nothing_selected_for_download), Toast.LENGTH_SHORT).show();
                    }
            }).setNegativeButton(ctx.getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        } else {
            // When every file is present, only OK is offered, and deletion happens through the
            // layout button.
            builder.setCancelable(false).setPositiveButton(ctx.getString(R.string.ok), (dialog, which) -> dialog.dismiss());
        }
        // Stored in the field so that the delete-all handler above can dismiss it.
        alertDialog = builder.create();
        alertDialog.show();
    }




    /**
     * Shows all reciters with the saved Config.SP_CHTEC index preselected. OK stores the checked row
     * as the new index and reloads the host playlist. Cancel changes nothing.
     */
    private void chooseReciterDialog(Context ctx, boolean isFavoriteActivity) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        final SharedPreferences.Editor editor = sp.edit();
        View linearLayout = LayoutInflater.from(ctx).inflate(R.layout.dialog_choose_reciter, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        ListView listView = linearLayout.findViewById(R.id.listView);
        List<String> list = new ArrayList<>();
        // Rows come from reciters_names in order, so a row position is the same index as the
        // stored Config.SP_CHTEC value and as the reciters_urls entry used for downloads.
        Collections.addAll(list, ctx.getResources().getStringArray(R.array.reciters_names));
        reciter_adapter reciter_adapter = new reciter_adapter(ctx, list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(reciter_adapter);
        // Config.DEFAULT_CHTEC must stay a valid index into reciters_names, or no row is checked.
        listView.setItemChecked(sp.getInt(Config.SP_CHTEC, Config.DEFAULT_CHTEC), true);
        // setSelection scrolls the saved reciter into view in a long list.
        listView.setSelection(sp.getInt(Config.SP_CHTEC, Config.DEFAULT_CHTEC));
        builder.setView(linearLayout);
        builder.setCancelable(false).setPositiveButton(ctx.getString(R.string.ok), (dialog, which) -> {
            // The checked row's position becomes the new reciter index. The host then reloads its
            // playlist so that playback uses the new reciter's files.
            editor.putInt(Config.SP_CHTEC, listView.getCheckedItemPosition()).apply();
            if (isFavoriteActivity) {
                ((FavoritesActivity) ctx).updatePlaylist();
            } else {
                ((MainActivity) ctx).updatePlaylist();
            }
            dialog.dismiss();
        }).setNegativeButton(ctx.getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Lets the user set the size of the three text lines with seek bars and a live sample. Sizes
     * are saved only on OK, as the raw seek bar values; Cancel leaves the stored sizes untouched.
     */
    private void sizeSettingsDialog(Context ctx, surah_adapter surah_adapter) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        final SharedPreferences.Editor editor = sp.edit();
        View linearLayout = LayoutInflater.from(ctx).inflate(R.layout.dialog_text_size_settings, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        AppCompatSeekBar seekbarSizeArab = linearLayout.findViewById(R.id.seekbarSizeArab);
        AppCompatSeekBar seekbarSizeTranscript = linearLayout.findViewById(R.id.seekbarSizeTranscript);
        AppCompatSeekBar seekbarSizeTranslate = linearLayout.findViewById(R.id.seekbarSizeTranslate);
        TextView tvExampleAr = linearLayout.findViewById(R.id.tvArabSizeExample);
        TextView tvExampleTrans = linearLayout.findViewById(R.id.tvTranscriptSizeExample);
        TextView tvExampleTranslate = linearLayout.findViewById(R.id.tvTranslateSizeExample);
        // The Config.DEFAULT_SIZE_ values are the defaults wherever these keys are read, so an
        // unset preference shows the same size here and in the list.
        seekbarSizeArab.setProgress(sp.getInt(Config.SP_SIZE_ARABIC, Config.DEFAULT_SIZE_ARAB));
        seekbarSizeTranscript.setProgress(sp.getInt(Config.SP_SIZE_TRANSCRIPT, Config.DEFAULT_SIZE_TRANSCRIPT));
        seekbarSizeTranslate.setProgress(sp.getInt(Config.SP_SIZE_TRANSLATE, Config.DEFAULT_SIZE_TRANSLATE));
        // The sample TextViews use the stored number directly as a size in scaled pixels, the unit
        // setTextSize(float) uses. For example, a stored 20 shows the sample at 20 sp.
        tvExampleAr.setTextSize(sp.getInt(Config.SP_SIZE_ARABIC, Config.DEFAULT_SIZE_ARAB));
        tvExampleTrans.setTextSize(sp.getInt(Config.SP_SIZE_TRANSCRIPT, Config.DEFAULT_SIZE_TRANSCRIPT));
        tvExampleTranslate.setTextSize(sp.getInt(Config.SP_SIZE_TRANSLATE, Config.DEFAULT_SIZE_TRANSLATE));
        seekbarSizeArab.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags resize the sample. For example, dragging to 24 redraws the
                // sample at 24 sp while the stored value stays unchanged until OK.
                if (fromUser) {
                    tvExampleAr.setTextSize(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        seekbarSizeTranscript.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same live preview as the Arabic bar, applied to the transcript sample.
                if (fromUser) {
                    tvExampleTrans.setTextSize(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        seekbarSizeTranslate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Same live preview, applied to the translation sample.
                    tvExampleTranslate.setTextSize(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        builder.setView(linearLayout);
        builder.setCancelable(false).setPositiveButton(ctx.getString(R.string.ok), (dialog, which) -> {
            // Each bar's value is saved as the size of its text line, the same number the sample
            // last showed.
            editor.putInt(Config.SP_SIZE_ARABIC, seekbarSizeArab.getProgress()).apply();
            editor.putInt(Config.SP_SIZE_TRANSCRIPT, seekbarSizeTranscript.getProgress()).apply();
            editor.putInt(Config.SP_SIZE_TRANSLATE, seekbarSizeTranslate.getProgress()).apply();
            // A null adapter skips the refresh. Otherwise the list redraws with the new sizes.
            if (surah_adapter != null) {
                surah_adapter.notifyDataSetChanged();
            }
            dialog.dismiss();
        }).setNegativeButton(ctx.getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Shows the app's languages, each with an icon, and switches the app locale on OK. Titles come
     * from lng_titles and codes from lng_values. Both are read by position, so the two arrays must
     * keep the same order and length.
     */
    private void languageDialog(final Context ctx, boolean isFavoriteActivity) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        final SharedPreferences.Editor editor = sp.edit();
        View linearLayout = LayoutInflater.from(ctx).inflate(R.layout.dialog_choose_language, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        ListView listView = linearLayout.findViewById(R.id.listView);
        List<String> list = new ArrayList<>();
        List<Integer> listIcons = new ArrayList<>();
        Collections.addAll(list, ctx.getResources().getStringArray(R.array.lng_titles));
        // Builds the icon list in the order of lng_values so that it lines up with the titles.
        // Some codes share an icon, such as hi, ml and ta. A code with no case adds no icon, which
        // would shift every later icon up by one row.
        for (String code : ctx.getResources().getStringArray(R.array.lng_values)) {
            switch (code) {
                case "fa":
                    listIcons.add(R.drawable.ic_fa);
                    break;
                case "cs":
                    listIcons.add(R.drawable.ic_cs);
                    break;
                case "nl":
                    listIcons.add(R.drawable.ic_nl);
                    break;
                case "en":
                    listIcons.add(R.drawable.ic_en);
                    break;
                case "fr":
                    listIcons.add(R.drawable.ic_fr);
                    break;
                case "de":
                    listIcons.add(R.drawable.ic_de);
                    break;
                case "hi":
                case "ml":
                case "ta":
                    listIcons.add(R.drawable.ic_hi);
                    break;
                case "it":
                    listIcons.add(R.drawable.ic_it);
                    break;
                case "ja":
                    listIcons.add(R.drawable.ic_ja);
                    break;
                case "ko":
                    listIcons.add(R.drawable.ic_ko);
                    break;
                case "in":
                    listIcons.add(R.drawable.ic_in);
                    break;
                case "no":
                    listIcons.add(R.drawable.ic_no);
                    break;
                case "pl":
                    listIcons.add(R.drawable.ic_pl);
                    break;
                case "bg":
                    listIcons.add(R.drawable.ic_bg);
                    break;
                case "pt":
                    listIcons.add(R.drawable.ic_pt);
                    break;
                case "ms":
                    listIcons.add(R.drawable.ic_ms);
                    break;
                case "zh":
                    listIcons.add(R.drawable.ic_zh);
                    break;
                case "ru":
                case "tt":
                    listIcons.add(R.drawable.ic_ru);
                    break;
                case "sw":
                    listIcons.add(R.drawable.ic_sw);
                    break;
                case "bs":
                    listIcons.add(R.drawable.ic_bs);
                    break;
                case "th":
                    listIcons.add(R.drawable.ic_th);
                    break;
                case "ro":
                    listIcons.add(R.drawable.ic_ro);
                    break;
                case "sq":
                    listIcons.add(R.drawable.ic_sq);
                    break;
                case "uz":
                    listIcons.add(R.drawable.ic_uz);
                    break;
                case "ber":
                    listIcons.add(R.drawable.ic_ber);
                    break;
                case "so":
                    listIcons.add(R.drawable.ic_so);
                    break;
                case "es":
                    listIcons.add(R.drawable.ic_es);
                    break;
                case "tr":
                    listIcons.add(R.drawable.ic_tr);
                    break;
                case "bn":
                    listIcons.add(R.drawable.ic_bn);
                    break;
                case "ha":
                    listIcons.add(R.drawable.ic_ha);
                    break;
                case "am":
                    listIcons.add(R.drawable.ic_am);
                    break;
                case "tg":
                    listIcons.add(R.drawable.ic_tg);
                    break;
                case "sv":
                    listIcons.add(R.drawable.ic_sv);
                    break;
                case "ug":
                    listIcons.add(R.drawable.ic_zh);
                    break;
                case "ku":
                    listIcons.add(R.drawable.ic_ku);
                    break;
                case "ps":
                    listIcons.add(R.drawable.ic_ps);
                    break;
                case "az":
                    listIcons.add(R.drawable.ic_az);
                    break;
                case "sd":
                case "ur":
                    listIcons.add(R.drawable.ic_sd);
                    break;
                case "dv":
                    listIcons.add(R.drawable.ic_dv);
                    break;
            }
        }
        language_adapter languageAdapter = new language_adapter(ctx, list, listIcons);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(languageAdapter);
        // Checks the row whose code equals the stored myLocale. When that preference is unset, the
        // string resource myLocale is used instead.
        for (int i = 0; i < languageAdapter.getCount(); i++) {
            if (sp.getString("myLocale", ctx.getString(R.string.myLocale)).equals(ctx.getResources().getStringArray(R.array.lng_values)[i])) {
                listView.setItemChecked(i, true);
                listView.setSelection(i);
            }
        }
        builder.setView(linearLayout);
        builder.setCancelable(false).setPositiveButton(ctx.getString(R.string.ok), (dialog, which) -> {
            // LocaleChanger applies the chosen locale, and the code is saved under myLocale so the
            // same row is checked next time. Recreating the host afterwards reloads its texts in
            // the new language.
            LocaleChanger.setLocale(new Locale(ctx.getResources().getStringArray(R.array.lng_values)[listView.getCheckedItemPosition()]));
            editor.putString("myLocale", ctx.getResources().getStringArray(R.array.lng_values)[listView.getCheckedItemPosition()]).apply();
            dialog.dismiss();
            if (isFavoriteActivity) {
                ((FavoritesActivity) ctx).recreate();
            } else {
                ((MainActivity) ctx).recreate();
            }
        }).setNegativeButton(ctx.getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Looks up fileName inside path. The result decides which surahs are listed for download.
     */
    private boolean fileIsExists(String path, String fileName) {
        File file = new File(path, fileName);
        return file.exists();
    }

    /**
     * Returns false when the file could not be deleted, including when it does not exist.
     */
    private boolean deleteFile(String path, String fileName) {
        File file = new File(path, fileName);
        return file.delete();
    }

}
