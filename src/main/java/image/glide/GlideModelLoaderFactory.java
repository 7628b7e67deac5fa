/*
 * Tells Glide how to turn a SizeUrlModel into an InputStream. Each build wraps an
 * HttpGlideUrlLoader in an ImageUrlLoader.
 */
package image.glide;

import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;

public final class GlideModelLoaderFactory implements ModelLoaderFactory<SizeUrlModel, InputStream> {
    /**
     * Holds up to 500 GlideUrl entries, shared by every loader this factory builds.
     */
    public final ModelCache<GlideUrl, GlideUrl> urlCache = new ModelCache<>(500L);

    @Override
    public void teardown() {
    }

    @Override
    public ModelLoader<SizeUrlModel, InputStream> build(MultiModelLoaderFactory multiFactory) {
        return new ImageUrlLoader(new HttpGlideUrlLoader(urlCache));
    }
}
