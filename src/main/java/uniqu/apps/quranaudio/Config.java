/*
 * Holds the shared-preference keys and default values that the activities read and write, plus the
 * base address from which surah audio is streamed when no downloaded copy exists.
 */
package uniqu.apps.quranaudio;

public class Config {
    private Config() {}

    /**
     * The audio site. The system property quranaudio.site points it elsewhere, such as a server on
     * this machine.
     */
    public static final String SITE_AUDIO = System.getProperty("quranaudio.site", "https://download.quranicaudio.com/quran/");
    public static final String SP_SIZE_ARABIC = "size_arabic";
    public static final String SP_SIZE_TRANSCRIPT = "size_transcript";
    public static final String SP_SIZE_TRANSLATE = "size_translate";
    public static final String SP_SHOW_ARABIC = "show_arabic";
    public static final String SP_SHOW_TRANSCRIPT = "show_transcript";
    public static final String SP_SHOW_TRANSLATE = "show_translate";
    public static final String SP_REPEAT = "sp_repeat";
    public static final String SP_SHOW_PLAYER = "sp_show_player";
    /**
     * The int stored under this key indexes both reciters_names and reciters_urls in the
     * activities, with DEFAULT_CHTEC as the fallback index.
     */
    public static final String SP_CHTEC = "chtec";
    /**
     * Stores the favorites list as a Gson JSON array of Surah, which FavoritesActivity parses.
     */
    public static final String SP_FAV_SURAH = "fav_surah";
    /**
     * Folder searched for downloaded mp3 files; when unset the app's internal files directory is
     * used.
     */
    public static final String SP_DOWNLOAD_DIR = "sp_download_dir";
    public static final int DEFAULT_CHTEC = 40;
    public static final int DEFAULT_SIZE_ARAB = 18;
    public static final int DEFAULT_SIZE_TRANSCRIPT = 16;
    public static final int DEFAULT_SIZE_TRANSLATE = 16;
}
