/*
 * Builds a fixed typography scale as TextStyle values, several paired with a function that copies
 * the base style at a size the caller gives. Each copy keeps the base weight, family and letter
 * spacing. The display, body and arabic functions also rescale line height by a fixed ratio. The
 * headline, caption, number and serif functions keep the base line height unchanged.
 */
package com.alvario.app.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Tipografi ölçeği.
 */
object AhliText {

    // ---- Başlıklar ----
    val display = TextStyle(
        fontSize = 32.sp, fontWeight = FontWeight.Bold, lineHeight = 38.sp
    )
    /**
     * Line height follows the font size at a ratio of 1.2, so display(40) gives 40sp text on a
     * 48sp line.
     */
    fun display(size: Int) =
        display.copy(fontSize = size.sp, lineHeight = (size * 1.2f).sp)
    val title1 = TextStyle(
        fontSize = 26.sp, fontWeight = FontWeight.Bold, lineHeight = 32.sp
    )
    val title2 = TextStyle(
        fontSize = 21.sp, fontWeight = FontWeight.SemiBold, lineHeight = 26.sp
    )
    val title3 = TextStyle(
        fontSize = 18.sp, fontWeight = FontWeight.SemiBold, lineHeight = 23.sp
    )

    // ---- Gövde ----
    val headline = TextStyle(
        fontSize = 16.sp, fontWeight = FontWeight.SemiBold, lineHeight = 21.sp
    )
    /**
     * Only the font size changes, and the line height stays at the base 21sp for any size.
     */
    fun headline(size: Int) = headline.copy(fontSize = size.sp)
    val body = TextStyle(
        fontSize = 16.sp, fontWeight = FontWeight.Normal, lineHeight = 22.sp
    )
    /**
     * Line height is 1.5 times the size, so body(14) gives 14sp text on a 21sp line.
     */
    fun body(size: Int) =
        body.copy(fontSize = size.sp, lineHeight = (size * 1.5f).sp)
    val callout = TextStyle(
        fontSize = 15.sp, fontWeight = FontWeight.Normal, lineHeight = 20.sp
    )
    val caption = TextStyle(
        fontSize = 13.sp, fontWeight = FontWeight.Normal, lineHeight = 17.sp
    )
    /**
     * Only the font size changes, and the line height stays at the base 17sp.
     */
    fun caption(size: Int) = caption.copy(fontSize = size.sp)

    /** Küçük etiket (tracking ile). */
    val eyebrow = TextStyle(
        fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.8.sp, lineHeight = 15.sp
    )

    /** Rakam / sayaç stili. */
    val number = TextStyle(
        fontSize = 28.sp, fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamily.Default, lineHeight = 32.sp
    )
    /**
     * Only the font size changes, and the line height stays at the base 32sp.
     */
    fun number(size: Int) = number.copy(fontSize = size.sp)

    /** Serif gövde. */
    val serif = TextStyle(
        fontSize = 18.sp, fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Serif, lineHeight = 26.sp
    )
    /**
     * Only the font size changes, and the line height stays at the base 26sp.
     */
    fun serif(size: Int) = serif.copy(fontSize = size.sp)

    /** Arapça metin (serif, geniş satır yüksekliği). */
    val arabic = TextStyle(
        fontSize = 26.sp, fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Serif, lineHeight = 50.sp
    )
    /**
     * The 1.9 ratio keeps the wide spacing of the base style, so arabic(20) gives 20sp text on a
     * 38sp line.
     */
    fun arabic(size: Int) =
        arabic.copy(fontSize = size.sp, lineHeight = (size * 1.9f).sp)
}
