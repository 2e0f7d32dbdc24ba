/* Not a stand-in: glue for the old support AppCompat 28 (android.support.v7), which runs here over
 * androidx AppCompat's resources (the build merges only androidx's; README). Their abc_ layouts
 * name androidx widgets (androidx.appcompat.widget.ContentFrameLayout, the alert dialog's
 * androidx.core.widget.NestedScrollView, ...), which the support delegate casts to its own
 * classes. Named by the theme's viewInflaterClass: a support activity builds the support class of
 * the same name; androidx's delegate can't use this class and falls back to its own inflater. */
package android.support.v7.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AndroidxResViewInflater extends AppCompatViewInflater {
    @Override
    protected View createView(Context context, String name, AttributeSet attrs) {
        String support = name.startsWith("androidx.appcompat.") ? "android.support.v7." + name.substring("androidx.appcompat.".length())
                : name.startsWith("androidx.core.widget.") ? "android.support.v4.widget." + name.substring("androidx.core.widget.".length()) : null;
        if (support == null) return null;
        try {
            return (View) Class.forName(support)
                    .getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
