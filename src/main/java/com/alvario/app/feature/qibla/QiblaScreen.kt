/*
 * Shows a live Qibla compass. The screen asks for location permission, runs the view model's
 * compass only while it is on screen, and shows either a permission message, a calibration
 * message, or the compass with distance and bearing. Heading and location arrive as
 * lifecycle-aware flows from the view model, and QiblaService turns the location into a bearing
 * and a distance. QiblaCompass smooths the heading into an animated dial angle and derives the
 * signed offset between the Qibla bearing and that angle. That one offset drives the dial drawing,
 * the fixed top marker colour, the turn guidance and a vibration when alignment begins.
 */
package com.alvario.app.feature.qibla

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Explore
import androidx.compose.material.icons.filled.LocationOff
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.alvario.app.qibla.QiblaService
import com.alvario.app.ui.theme.AhliCorner
import com.alvario.app.ui.theme.AhliSpacing
import com.alvario.app.ui.theme.AhliText
import com.alvario.app.ui.theme.AhliTheme
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

@Composable
fun QiblaScreen(model: QiblaViewModel = viewModel()) {
    val colors = AhliTheme.colors
    val context = LocalContext.current
    val heading by model.heading.collectAsStateWithLifecycle()
    val location by model.location.collectAsStateWithLifecycle()
    // Seeded from model.hasPermission() so an already granted permission skips the request.
    // remember keeps the value across recompositions, and only the launcher callback changes it
    // afterwards.
    var permissionGranted by remember { mutableStateOf(model.hasPermission()) }

    val permissionsLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            permissionGranted = result.values.any { it }
            model.onPermissionResult(permissionGranted)
        }

    // The Unit key runs this once when the screen enters composition, not on every recomposition.
    // A denial therefore leaves the permission message showing without asking again.
    LaunchedEffect(Unit) {
        if (!permissionGranted) {
            permissionsLauncher.launch(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                ),
            )
        }
    }

    // Ties startCompass and stopCompass to this composable's lifetime, so every start is paired
    // with a stop when the screen leaves composition.
    DisposableEffect(Unit) {
        model.startCompass()
        onDispose { model.stopCompass() }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.nightGradient),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .padding(top = AhliSpacing.xxl),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(AhliSpacing.lg),
        ) {
            Header()

            Spacer(modifier = Modifier.weight(1f))

            // The delegated location property cannot be smart-cast, so it is copied to a local.
            // The else branch can then read latitude and longitude as non-null.
            val loc = location
            when {
                !permissionGranted -> {
                    QiblaMessage(
                        icon = Icons.Filled.LocationOff,
                        title = "Məkan icazəsi yoxdur",
                        body = "Qiblə istiqamətini göstərmək üçün Ayarlardan məkan icazəsini aktiv edin.",
                    )
                }
                // Comparisons with NaN are false, so this shows the calibration message for a
                // negative heading and also for a NaN heading.
                loc == null || !(heading >= 0.0) -> {
                    QiblaMessage(
                        icon = Icons.Filled.Explore,
                        title = "Kompas hazırlanır",
                        body = "Telefonu havada 8 rəqəmi şəklində hərəkət etdirərək kompası kalibrləyin.",
                    )
                }
                else -> {
                    val lat = loc.latitude
                    val lon = loc.longitude
                    // The bearing is computed once and passed to both the compass and the info
                    // strip, so both display the same number.
                    val bearing = QiblaService.bearing(lat, lon)
                    QiblaCompass(
                        bearing = bearing,
                        heading = heading,
                        context = context,
                    )
                    InfoStrip(
                        distance = QiblaService.distanceKm(lat, lon),
                        bearing = bearing,
                        modifier = Modifier.padding(horizontal = AhliSpacing.lg),
                    )
                }
            }

            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

@Composable
private fun Header() {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = "Qiblə istiqaməti",
            color = Color.White,
            style = AhliText.title1,
        )
        Text(
            text = "Kəbə istiqaməti",
            color = Color.White.copy(alpha = 0.6f),
            style = AhliText.callout,
        )
    }
}

@Composable
private fun QiblaCompass(
    bearing: Double,
    heading: Double,
    context: Context,
) {
    val colors = AhliTheme.colors
    val density = LocalDensity.current
    // Used as the dp size of both canvases, which sit centred in the 320.dp box.
    val ring = 300f
    // Holds an unwrapped angle that may grow past 360 or below 0 as the device keeps turning one
    // way.
    val dialRotation = remember { Animatable(0f) }
    var hasRotation by remember { mutableStateOf(false) }

    // Keyed on heading, so each new reading cancels any running animation and starts a new one
    // from the current value.
    LaunchedEffect(heading) {
        if (heading < 0.0) return@LaunchedEffect
        // The first reading snaps instead of animating, so the dial does not spin in from 0.
        if (!hasRotation) {
            dialRotation.snapTo(heading.toFloat())
            hasRotation = true
        } else {
            val current = dialRotation.value
            // Takes the shortest way round. Example: current 710 normalises to 350; heading 10
            // gives diff -340, which the next lines turn into +20. The target becomes 730, so the
            // dial turns 20° instead of 340°.
            var diff = heading.toFloat() - (current % 360f + 360f) % 360f
            if (diff > 180f) diff -= 360f
            if (diff < -180f) diff += 360f
            dialRotation.animateTo(
                targetValue = current + diff,
                animationSpec = spring(
                    dampingRatio = 0.85f,
                    stiffness = 200f,
                ),
            )
        }
    }

    // Reading the Animatable value during composition makes this composable recompose on every
    // animation frame.
    val dialValue = dialRotation.value.toDouble()
    val rotation = -dialValue

    // The dial rotates by -heading so north tracks the device. The fixed marker
    // sits at the top and the Qibla marker rides the ring at (bearing + rotation).
    var signed = bearing - (dialValue % 360.0 + 360.0) % 360.0
    // Folds signed into the range -180 to 180. Example: bearing 100 with dial 90 gives 10, which
    // means the Qibla lies clockwise of the top marker.
    if (signed > 180.0) signed -= 360.0
    if (signed < -180.0) signed += 360.0
    // Alignment allows 5° on either side, so signed 5.0 is aligned and 5.4 is not.
    val aligned = abs(signed) <= 5.0

    // Remembers the previous aligned value. The effect below reruns only when aligned changes, so
    // it vibrates once on each false-to-true change and not again while the device stays aligned.
    var wasAligned by remember { mutableStateOf(false) }
    LaunchedEffect(aligned) {
        if (aligned && !wasAligned) {
            vibrate(context)
        }
        wasAligned = aligned
    }

    // Fades between the success and gold colours instead of switching at once. The same colour is
    // used for the ring marker and the top triangle.
    val markerColor by animateColorAsState(
        targetValue = if (aligned) colors.success else colors.brandGold,
        label = "markerColor",
    )

    Box(
        modifier = Modifier.size(320.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Rotating dial.
        Canvas(modifier = Modifier.size(ring.dp)) {
            drawDial(
                rotation = rotation,
                bearing = bearing,
                aligned = aligned,
                northColor = colors.brandGold,
                markerColor = markerColor,
            )
        }

        // Fixed top lubber-line marker (does not rotate).
        Canvas(modifier = Modifier.size(ring.dp)) {
            // Draws a triangle with its base on the top edge and its tip triH below, pointing at
            // the dial. This canvas has no rotation, so the triangle always marks the device's
            // forward direction.
            val triW = with(density) { 22.dp.toPx() }
            val triH = with(density) { 16.dp.toPx() }
            val path = Path().apply {
                moveTo(size.width / 2f, triH)
                lineTo(size.width / 2f - triW / 2f, 0f)
                lineTo(size.width / 2f + triW / 2f, 0f)
                close()
            }
            drawPath(path, color = markerColor)
        }

        // Center readout.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = "${bearing.roundToInt()}°",
                color = Color.White,
                style = AhliText.number(34),
            )
            Text(
                text = "Qiblə",
                color = Color.White.copy(alpha = 0.6f),
                style = AhliText.caption(11),
            )
        }
    }

    Spacer(modifier = Modifier.height(AhliSpacing.md))
    Guidance(signed, aligned)
}

private fun DrawScope.drawDial(
    rotation: Double,
    bearing: Double,
    markerColor: Color,
    aligned: Boolean,
    northColor: Color,
) {
    val cx = size.width / 2f
    val cy = size.height / 2f
    // The 4px inset keeps the 3px outer stroke inside the canvas bounds.
    val r = size.minDimension / 2f - 4f

    // Outer ring.
    drawCircle(
        color = Color.White.copy(alpha = 0.18f),
        radius = r,
        style = Stroke(width = 3f),
    )
    drawCircle(color = Color.White.copy(alpha = 0.03f), radius = r)

    // Ticks (every 5°, heavier every 45°).
    for (deg in 0 until 360 step 5) {
        val major = deg % 45 == 0
        // Adding rotation, which is minus the dial angle, turns the whole scale against the device
        // heading.
        val angle = deg + rotation
        val outerP = pointAt(cx, cy, angle, radius = r)
        val innerP = pointAt(cx, cy, angle, radius = r - if (major) 14f else 7f)
        drawLine(
            color = Color.White.copy(alpha = if (major) 0.8f else 0.22f),
            start = outerP,
            end = innerP,
            strokeWidth = if (major) 2.5f else 1.5f,
        )
    }

    // Cardinal labels.
    val labelR = r - 30f
    // Keeps only labels whose degrees are exact multiples of 90.
    val cardinals = QiblaService.cardinalLabels.filter { it.degrees % 90.0 == 0.0 }
    // A platform Paint is needed because the text goes through the native canvas. The Paint is
    // rebuilt on each draw.
    val paint = android.graphics.Paint().apply {
        isAntiAlias = true
        textAlign = android.graphics.Paint.Align.CENTER
        textSize = 34f
    }
    for (cc in cardinals) {
        val p = pointAt(cx, cy, cc.degrees + rotation, radius = labelR)
        // The label equal to "Şm" gets northColor and every other label gets translucent white.
        paint.color = if (cc.label == "Şm") northColor.toArgb() else Color.White.copy(alpha = 0.8f).toArgb()
        // drawText places the baseline at y, so the +12 shifts the 34px glyphs down to sit roughly
        // centred on the point.
        drawContext.canvas.nativeCanvas.drawText(cc.label, p.x, p.y + 12f, paint)
    }

    // Qibla marker riding the ring.
    val qp = pointAt(cx, cy, bearing + rotation, radius = r)
    drawCircle(color = markerColor, radius = 17f, center = qp)
    drawCircle(color = Color(0xFF0B3D2C), radius = 6f, center = qp)

    // Aligned aura.
    drawCircle(color = Color.White.copy(alpha = 0.06f), radius = 48f)
    drawCircle(
        color = if (aligned) markerColor.copy(alpha = 0.6f) else Color.White.copy(alpha = 0.15f),
        radius = 48f,
        style = Stroke(width = 1f),
    )
}

/**
 * Measures angles clockwise from the top. Screen y grows downward, so cos is subtracted: 0° gives
 * (cx, cy - radius) and 90° gives (cx + radius, cy).
 */
private fun pointAt(cx: Float, cy: Float, degrees: Double, radius: Float): Offset {
    val rad = Math.toRadians(degrees)
    return Offset(cx + radius * sin(rad).toFloat(), cy - radius * cos(rad).toFloat())
}

@Composable
private fun Guidance(signed: Double, aligned: Boolean) {
    val colors = AhliTheme.colors
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(AhliCorner.pill))
            .background(Color.White.copy(alpha = 0.08f))
            .padding(horizontal = AhliSpacing.md, vertical = AhliSpacing.xs),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        if (aligned) {
            Icon(Icons.Filled.CheckCircle, contentDescription = null, modifier = Modifier.size(18.dp), tint = colors.success)
            Spacer(Modifier.width(AhliSpacing.xs))
            Text("Kəbə düz qarşınızdadır", color = colors.success, style = AhliText.headline)
        } else {
            // The shown degrees are rounded. Example: signed -5.4 is not aligned and shows 5° with
            // the second message, and 0 falls to that branch too.
            val turn = abs(signed).roundToInt()
            val text = if (signed > 0) "Sağa $turn° dönün" else "Sola $turn° dönün"
            Text(text, color = Color.White, style = AhliText.headline)
        }
    }
}

@Composable
private fun InfoStrip(
    distance: Double,
    bearing: Double,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(AhliCorner.lgShape)
            .background(Color.White.copy(alpha = 0.06f))
            .padding(AhliSpacing.md),
        horizontalArrangement = Arrangement.spacedBy(AhliSpacing.md),
        verticalAlignment = Alignment.Top,
    ) {
        // The distance is rounded to whole kilometres and the bearing to whole degrees.
        InfoChip(label = "Məkkəyə məsafə", value = "${distance.roundToInt()} km", modifier = Modifier.weight(1f))
        InfoChip(label = "İstiqamət", value = "${bearing.roundToInt()}°", modifier = Modifier.weight(1f))
    }
}

@Composable
private fun InfoChip(
    label: String,
    value: String,
    modifier: Modifier = Modifier,
) {
    val colors = AhliTheme.colors
    Column(modifier = modifier, horizontalAlignment = Alignment.Start) {
        Text(label, color = Color.White.copy(alpha = 0.6f), style = AhliText.caption(11))
        Text(value, color = Color.White, style = AhliText.headline(15).copy(fontWeight = FontWeight.SemiBold))
    }
}

@Composable
private fun QiblaMessage(
    icon: ImageVector,
    title: String,
    body: String,
) {
    val colors = AhliTheme.colors
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = AhliSpacing.xl)
            .padding(top = AhliSpacing.xxl),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(AhliSpacing.sm),
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(40.dp), tint = colors.brandGold)
        Text(title, color = Color.White, style = AhliText.title3)
        Text(
            body,
            color = Color.White.copy(alpha = 0.7f),
            style = AhliText.callout,
            textAlign = TextAlign.Center,
        )
    }
}

private fun vibrate(context: Context) {
    // From API S the vibrator comes from VibratorManager's default; older versions use the
    // deprecated VIBRATOR_SERVICE lookup. The safe cast yields null if that service is not a
    // Vibrator.
    val vibrator: Vibrator? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val mgr = context.getSystemService(VibratorManager::class.java)
        mgr?.defaultVibrator
    } else {
        @Suppress("DEPRECATION")
        context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
    }
    // A device without a vibrator service simply gets no feedback.
    if (vibrator == null) return
    // Both branches request a single 40 ms pulse. From API O it goes through VibrationEffect at
    // default amplitude, and below that through the deprecated vibrate(long).
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        @Suppress("DEPRECATION")
        vibrator.vibrate(40)
    }
}
