/*
 * Lets a TextView react to taps on ClickableSpan text, marking the touched link with a grey
 * background while pressed and firing its onClick on release. getInstance lazily creates one
 * shared instance on first use. onTouchEvent maps the touch point to a character offset in the
 * layout and looks up the link under it; touches outside links clear the selection and are not
 * consumed.
 */
package app.timer;

import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableLinkMovement extends LinkMovementMethod {
    /**
     * Shared instance, created on the first getInstance call.
     */
    public static LinkMovementMethod instance;

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickableLinkMovement();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Only down, move and up are handled; any other action returns false.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Padding is removed and scroll added so x and y are in layout coordinates, matching
            // what getLineForVertical and getOffsetForHorizontal expect.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // Spans covering the touched character offset; only the first one found is used.
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            if (links.length != 0) {
                // On release the link fires, a transparent background span is added over it and
                // the selection is cleared.
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(widget);
                    buffer.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Selection.removeSelection(buffer);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    // On press a grey background span is added over the link and the link text is
                    // selected.
                    buffer.setSpan(new BackgroundColorSpan(Color.GRAY), buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
                } else if (action == MotionEvent.ACTION_MOVE) {
                    // Moving over a link adds a transparent background span and clears the
                    // selection.
                    buffer.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Selection.removeSelection(buffer);

                }
                // Touches over a link are consumed for every handled action.
                return true;
            } else {
                // Outside any link the selection is cleared and the event is left to other
                // handlers.
                Selection.removeSelection(buffer);
                return false;
            }
        }
        return false;
    }
}
