/*
 * Lists the saved creations in a thumbnail grid and opens CreationViewActivity on a tap. onCreate
 * only finds the views; onResume reads the folder under external storage again each time, rebuilds
 * the adapter over an array of absolute paths, and shows the empty text when there are none. The
 * same array, with the tapped index and its length, goes to the viewer.
 */
package photo.maker.frames.skull.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

import photo.maker.frames.skull.R;
import photo.maker.frames.skull.utils.AppConstants;

/**
 * The saved creations in AppConstants.folderName as thumbnails; a tap opens CreationViewActivity
 * at that file.
 */
public class CreationActivity extends AppCompatActivity {

    GridView gridView;
    View emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);
        gridView = (GridView) findViewById(R.id.grid_creation);
        emptyText = findViewById(R.id.txt_nocreation);
    }

    /** Listed on every return, so that files deleted in the viewer are gone. */
    @Override
    protected void onResume() {
        super.onResume();
        // listFiles returns null when the folder does not exist or cannot be read; that case
        // yields an empty array and the empty text.
        File[] files = new File(Environment.getExternalStorageDirectory(), AppConstants.folderName).listFiles();
        // In File.listFiles() order, the order CreationViewActivity pages through.
        final String[] paths = new String[files == null ? 0 : files.length];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        emptyText.setVisibility(paths.length == 0 ? View.VISIBLE : View.GONE);
        // Every cell is a 100dp square.
        final int size = (int) (100 * getResources().getDisplayMetrics().density);
        // Resource id 0 is never inflated, because getView builds its own ImageView.
        gridView.setAdapter(new ArrayAdapter<String>(this, 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled cell when the grid offers one instead of creating a view per
                // row.
                ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                imageView.setLayoutParams(new GridView.LayoutParams(size, size));
                // Glide decodes the file off the main thread and crops it to fill the square.
                Glide.with(CreationActivity.this).load(paths[position]).centerCrop().into(imageView);
                return imageView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CreationActivity.this, CreationViewActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("filepath", paths);
                intent.putExtra("size", paths.length);
                startActivity(intent);
            }
        });
    }

    /**
     * Reads the default shared preferences, returning defaultValue when the key is absent.
     */
    public static boolean getBooleanPref(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }
}
