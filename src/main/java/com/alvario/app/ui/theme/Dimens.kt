/*
 * Fixed spacing steps and corner radii, with a RoundedCornerShape built once per radius so that
 * screens reuse the same shape objects.
 */
package com.alvario.app.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/** Spacing scale. */
object AhliSpacing {
    val xxs = 2.dp
    val xs = 4.dp
    val sm = 8.dp
    val md = 12.dp
    val lg = 16.dp
    val xl = 24.dp
    val xxl = 32.dp
    val xxxl = 48.dp
}

/** Corner radii and their shapes. */
object AhliCorner {
    val xs = 6.dp
    val sm = 10.dp
    val md = 14.dp
    val lg = 18.dp
    val xl = 24.dp
    /**
     * pill has no shape here. Compose caps a corner radius at half the smaller side, so shapes
     * built from 999.dp come out fully rounded on controls of ordinary size.
     */
    val pill = 999.dp
    val xsShape = RoundedCornerShape(xs)
    val smShape = RoundedCornerShape(sm)
    val mdShape = RoundedCornerShape(md)
    val lgShape = RoundedCornerShape(lg)
    val xlShape = RoundedCornerShape(xl)
}
