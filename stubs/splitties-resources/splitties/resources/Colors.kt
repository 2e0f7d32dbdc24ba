/* Stand-in for Splitties Resources (splitties.resources, com.louiscad.splitties:splitties-resources), which the
 * registry does not serve: Context.color(@ColorRes) resolves a colour with the context's theme. */
package splitties.resources

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes

@ColorInt
fun Context.color(@ColorRes colorRes: Int): Int = getColor(colorRes)
