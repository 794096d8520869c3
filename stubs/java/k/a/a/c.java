// Stand-in for HtmlSpanner (net.nightwhistler.htmlspanner, not served; the app's build takes a
// Context): turns HTML, cleaned by HtmlCleaner (served), into styled text. Block tags break lines,
// b/strong/i/em/u/a/h1-h6 are styled, li gets a bullet, style/script/head content is left out;
// CSS is not applied. Handlers registered with a(tag, handler) replace the default for that tag.
package k.a.a;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import org.htmlcleaner.ContentNode;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class c {

    private static final Set<String> SKIPPED = new HashSet<>(Arrays.asList("style", "script", "head", "title", "meta"));
    private static final Set<String> BLOCKS = new HashSet<>(Arrays.asList(
            "p", "div", "li", "ul", "ol", "h1", "h2", "h3", "h4", "h5", "h6", "blockquote", "tr", "table"));

    private final HtmlCleaner cleaner = new HtmlCleaner();
    private final Map<String, g_2> handlers = new HashMap<>();

    public c(final Context context) {
        a("b", new StyleHandler(Typeface.BOLD));
        a("strong", new StyleHandler(Typeface.BOLD));
        a("i", new StyleHandler(Typeface.ITALIC));
        a("em", new StyleHandler(Typeface.ITALIC));
        a("u", new g_2() {
            @Override
            public void a(TagNode node, SpannableStringBuilder builder, int start, int end, e spanStack) {
                spanStack.a(new UnderlineSpan(), start, end);
            }
        });
        a("a", new g_2() {
            @Override
            public void a(TagNode node, SpannableStringBuilder builder, int start, int end, e spanStack) {
                final String href = node.getAttributeByName("href");
                if (href != null) {
                    spanStack.a(new URLSpan(href), start, end);
                }
            }
        });
        final float[] headerSizes = {1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1f};
        for (int i = 0; i < headerSizes.length; i++) {
            final float size = headerSizes[i];
            a("h" + (i + 1), new g_2() {
                @Override
                public void a(TagNode node, SpannableStringBuilder builder, int start, int end, e spanStack) {
                    spanStack.a(new RelativeSizeSpan(size), start, end);
                    spanStack.a(new StyleSpan(Typeface.BOLD), start, end);
                }
            });
        }
    }

    /** Registers the handler of a tag. */
    public void a(final String tag, final g_2 handler) {
        handlers.put(tag, handler);
    }

    /** The styled text of the HTML. */
    public Spannable a(final String html) {
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        final e spanStack = new e();
        walk(cleaner.clean(html), builder, spanStack);
        // No trailing line breaks
        int length = builder.length();
        while (length > 0 && builder.charAt(length - 1) == '\n') {
            length--;
        }
        builder.delete(length, builder.length());
        spanStack.applySpans(builder);
        return builder;
    }

    private void walk(final TagNode node, final SpannableStringBuilder builder, final e spanStack) {
        final String name = node.getName();
        if (SKIPPED.contains(name)) {
            return;
        }
        final boolean block = BLOCKS.contains(name);
        if (block) {
            lineBreak(builder);
        }
        if ("li".equals(name)) {
            builder.append("\u2022 ");
        }
        final int start = builder.length();
        for (final Object child : node.getAllChildren()) {
            if (child instanceof ContentNode) {
                appendText(builder, ((ContentNode) child).getContent());
            } else if (child instanceof TagNode) {
                walk((TagNode) child, builder, spanStack);
            }
        }
        if ("br".equals(name)) {
            builder.append('\n');
        }
        final g_2 handler = handlers.get(name);
        if (handler != null) {
            handler.a(node, builder, start, builder.length(), spanStack);
        }
        if (block) {
            lineBreak(builder);
        }
    }

    /** Whitespace collapses to one space, and none at the start of a line. */
    private static void appendText(final SpannableStringBuilder builder, final String content) {
        for (int i = 0; i < content.length(); i++) {
            final char ch = content.charAt(i);
            if (Character.isWhitespace(ch)) {
                final int length = builder.length();
                if (length > 0 && builder.charAt(length - 1) != ' ' && builder.charAt(length - 1) != '\n') {
                    builder.append(' ');
                }
            } else {
                builder.append(ch);
            }
        }
    }

    private static void lineBreak(final SpannableStringBuilder builder) {
        final int length = builder.length();
        if (length > 0 && builder.charAt(length - 1) != '\n') {
            builder.append('\n');
        }
    }

    private static final class StyleHandler extends g_2 {
        private final int style;

        StyleHandler(final int style) {
            this.style = style;
        }

        @Override
        public void a(TagNode node, SpannableStringBuilder builder, int start, int end, e spanStack) {
            spanStack.a(new StyleSpan(style), start, end);
        }
    }
}
