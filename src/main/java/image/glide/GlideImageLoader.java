/*
 * Adapts Glide to the image picker's ImageLoader interface. Thumbnails load with fitCenter,
 * RGB_565 decoding, placeholder and error images. Previews skip the memory cache and set only an
 * error image. clearMemoryCache empties Glide's memory cache through the application instance.
 */
package image.glide;

import android.widget.ImageView;

import cn.pelrinia.yoga.R;
import cn.pelrinia.yoga.app.MyApplication;

import com.bumptech.glide.Glide;
import com.lcw.library.imagepicker.utils.ImageLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

public class GlideImageLoader implements ImageLoader {
    public RequestOptions mOptions = new RequestOptions()
            .fitCenter()
            .format(DecodeFormat.PREFER_RGB_565)
            .placeholder(R.mipmap.icon_image_default)
            .error(R.mipmap.icon_image_error);

    public RequestOptions mPreOptions = new RequestOptions()
            .skipMemoryCache(true)
            .error(R.mipmap.icon_image_error);

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext())
                .load(imagePath)
                .apply(mOptions)
                .into(imageView);
    }

    @Override
    public void loadPreImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext())
                .load(imagePath)
                .apply(mPreOptions)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        Glide.get(MyApplication.instance).clearMemory();
    }
}
