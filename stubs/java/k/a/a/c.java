// Stand-in for HtmlSpanner (net.nightwhistler.htmlspanner), used because it is not served: HTML cleaned
// by htmlcleaner into styled text (bold, italic, underline, headers, paragraphs, line breaks, lists,
// text size classes), with handlers registered per tag. Shrunk names: c = HtmlSpanner,
// a(tag, handler) = registerHandler, a(html) = fromHtml.
package k.a.a;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BulletSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.ContentNode;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class c {

    private static final Set<String> SKIPPED = new HashSet<>(Arrays.asList("head", "style", "script", "meta", "title"));
    private static final Set<String> BLOCKS = new HashSet<>(Arrays.asList(
            "p", "div", "ul", "ol", "li", "h1", "h2", "h3", "h4", "h5", "h6", "blockquote", "table", "tr"));

    private final Map<String, g_2> handlers = new HashMap<>();
    private final HtmlCleaner cleaner;

    public c(Context context) {
        CleanerProperties properties = new CleanerProperties();
        properties.setOmitComments(true);
        properties.setTranslateSpecialEntities(true);
        properties.setRecognizeUnicodeChars(true);
        cleaner = new HtmlCleaner(properties);

        // Only these tags get a handler here; HtmlSpanner also registers handlers for links,
        // images and font tags, so here a link or font tag adds only its text and an image adds
        // nothing unless a caller registers a handler through a(tag, handler).
        g_2 bold = span(() -> new StyleSpan(Typeface.BOLD));
        g_2 italic = span(() -> new StyleSpan(Typeface.ITALIC));
        a("b", bold);
        a("strong", bold);
        a("i", italic);
        a("em", italic);
        a("u", span(UnderlineSpan::new));
        // Every list item gets a bullet here, inside an ol too, unlike HtmlSpanner's list item
        // handler, which numbers the items of an ordered list.
        a("li", span(() -> new BulletSpan(16)));
        a("small", span(() -> new RelativeSizeSpan(0.8f)));
        a("big", span(() -> new RelativeSizeSpan(1.25f)));
        float[] headerSizes = {1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1f};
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

    public void a(String tag, g_2 handler) {
        handlers.put(tag, handler);
    }

    public Spannable a(String html) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        e spanStack = new e();
        handle(cleaner.clean(html), builder, spanStack);
        spanStack.applySpans(builder);
        int end = builder.length();
        while (end > 0 && Character.isWhitespace(builder.charAt(end - 1))) end--;
        builder.delete(end, builder.length());
        return builder;
    }

    private void handle(TagNode node, SpannableStringBuilder builder, e spanStack) {
        String name = node.getName();
        if (SKIPPED.contains(name)) return;
        boolean block = BLOCKS.contains(name);
        if (block) newLine(builder);

        int start = builder.length();
        for (Object child : node.getAllChildren()) {
            if (child instanceof ContentNode) {
                appendText(builder, ((ContentNode) child).getContent());
            } else if (child instanceof TagNode) {
                handle((TagNode) child, builder, spanStack);
            }
        }
        if ("br".equals(name)) builder.append('\n');
        int end = builder.length();
        if (block) newLine(builder);

        g_2 handler = handlers.get(name);
        if (handler != null) handler.a(node, builder, start, end, spanStack);
    }

    /** Text with its white space collapsed to single spaces, as a browser shows it. */
    private static void appendText(SpannableStringBuilder builder, String text) {
        String collapsed = text.replace("&nbsp;", "\u00a0").replaceAll("\\s+", " ")
                .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
        boolean atLineStart = builder.length() == 0 || builder.charAt(builder.length() - 1) == '\n'
                || builder.charAt(builder.length() - 1) == ' ';
        if (atLineStart && collapsed.startsWith(" ")) collapsed = collapsed.substring(1);
        builder.append(collapsed);
    }

    private static void newLine(SpannableStringBuilder builder) {
        if (builder.length() > 0 && builder.charAt(builder.length() - 1) != '\n') builder.append('\n');
    }

    private interface SpanFactory {
        Object create();
    }

    private static g_2 span(SpanFactory factory) {
        return new g_2() {
            @Override
            public void a(TagNode node, SpannableStringBuilder builder, int start, int end, e spanStack) {
                spanStack.a(factory.create(), start, end);
            }
        };
    }
}
