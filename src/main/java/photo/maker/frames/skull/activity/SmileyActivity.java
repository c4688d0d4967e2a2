/*
 * Runs the sticker picker. The eight groups from AppConstants are flattened into one list in group
 * order, each entry carrying its group number, its index in that group and its drawable, so a
 * single grid shows them all. A tap returns RESULT_OK with the group and the index, and the screen
 * finishes.
 */
package photo.maker.frames.skull.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

import photo.maker.frames.skull.R;
import photo.maker.frames.skull.utils.AppConstants;

/**
 * Sticker picker: the eight sticker groups in one grid. A tap returns the group as CATAGORY_NAME
 * "1" to "8" and the sticker's index in it as SELECT_SMILEY_POSITION.
 */
public class SmileyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smiley);
        Integer[][] groups = {AppConstants.smileyGroup1, AppConstants.smileyGroup2, AppConstants.smileyGroup3,
                AppConstants.smileyGroup4, AppConstants.smileyGroup5, AppConstants.smileyGroup6,
                AppConstants.smileyGroup7, AppConstants.smileyGroup8};
        // Each entry is {group number, index in the group, drawable id}.
        final ArrayList<int[]> stickers = new ArrayList<int[]>();
        for (int group = 0; group < groups.length; group++) {
            for (int i = 0; i < groups[group].length; i++) {
                // group + 1 because groups are numbered from 1; with groups of 2 and 1 stickers,
                // positions 0, 1, 2 become {1,0}, {1,1}, {2,0}.
                stickers.add(new int[]{group + 1, i, groups[group][i]});
            }
        }
        final int size = (int) (72 * getResources().getDisplayMetrics().density);
        GridView gridView = (GridView) findViewById(R.id.grid_smiley);
        gridView.setAdapter(new ArrayAdapter<int[]>(this, 0, stickers) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled cell when the grid offers one.
                ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                imageView.setLayoutParams(new GridView.LayoutParams(size, size));
                imageView.setImageResource(getItem(position)[2]);
                return imageView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The group goes back as a string and the index as an int; a drawable listed in
                // two groups returns whichever group its tapped cell belongs to.
                intent.putExtra("CATAGORY_NAME", String.valueOf(stickers.get(position)[0]));
                intent.putExtra("SELECT_SMILEY_POSITION", stickers.get(position)[1]);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
