package uniqu.apps.quranaudio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

import uniqu.apps.quranaudio.R;

/**
 * One checkable row per reciter name, in the row layout of language_adapter without its icon.
 */
public class reciter_adapter extends BaseAdapter {
    private final Context ctx;
    private final List<String> titles;

    public reciter_adapter(Context context, List<String> titles) {
        this.ctx = context;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public String getItem(int pos) {
        return titles.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(int pos, View conView, ViewGroup par) {
        ViewHolder holder = new ViewHolder();
        LayoutInflater inflater = (LayoutInflater)
                ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (conView == null) {
            conView = inflater.inflate(R.layout.item_language, null);
        }

        holder.tvText = conView.findViewById(R.id.text);
        holder.tvText.setText(titles.get(pos));

        return conView;
    }

    private static class ViewHolder {
        CheckedTextView tvText;
    }
}
