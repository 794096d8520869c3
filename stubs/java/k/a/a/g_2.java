// Stand-in for HtmlSpanner's TagNodeHandler (net.nightwhistler.htmlspanner), used because HtmlSpanner is
// not served. Shrunk names: g_2 = TagNodeHandler, a(node, builder, start, end, spanStack) = handleTagNode.
package k.a.a;

import android.text.SpannableStringBuilder;

import org.htmlcleaner.TagNode;

/**
 * HtmlSpanner's TagNodeHandler also has beforeChildren and rendersContent; only handleTagNode is
 * here.
 */
public abstract class g_2 {

    public abstract void a(TagNode node, SpannableStringBuilder builder, int start, int end, e spanStack);
}
