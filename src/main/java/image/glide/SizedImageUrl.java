/*
 * Returns its base URL for any requested size, or an empty string when the base URL is null or
 * empty.
 */
package image.glide;

import android.text.TextUtils;

public final class SizedImageUrl implements SizeUrlModel {

    public final String baseUrl;

    public SizedImageUrl(String baseImageUrl) {
        this.baseUrl = baseImageUrl;
    }

    @Override
    public String getUrl(int width, int height) {
        return TextUtils.isEmpty(baseUrl) ? "" : baseUrl;
    }
}
