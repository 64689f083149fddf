/*
 * Supplies rows for a list of language choices. Each row is the item_language layout, whose
 * CheckedTextView shows the title at a position with the icon from the same position drawn to its
 * left. Both lists are indexed by that position, so icons must hold at least as many entries as
 * titles.
 */
package uniqu.apps.quranaudio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import uniqu.apps.quranaudio.R;

public class language_adapter extends BaseAdapter {
    private final Context ctx;
    private final List<String> titles;
    private final List<Integer> icons;

    public language_adapter(Context context, List<String> titles, List<Integer> icons) {
        this.ctx = context;
        this.titles = titles;
        this.icons = icons;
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int pos, View conView, ViewGroup par) {
        ViewHolder holder = new ViewHolder();
        LayoutInflater inflater = (LayoutInflater)
                ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled row is reused as it is, and its text and icon are overwritten below, so no
        // old content remains.
        if (conView == null) {
            conView = inflater.inflate(R.layout.item_language, null);
        }

        holder.tvText = conView.findViewById(R.id.text);
        holder.tvText.setText(titles.get(pos));
        holder.tvText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(ctx, icons.get(pos)), null, null, null);
        holder.tvText.setCompoundDrawablePadding(10);

        return conView;
    }

    private static class ViewHolder {
        CheckedTextView tvText;
    }
}
