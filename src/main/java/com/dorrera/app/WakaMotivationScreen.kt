/*
 * Draws a scrollable Compose screen of walking encouragement over an ocean background image whose
 * palette follows the theme string. WakaMotivationScreen reads yesterday's saved steps and goal
 * from SharedPreferences, compares today's live steps with the target to pick a message list, and
 * keeps a remembered index that the "another" button advances. The two private helpers give every
 * panel and button the same rounded look. Turning motivation on and going back are passed to the
 * caller through onEnable and onBack, and this screen keeps no other state.
 */
package com.dorrera.app

import android.content.SharedPreferences
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.max

/**
 * All derived values are recomputed on each recomposition, and preferences are read during
 * composition, so the yesterday check uses whatever is stored when the screen recomposes. Only the
 * exact string "dark" selects the dark palette; any other oceanTheme value gets the light colors.
 */
@Composable
fun WakaMotivationScreen(
    preferences: SharedPreferences,
    target: Int,
    motivationEnabled: Boolean,
    oceanTheme: String,
    liveSteps: Int,
    onEnable: () -> Unit,
    onBack: () -> Unit,
) {
    val dark = oceanTheme == "dark"
    val ink = if (dark) Color.White else Color(0xFF08245A)
    val secondary = if (dark) Color(0xFFDEEEFF) else Color(0xFF23436A)
    // The panel colors carry an alpha byte (ED, F0) below full opacity, so the background image
    // shows faintly through every panel.
    val panel = if (dark) Color(0xED082C69) else Color(0xF0E4FAFF)
    val panelBorder = if (dark) Color(0xFF16C9F2) else Color(0xFF9CEEFF)
    // Negative live counts clamp to zero, so -5 displays as 0 and falls into the "not started"
    // message branch.
    val todaySteps = max(0, liveSteps)
    // Locale.US keeps the formatted digits Western whatever the device locale, so the preference
    // keys have a fixed form.
    val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    val calendar = Calendar.getInstance()
    // Moving the calendar back one day before formatting yields the previous calendar day's key,
    // rolling correctly across month and year boundaries.
    calendar.add(Calendar.DAY_OF_YEAR, -1)
    val yesterday = formatter.format(calendar.time)
    // A default of -1 marks a day with no saved entry, which the check below treats as not short.
    val yesterdaySteps = preferences.getInt("steps_$yesterday", -1)
    val yesterdayTarget = preferences.getInt("goal_$yesterday", -1)
    // The day counts as short only when both values exist and the goal is positive: 3,000 steps
    // against 5,000 gives true, while a missing steps entry (-1) or 5,000 against 5,000 gives
    // false.
    val fellShortYesterday =
        yesterdaySteps >= 0 && yesterdayTarget > 0 && yesterdaySteps < yesterdayTarget

    // The gentle message is appended after the branch messages, so it appears last as the index
    // cycles.
    val gentleShortDayMessage = if (fellShortYesterday) {
        listOf("Yesterday waka small? No wahala. Today na another opportunity. 💚")
    } else {
        emptyList()
    }
    // Branch order matters: reaching the target is checked first, so 6,000 steps against 5,000
    // gets the celebration lines, not "small small". With a target of zero or less the celebration
    // never shows. Every branch has at least two entries, so messages.size is never zero.
    val messages = (
        when {
            target > 0 && todaySteps >= target -> listOf(
                "Correct! You don reach your waka target! 🎉",
                "Your waka pay off today! 💚",
            )
            todaySteps > 0 -> listOf(
                "Small small waka still dey count! 👣",
                "Every movement matter. You dey try! 💪",
                "Your waka, your pace. No pressure! 💚",
            )
            else -> listOf(
                "Whenever you ready, your waka fit start! 👣",
                "No rush. Move when your body ready. 💚",
            )
        }
        ) + gentleShortDayMessage
    // The index is remembered without a key, so it is not reset when the message list changes; the
    // modulo at display keeps it in range.
    var currentIndex by remember { mutableIntStateOf(0) }

    // The image is placed first so the column draws on top of it.
    Box(modifier = Modifier.fillMaxSize()) {
        Image(
            painter = painterResource(if (dark) R.drawable.waka_ocean_dark else R.drawable.waka_ocean_light),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // Scrolling comes before padding, so the padding scrolls with the content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 18.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = "Waka Motivation 💬",
                color = Color.White,
                fontSize = 29.sp,
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Center,
            )
            Text(
                text = "Small small, we dey move!",
                color = Color(0xFFE7FAFF),
                fontSize = 17.sp,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(22.dp))

            // When motivation is off only the notice and the enable button appear; the back button
            // below is shown in both states.
            if (!motivationEnabled) {
                OceanMotivationPanel(panel, panelBorder) {
                    Text(
                        text = "Motivation dey switched off. No wahala!",
                        color = ink,
                        fontSize = 19.sp,
                        textAlign = TextAlign.Center,
                    )
                }
                Spacer(Modifier.height(14.dp))
                OceanMotivationButton("Turn Motivation On", onEnable)
            } else {
                OceanMotivationPanel(panel, panelBorder) {
                    Text("❝", color = Color(0xFF00BCEB), fontSize = 37.sp, fontWeight = FontWeight.ExtraBold)
                    Text(
                        text = messages[currentIndex % messages.size],
                        color = ink,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.ExtraBold,
                        textAlign = TextAlign.Center,
                        lineHeight = 31.sp,
                    )
                    Spacer(Modifier.height(6.dp))
                    // A thin rounded bar sits under the quote as an accent.
                    Box(
                        modifier = Modifier
                            .width(108.dp)
                            .height(4.dp)
                            .clip(CircleShape)
                            .background(Color(0xFFFFB400)),
                    )
                }
                Spacer(Modifier.height(13.dp))
                // Each tap moves to the next message, wrapping through the modulo above.
                OceanMotivationButton("Give Me Another Ginger 💬") {
                    currentIndex += 1
                }
                Spacer(Modifier.height(16.dp))
                // Two equal weights give each stat card half of the row width after the 10 dp gap.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    Box(modifier = Modifier.weight(1f)) {
                        OceanMotivationPanel(panel, panelBorder) {
                            Text("👟", fontSize = 27.sp)
                            Text("Your steps today", color = secondary, fontSize = 13.sp, textAlign = TextAlign.Center)
                            // "%,d" with Locale.US groups thousands with commas, so 12345 shows as
                            // "12,345".
                            Text(String.format(Locale.US, "%,d", todaySteps), color = ink, fontSize = 29.sp, fontWeight = FontWeight.ExtraBold)
                        }
                    }
                    Box(modifier = Modifier.weight(1f)) {
                        OceanMotivationPanel(panel, panelBorder) {
                            Text("🎯", fontSize = 27.sp)
                            Text("Daily target", color = secondary, fontSize = 13.sp, textAlign = TextAlign.Center)
                            // The target is shown as passed in, without clamping, unlike today's
                            // steps.
                            Text(String.format(Locale.US, "%,d", target), color = ink, fontSize = 29.sp, fontWeight = FontWeight.ExtraBold)
                        }
                    }
                }
                Spacer(Modifier.height(12.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The weights 0.95 and 1.35 split the row about 41% to 59% between the image
                    // and the text panel.
                    Image(
                        painter = painterResource(R.drawable.waka_waki),
                        contentDescription = "WAKI, your walking companion",
                        modifier = Modifier
                            .weight(0.95f)
                            .height(174.dp),
                        contentScale = ContentScale.Fit,
                    )
                    Box(modifier = Modifier.weight(1.35f)) {
                        OceanMotivationPanel(panel, panelBorder) {
                            Text(
                                text = "WAKI dey your corner! 👣",
                                color = ink,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.ExtraBold,
                                textAlign = TextAlign.Center,
                            )
                            Spacer(Modifier.height(5.dp))
                            Text(
                                text = "Every step you take, no matter how small, dey carry you forward. You dey do well!",
                                color = secondary,
                                fontSize = 13.sp,
                                textAlign = TextAlign.Center,
                                lineHeight = 18.sp,
                            )
                        }
                    }
                }
                Spacer(Modifier.height(13.dp))
                // This panel, like the rest of the enabled branch, is skipped when motivation is
                // off.
                OceanMotivationPanel(panel, panelBorder) {
                    Text("🤝  Our Waka Promise", color = ink, fontSize = 20.sp, fontWeight = FontWeight.ExtraBold, textAlign = TextAlign.Center)
                    Spacer(Modifier.height(5.dp))
                    Text(
                        text = "No shame. No pressure. No comparing yourself with anybody. Rest dey important too.",
                        color = secondary,
                        fontSize = 15.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 21.sp,
                    )
                }
            }

            Spacer(Modifier.height(16.dp))
            // Passing onBack straight through means this screen does no cleanup before the caller
            // navigates.
            OceanMotivationButton("←  Back To My Waka 👣", onClick = onBack)
            Spacer(Modifier.height(18.dp))
        }
    }
}

/**
 * Clipping before the background rounds the fill, and the border uses the same 23 dp shape so its
 * outline matches. The content lambda runs inside the Column, so its children stack vertically and
 * are centered horizontally; the full width lets callers size panels by wrapping them in weighted
 * boxes.
 */
@Composable
private fun OceanMotivationPanel(
    color: Color,
    borderColor: Color,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(23.dp))
            .background(color)
            .border(1.dp, borderColor, RoundedCornerShape(23.dp))
            .padding(horizontal = 13.dp, vertical = 13.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content,
    )
}

/**
 * Clipping comes before clickable, so the touch ripple stays inside the pill shape, and padding
 * comes after clickable, so the padded area is part of the tap target. A 50 dp corner radius makes
 * the button fully rounded at the height its padding and text give it.
 */
@Composable
private fun OceanMotivationButton(text: String, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(50.dp))
            .background(
                Brush.horizontalGradient(
                    listOf(Color(0xFF00D9E8), Color(0xFF008DE9), Color(0xFF0059BE)),
                ),
            )
            .border(2.dp, Color(0xFF5EF6FF), RoundedCornerShape(50.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 15.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.ExtraBold,
            textAlign = TextAlign.Center,
        )
    }
}
