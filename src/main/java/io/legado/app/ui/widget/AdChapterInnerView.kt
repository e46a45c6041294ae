/*
 * An empty RelativeLayout subclass that only has the two-argument constructor, so attrs must be
 * non-null.
 */
package io.legado.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class AdChapterInnerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : RelativeLayout(context, attrs) {

}
