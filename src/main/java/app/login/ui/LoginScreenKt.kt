package app.login.ui

import android.annotation.SuppressLint
import android.app.Activity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.foundation.service.AccountManager

/**
 * The cast below is unchecked, so this screen must be hosted directly in an Activity context or it
 * throws ClassCastException.
 */
@SuppressLint("ContextCastToActivity")
@Composable
fun LoginScreen(onLoginRequest: () -> Unit = {}) {
    val activity = LocalContext.current as Activity
    // Read once per composition entry; any exception from isLogin counts as logged out instead of
    // crashing the screen.
    val isLoggedIn = remember {
        mutableStateOf(
            try {
                AccountManager.isLogin()
            } catch (e: Exception) {
                false
            }
        )
    }
    val userId = remember { mutableStateOf("") }
    // The refresher gets the same state holders, so its updates recompose this screen directly.
    val refresher = remember { LoginStateRefresher(isLoggedIn, userId) }
    Scaffold(
        topBar = { LoginTopBar(onLoginRequest) }
    ) { innerPadding ->
        LoginScreenContent(
            context = activity,
            isLoggedIn = isLoggedIn,
            userId = userId,
            refresher = refresher,
            contentPadding = innerPadding
        )
    }
}

@Composable
fun ActionButton(
    text: String,
    subtitle: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color(0xFF1F4068)
) {
    // A subtitle makes the button full width and taller
    val hasSubtitle = subtitle.isNotEmpty()
    // Without a subtitle the caller's modifier decides the width.
    val buttonModifier = if (hasSubtitle) {
        modifier.fillMaxWidth()
    } else {
        modifier
    }

    // Height is 80dp with a subtitle and 60dp without.
    Button(
        onClick = onClick,
        modifier = buttonModifier.height(if (hasSubtitle) 80.dp else 60.dp),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(containerColor = backgroundColor)
    ) {
        ActionButtonContent(text, subtitle)
    }
}
