/*
 * Image model that produces a URL for a requested pixel width and height.
 */
package image.glide;

public interface SizeUrlModel {

    String getUrl(int width, int height);
}
