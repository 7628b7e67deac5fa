/*
 * Gson model for a custom chat message payload, mapping single-letter JSON keys to type, text,
 * link and version.
 */
package chat.customMessage;

import com.google.gson.annotations.SerializedName;

public class CustomMessageData {
    @SerializedName("a")
    public String type = "text_link";
    @SerializedName("b")
    public String text = "欢迎加入云通信IM大家庭！";
    @SerializedName("c")
    public String link = "https://cloud.tencent.com/document/product/269/3794";
    @SerializedName("d")
    public int version = 0;
}
