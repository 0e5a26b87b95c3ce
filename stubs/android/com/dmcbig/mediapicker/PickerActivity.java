// Stand-in for the media picker library (com.dmcbig.mediapicker.PickerActivity): lists the
// device's images and/or videos from the media store and returns the ones picked.
package com.dmcbig.mediapicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.dmcbig.mediapicker.entity.Media;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's matching media store files by name in a plain multi-choice list with Cancel
 * and OK buttons, instead of the library's grid of thumbnails. Any select_mode other than the
 * image or video value loads both kinds, newest first, and leaves out empty files and files over
 * max_select_size. A tap that would go past max_select_count is undone with a toast. OK returns
 * the checked Media in list order, and Cancel finishes without setting a result.
 */
public class PickerActivity extends Activity {
    /** Extras the caller sends. */
    private static final String SELECT_MODE = "select_mode";
    private static final String MAX_SELECT_SIZE = "max_select_size";
    private static final String MAX_SELECT_COUNT = "max_select_count";
    private static final String DEFAULT_SELECTED_LIST = "default_list";
    /** select_mode values. */
    private static final int PICKER_IMAGE = 100;
    private static final int PICKER_VIDEO = 102;
    /** The result: this result code with the picked Media list under select_result. */
    private static final int RESULT_CODE = 19901026;
    private static final String EXTRA_RESULT = "select_result";

    private final List<Media> medias = new ArrayList<>();
    private ListView listView;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int mode = intent.getIntExtra(SELECT_MODE, PICKER_IMAGE);
        long maxSize = intent.getLongExtra(MAX_SELECT_SIZE, Long.MAX_VALUE);
        maxCount = intent.getIntExtra(MAX_SELECT_COUNT, 1);
        ArrayList<Media> defaults = intent.getParcelableArrayListExtra(DEFAULT_SELECTED_LIST);

        if (mode != PICKER_VIDEO) {
            load(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, maxSize);
        }
        if (mode != PICKER_IMAGE) {
            load(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, maxSize);
        }

        List<String> names = new ArrayList<>();
        for (Media media : medias) {
            names.add(media.name);
        }
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_multiple_choice, names));
        if (defaults != null) {
            for (Media selected : defaults) {
                for (int i = 0; i < medias.size(); i++) {
                    if (medias.get(i).path.equals(selected.path)) {
                        listView.setItemChecked(i, true);
                    }
                }
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.isItemChecked(position) && listView.getCheckedItemCount() > maxCount) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(PickerActivity.this, "At most " + maxCount, Toast.LENGTH_SHORT).show();
                }
            }
        });

        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        LinearLayout bar = new LinearLayout(this);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(done, new LinearLayout.LayoutParams(0, -2, 1));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(bar, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
    }

    private void load(Uri uri, int mediaType, long maxSize) {
        String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.SIZE};
        Cursor cursor = getContentResolver().query(uri, columns, MediaStore.MediaColumns.SIZE + ">0",
                null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                long size = cursor.getLong(2);
                if (path != null && size <= maxSize) {
                    medias.add(new Media(path, cursor.getString(1), size, mediaType));
                }
            }
        } finally {
            cursor.close();
        }
    }

    private void done() {
        ArrayList<Media> selected = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < medias.size(); i++) {
            if (checked.get(i)) {
                selected.add(medias.get(i));
            }
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_RESULT, selected);
        setResult(RESULT_CODE, data);
        finish();
    }
}
