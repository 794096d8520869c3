/*
 * Exposes appcompat's AppCompatTextView attribute array and its drawable tint indices as static
 * fields, so the tint helper can obtain styled attributes through them. The class has no
 * instances.
 */
package widget.tint;

/** The appcompat styleable entries the compound-drawable tint helper reads. */
public final class Styleable {
    public static final int[] AppCompatTextView = androidx.appcompat.R.styleable.AppCompatTextView;
    public static final int AppCompatTextView_drawableTint = androidx.appcompat.R.styleable.AppCompatTextView_drawableTint;
    public static final int AppCompatTextView_drawableTintMode = androidx.appcompat.R.styleable.AppCompatTextView_drawableTintMode;

    private Styleable() {
    }
}
