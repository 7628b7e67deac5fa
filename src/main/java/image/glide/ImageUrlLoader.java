package image.glide;

/**
 * Turns a SizeUrlModel into a URL string for the wrapped loader.
 */
public final class ImageUrlLoader extends h.d.a.o.p.y.a<SizeUrlModel> {

    @Override
    public boolean a(SizeUrlModel model) {
        return true;
    }

    @Override
    public String d(SizeUrlModel model, int width, int height, h.d.a.o.i_2 options) {
        // Width and height are passed to the model. The options argument is not read.
        String url = model.getUrl(width, height);
        t.a.a.a("CustomImageSizeUrlLoader:" + url, new Object[0]);
        return url;
    }

    public ImageUrlLoader(h.d.a.o.p.y.b loader) {
        super(loader);
    }
}
