// Stand-in for the lcw ImagePicker 2.x, which Maven Central does not serve: only the members this app calls.
package com.lcw.library.imagepicker.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lcw.library.imagepicker.ImagePicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A grid of the device's pictures and/or videos, newest first, as the ImagePicker settings say,
 * with a camera cell when asked. With a max count of 1 a tap returns that item; otherwise taps
 * toggle up to the max and the done button returns them under ImagePicker.EXTRA_SELECT_IMAGES.
 */
public class ImagePickerActivity extends Activity {
    private static final int REQUEST_CAMERA = 1;

    private static class Media {
        final String path;
        final long date;
        final boolean video;

        Media(String path, long date, boolean video) {
            this.path = path;
            this.date = date;
            this.video = video;
        }
    }

    private final ImagePicker config = ImagePicker.getInstance();
    private final List<Media> media = new ArrayList<>();
    private final List<Media> selected = new ArrayList<>();
    private TextView done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (config.isShowImage()) query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false);
        if (config.isShowVideo()) query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true);
        Collections.sort(media, new Comparator<Media>() {
            @Override
            public int compare(Media a, Media b) {
                return Long.compare(b.date, a.date);
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        int pad = dp(12);
        bar.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText(config.getTitle());
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        done = new TextView(this);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelected();
            }
        });
        bar.addView(done);
        root.addView(bar);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setHorizontalSpacing(dp(2));
        grid.setVerticalSpacing(dp(2));
        grid.setAdapter(new Adapter());
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showCount();
    }

    private void query(Uri uri, boolean video) {
        String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.MIME_TYPE};
        try (Cursor cursor = getContentResolver().query(uri, columns, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                if (config.isFilterGif() && "image/gif".equals(cursor.getString(2))) continue;
                media.add(new Media(cursor.getString(0), cursor.getLong(1), video));
            }
        } catch (SecurityException e) {
            Toast.makeText(this, "没有读取媒体文件的权限", Toast.LENGTH_SHORT).show();
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private int max() {
        return Math.max(1, config.getMaxCount());
    }

    private void showCount() {
        done.setText("确定(" + selected.size() + "/" + max() + ")");
    }

    private void returnSelected() {
        ArrayList<String> paths = new ArrayList<>();
        for (Media m : selected) paths.add(m.path);
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES, paths));
        finish();
    }

    private void toggle(Media item) {
        if (selected.remove(item)) {
            showCount();
        } else if (config.isSingleType() && !selected.isEmpty() && selected.get(0).video != item.video) {
            Toast.makeText(this, "不能同时选择图片和视频", Toast.LENGTH_SHORT).show();
        } else if (max() == 1) {
            selected.add(item);
            returnSelected();
        } else if (selected.size() >= max()) {
            Toast.makeText(this, "最多只能选择" + max() + "个", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(item);
            showCount();
        }
    }

    private void takePhoto() {
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null || data.getExtras() == null) return;
        // Without an output Uri, the camera app returns only a small thumbnail in the "data"
        // extra, so this stub saves a low-resolution JPEG. The library instead has the camera
        // write the full photo to a file.
        Bitmap shot = (Bitmap) data.getExtras().get("data");
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        if (shot == null) return;
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Toast.makeText(this, "保存照片失败", Toast.LENGTH_SHORT).show();
            return;
        }
        selected.clear();
        selected.add(new Media(file.getAbsolutePath(), System.currentTimeMillis(), false));
        returnSelected();
    }

    @Override
    protected void onDestroy() {
        if (config.getImageLoader() != null) config.getImageLoader().clearMemoryCache();
        super.onDestroy();
    }

    private class Adapter extends BaseAdapter {
        private int offset() {
            return config.isShowCamera() ? 1 : 0;
        }

        @Override
        public int getCount() {
            return media.size() + offset();
        }

        @Override
        public Object getItem(int position) {
            return position < offset() ? null : media.get(position - offset());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = new FrameLayout(ImagePickerActivity.this) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            final Media item = (Media) getItem(position);
            if (item == null) {
                TextView camera = new TextView(ImagePickerActivity.this);
                camera.setText("拍照");
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(0xFFEEEEEE);
                cell.addView(camera);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takePhoto();
                    }
                });
                return cell;
            }
            ImageView image = new ImageView(ImagePickerActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(0xFFEEEEEE);
            // Only loadImage is used here. This stub has no full-picture preview page, unlike the
            // library's picker, so loadPreImage is never called.
            if (config.getImageLoader() != null) config.getImageLoader().loadImage(image, item.path);
            cell.addView(image);
            final TextView check = new TextView(ImagePickerActivity.this);
            check.setTextColor(0xFFFFFFFF);
            check.setBackgroundColor(0x88000000);
            check.setPadding(dp(6), 0, dp(6), 0);
            check.setText(item.video ? "视频" : "");
            check.setVisibility(item.video || selected.contains(item) ? View.VISIBLE : View.GONE);
            if (selected.contains(item)) check.setText(check.getText() + " ✓");
            cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(item);
                    notifyDataSetChanged();
                }
            });
            return cell;
        }
    }
}
