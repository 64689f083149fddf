package uniqu.apps.quranaudio;

import static uniqu.apps.quranaudio.TestApp.startMain;
import static uniqu.apps.quranaudio.TestApp.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric, as the launcher would: MainApplication from the
 * manifest, androidx.startup's provider, then MainActivity. Writes target/screen.png and prints
 * the rows that show. Run by the README's start command; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        MainActivity activity = startMain().get();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RecyclerView rv = activity.findViewById(R.id.rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            System.out.println(text(row, R.id.tvNumberSurah) + ". " + text(row, R.id.tvArabicSurah) + " | "
                    + text(row, R.id.tvTranscriptSurah) + " | " + text(row, R.id.tvTranslateSurah));
        }
        System.out.println("Screen written to target/screen.png");
    }
}
