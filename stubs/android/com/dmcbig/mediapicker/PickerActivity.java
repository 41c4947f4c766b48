// Replacement for the MediaPicker library's PickerActivity, written for this app (views built in code): a grid of
// the device's images and videos from MediaStore; the user checks up to "max_select_count" files no larger than
// "max_select_size" ("default_list" comes pre-checked) and "完成" returns them under "select_result".
package com.dmcbig.mediapicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dmcbig.mediapicker.entity.Media;

import java.io.File;
import java.util.ArrayList;

/**
 * Does less than the library's picker: one grid of all matching files, with no folder choice and
 * no preview screen, and a tap on a cell only checks or unchecks it.
 */
public class PickerActivity extends Activity {
    public static final int PICKER_IMAGE = 100, PICKER_IMAGE_VIDEO = 101, PICKER_VIDEO = 102;
    public static final int RESULT_CODE = 19901026;

    private final ArrayList<Media> all = new ArrayList<>();
    private ArrayList<Media> selected = new ArrayList<>();
    private int maxCount;
    private long maxSize;
    private TextView title;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        maxCount = in.getIntExtra("max_select_count", 40);
        // Without this extra no size limit applies here. The library falls back to a default cap.
        maxSize = in.getLongExtra("max_select_size", Long.MAX_VALUE);
        ArrayList<Media> preset = in.getParcelableArrayListExtra("default_list");
        load(in.getIntExtra("select_mode", PICKER_IMAGE_VIDEO));
        if (preset != null) {
            for (Media m : preset) {
                Media shown = find(all, m.path);
                selected.add(shown != null ? shown : m);
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.DKGRAY);
        int pad = dp(8);
        bar.setPadding(pad * 2, pad, pad, pad);
        title = new TextView(this);
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CODE, new Intent().putParcelableArrayListExtra("select_result", selected));
                finish();
            }
        });
        bar.addView(done);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setHorizontalSpacing(dp(2));
        grid.setVerticalSpacing(dp(2));
        adapter = new Cells();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(all.get(position));
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        updateTitle();
    }

    /**
     * Queries MediaStore synchronously on the UI thread during onCreate. The library loads media
     * through a loader off the UI thread.
     */
    private void load(int mode) {
        int image = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, video = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + (mode == PICKER_IMAGE ? "=" + image : mode == PICKER_VIDEO ? "=" + video : " IN (" + image + "," + video + ")");
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] cols = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.SIZE};
        Cursor c = null;
        try {
            c = getContentResolver().query(uri, cols, selection, null, MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                String path = c.getString(0);
                if (path != null && new File(path).exists()) {
                    all.add(new Media(path, c.getInt(1), c.getLong(2)));
                }
            }
        } catch (RuntimeException e) { // no storage permission or no media provider: an empty grid
            Toast.makeText(this, "无法读取相册", Toast.LENGTH_SHORT).show();
        } finally {
            if (c != null) c.close();
        }
    }

    private static Media find(ArrayList<Media> list, String path) {
        for (Media m : list) if (m.path != null && m.path.equals(path)) return m;
        return null;
    }

    private void toggle(Media m) {
        Media had = find(selected, m.path);
        if (had != null) {
            selected.remove(had);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, "最多只能选择" + maxCount + "个", Toast.LENGTH_SHORT).show();
            return;
        } else if (m.size > maxSize) {
            Toast.makeText(this, "文件超过" + maxSize / (1024 * 1024) + "M", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(m);
        }
        updateTitle();
        adapter.notifyDataSetChanged();
    }

    private void updateTitle() {
        title.setText("已选 " + selected.size() + "/" + maxCount);
    }

    private int dp(int v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    private class Cells extends BaseAdapter {
        @Override
        public int getCount() {
            return all.size();
        }

        @Override
        public Object getItem(int position) {
            return all.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(PickerActivity.this);
                int side = parent.getWidth() > 0 ? parent.getWidth() / 3 : dp(110);
                cell.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
                ImageView iv = new ImageView(PickerActivity.this);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setBackgroundColor(Color.LTGRAY);
                cell.addView(iv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView mark = new TextView(PickerActivity.this);
                mark.setTextColor(Color.WHITE);
                mark.setPadding(dp(6), dp(2), dp(6), dp(2));
                cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                TextView kind = new TextView(PickerActivity.this);
                kind.setTextColor(Color.WHITE);
                kind.setBackgroundColor(0x88000000);
                kind.setText("视频");
                kind.setPadding(dp(4), 0, dp(4), 0);
                cell.addView(kind, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
            }
            Media m = all.get(position);
            Glide.with(PickerActivity.this).load(new File(m.path)).centerCrop().into((ImageView) cell.getChildAt(0));
            boolean on = find(selected, m.path) != null;
            TextView mark = (TextView) cell.getChildAt(1);
            mark.setText(on ? "✓" : "○");
            mark.setBackgroundColor(on ? 0xFF2E7D32 : 0x66000000);
            cell.getChildAt(2).setVisibility(m.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? View.VISIBLE : View.GONE);
            return cell;
        }
    }
}
