/*
 * Draws a notice card body: a bold yellow warning title, an 8 dp gap, then smaller grey bullet
 * lines saying the SDK needs configuration parameters from the account SDK team and naming a
 * quick-reference document.
 */
package app.login.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class NoticeCardLambda {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                text = "⚠️ 注意事项",
                color = Color(0xFFFFEB3B),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The bullets form one string joined by newlines, so they are laid out as a single
            // Text with 18 sp line height.
            Text(
                text = "• SDK需要配置参数才能正常使用\n" +
                    "• 配置参数需从账号SDK团队获取\n" +
                    "• 参考文档: MTAccount快速参考.md",
                color = Color(0xFFCCCCCC),
                fontSize = 12.sp,
                lineHeight = 18.sp,
            )
        }
    }
}
