package image.glide;

import h.d.a.o.p.m_2;
import h.d.a.o.p.n_2;
import h.d.a.o.p.o_2;
import h.d.a.o.p.r_2;

import java.io.InputStream;

public final class GlideModelLoaderFactory implements o_2<SizeUrlModel, InputStream> {
    /**
     * Every loader built by this factory wraps this one shared cache instance.
     */
    public final m_2<h.d.a.o.p.g_2, h.d.a.o.p.g_2> urlCache = new m_2<>(500L);

    @Override
    public void a() {
    }

    @Override
    public n_2<SizeUrlModel, InputStream> a(r_2 multiFactory) {
        return new ImageUrlLoader(new h.d.a.o.p.y.b(urlCache));
    }
}
