/*
 * Glide URL loader for SizeUrlModel: for each request it asks the model for a URL at the target
 * size, logs it, and lets the wrapped HTTP loader fetch it.
 */
package image.glide;

import timber.log.Timber;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.bumptech.glide.load.Options;

public final class ImageUrlLoader extends BaseGlideUrlLoader<SizeUrlModel> {

    @Override
    public boolean handles(SizeUrlModel model) {
        // Accepts every SizeUrlModel instance.
        return true;
    }

    @Override
    public String getUrl(SizeUrlModel model, int width, int height, Options options) {
        String url = model.getUrl(width, height);
        Timber.d("CustomImageSizeUrlLoader:" + url, new Object[0]);
        return url;
    }

    public ImageUrlLoader(HttpGlideUrlLoader loader) {
        super(loader);
    }
}
