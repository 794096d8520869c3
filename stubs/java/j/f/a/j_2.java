// Stand-in for the tooltips library's ToolTipsManager (com.tomergoldst.tooltips), used because that
// library is not served: shows a tooltip bubble in the root view next to its anchor, one per anchor.
// Shrunk names: j_2 = ToolTipsManager, a(toolTip) = show, a(view, byUser) = dismiss,
// a(anchor) = findAndDismiss.
package j.f.a;

import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class j_2 {

    private final Map<View, View> tooltips = new HashMap<>();

    public View a(f_2 toolTip) {
        a(toolTip.anchor);

        // Shown as a plain text bubble with no arrow, unlike the library's tooltip, which points
        // an arrow at its anchor.
        TextView view = new TextView(toolTip.context);
        view.setText(toolTip.message);
        view.setTextColor(0xFFFFFFFF);
        view.setGravity(Gravity.CENTER);
        int padding = dp(toolTip, 8);
        view.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(toolTip.backgroundColor);
        background.setCornerRadius(dp(toolTip, 4));
        view.setBackground(background);
        view.setElevation(toolTip.elevation);

        toolTip.root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tooltips.put(toolTip.anchor, view);
        view.post(() -> place(toolTip, view));
        return view;
    }

    /**
     * byUser is ignored here; the library hands it on to the dismiss listener of its tips.
     */
    public boolean a(View view, boolean byUser) {
        if (view == null || view.getParent() == null) return false;
        ((ViewGroup) view.getParent()).removeView(view);
        tooltips.values().remove(view);
        return true;
    }

    public boolean a(View anchor) {
        View view = tooltips.remove(anchor);
        return view != null && a(view, false);
    }

    /** Puts the bubble above (or below) the anchor, aligned to its centre, left or right edge. */
    private static void place(f_2 toolTip, View view) {
        int[] anchorLocation = new int[2];
        int[] rootLocation = new int[2];
        toolTip.anchor.getLocationOnScreen(anchorLocation);
        toolTip.root.getLocationOnScreen(rootLocation);
        int anchorX = anchorLocation[0] - rootLocation[0];
        int anchorY = anchorLocation[1] - rootLocation[1];

        float x;
        if (toolTip.align == f_2.ALIGN_LEFT) x = anchorX;
        else if (toolTip.align == f_2.ALIGN_RIGHT) x = anchorX + toolTip.anchor.getWidth() - view.getWidth();
        else x = anchorX + (toolTip.anchor.getWidth() - view.getWidth()) / 2f;
        float y = toolTip.position == f_2.POSITION_BELOW ? anchorY + toolTip.anchor.getHeight() : anchorY - view.getHeight();

        view.setX(Math.max(0, x + toolTip.offsetX));
        view.setY(Math.max(0, y));
    }

    private static int dp(f_2 toolTip, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, toolTip.context.getResources().getDisplayMetrics());
    }
}
