// Stand-in for the tooltips library's ToolTip (com.tomergoldst.tooltips), used because that library is
// not served: what to show next to which anchor view, and how. Shrunk names: f_2 = ToolTip,
// f_2.a = ToolTip.Builder(context, anchor, root, message, position) with a(float) = setElevation,
// d(int) = setOffsetX, b(int) = setBackgroundColor, a(int) = setAlign, c(int) = setGravity, a() = build.
package j.f.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class f_2 {

    public static final int POSITION_ABOVE = 0;
    public static final int POSITION_BELOW = 1;

    public static final int ALIGN_CENTER = 0;
    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_RIGHT = 2;

    final Context context;
    final View anchor;
    final ViewGroup root;
    final CharSequence message;
    final int position;
    final float elevation;
    final int offsetX;
    final int backgroundColor;
    final int align;

    private f_2(a builder) {
        context = builder.context;
        anchor = builder.anchor;
        root = builder.root;
        message = builder.message;
        position = builder.position;
        elevation = builder.elevation;
        offsetX = builder.offsetX;
        backgroundColor = builder.backgroundColor;
        align = builder.align;
    }

    public static class a {
        private final Context context;
        private final View anchor;
        private final ViewGroup root;
        private final CharSequence message;
        private final int position;
        private float elevation;
        private int offsetX;
        private int backgroundColor = 0xFF333333;
        private int align = ALIGN_CENTER;

        public a(Context context, View anchor, ViewGroup root, CharSequence message, int position) {
            this.context = context;
            this.anchor = anchor;
            this.root = root;
            this.message = message;
            this.position = position;
        }

        public a a(float elevation) {
            this.elevation = elevation;
            return this;
        }

        public a d(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public a b(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public a a(int align) {
            this.align = align;
            return this;
        }

        /** The text gravity; the stand-in keeps the text centred. */
        public a c(int gravity) {
            return this;
        }

        public f_2 a() {
            return new f_2(this);
        }
    }
}
