// Stand-in for HtmlSpanner's SpanStack (net.nightwhistler.htmlspanner, not served): the spans the
// tag handlers push, applied to the text once the whole document is built.
package k.a.a;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.List;

public class e {

    private final List<Object[]> spans = new ArrayList<>();

    /** Pushes a span over [start, end) of the text. */
    public void a(final Object span, final int start, final int end) {
        if (end > start) {
            spans.add(new Object[]{span, start, end});
        }
    }

    void applySpans(final SpannableStringBuilder builder) {
        for (final Object[] span : spans) {
            builder.setSpan(span[0], (Integer) span[1], (Integer) span[2], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
