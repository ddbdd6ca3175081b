/*
 * Shows a debug screen that lists remote config fields, lets a developer override single values,
 * and writes those overrides back through ConfigDebugCase. ConfigDebugScreen keeps its list in a
 * state built by ConfigDebugCase.buildDebugState and never edits that state itself; it only
 * rebuilds it when reloadVersions emits. Tapping a row stores the field in editorField, which
 * opens ConfigFieldEditor either as a full-screen page that replaces the list or as a bottom sheet
 * over it. The editor checks the typed text in saveFieldValue, which re-reads the current state,
 * parses and type-checks the value, then merges it into the override map. ConfigDebugTheme
 * supplies a reduced light or dark colour scheme for these composables.
 */
package com.renvozo.picchi.foundation.debug.dokit

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.basecompose.BaseActivity
import com.renvozo.picchi.foundation.ext.rememberDebouncedClick
import com.renvozo.picchi.foundation.http.helper.ConfigDebugCase
import com.renvozo.picchi.foundation.http.helper.ConfigEditError
import com.renvozo.picchi.foundation.http.helper.ConfigField
import com.renvozo.picchi.foundation.http.helper.ConfigValueType
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import toast.ToastUtil

class ConfigDebugActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // In production the activity closes at once and sets no content; the return keeps
        // setBaseContent from running after finish.
        if (DebugEnvConfig.isProduction()) {
            finish()
            return
        }
        // The screen's back action finishes this activity.
        setBaseContent(content = { ConfigDebugScreen(onBack = ::finish) })
    }
}

/**
 * Shared text styles for this screen. includeFontPadding is off, so the extra font padding is
 * dropped and lines follow the given lineHeight; body is 15sp on 20sp lines.
 */
private val bodyTextStyle = TextStyle(
    fontSize = 15.sp,
    fontWeight = FontWeight.Normal,
    lineHeight = 20.sp,
    platformStyle = PlatformTextStyle(includeFontPadding = false),
)

/**
 * Used for the app bar title, the group headers and the editor's path line.
 */
private val headingTextStyle = TextStyle(
    fontSize = 17.sp,
    fontWeight = FontWeight.Normal,
    lineHeight = 22.sp,
    platformStyle = PlatformTextStyle(includeFontPadding = false),
)

/**
 * Used for the reload error line and for the field name above the editor's text field.
 */
private val smallTextStyle = TextStyle(
    fontSize = 12.sp,
    fontWeight = FontWeight.Normal,
    lineHeight = 16.sp,
    platformStyle = PlatformTextStyle(includeFontPadding = false),
)

/**
 * Owns all screen state in remembered variables: the built debug state, the search text, the
 * diff-only switch, the expanded groups, menu and dialog flags, reload progress and failure, and
 * the field being edited. The list is filtered again from state.fields on every recomposition
 * rather than cached.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConfigDebugScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Built once on first composition; after that it is only replaced by the reloadVersions
    // collector below.
    var state by remember { mutableStateOf(ConfigDebugCase.buildDebugState()) }
    var searchText by remember { mutableStateOf("") }
    var showDiffOnly by remember { mutableStateOf(false) }
    // Groups start collapsed; a group name in this set means its rows are listed. A name stays in
    // the set even while a filter hides the whole group.
    var expandedGroups by remember { mutableStateOf(emptySet<String>()) }
    var menuExpanded by remember { mutableStateOf(false) }
    var showClearDialog by remember { mutableStateOf(false) }
    // loading disables the reload button while a reload runs; failed keeps the error line visible
    // until the next reload succeeds.
    var loading by remember { mutableStateOf(false) }
    var failed by remember { mutableStateOf(false) }
    // The field whose editor is open, or null; setting it back to null closes either editor.
    var editorField by remember { mutableStateOf<ConfigField?>(null) }

    val listState = rememberLazyListState()

    // Keyed on Unit, so the collection starts once and runs while the screen stays composed; each
    // emission replaces state with a fresh snapshot, whatever value was emitted.
    LaunchedEffect(Unit) {
        ConfigDebugCase.reloadVersions.collect {
            state = ConfigDebugCase.buildDebugState()
        }
    }

    // Copied to a local val so the smart cast to non-null holds through the checks below.
    val field = editorField
    if (field != null) {
        // Arrays always get the full-screen editor. Strings get it when the original, or the
        // override if one exists, is over 80 characters or holds a newline. Example: a STRING
        // field with a 30-character original and a 95-character override opens full screen;
        // booleans and numbers never do.
        val useMultiline = field.valueType == ConfigValueType.ARRAY ||
                field.valueType == ConfigValueType.STRING && listOf(field.originalValue, field.overrideValue ?: field.originalValue).any {
                    it.length > 80 || it.contains('\n')
                }
        // 长文本/数组使用全屏编辑页，替代整个列表页
        if (useMultiline) {
            // The early return skips the whole Scaffold, so the list, its dialogs and the
            // bottom-sheet editor are not composed while this page is open. listState is
            // remembered before the return, so it is kept meanwhile.
            ConfigFieldEditor(
                field = field,
                multiline = true,
                onDismiss = { editorField = null },
            )
            return
        }
    }

    // Top bar with back and an overflow menu for copying and clearing overrides, then a lazy list
    // whose first item holds the search and reload controls, followed by one header per group.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = "", style = headingTextStyle) },
                navigationIcon = {
                    TextButton(onClick = onBack) { Text(text = "") }
                },
                actions = {
                    TextButton(onClick = { menuExpanded = true }) { Text(text = "") }
                    DropdownMenu(
                        expanded = menuExpanded,
                        onDismissRequest = { menuExpanded = false },
                    ) {
                        // Copies state.overrideTreeJson; the helper then closes the menu through
                        // the callback it is given.
                        DropdownMenuItem(
                            text = { Text(text = "复制覆盖后配置") },
                            onClick = {
                                copyConfigToClipboard(context, state.overrideTreeJson) {
                                    menuExpanded = it
                                }
                            },
                        )
                        // Closes the menu and only opens the confirmation dialog; nothing is
                        // cleared until that dialog is confirmed.
                        DropdownMenuItem(
                            text = { Text(text = "") },
                            onClick = {
                                menuExpanded = false
                                showClearDialog = true
                            },
                        )
                    }
                },
            )
        },
        content = { innerPadding ->
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(innerPadding),
                state = listState,
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
            ) {
                // The controls sit in the first list item, so they scroll away with the list.
                item {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Every keystroke updates searchText, which refilters all groups on the
                        // next recomposition.
                        OutlinedTextField(
                            value = searchText,
                            onValueChange = { searchText = it },
                            modifier = Modifier.fillMaxWidth(),
                            placeholder = { Text(text = "搜索配置名称或字段路径", style = MaterialTheme.typography.bodyMedium) },
                            textStyle = bodyTextStyle,
                            singleLine = true,
                        )
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(text = "", style = bodyTextStyle, modifier = Modifier.weight(1f))
                            // When on, only fields that currently have an override are listed.
                            Switch(
                                checked = showDiffOnly,
                                onCheckedChange = { showDiffOnly = it },
                                colors = configSwitchColors(),
                            )
                        }
                        // Reload runs in the composition's coroutine scope and cannot be started
                        // twice, since the button is disabled while loading. A false result or an
                        // exception sets failed; a success clears it and shows a toast. The list
                        // is not rebuilt here but by the reloadVersions collector.
                        Button(
                            onClick = {
                                loading = true
                                scope.launch {
                                    try {
                                        failed = !ConfigDebugCase.reload()
                                        if (!failed) {
                                            ToastUtil.show("")
                                        }
                                    } catch (e: CancellationException) {
                                        throw e
                                    } catch (e: Exception) {
                                        failed = true
                                    } finally {
                                        loading = false
                                    }
                                }
                            },
                            enabled = !loading,
                        ) {
                            Text(text = "")
                        }
                        if (failed) {
                            Text(
                                text = "",
                                style = smallTextStyle,
                                color = MaterialTheme.colorScheme.error,
                            )
                        }
                    }
                }
                // Fields are grouped by name in the order groupBy meets them, then filtered within
                // each group. A field passes when diff-only is off or it has an override, and when
                // the search is empty or occurs in its path or display name, ignoring case.
                // Example: search TIMEOUT matches a field with path net.timeoutMs even if its
                // display name lacks it.
                state.fields.groupBy { it.name }.forEach { (groupName, groupFields) ->
                    val fields = groupFields.filter { item ->
                        (!showDiffOnly || item.overrideValue != null) &&
                            (searchText.isEmpty() ||
                                item.path.contains(searchText, ignoreCase = true) ||
                                item.displayName.contains(searchText, ignoreCase = true))
                    }
                    // A group with no matching fields gets no header either.
                    if (fields.isEmpty()) return@forEach
                    val expanded = groupName in expandedGroups
                    // Tapping the header adds or removes the group name in expandedGroups; when
                    // expanded only the top corners are rounded so the rows below close the card.
                    item {
                        Surface(
                            onClick = {
                                expandedGroups = if (expanded) expandedGroups - groupName else expandedGroups + groupName
                            },
                            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                            shape = if (expanded) {
                                RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
                            } else {
                                RoundedCornerShape(12.dp)
                            },
                        ) {
                            Text(
                                text = groupName,
                                style = headingTextStyle,
                                modifier = Modifier.padding(16.dp),
                            )
                        }
                    }
                    // Rows of a collapsed group are not put into the list at all.
                    if (expanded) {
                        // Rows are keyed by item.json. LazyColumn needs every key in the list to
                        // be unique, so two shown fields must never share the same json value,
                        // even across groups.
                        itemsIndexed(fields, key = { _, item -> item.json }) { index, item ->
                            // 只给最后一项圆角，与分组标题拼成完整卡片
                            val bottomCorner = if (index == fields.lastIndex) 12.dp else 0.dp
                            // Opening the editor goes through rememberDebouncedClick rather than a
                            // plain lambda.
                            Surface(
                                onClick = rememberDebouncedClick {
                                    editorField = item
                                },
                                shape = RoundedCornerShape(
                                    topStart = 0.dp,
                                    topEnd = 0.dp,
                                    bottomStart = bottomCorner,
                                    bottomEnd = bottomCorner,
                                ),
                                color = MaterialTheme.colorScheme.surface,
                            ) {
                                // Each row starts with a divider, which also separates the first
                                // row from its header.
                                Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                                    HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
                                    Column(
                                        modifier = Modifier.padding(vertical = 12.dp),
                                        verticalArrangement = Arrangement.spacedBy(6.dp),
                                    ) {
                                        val overrideValue = item.overrideValue
                                        Text(
                                            text = item.displayName,
                                            style = MaterialTheme.typography.bodySmall,
                                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        )
                                        // Only overridden fields get the extra label line and the
                                        // second value line.
                                        if (overrideValue != null) {
                                            Text(text = "", style = MaterialTheme.typography.labelMedium)
                                        }
                                        // Both values go through summarizeText, so a row shows no
                                        // line breaks and long values are shortened.
                                        val originalValue = summarizeText(item.originalValue)
                                        Text(text = "$originalValue")
                                        if (overrideValue != null) {
                                            Text(text = "${summarizeText(overrideValue)}")
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        },
    )

    // Reached only for single-line fields, because the multiline case returned early; the bottom
    // sheet is drawn over the list.
    if (field != null) {
        ConfigFieldEditor(
            field = field,
            multiline = false,
            onDismiss = { editorField = null },
        )
    }

    // Confirming replaces the whole override map with an empty object through saveOverrides; the
    // dialog closes either way.
    if (showClearDialog) {
        AlertDialog(
            onDismissRequest = { showClearDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        ConfigDebugCase.saveOverrides(JsonObject(emptyMap()))
                        showClearDialog = false
                    },
                ) {
                    Text(text = "")
                }
            },
            dismissButton = {
                TextButton(onClick = { showClearDialog = false }) { Text(text = "") }
            },
            title = { Text(text = "全部清除覆盖") },
            text = { Text(text = "") },
            containerColor = MaterialTheme.colorScheme.surface,
        )
    }
}

/**
 * Puts the text on the system clipboard as plain text. If the service is not a ClipboardManager
 * nothing is copied, but the toast still shows and the menu is still closed through
 * onMenuExpandedChanged(false).
 */
private fun copyConfigToClipboard(context: Context, text: String, onMenuExpandedChanged: (Boolean) -> Unit) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
    clipboard?.setPrimaryClip(ClipData.newPlainText("KV Config 配置", text))
    ToastUtil.show("")
    onMenuExpandedChanged(false)
}

// ==================== Theme ====================

@Composable
fun ConfigDebugTheme(
    content: @Composable () -> Unit,
) {
    // Picks one of two small base palettes from the system dark-mode setting. Eight slots are set
    // here; many of the others are then remapped by the copy below.
    val colorScheme = if (isSystemInDarkTheme()) {
        darkColorScheme(
            primary = Color(0xFF0A84FF),
            onPrimary = Color.White,
            background = Color.Black,
            onBackground = Color.White,
            surface = Color(0xFF1C1C1E),
            onSurface = Color.White,
            onSurfaceVariant = Color(0xFF98989D),
            outlineVariant = Color(0xFF38383A),
        )
    } else {
        lightColorScheme(
            primary = Color(0xFF007AFF),
            onPrimary = Color.White,
            background = Color(0xFFF2F2F7),
            onBackground = Color.Black,
            surface = Color.White,
            onSurface = Color.Black,
            onSurfaceVariant = Color(0xFF8E8E93),
            outlineVariant = Color(0xFFE5E5EA),
        )
    }
    // 其余色槽统一映射到上面几种基础色
    val debugColorScheme = colorScheme.copy(
        primaryContainer = colorScheme.primary.copy(alpha = 0.15f),
        onPrimaryContainer = colorScheme.onSurface,
        inversePrimary = colorScheme.primary,
        secondary = colorScheme.primary,
        onSecondary = colorScheme.onPrimary,
        secondaryContainer = colorScheme.outlineVariant,
        onSecondaryContainer = colorScheme.onSurface,
        tertiary = colorScheme.primary,
        onTertiary = colorScheme.onPrimary,
        tertiaryContainer = colorScheme.outlineVariant,
        onTertiaryContainer = colorScheme.onSurface,
        surfaceVariant = colorScheme.outlineVariant,
        surfaceTint = colorScheme.surface,
        inverseSurface = colorScheme.onSurface,
        inverseOnSurface = colorScheme.surface,
        outline = colorScheme.onSurfaceVariant,
        surfaceBright = colorScheme.surface,
        surfaceContainer = colorScheme.background,
        surfaceContainerHigh = colorScheme.surface,
        surfaceContainerHighest = colorScheme.surface,
        surfaceContainerLow = colorScheme.surface,
        surfaceContainerLowest = colorScheme.surface,
        surfaceDim = colorScheme.background,
    )
    // Content is wrapped in a Surface with the background colour and onBackground content colour,
    // so text without an explicit colour follows the theme.
    MaterialTheme(
        colorScheme = debugColorScheme,
    ) {
        Surface(
            color = debugColorScheme.background,
            contentColor = debugColorScheme.onBackground,
            content = content,
        )
    }
}

// ==================== 编辑 BottomSheet ====================

@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
private fun ConfigFieldEditor(
    field: ConfigField,
    multiline: Boolean,
    onDismiss: () -> Unit,
) {
    // Keyed on field.json, so opening another field starts from that field's override, or its
    // original when there is none. Only this buffer is edited; nothing is stored until
    // saveFieldValue succeeds.
    var buffer by remember(field.json) { mutableStateOf(field.overrideValue ?: field.originalValue) }
    var confirmDiscard by remember { mutableStateOf(false) }
    // Set after each save attempt: the failure reason, or null after a success.
    var error by remember { mutableStateOf<ConfigEditError?>(null) }
    // Lets the focused text field ask its scrollable parent to bring it into view.
    val scrollRequester = remember { BringIntoViewRequester() }
    var isFocused by remember { mutableStateOf(false) }
    // Read during composition and used only as a key of the effect below.
    val imeBottom = WindowInsets.ime.getBottom(LocalDensity.current)

    // 输入框获得焦点或键盘高度变化时，把输入框滚动到可见区域
    LaunchedEffect(isFocused, imeBottom) {
        // Only a focused field is scrolled; a keyboard change while unfocused does nothing.
        if (isFocused) scrollRequester.bringIntoView()
    }

    // A NULL-typed field cannot be edited: its text field is read-only and no save button is
    // shown.
    val isNullField = field.valueType == ConfigValueType.NULL

    // 有未保存的修改时先弹确认框，否则直接关闭
    val dismissAction: () -> Unit = {
        val current = buffer
        val saved = field.overrideValue ?: field.originalValue
        if (current != saved) {
            // Example: original 10, no override, buffer changed to 12, so the discard dialog opens
            // instead of closing.
            confirmDiscard = true
        } else {
            onDismiss()
        }
    }

    // System back goes through the same unsaved-changes check as the on-screen back buttons.
    BackHandler(onBack = dismissAction)

    // The field name and the text field, shared by the full-screen and bottom-sheet layouts.
    // Single-line mode saves on the keyboard's Done action; multiline keeps the default action so
    // newlines can be typed.
    val commonFields = @Composable {
        val currentError = error
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                text = field.displayName,
                style = smallTextStyle,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // The field shows the error message whenever the last save failed; typing does not
            // clear it, only the next save attempt does.
            OutlinedTextField(
                value = buffer,
                onValueChange = { buffer = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .bringIntoViewRequester(scrollRequester)
                    .onFocusChanged { isFocused = it.isFocused },
                readOnly = isNullField,
                textStyle = bodyTextStyle,
                singleLine = !multiline,
                isError = currentError != null,
                supportingText = if (currentError != null) {
                    { Text(text = errorMessage(currentError)) }
                } else {
                    null
                },
                keyboardOptions = KeyboardOptions(imeAction = if (multiline) ImeAction.Default else ImeAction.Done),
                keyboardActions = KeyboardActions(
                    onDone = { saveFieldValue(buffer, field, onDismiss, errorState = { error = it }) },
                ),
            )
        }
    }

    // Full-screen layout: imePadding keeps the content above the keyboard, and the top bar shows
    // the field path, back, and save unless the field is NULL-typed.
    if (multiline) {
        Scaffold(
            modifier = Modifier.imePadding(),
            topBar = {
                TopAppBar(
                    title = { Text(text = field.path, style = headingTextStyle) },
                    navigationIcon = {
                        TextButton(onClick = dismissAction) { Text(text = "") }
                    },
                    actions = {
                        if (!isNullField) {
                            TextButton(
                                onClick = { saveFieldValue(buffer, field, onDismiss, errorState = { error = it }) },
                            ) {
                                Text(text = "")
                            }
                        }
                    },
                )
            },
            content = { padding ->
                Surface(modifier = Modifier.fillMaxSize().padding(padding)) {
                    commonFields()
                }
            },
        )
    } else {
        // skipPartiallyExpanded makes the sheet open fully and never rest half-open.
        val sheetState = rememberModalBottomSheetState(
            skipPartiallyExpanded = true,
            confirmValueChange = { newValue ->
                // 手势收起时如有未保存的修改，拦截并弹出确认框
                when {
                    // The dirty test is the same comparison as dismissAction: the buffer against
                    // the override, or the original when there is none.
                    newValue == SheetValue.Hidden && buffer != (field.overrideValue ?: field.originalValue) -> {
                        confirmDiscard = true
                        false
                    }
                    newValue == SheetValue.Hidden -> true
                    else -> true
                }
            },
        )
        // Closing requests use dismissAction, so the sheet only goes away through onDismiss, which
        // clears editorField in the caller.
        ModalBottomSheet(
            onDismissRequest = dismissAction,
            sheetState = sheetState,
            containerColor = MaterialTheme.colorScheme.background,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                TextButton(onClick = dismissAction) { Text(text = "") }
                Text(text = field.path, style = headingTextStyle, modifier = Modifier.weight(1f))
                if (!isNullField) {
                    TextButton(
                        onClick = { saveFieldValue(buffer, field, onDismiss, errorState = { error = it }) },
                    ) {
                        Text(text = "")
                    }
                }
            }
            commonFields()
        }
    }

    // Confirm calls onDismiss directly and drops the buffer; cancel only hides the dialog and
    // keeps editing.
    if (confirmDiscard) {
        AlertDialog(
            onDismissRequest = { confirmDiscard = false },
            confirmButton = {
                TextButton(onClick = onDismiss) { Text(text = "") }
            },
            dismissButton = {
                TextButton(onClick = { confirmDiscard = false }) { Text(text = "") }
            },
            title = { Text(text = "放弃未保存的修改？") },
            containerColor = MaterialTheme.colorScheme.surface,
        )
    }
}

/**
 * Checks run in order and the first failure wins: overrides disabled gives READ_ONLY; the field
 * missing from a fresh buildDebugState, or its type changed since the editor opened, gives
 * FIELD_CHANGED; a NULL-typed field gives READ_ONLY; text that does not parse or has the wrong
 * type gives INVALID_VALUE. Otherwise the field's json key is added to or replaced in the current
 * overrides and the whole map is saved.
 */
private fun saveFieldValue(
    buffer: String,
    field: ConfigField,
    onDismiss: () -> Unit,
    errorState: (ConfigEditError?) -> Unit,
) {
    // With ConfigDebugCase.isEnabled() false every save is refused, whatever the field's type.
    val error: ConfigEditError? = if (!ConfigDebugCase.isEnabled()) {
        ConfigEditError.READ_ONLY
    } else {
        val valueType = field.valueType
        // Looked up again by json, so an edit made against stale data is caught rather than saved.
        val current = ConfigDebugCase.buildDebugState().fields.find { it.json == field.json }
        when {
            current == null -> ConfigEditError.FIELD_CHANGED
            // 当前配置的类型与编辑时不一致，说明配置已被更新
            current.valueType != valueType -> ConfigEditError.FIELD_CHANGED
            valueType == ConfigValueType.NULL -> ConfigEditError.READ_ONLY
            else -> {
                // Strings are taken verbatim and wrapped as a JSON string, so no quotes are
                // needed; every other type must be valid JSON text. Example: buffer abc for a
                // STRING field is stored as the string abc, but the same buffer for a NUMBER field
                // fails to parse and gives INVALID_VALUE.
                val parsed = if (valueType == ConfigValueType.STRING) {
                    JsonPrimitive(buffer)
                } else {
                    runCatching { Json.parseToJsonElement(buffer) }.getOrNull()
                }
                // The parsed value must have the field's type, must not be an object, and must
                // pass isTrivial. The object check matters because valueTypeOf reports objects as
                // NUMBER, so buffer {} would otherwise match a NUMBER field. Example: buffer 42
                // passes for NUMBER; buffer true gives BOOLEAN and a quoted "42" gives STRING,
                // both INVALID_VALUE.
                if (parsed == null) {
                    ConfigEditError.INVALID_VALUE
                } else if (valueTypeOf(parsed) == valueType &&
                    parsed !is JsonObject &&
                    ConfigDebugCase.isTrivial(parsed)
                ) {
                    // The result of saveOverrides becomes the error, with null meaning success.
                    // The new map starts from the live state's overrides, so overrides of other
                    // fields are kept.
                    ConfigDebugCase.saveOverrides(
                        JsonObject(ConfigDebugCase.state.value.overrides + (field.json to parsed)),
                    )
                } else {
                    ConfigEditError.INVALID_VALUE
                }
            }
        }
    }
    // The error is always reported, so a success clears an earlier message; the editor closes only
    // when there is no error.
    errorState(error)
    if (error == null) {
        onDismiss()
    }
}

// ==================== Helper ====================

// Same typing as ConfigDebugCase gives the listed fields.
private fun valueTypeOf(element: JsonElement): ConfigValueType = when {
    // Checks run from most to least specific; anything that is not null, an array, a string or a
    // boolean falls through to NUMBER, objects included.
    element == JsonNull -> ConfigValueType.NULL
    element is JsonArray -> ConfigValueType.ARRAY
    element is JsonPrimitive && element.isString -> ConfigValueType.STRING
    element is JsonPrimitive && element.booleanOrNull != null -> ConfigValueType.BOOLEAN
    else -> ConfigValueType.NUMBER
}

/**
 * Flattens newlines to spaces and shortens long values for list rows. Example: a 200-character
 * value keeps only its first 120 characters before the suffix is added; a 120-character value is
 * returned unchanged.
 */
private fun summarizeText(text: String): String {
    val normalized = text.replace('\n', ' ')
    return if (normalized.length > 120) normalized.take(120) + "" else normalized
}

// ==================== 常用颜色提取 ====================

@Composable private fun configSwitchColors(): SwitchColors = SwitchDefaults.colors(
    checkedThumbColor = Color.White,
    checkedTrackColor = Color(0xFF34C759),
    checkedBorderColor = Color.Transparent,
    uncheckedThumbColor = Color.White,
    uncheckedTrackColor = MaterialTheme.colorScheme.outlineVariant,
    uncheckedBorderColor = Color.Transparent,
)

/**
 * Used as an expression with no else branch, so each ConfigEditError value needs its own branch
 * here.
 */
private fun errorMessage(errorState: ConfigEditError): String = when (errorState) {
    ConfigEditError.READ_ONLY -> ""
    ConfigEditError.FIELD_CHANGED -> ""
    ConfigEditError.INVALID_VALUE -> ""
    ConfigEditError.STORAGE_FAILED -> ""
}
