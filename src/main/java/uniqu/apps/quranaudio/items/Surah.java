/*
 * Holds a surah's number and its Arabic, transcript and translation texts, set in the constructor
 * and read through getters.
 */
package uniqu.apps.quranaudio.items;

public class Surah {
    /**
     * Gson uses these field names as the keys in the stored favorites JSON.
     */
    int id;
    String arab;
    String transcript;
    String translate;

    public Surah(int id, String arab, String transcript, String translate){
        this.id = id;
        this.arab = arab;
        this.transcript = transcript;
        this.translate = translate;
    }

    public int getId() {
        return id;
    }

    public String getArab() {
        return arab;
    }

    public String getTranscript() {
        return transcript;
    }

    public String getTranslate() {
        return translate;
    }
}
