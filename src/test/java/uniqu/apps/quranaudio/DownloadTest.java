package uniqu.apps.quranaudio;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uniqu.apps.quranaudio.TestApp.press;
import static uniqu.apps.quranaudio.TestApp.settings;
import static uniqu.apps.quranaudio.TestApp.startMain;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.example.jean.jcplayer.JcPlayerView;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Downloads from a static file server on this machine over a folder laid out like the audio site. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * name and folder must use the same index so saved file names and server paths belong to one
     * reciter; 40 is the one checked when no choice is stored.
     */
    private final String name = app.getResources().getStringArray(R.array.reciters_names)[40];
    private final String folder = app.getResources().getStringArray(R.array.reciters_urls)[40];
    private static final byte[] AUDIO_1 = {1, 2, 3};
    private static final byte[] AUDIO_2 = {4, 5, 6, 7};
    private HttpServer server;

    @Before
    public void serveTheSite() throws Exception {
        URI site = URI.create(Config.SITE_AUDIO);
        Path root = Files.createTempDirectory("site");
        // Drops the leading slash of the site path and appends the reciter folder; for example,
        // path /a/ with folder r/ gives root/a/r/.
        Path dir = Files.createDirectories(root.resolve(site.getPath().substring(1) + folder));
        Files.write(dir.resolve("001.mp3"), AUDIO_1);
        Files.write(dir.resolve("002.mp3"), AUDIO_2);
        // Uses the site's own port so the app's unchanged URLs reach this server; getPort gives -1
        // when the URL names none, which the socket address rejects.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", site.getPort()), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1));
            byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            // A missing file gets 404 and length -1, which HttpServer takes as no body; this is
            // how surah 3 fails.
            exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
        server.start();
        // The host's part: FileDownloader's service bound to the app, as the system would.
        FileDownloadService service = Robolectric.setupService(FileDownloadService.SeparateProcessService.class);
        // Hands the service's binder to any bindService for that component, so FileDownloader can
        // connect under Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                service.onBind(new Intent(app, FileDownloadService.SeparateProcessService.class)));
    }

    @After
    public void stopTheSite() {
        server.stop(0);
    }

    /** Checks the rows of the download dialog, unchecks some, and presses Download. */
    private MainActivity download(int[] check, int[] uncheck) {
        // Clears the last toast so awaitToast waits for this download's toast, not one left from a
        // previous call.
        ShadowToast.reset();
        MainActivity activity = startMain().get();
        AlertDialog dialog = settings(activity, R.id.bDownloadAudio);
        ListView list = dialog.findViewById(R.id.listView);
        for (int row : check) list.setItemChecked(row, true);
        // Unchecks run after checks, so a row in both ends unchecked; check {0,1,2} with uncheck
        // {2} leaves rows 0 and 1.
        for (int row : uncheck) list.setItemChecked(row, false);
        press(dialog, BUTTON_POSITIVE);
        return activity;
    }

    /** Runs the main looper in small steps, as time passes, until a toast shows. */
    private static String awaitToast() throws InterruptedException {
        // Up to 500 rounds, each of 20 ms looper time and 10 ms real sleep; the sleep lets the
        // downloader's own threads progress. Returns null if no toast ever shows.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private File file(int id) {
        // The name the app is expected to save under: s-, reciter name, -, unpadded surah number,
        // .mp3.
        return new File(app.getFilesDir(), "s-" + name + "-" + id + ".mp3");
    }

    /** One test: FileDownloader's threads and loopers do not outlive a test in the same JVM. */
    @Test
    public void checkedSurahsAreSavedAndPlayFromMemoryElseAToastTells() throws Exception {
        MainActivity activity = download(new int[]{0, 1, 2}, new int[]{2});
        assertEquals("Download complete", awaitToast());
        assertArrayEquals(AUDIO_1, Files.readAllBytes(file(1).toPath()));
        assertArrayEquals(AUDIO_2, Files.readAllBytes(file(2).toPath()));
        // Row 2 was unchecked, so surah 3 is never requested.
        assertFalse(file(3).exists());
        JcPlayerView player = activity.findViewById(R.id.jcplayer);
        // Playlist index 1 is surah 2; after the download it points at the local file, with a
        // title marked From memory.
        assertEquals(file(2).toString(), player.getMyPlaylist().get(1).getPath());
        assertTrue(player.getMyPlaylist().get(1).getTitle().startsWith("From memory"));

        // Checking and then unchecking the same rows leaves nothing checked, which gives this
        // toast without any request.
        download(new int[]{0, 1}, new int[]{0, 1});
        assertEquals("Nothing selected for download", awaitToast());

        // The test expects row 0 to stand for surah 3 here. Surah 3 is absent from the server, so
        // the 404 gives the error toast and leaves no file.
        download(new int[]{0}, new int[0]);
        assertTrue(awaitToast().startsWith("Download error"));
        assertFalse(file(3).exists());
    }

    @Test
    public void deleteAllRemovesTheReciterFiles() throws Exception {
        // All 114 files for the reciter, empty ones suffice; the dialog then shows its
        // all-downloaded text.
        for (int id = 1; id <= 114; id++) assertTrue(file(id).createNewFile());
        AlertDialog dialog = settings(startMain().get(), R.id.bDownloadAudio);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tvAllFilesDownloaded).getVisibility());
        dialog.findViewById(R.id.bDeleteAllFiles).performClick();
        // Read right after the click, so deletion and toast happen at once, with no looper run,
        // unlike downloads.
        assertEquals("All files deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        for (int id = 1; id <= 114; id++) assertFalse(file(id).exists());
    }
}
