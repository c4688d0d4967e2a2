/*
 * Binds ad items to rows for a list or grid. Each row is inflated from the given layout once, and
 * its icon and title views are cached in a holder on the row's tag. On every bind the item's name
 * is set, and its icon URL is handed to AppController's shared Volley image loader, which fetches
 * and caches the bitmap.
 */
package photo.maker.frames.skull.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

import photo.maker.frames.skull.R;

public class AdsGridAdapter extends ArrayAdapter<AdItem> {

    Context context;
    private int layoutId;
    ArrayList<AdItem> items = new ArrayList<AdItem>();






    public AdsGridAdapter(Context context, int layoutId, ArrayList<AdItem> items) {
        super(context,layoutId,items);
        this.layoutId = layoutId;
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        ViewHolder holder = null;
        if (row == null) {
            // The context must be an Activity because its inflater is taken by cast; any other
            // context fails here with a ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            // With attachToRoot false, the row gets the parent's layout params without being
            // added; the adapter view adds it itself.
            row = inflater.inflate(layoutId, parent, false);

            holder = new ViewHolder();

            holder.thumbnail = (NetworkImageView) row.findViewById(R.id.appicon);
            holder.title = (TextView) row.findViewById(R.id.txt_grid_appname);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Reads the list passed to the constructor, which is the same list the base ArrayAdapter
        // counts, so position stays in range.
        final AdItem item = this.items.get(position);

        ImageLoader imageLoader = AppController.getInstance().getImageLoader();

       holder.thumbnail.setImageUrl(item.getAppIcon(), imageLoader);
        holder.title.setText(item.getAppName());

        return row;
    }

    private class ViewHolder {

        NetworkImageView thumbnail;
        TextView title;

    }
}
