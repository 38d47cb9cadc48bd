package dradavel.Health_Tips_in_Hindi;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

/** One row per post: its image and its title in the given typeface. */
public class ListItemAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<GatterSetter> arrayList;
    private final Typeface typeface;

    public ListItemAdapter(Context context, ArrayList<GatterSetter> arrayList, Typeface typeface) {
        this.context = context;
        this.arrayList = arrayList;
        this.typeface = typeface;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        }
        GatterSetter gatterSetter = arrayList.get(position);
        TextView txtTitle = convertView.findViewById(R.id.txtTitle);
        txtTitle.setText(gatterSetter.getStrTitle());
        txtTitle.setTypeface(typeface);
        NetworkImageView imgPost = convertView.findViewById(R.id.imgPost);
        imgPost.setImageUrl(gatterSetter.getStrContentImage(), AppController.getInstance().getImageLoader());
        return convertView;
    }
}
