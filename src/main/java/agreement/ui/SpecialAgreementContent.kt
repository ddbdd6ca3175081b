/*
 * Builds a fixed Vietnamese consent screen: an intro line asking the user to accept what follows,
 * two bulleted clauses, and a disagree/agree button row, framed by PromptExecutor's top and bottom
 * spacing. invoke emits its children with no wrapping layout, so the caller's container decides
 * how they stack. The palette colours the text and bullets, both link handlers go to every clause,
 * and editorState and textStyle reach only the buttons.
 */
package agreement.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.V_2
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.business.solratro.screen.NavigationAction
import theme.PicchiColors

class SpecialAgreementContent(
    val palette: PicchiColors,
    val editorState: NavigationAction,
    val textStyle: V_2,
    val termsClick: ClickableLinks,
    val privacyClick: AgreementClickListener,
) {
    @Composable
    operator fun invoke() {
        Spacer(modifier = Modifier.height(PromptExecutor.topSpacing))
        Text(
            text = "Bạn chỉ có thể bắt đầu sử dụng Picchi sau khi đã đồng ý và chấp nhận những điều sau:",
            modifier = Modifier.fillMaxWidth(),
            color = palette.contentPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 20.sp,
        )
        Spacer(modifier = Modifier.height(10.dp))

        // 1) Consent to personal data processing + links
        Row(
            modifier = Modifier.padding(start = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // A 5dp dot in the text colour, pushed down 6dp so it sits beside the first line of
            // the top-aligned clause rather than at the row's top edge.
            Box(
                modifier = Modifier
                    .padding(top = 6.dp)
                    .size(5.dp)
                    .background(color = palette.contentPrimary, shape = CircleShape),
            )
            Spacer(modifier = Modifier.size(5.dp))
            // The second and third arguments are the service-terms and privacy-policy phrases that
            // appear, quoted, inside the clause sentence; they are listed in the same order as
            // termsClick and privacyClick, so a wording change has to be made in both places.
            PromptExecutor.AgreementClauseText(
                "Tôi đã đọc và hiểu rõ và tôi tự nguyện đồng ý cho phép xử lý dữ liệu cá nhân theo các điều khoản và điều kiện được quy định trong \"Điều khoản dịch vụ\" và \"Chính sách quyền riêng tư\" của Picchi.",
                "Điều khoản dịch vụ",
                "Chính sách quyền riêng tư",
                termsClick,
                privacyClick,
            )
        }
        // 2) Age confirmation
        Row(
            modifier = Modifier.padding(start = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Same bullet as the first clause; each row repeats its own modifiers, so a style
            // change must be made in both.
            Box(
                modifier = Modifier
                    .padding(top = 6.dp)
                    .size(5.dp)
                    .background(color = palette.contentPrimary, shape = CircleShape),
            )
            Spacer(modifier = Modifier.size(5.dp))
            // States the age rule: at least 16, or 13 to under 16 with a parent's or guardian's
            // consent; it reuses the first clause's phrases and handlers.
            PromptExecutor.AgreementClauseText(
                "Tôi xác nhận rằng tôi đã đủ 16 tuổi (hoặc độ tuổi lớn hơn theo quy định của pháp luật để Picchi có thể cung cấp dịch vụ cho bạn mà không cần sự đồng ý của cha mẹ). Nếu tôi từ 13 đến dưới 16 tuổi (hoặc độ tuổi khác theo quy định của pháp luật), tôi đã có được sự đồng ý của cha mẹ/người giám hộ để chịu ràng buộc bởi \"Điều khoản dịch vụ\" và đồng ý với \"Chính sách quyền riêng tư\".",
                "Điều khoản dịch vụ",
                "Chính sách quyền riêng tư",
                termsClick,
                privacyClick,
            )
        }
        // After this 20dp gap, the button row takes the refusal label first, then the acceptance
        // label, plus editorState and textStyle, with SemiBold named to match the intro text.
        Spacer(modifier = Modifier.height(20.dp))

        // Disagree / Agree buttons
        PromptExecutor.AgreementButtonRow(
            "Không đồng ý",
            "Đồng ý",
            true,
            editorState,
            textStyle,
            fontWeight = FontWeight.SemiBold,
        )

        Spacer(modifier = Modifier.height(PromptExecutor.bottomSpacing))
    }
}
