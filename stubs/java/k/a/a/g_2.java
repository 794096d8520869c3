// Stand-in for HtmlSpanner's TagNodeHandler (net.nightwhistler.htmlspanner, not served): handles one
// tag once its content [start, end) is in the text.
package k.a.a;

import android.text.SpannableStringBuilder;

import org.htmlcleaner.TagNode;

public abstract class g_2 {

    public abstract void a(TagNode node, SpannableStringBuilder builder, int start, int end, e spanStack);
}
