package uniqu.apps.quranaudio.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import uniqu.apps.quranaudio.R;

/**
 * One checkable row per reciter name, in the row layout of language_adapter without its icon.
 */
public class reciter_adapter extends ArrayAdapter<String> {
    public reciter_adapter(Context context, List<String> titles) {
        super(context, R.layout.item_language, titles);
    }
}
