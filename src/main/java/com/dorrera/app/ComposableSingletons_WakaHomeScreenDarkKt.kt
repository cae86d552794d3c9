package com.dorrera.app

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// ── HomeScreen：漂亮鼓励卡片 ──

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletons_WakaHomeScreenDarkKt {
  // 鼓励卡片内容：图标 + 标题、鼓励语和提示
  @JvmField
  val lambda_186102234: @Composable ColumnScope.() -> Unit =
      {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
          // The 34sp emoji is usually the tallest item, and the row centres the text column
          // against it.
          Text("💬", fontSize = 34.sp)
          Spacer(Modifier.width(14.dp))
          // Weight 1f gives the text column all the width left after the icon and gap, so long
          // lines wrap inside the card instead of pushing the row wider.
          Column(Modifier.weight(1f)) {
            Text(
                "Waka Motivation",
                color = WakaNavyDark,
                fontWeight = FontWeight.Bold
            )
            // At 13sp the message sits below the default-size title.
            Text(
                "No be race, na progress. 💪",
                color = WakaNavyDark,
                fontSize = 13.sp
            )
            // This hint uses a light cyan and is the largest, boldest line, at 15sp ExtraBold, so
            // it stands out from the navy title and message above it.
            Text(
                "Tap for more ginger  ›",
                color = Color(0xFF78EDFA),
                fontSize = 15.sp,
                fontWeight = FontWeight.ExtraBold
            )
          }
        }
      }

  // 预览：用示例数据渲染主页，所有点击都不做事
  @JvmField
  val lambda_1461158812: @Composable () -> Unit =
      {
        WakaHomeDesignDark(
            2000,
            8000,
            "1.50 km",
            "80 kcal",
            onHistory = {},
            onProgress = {},
            onSettings = {},
            onBestDay = {},
            onStreaks = {},
            onSeeAll = {},
            onTarget = {}
        )
      }
}
