/*
 * Reformats phone-number input typed into an EditText into groups of 3, 4 and the rest, separated
 * by single spaces, while keeping the cursor near where the user typed. formatPhone is meant to be
 * called from a TextWatcher's onTextChanged with that change's start, before and count values,
 * plus the EditText and the watcher itself. Only single-character inserts and single-character
 * deletes are reformatted; pastes and multi-character replacements fall through unchanged. Each
 * rewrite detaches the watcher around setText so the rewrite does not call formatPhone again.
 * removeCharAt is used on deletion to drop the digit in front of a deleted separator space.
 */
package app.format.phone;

import android.text.TextWatcher;
import android.widget.EditText;

public class PhoneTextFormatter {
    /*
        仅限于最常用的11位 手机号码 格式化
    * */
    public static void formatPhone(CharSequence s, int start, int before, int count,
                             EditText control, TextWatcher textWatcher) {
        // Insert case: exactly one character was added at index start of the formatted text.
        if (before == 0 && count == 1) {//插入数据
            String content = s.toString();
            if (content != null && content.length() > 0) {
                // Spaces are stripped so the digits can be regrouped from scratch, whatever
                // separators were there before.
                content = content.replace(" ", "");
                String first = "";
                String middle = "";
                String end = "";
                // Digits split as 3, then 4, then the rest, e.g. "12345678" gives first "123",
                // middle "4567", end "8", joined as "123 4567 8".
                if (content.length() >= 3) {
                    first = content.substring(0, 3);
                } else if (content.length() < 3) {
                    first = content.substring(0, content.length());
                }
                if (content.length() >= 7) {
                    middle = content.substring(3, 7);
                    end = content.substring(7, content.length());
                } else if (content.length() > 3 && content.length() < 7) {
                    middle = content.substring(3, content.length());
                }
                StringBuffer buffer = new StringBuffer();
                if (first != null && first.length() > 0) {
                    buffer.append(first);
                }
                if (middle != null && middle.length() > 0) {
                    buffer.append(" ");
                    buffer.append(middle);
                }
                if (end != null && end.length() > 0) {
                    buffer.append(" ");
                    buffer.append(end);
                }
                // The watcher is removed before setText and re-added afterwards; otherwise setText
                // would fire onTextChanged and re-enter this method.
                control.removeTextChangedListener(textWatcher);
                control.setText(buffer.toString());
                int finalS = 0;
                // Indexes 3 and 8 are where separator spaces land, so typing there moves the
                // cursor past the new space too, e.g. "123" plus "4" at start 3 becomes "123 4"
                // with the cursor at 5.
                if (start == 3 || start == 8) {
                    finalS = start + 2;
                } else {
                    finalS = start + 1;
                }
                // The cursor is clamped to the new length so setSelection never gets an index past
                // the end of the text.
                if (finalS <= control.getText().toString().length()) {
                    control.setSelection(finalS);
                } else {
                    control.setSelection(control.getText().toString().length());
                }
                control.addTextChangedListener(textWatcher);
            } else {
                // Empty input is written back as "" with the watcher detached, so the field is
                // cleared without re-entering.
                control.removeTextChangedListener(textWatcher);
                control.setText("");
                control.addTextChangedListener(textWatcher);
            }

        }
        // Delete case: exactly one character was removed at index start of the formatted text.
        if (before == 1 && count == 0) {//删除数据
            String content = s.toString();
            if (content != null && content.length() > 0) {
                content = content.replace(" ", "");
                String first = "";
                String middle = "";
                String end = "";
                // Start 3 or 8 means a separator space was deleted, so the digit before it is
                // removed too; in the space-free text that digit sits at start-1 or start-2, e.g.
                // deleting the space in "123 45" turns "12345" into "1245", shown as "124 5".
                if (start == 3)
                    content = removeCharAt(content, start - 1, s.toString().length() - 1);
                else if (start == 8)
                    content = removeCharAt(content, start - 2, s.toString().length() - 2);
                if (content.length() >= 3) {
                    first = content.substring(0, 3);
                } else if (content.length() < 3) {
                    first = content.substring(0, content.length());
                }
                if (content.length() >= 7) {
                    middle = content.substring(3, 7);
                    end = content.substring(7, content.length());
                } else if (content.length() > 3 && content.length() < 7) {
                    middle = content.substring(3, content.length());
                }
                StringBuffer buffer = new StringBuffer();
                if (first != null && first.length() > 0) {
                    buffer.append(first);
                }
                if (middle != null && middle.length() > 0) {
                    buffer.append(" ");
                    buffer.append(middle);
                }
                if (end != null && end.length() > 0) {
                    buffer.append(" ");
                    buffer.append(end);
                }
                control.removeTextChangedListener(textWatcher);
                control.setText(buffer.toString());
                // After a deletion the cursor stays at start, or one place left of it when a
                // separator was removed, matching the digit that was also dropped.
                int finalS = start;
                if (start == 3 || start == 8) {
                    finalS = start - 1;
                }
                if (finalS <= control.getText().toString().length()) {
                    control.setSelection(finalS);
                } else {
                    control.setSelection(control.getText().toString().length());
                }
                control.addTextChangedListener(textWatcher);
            } else {
                control.removeTextChangedListener(textWatcher);
                control.setText("");
                control.addTextChangedListener(textWatcher);
            }
        }

    }

    /**
     * 移除字符串中指定位置的字符
     **/
    public static String removeCharAt(String s, int pos, int limit) {
        // Returns s without the character at pos; the tail after pos is kept only when limit is
        // greater than pos, otherwise the result stops at pos, e.g. removeCharAt("12345", 2, 4)
        // gives "1245" but removeCharAt("12345", 2, 1) gives "12".
        String text2 = "";
        if (limit > pos)
            text2 = s.substring(pos + 1);
        return s.substring(0, pos) + text2;
    }
}
