/*
 * Collects stateless helpers: flattening JSON text into string maps or lists of maps, styling text
 * with size, colour and bold spans where a trailing suffix is drawn smaller, and padding numeric
 * strings to two decimals with optional thousands separators. It also compares lists by content,
 * decodes Base64, and combines a framework resource with a system property to tell whether a
 * navigation bar is shown. The JSON helpers catch parse errors and return what they built so far,
 * so callers get an empty or partial result instead of an exception.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.annotation.ColorInt;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StringUtils {

    // 将json字符串转list
    public static List<Map<String, String>> parseJsonListByKey(String key, String jsonStr) {
        List<Map<String, String>> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray jsonArray = jsonObject.getJSONArray(key);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                Map<String, String> map = new HashMap<String, String>();
                Iterator iterator = jsonObj.keys();
                while (iterator.hasNext()) {
                    String jsonKey = (String) iterator.next();
                    Object jsonValue = jsonObj.get(jsonKey);
                    if (jsonValue == null) {
                        jsonValue = "";
                    }
                    map.put(jsonKey, jsonValue + "");
                }
                list.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The value under key is read as a string and parsed again as its own object, whose top-level
     * fields are flattened to text. Any failure is ignored silently and the partly filled map is
     * returned.
     */
    public static HashMap<String, String> parseJsonMapByKey(String key, String jsonStr) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            jsonStr = jsonObject.getString(key);
            jsonObject = new JSONObject(jsonStr);
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String jsonKey = (String) iterator.next();
                Object jsonValue = jsonObject.get(jsonKey);
                if (jsonValue == null) {
                    jsonValue = "";
                }
                map.put(jsonKey, jsonValue + "");
            }
        } catch (Exception ignored) {

        }
        return map;
    }

    //判断是否有导航栏
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavBar = false;
        Resources rs = context.getResources();
        // The framework resource gives the default; an id of 0 means it is absent, and the flag
        // stays false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavBar = rs.getBoolean(id);
        }
        try {
            // SystemProperties is hidden API, so it is reached by reflection, and the static get
            // ignores the receiver passed to invoke. A value of 1 forces false, 0 forces true,
            // anything else keeps the resource answer, and a reflection failure is ignored.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavBar = true;
            }
        } catch (Exception ignored) {

        }
        return hasNavBar;
    }

    /**
     * 判断两个list集合是否有相同的元素
     *
     * @return 只有数量相等且排序后逐个相等才认定有相同的元素
     */
    public static <T extends Comparable<T>> boolean sameElements(List<T> listParent, List<T> listChild) {
        // Copies keep the caller's lists from being reordered by the sorts below.
        listParent = new ArrayList<>(listParent);
        listChild = new ArrayList<>(listChild);
        if (listParent.size() != listChild.size()) {
            return false;
        }
        // Sorting both makes order irrelevant while duplicates still count: [b, a] matches [a, b],
        // but [a, a, b] does not match [a, b, b].
        Collections.sort(listParent);
        Collections.sort(listChild);
        for (int i = 0; i < listParent.size(); i++) {
            if (!listParent.get(i).equals(listChild.get(i))) {
                return false;
            }
        }
        return true;
    }

    public static String decodeBase64(String inputstr) {
        if (TextUtils.isEmpty(inputstr)) {
            return "";
        }
        // The decoded bytes become a String in the platform default charset.
        byte[] data = android.util.Base64.decode(inputstr, android.util.Base64.DEFAULT);
        return new String(data);

    }


    //纯属样式
    public static SpannableString colorSuffixText(@ColorInt int textColor, String text) {
        // All but the last character get 15 dp and textColor; the last keeps its default colour at
        // 12 dp. With "30m" the "30" is large and coloured, the "m" small. Text needs at least one
        // character, or the span end goes negative and setSpan throws.
        SpannableString spannableString = new SpannableString(text);
        int maxSub = 1;
        spannableString.setSpan(new AbsoluteSizeSpan(15, true), 0, spannableString.length() - maxSub, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), spannableString.length() - maxSub, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(textColor), 0, spannableString.length() - maxSub, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    public static SpannableString colorPriceSuffix(@ColorInt int textColor, String text) {
        // Same layout as colorSuffixText, but the small uncoloured suffix is the last two
        // characters, so text needs at least two.
        SpannableString spannableString = new SpannableString(text);
        int maxSub = 2;
        spannableString.setSpan(new AbsoluteSizeSpan(15, true), 0, spannableString.length() - maxSub, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), spannableString.length() - maxSub, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(textColor), 0, spannableString.length() - maxSub, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }


    //纯属样式
    public static SpannableString styleSpanTextConditional(@ColorInt int textColor, String text, int textMaxSize, int textMinSize, int maxSub, boolean isOnlyColor) {
        // The final maxSub characters get textMinSize and the rest textMaxSize, both in dp; maxSub
        // must lie between 0 and the text length. isOnlyColor true colours only the large part,
        // false colours the whole text.
        SpannableString spannableString = new SpannableString(text);
        final int len = spannableString.length();
        spannableString.setSpan(new AbsoluteSizeSpan(textMaxSize, true), 0, len - maxSub, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(textMinSize, true), len - maxSub, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (isOnlyColor) {
            spannableString.setSpan(new ForegroundColorSpan(textColor), 0, len - maxSub, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new ForegroundColorSpan(textColor), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static SpannableString styleSmallSuffix(String text) {
        SpannableString spannableString = new SpannableString(text);
        // Body at 18 dp, last two characters at 12 dp, with no colour; needs at least two
        // characters.
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, spannableString.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), spannableString.length() - 2, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString stylePriceSuffix(String text) {
        SpannableString spannableString = new SpannableString(text);
        // Body at 24 dp and bold, last character at 12 dp and plain; needs at least one character.
        spannableString.setSpan(new AbsoluteSizeSpan(24, true), 0, spannableString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString styleLargeBoldPrice(String text) {
        SpannableString span = new SpannableString(text);
        // The whole text gets 18 dp and bold, with no separate suffix.
        span.setSpan(new AbsoluteSizeSpan(18, true), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static SpannableString styleSpanText(@ColorInt int textColor, String text, int textMaxSize, int textMinSize, int maxSub) {
        SpannableString spannableString = new SpannableString(text);
        final int len = spannableString.length();
        // Behaves like styleSpanTextConditional with isOnlyColor true: only the first len - maxSub
        // characters take textColor.
        spannableString.setSpan(new AbsoluteSizeSpan(textMaxSize, true), 0, len - maxSub, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(textMinSize, true), len - maxSub, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(textColor), 0, len - maxSub, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    //整百分割需要带  小数（2位）
    // 1000000000.99
    public static String formatThousands(String tempStr) {
        // Null or empty input gives the fixed placeholder 00.00.
        if (TextUtils.isEmpty(tempStr)) {
            return "00.00";
        }
        // The last dot splits the parts: text before it is grouped, and the dot plus what follows
        // is handled separately.
        int index = tempStr.lastIndexOf(".");
        String decimal = "";
        String afterStr = tempStr;
        if (index != -1) {
            afterStr = tempStr.substring(0, index);
        }
        int number = afterStr.length();
        String result = "";
        // An input that starts with the dot leaves no integer part, so the empty result is
        // returned.
        if (number > 0) {
            StringBuffer insertCharBuffer = new StringBuffer();
            // Three digits at a time are peeled from the right with a comma in front; for 1234567
            // the buffer grows to ,567 then ,234,567, leaving 1 ahead of it, so 1,234,567.
            while (number > 3) {
                String str = afterStr.substring(number - 3, number);
                insertCharBuffer.insert(0, "," + str);
                number -= 3;
            }
            result = afterStr.substring(0, number) + insertCharBuffer.toString();
            if (index != -1) {
                decimal = tempStr.substring(index, tempStr.length());
                // decimal includes the dot: .5 (length 2) becomes .50, a bare dot becomes .00, and
                // two or more fraction digits are kept as they are, not cut to two.
                if (decimal.length() > 2) {
                    result = result + decimal;
                } else if (decimal.length() == 1) {
                    result = result + decimal + "00";
                } else {
                    result = result + decimal + "0";
                }
            } else {
                result = result + ".00";
            }
        }
        return result;
    }

    //补齐或截取为2位小数
    // 1000000000.99
    public static String formatPriceDecimal(String tempStr) {
        if (TextUtils.isEmpty(tempStr)) {
            return "00.00";
        }
        // Fraction digits are padded or cut, never rounded: 12.5 gives 12.50, 12. gives 12.00, and
        // 12.3456 keeps index + 3 characters, giving 12.34. Without a dot, .00 is appended.
        int index = tempStr.lastIndexOf(".");
        if (index != -1) {
            //1111111.9999
            String decimal = tempStr.substring(index, tempStr.length());
            if (decimal.length() == 1) {
                return tempStr + "00";
            } else if (decimal.length() == 2) {
                return tempStr + "0";
            } else {
                return tempStr.substring(0, index + 3);
            }
        } else {
            return tempStr + ".00";
        }
    }

    // JSON转对象
    public static HashMap<String, String> parseJsonMap(String jsonStr) {
        // Flattens one top-level object, turning values into text by concatenation; parse errors
        // are ignored and the map filled so far is returned.
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String jsonKey = (String) iterator.next();
                Object jsonValue = jsonObject.get(jsonKey);
                if (jsonValue == null) {
                    jsonValue = "";
                }
                map.put(jsonKey, jsonValue + "");
            }
        } catch (Exception ignored) {

        }
        return map;
    }


    // 将json字符串转list
    public static List<Map<String, String>> parseJsonArray(String jsonStr) {
        // The input must be a top-level array of objects; an element that is not an object stops
        // the loop, and the maps already collected are returned after the stack trace is printed.
        List<Map<String, String>> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                Map<String, String> map = new HashMap<String, String>();
                Iterator iterator = jsonObj.keys();
                while (iterator.hasNext()) {
                    String jsonKey = (String) iterator.next();
                    Object jsonValue = jsonObj.get(jsonKey);
                    if (jsonValue == null) {
                        jsonValue = "";
                    }
                    map.put(jsonKey, jsonValue + "");
                }
                list.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
