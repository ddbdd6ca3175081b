/*
 * Renders a login screen whose status text and buttons are driven by two Compose state holders,
 * one for the login flag and one for the user id. LoginScreen creates both holders and a
 * LoginStateRefresher over them, runs the refresher once on entry, and passes all three down to
 * LoginScreenContent inside a Scaffold with LoginTopBar. Each button's click target is remembered,
 * so every recomposition reuses the same receiver object. The logged-in flag also decides whether
 * switchAccount opens the switch screen or only shows a toast.
 */
package app.login.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.MutableState
import com.renvozo.library.account.open.MTAccount
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.renvozo.picchi.foundation.service.AccountManager

@SuppressLint("ContextCastToActivity")
@Composable
fun LoginScreen(onLoginRequest: () -> Unit = {}) {
    // The cast throws if the composition is not hosted by an Activity; the SuppressLint only
    // silences the lint check for it.
    val activity = LocalContext.current as Activity
    // The initial flag is read once, when first composed; an exception from
    // AccountManager.isLogin() counts as logged out instead of crashing the screen.
    val isLoggedIn = remember {
        mutableStateOf(
            try {
                AccountManager.isLogin()
            } catch (e: Exception) {
                false
            }
        )
    }
    // Starts empty; the status text reads it only while isLoggedIn is true.
    val userId = remember { mutableStateOf("") }
    // Remembered with no keys, so the same refresher instance and the same two state holders
    // survive every recomposition.
    val refresher = remember { LoginStateRefresher(isLoggedIn, userId) }
    // Keyed by the remembered refresher, so the key never changes and this runs once when the
    // screen enters composition, not on each recomposition.
    LaunchedEffect(refresher) { refresher.invoke() }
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
    val buttonModifier = if (hasSubtitle) {
        modifier.fillMaxWidth()
    } else {
        modifier
    }

    // With a subtitle the button is 80 dp tall, without one 60 dp.
    Button(
        onClick = onClick,
        modifier = buttonModifier.height(if (hasSubtitle) 80.dp else 60.dp),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(containerColor = backgroundColor)
    ) {
        // ActionButtonContent(text, subtitle) yields a value that is then called with the button's
        // row scope as its argument.
        ActionButtonContent(text, subtitle)(this)
    }
}

/** The bar over the login screen: its title and a back button. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LoginTopBar(onBack: () -> Unit) {
    // The bar uses the same dark blue as ActionButton's default background, with white title and
    // icon.
    TopAppBar(
        title = { LoginScreenLambdas.titleLambda() },
        navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) } },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color(0xFF1F4068), titleContentColor = Color.White, navigationIconContentColor = Color.White),
    )
}

/** The account state and the actions of the login screen: log in (half or full screen), switch account, log out, refresh. */
@Composable
fun LoginScreenContent(
    context: Activity,
    isLoggedIn: MutableState<Boolean>,
    userId: MutableState<String>,
    refresher: LoginStateRefresher,
    contentPadding: PaddingValues,
) {
    // The Scaffold padding is applied before the extra 16 dp and before verticalScroll, so the
    // scrolling area sits inside both paddings.
    Column(
        modifier = Modifier.fillMaxSize().padding(contentPadding).padding(16.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(if (isLoggedIn.value) "已登录: ${userId.value}" else "未登录")
        // remember has no keys, so this LoginAction keeps the context and refresher from the first
        // composition even if later calls pass different ones.
        ActionButton("登录", "半屏登录", remember { LoginAction(context, refresher) }::invoke)
        ActionButton("全屏登录", "", remember { ActionDispatcher(0, context, refresher) }::invoke, Modifier.fillMaxWidth())
        // The lambda reads isLoggedIn at click time, so it sees the current flag even though the
        // lambda itself is remembered.
        ActionButton("切换账号", "", remember { { switchAccount(context, isLoggedIn) } }, Modifier.fillMaxWidth())
        // Only this button overrides the default colour, with a dark red.
        ActionButton("退出登录", "", remember { LogoutAction(context, isLoggedIn, refresher) }::invoke, Modifier.fillMaxWidth(), Color(0xFF8B1E3F))
        // The same refresher that ran on entry runs again on each tap.
        OutlinedButton(onClick = refresher::invoke, modifier = Modifier.fillMaxWidth()) { LoginScreenLambdas.refreshLambda(this) }
        Card(modifier = Modifier.fillMaxWidth()) { LoginScreenLambdas.noticeLambda(this) }
    }
}

private fun switchAccount(context: Context, isLoggedIn: MutableState<Boolean>) {
    // Any exception from opening the switch screen becomes a toast with its message.
    try {
        // The check uses the screen's state flag, not a fresh AccountManager query.
        if (isLoggedIn.value) MTAccount.startSwitchAccountActivity(context)
        else Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        Toast.makeText(context, "打开失败: ${e.message}", Toast.LENGTH_SHORT).show()
    }
}
