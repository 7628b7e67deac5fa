// Stand-in for BGAPhotoPicker 1.2.x, which Maven Central does not serve: only the members this app calls.
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shows photos full screen, one page each, with "n/total" on top; a tap closes it. Opened by
 * BGAPhotoHelper it shows one photo with cancel / confirm, and confirm writes the photo's centre
 * cut, scaled to the asked size, to the crop file and returns RESULT_OK.
 */
public class BGAPhotoPreviewActivity extends Activity {
    private static final String EXTRA_PREVIEW_PHOTOS = "EXTRA_PREVIEW_PHOTOS";
    private static final String EXTRA_CURRENT_POSITION = "EXTRA_CURRENT_POSITION";
    private static final String EXTRA_CROP_OUTPUT = "EXTRA_CROP_OUTPUT";
    private static final String EXTRA_CROP_WIDTH = "EXTRA_CROP_WIDTH";
    private static final String EXTRA_CROP_HEIGHT = "EXTRA_CROP_HEIGHT";

    public static class IntentBuilder {
        private final Intent intent;

        public IntentBuilder(Context context) {
            intent = new Intent(context, BGAPhotoPreviewActivity.class);
        }

        public IntentBuilder previewPhotos(ArrayList<String> photos) {
            intent.putStringArrayListExtra(EXTRA_PREVIEW_PHOTOS, photos);
            return this;
        }

        public IntentBuilder previewPhoto(String photo) {
            ArrayList<String> photos = new ArrayList<>();
            photos.add(photo);
            return previewPhotos(photos);
        }

        public IntentBuilder currentPosition(int position) {
            intent.putExtra(EXTRA_CURRENT_POSITION, position);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }

    /** Used by BGAPhotoHelper.getCropIntent. */
    public static Intent newCropIntent(Context context, String input, String output, int width, int height) {
        // In the library, BGAPhotoHelper.getCropIntent builds an intent for the system crop
        // action, and BGAPhotoPreviewActivity has no crop mode. Here the crop is a fixed centre
        // cut, with no area for the user to choose.
        return new IntentBuilder(context).previewPhoto(input).build().putExtra(EXTRA_CROP_OUTPUT, output)
                .putExtra(EXTRA_CROP_WIDTH, width).putExtra(EXTRA_CROP_HEIGHT, height);
    }

    private ArrayList<String> photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photos = getIntent().getStringArrayListExtra(EXTRA_PREVIEW_PHOTOS);
        if (photos == null) photos = new ArrayList<>();
        final boolean crop = getIntent().hasExtra(EXTRA_CROP_OUTPUT);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF000000);
        final TextView title = new TextView(this);
        title.setTextColor(0xFFFFFFFF);
        title.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(BGAPhotoPreviewActivity.this);
                Glide.with(BGAPhotoPreviewActivity.this).load(photos.get(position)).fitCenter().into(image);
                if (!crop) {
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                title.setText((position + 1) + "/" + photos.size());
            }
        });
        int current = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_CURRENT_POSITION, 0), photos.size() - 1));
        pager.setCurrentItem(current, false);
        title.setText((current + 1) + "/" + photos.size());
        root.addView(pager);
        root.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        if (crop) {
            title.setText("");
            LinearLayout bar = new LinearLayout(this);
            bar.addView(button("取消", pad, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            bar.addView(button("确定", pad, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    crop();
                }
            }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        setContentView(root);
    }

    private TextView button(String text, int pad, View.OnClickListener listener) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextColor(0xFFFFFFFF);
        button.setGravity(Gravity.CENTER);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(listener);
        return button;
    }

    private void crop() {
        String input = photos.isEmpty() ? null : photos.get(0);
        int width = getIntent().getIntExtra(EXTRA_CROP_WIDTH, 0);
        int height = getIntent().getIntExtra(EXTRA_CROP_HEIGHT, 0);
        Bitmap source = null;
        if (input != null && width > 0 && height > 0) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(input, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.min(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= Math.max(width, height)) {
                options.inSampleSize *= 2;
            }
            source = BitmapFactory.decodeFile(input, options);
        }
        setResult(RESULT_CANCELED);
        if (source != null) {
            float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
            int cutWidth = Math.min(source.getWidth(), Math.round(width / scale));
            int cutHeight = Math.min(source.getHeight(), Math.round(height / scale));
            Bitmap cut = Bitmap.createBitmap(source, (source.getWidth() - cutWidth) / 2,
                    (source.getHeight() - cutHeight) / 2, cutWidth, cutHeight);
            try (FileOutputStream out = new FileOutputStream(getIntent().getStringExtra(EXTRA_CROP_OUTPUT))) {
                Bitmap.createScaledBitmap(cut, width, height, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
                setResult(RESULT_OK);
            } catch (IOException ignored) {
                // the result stays RESULT_CANCELED
            }
        }
        finish();
    }
}
