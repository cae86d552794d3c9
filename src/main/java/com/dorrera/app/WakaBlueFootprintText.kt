/*
 * Draws text in which each footprint emoji is shown as an inline blue-feet image. Strings without
 * the emoji go to a plain Text and return early. Others are rebuilt as an annotated string with
 * one inline slot per emoji, and a map binds that slot id to a font-sized placeholder that the
 * private image composable fills.
 */
package com.dorrera.app

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

@Composable
fun WakaBlueFootprintText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    maxLines: Int = Int.MAX_VALUE
) {
    // Without the emoji, no annotated string or inline map is built.
    if (!text.contains("👣")) {
        Text(
            text = text,
            modifier = modifier,
            color = color,
            fontSize = fontSize,
            fontWeight = fontWeight,
            textAlign = textAlign,
            lineHeight = lineHeight,
            maxLines = maxLines
        )
        return
    }

    // Placeholder sizes need a concrete sp value, so an unspecified or em font size falls back to
    // 18.sp; e.g. 20.sp gives a slot 21.6.sp wide and 20.sp tall.
    val inlineFontSize = if (fontSize.isSp) fontSize else 18.sp
    // Splitting yields one more part than there are emoji, e.g. "a👣b👣" gives ["a", "b", ""],
    // keeping empty parts at the ends.
    val parts = text.split("👣")
    // Each footprint emoji is replaced by an inline content slot
    val annotated = buildAnnotatedString {
        // A slot goes before every part but the first, so slots match the emoji in count and
        // position, with the emoji kept as alternate text.
        parts.forEachIndexed { index, part ->
            if (index > 0) appendInlineContent("waka_blue_feet", "👣")
            append(part)
        }
    }

    // This key must match the id passed to appendInlineContent above for the image to be drawn in
    // each slot.
    val inlineContent = mapOf(
        "waka_blue_feet" to InlineTextContent(
            placeholder = Placeholder(
                width = inlineFontSize * 1.08f,
                height = inlineFontSize,
                placeholderVerticalAlign = PlaceholderVerticalAlign.Center
            )
        ) {
            WakaBlueFootprint()
        }
    )

    Text(
        text = annotated,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        textAlign = textAlign,
        lineHeight = lineHeight,
        maxLines = maxLines,
        inlineContent = inlineContent
    )
}

/**
 * The blue-feet picture, filling the footprint slot it is placed in.
 */
@Composable
private fun WakaBlueFootprint() {
    Image(painterResource(R.drawable.waka_blue_feet), "Blue footprints", Modifier.fillMaxSize())
}
