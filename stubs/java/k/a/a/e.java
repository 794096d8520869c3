// Stand-in for HtmlSpanner's SpanStack (net.nightwhistler.htmlspanner), used because HtmlSpanner is not
// served: the spans tag handlers push while the text is built, set on it when the text is done.
// Shrunk names: e = SpanStack, a(span, start, end) = pushSpan.
package k.a.a;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.List;

public class e {

    private final List<Object[]> spans = new ArrayList<>();

    public void a(Object span, int start, int end) {
        if (end > start) spans.add(new Object[]{span, start, end});
    }

    /**
     * HtmlSpanner pops spans newest first, unclipped; this stub clips each span to the text and
     * applies them oldest first.
     */
    void applySpans(SpannableStringBuilder builder) {
        for (Object[] span : spans) {
            int end = Math.min((Integer) span[2], builder.length());
            int start = Math.min((Integer) span[1], end);
            if (end > start) builder.setSpan(span[0], start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
