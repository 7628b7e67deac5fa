package image.glide;

import android.widget.ImageView;

import cn.pelrinia.yoga.R;
import cn.pelrinia.yoga.app.MyApplication;

import com.bumptech.glide.Glide;

public class GlideImageLoader implements h.k.a.a.i.b {
    /**
     * RGB_565 decoding uses two bytes per pixel instead of four and drops alpha.
     */
    public h.d.a.s.h_2 mOptions = new h.d.a.s.h_2()
            .b()
            .a(h.d.a.o.b.PREFER_RGB_565)
            .e(R.mipmap.icon_image_default)
            .b(R.mipmap.icon_image_error);

    public h.d.a.s.h_2 mPreOptions = new h.d.a.s.h_2()
            .b(true)
            .b(R.mipmap.icon_image_error);

    @Override
    public void a(ImageView imageView, String imagePath) {
        // Requests use the ImageView's context, so they follow that context's lifecycle.
        Glide.with(imageView.getContext())
                .a(imagePath)
                .a(mOptions)
                .a(imageView);
    }

    @Override
    public void b(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext())
                .a(imagePath)
                .a(mPreOptions)
                .a(imageView);
    }

    @Override
    public void e() {
        // Glide requires clearMemory to run on the main thread.
        Glide.get(MyApplication.instance).clearMemory();
    }
}
