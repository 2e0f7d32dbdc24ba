/* Not a stand-in: glue for the old support AppCompat 28 (android.support.v7), which runs here over
 * androidx AppCompat's resources (the build merges only androidx's; README). Their abc_ layouts
 * name androidx widgets (androidx.appcompat.widget.ContentFrameLayout, ...), which the support
 * delegate casts to its own classes. Named by the theme's viewInflaterClass: a support activity
 * builds the support class of the same name; androidx's delegate can't use this class and falls
 * back to its own inflater. */
package android.support.v7.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AndroidxResViewInflater extends AppCompatViewInflater {
    @Override
    protected View createView(Context context, String name, AttributeSet attrs) {
        if (!name.startsWith("androidx.appcompat.")) return null;
        try {
            return (View) Class.forName("android.support.v7." + name.substring("androidx.appcompat.".length()))
                    .getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
