/*
 * Debug screen that runs one picked image through each entry of an effect map, one entry at a
 * time, and shows a status card for every entry. LayerFlowEffectMapTestContent holds all screen
 * state in remembered mutable states and hands setter lambdas to loadEffectMap, the image picker
 * handler and runEntriesSequentially, which write results back into that state. The card list is
 * rebuilt from effectRuns, and entries are matched by id through replaceEntriesByName. Cancelling
 * is cooperative: a flag is read before each entry starts, so an entry already running still
 * finishes. Opening a card shows a dialog that decodes the entry's output file and can save it to
 * the album.
 */
package com.renvozo.picchi.foundation.debug.dokit

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.foundation.debug.dokit.ExportResult.ExportCancel
import com.renvozo.picchi.foundation.debug.dokit.ExportResult.ExportError
import com.renvozo.picchi.foundation.debug.dokit.ExportResult.ExportSuccess
import com.renvozo.picchi.foundation.debug.dokit.TaskStatus.TaskStatusCancel
import com.renvozo.picchi.foundation.debug.dokit.TaskStatus.TaskStatusError
import com.renvozo.picchi.foundation.debug.dokit.TaskStatus.TaskStatusPending
import com.renvozo.picchi.foundation.debug.dokit.TaskStatus.TaskStatusRunning
import com.renvozo.picchi.foundation.debug.dokit.TaskStatus.TaskStatusSuccess
import com.renvozo.picchi.foundation.util.ImageSaver
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Full-width black surface that hosts the top bar content and passes the back callback through
 * unchanged.
 */
@Composable
internal fun DebugActivityTopBar(onBackClick: () -> Unit) = Surface(
    modifier = Modifier.fillMaxWidth(),
    color = Color.Black,
) { DebugActivityTopBarContent(onBackClick = onBackClick) }



/**
 * Dialog for one run: the title shows the effect id, the body shows the decoded output and any
 * error, confirm closes the dialog, and the dismiss slot holds the save action, which is given the
 * output path.
 */
@Composable
private fun EffectRunInspectDialog(
    effectRun: EffectRunUiState,
    onDismiss: () -> Unit,
    onChange: (String) -> Unit,
) {
    // The bitmap state starts as null and is filled in once the file is decoded at no more than
    // 1440; decoding starts again whenever the output path changes.
    val bitmapState = rememberFileBitmap(effectRun.outputImagePath, maxSize = 1440)
    // Null unless the run ended in an error; a success, cancel, pending or running status all give
    // null here.
    val error = (effectRun.status as? TaskStatusError)
    // EffectRunInspectContent returns a composable lambda, and the trailing () invokes it inside
    // the text slot.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { EffectRunInspectButton(onClick = onDismiss) },
        dismissButton = { EffectRunInspectButton2(effectRun = effectRun, onInspect = onChange) },
        title = { EffectRunInspectTitle(effectRun = effectRun) },
        text = { EffectRunInspectContent(effectRun, error, bitmapState, onChange)() },
    )
}

@Composable
private fun EffectRunInspectButton(onClick: () -> Unit) = TextButton(onClick = onClick) { DebugCloseButtonContent() }

/** Saves the run's output; nothing is shown for a run without one. */
@Composable
private fun EffectRunInspectButton2(effectRun: EffectRunUiState, onInspect: (String) -> Unit) {
    // Returning from the composable before TextButton means no button is emitted at all, and the
    // non-null path is captured for the click.
    val path = effectRun.outputImagePath ?: return
    TextButton(onClick = { onInspect(path) }) { SaveToAlbumButtonLabel() }
}

@Composable
private fun EffectRunInspectTitle(effectRun: EffectRunUiState) = Text(effectRun.effectId)

/**
 * Turns the run status into a label and a color and hands both, with the callbacks, to
 * EffectRunItemCardContent inside a dark card.
 */
@Composable
private fun EffectRunItemCard(
    item: EffectRunUiState,
    showsAction: Boolean,
    onSelect: () -> Unit,
    onButtonClick: (EffectRunUiState) -> Unit,
    onImageSaved: (String) -> Unit,
) {
    // The when covers every TaskStatus case, so adding a status means updating both this label and
    // the color mapping below; only the error label carries details, for example code=3 with
    // message "x" gives "失败 code=3: x".
    val statusText = when (val status = item.status) {
        TaskStatusPending -> "未开始"
        TaskStatusRunning -> "运行中"
        TaskStatusSuccess -> "成功"
        TaskStatusCancel -> "已取消"
        is TaskStatusError -> "失败 code=${status.code}: ${status.message}"
    }
    // Each status has its own color, and this mapping runs in step with the label mapping above.
    val statusColor = when (item.status) {
        TaskStatusPending -> Color.Gray
        TaskStatusRunning -> Color(0xFFFFD166)
        TaskStatusSuccess -> Color(0xFF4ADE80)
        TaskStatusCancel -> Color(0xFFFFB86B)
        is TaskStatusError -> Color(0xFFFF6B6B)
    }
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = Color(0xFF111111)),
    ) { EffectRunItemCardContent(item = item, name = statusText, textColor = statusColor, onButtonClick = onButtonClick, showsAction = showsAction, onSelect = onSelect, onImageSaved = onImageSaved) }
}

/**
 * Top-level screen: it holds the state, wires the picker and the run loop to it, and lays out the
 * preview, the controls, the progress line, the cards and the dialog.
 */
@Composable
fun LayerFlowEffectMapTestContent(modifier: Modifier) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // selectedUri only drives the hint text, selectedPath is what the run reads, and
    // selectedBitmap is the preview; the picker handler sets all three.
    var selectedUri by remember { mutableStateOf<Uri?>(null) }
    var selectedPath by remember { mutableStateOf<String?>(null) }
    var selectedBitmap by remember { mutableStateOf<Bitmap?>(null) }
    var allEntries by remember { mutableStateOf<List<EffectMapEntry>>(emptyList()) }
    var effectRuns by remember { mutableStateOf<List<EffectRunUiState>>(emptyList()) }
    var entriesLoading by remember { mutableStateOf(true) }
    var isRunning by remember { mutableStateOf(false) }
    // Read through a lambda before each entry starts, and reset to false each time Start is
    // pressed.
    var cancelRequested by remember { mutableStateOf(false) }
    var currentTag by remember { mutableStateOf<String?>(null) }
    var progressText by remember { mutableStateOf("未开始") }
    // The inspect dialog is shown whenever this is non-null; dismissing it clears the value.
    var selectedActionEffectRun by remember { mutableStateOf<EffectRunUiState?>(null) }
    // "全部" acts as the no-filter option in both the dropdown and visibleEntries.
    var selectedModuleName by remember { mutableStateOf("全部") }
    var moduleDropdownExpanded by remember { mutableStateOf(false) }

    // With the key Unit this runs once while the screen stays composed; loadEffectMap reports
    // entries, initial cards and the loading flag through the setters.
    LaunchedEffect(Unit) { loadEffectMap(context = context, allEntries = { allEntries = it }, effectRuns = { effectRuns = it }, entriesLoading = { entriesLoading = it }) }

    // Recomputed only when allEntries changes, with "全部" always first; for example, modules B, A,
    // B give ["全部", "A", "B"], so the list is never empty.
    val moduleOptions = remember(allEntries) { listOf("全部") + allEntries.map { it.moduleName }.distinct().sorted() }
    // The entries a run will use; the dropdown below builds the same filter on its own to reset
    // the cards.
    val visibleEntries = remember(allEntries, selectedModuleName) {
        if (selectedModuleName == "全部") allEntries else allEntries.filter { it.moduleName == selectedModuleName }
    }
    // The picker result is passed to ImagePickerResultHandler, which fills the uri, path and
    // bitmap states by using the scope and context.
    val pickIntent = rememberLauncherForActivityResult(
        ActivityResultContracts.PickVisualMedia(),
        ImagePickerResultHandler(scope = scope, selectedUri = { selectedUri = it }, context = context, selectedPath = { selectedPath = it }, selectedBitmap = { selectedBitmap = it }),
    )

    Column(modifier = modifier.background(Color.Black).padding(horizontal = 16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Spacer(modifier = Modifier.height(16.dp))
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            Box(
                modifier = Modifier.size(120.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.DarkGray.copy(alpha = 0.4f))
                    .border(1.dp, Color.White.copy(alpha = 0.1f), RoundedCornerShape(12.dp)),
                contentAlignment = Alignment.Center,
            ) {
                // selectedBitmap is a delegated local property, so Kotlin cannot smart-cast it
                // after the null check, which is why !! is needed below.
                if (selectedBitmap != null) {
                    Image(
                        bitmap = selectedBitmap!!.asImageBitmap(),
                        contentDescription = "测试图片",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    Text("选图", color = Color.White, fontSize = 16.sp)
                }
            }
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
                Text("单图逐个跑 effect_name_map 里的每个 model，验证单模型是否能正常完成", color = Color.White, fontSize = 14.sp, lineHeight = 20.sp)
                Text(
                    if (selectedUri == null) "请选择 1 张测试图片" else "已选择测试图片",
                    color = Color.Gray,
                    fontSize = 12.sp,
                )
                Box {
                    // Disabled during a run, so the filter cannot change the list while a run is
                    // still updating it.
                    OutlinedButton(onClick = { moduleDropdownExpanded = true }, enabled = !isRunning && moduleOptions.isNotEmpty()) {
                        Text(selectedModuleName)
                    }
                    DropdownMenu(expanded = moduleDropdownExpanded, onDismissRequest = { moduleDropdownExpanded = false }) {
                        // Picking a module replaces effectRuns with fresh pending cards for that
                        // module, which throws away any statuses, timings and outputs from earlier
                        // runs.
                        moduleOptions.forEach { moduleName ->
                            DropdownMenuItem(
                                text = { Text(moduleName) },
                                onClick = {
                                    selectedModuleName = moduleName
                                    moduleDropdownExpanded = false
                                    effectRuns = (if (moduleName == "全部") allEntries else allEntries.filter { it.moduleName == moduleName })
                                        .map { it.toCardItem() }
                                },
                            )
                        }
                    }
                }
                // Shows the loading message until loadEffectMap clears the flag, and after that
                // the count of filtered entries.
                Text(
                    if (entriesLoading) "正在读取 effect_name_map.json" else "当前 ${visibleEntries.size} 个 model",
                    color = Color.Gray,
                    fontSize = 12.sp,
                )
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // ImageOnly limits the system picker to still images.
                        OutlinedButton(onClick = { pickIntent.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) }, enabled = !isRunning) { Text("选择图片") }
                        // Enabled only when nothing is running, entries have loaded, a path has
                        // been picked and the filter matches at least one entry.
                        Button(
                            onClick = {
                                cancelRequested = false
                                scope.launch {
                                    // The callbacks read and write the screen state at call time;
                                    // updateItem maps over the current effectRuns on every call,
                                    // so successive updates build on each other.
                                    runEntriesSequentially(
                                        entries = visibleEntries,
                                        context = context,
                                        getInputPath = { selectedPath },
                                        log = { progressText = it },
                                        setRunning = { isRunning = it },
                                        setCurrentTag = { currentTag = it },
                                        onStart = { effectRuns = visibleEntries.map { it.toCardItem() } },
                                        updateItem = { itemId, transform ->
                                            effectRuns = replaceEntriesByName(effectRuns, itemId, transform)
                                        },
                                        isCancelled = { cancelRequested },
                                    )
                                }
                            },
                            enabled = !isRunning && !entriesLoading && selectedPath != null && visibleEntries.isNotEmpty(),
                        ) { Text("开始运行") }
                    }
                    // Only sets the flag: the loop skips entries that have not started yet, but it
                    // does not stop the one in progress.
                    OutlinedButton(onClick = { cancelRequested = true }, enabled = isRunning) { Text("取消") }
                }
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        // Shows the latest line the run loop wrote, ending with the totals.
        Card(modifier = Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = Color(0xFF171717))) { Text(progressText, color = Color.White, fontSize = 12.sp) }
        Spacer(modifier = Modifier.height(16.dp))
        LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 24.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Keys are effect ids, and LazyColumn throws if two items share a key, so ids must be
            // unique.
            items(effectRuns, key = { it.effectId }) { item ->
                EffectRunItemCard(
                    item = item,
                    showsAction = !isRunning,
                    onSelect = { selectedActionEffectRun = item },
                    onButtonClick = { selectedActionEffectRun = it },
                    onImageSaved = { path -> scope.launch { saveOutputToAlbum(path) } },
                )
            }
        }
        // Saving from the dialog uses the same save path as a card.
        selectedActionEffectRun?.let { effectRun ->
            EffectRunInspectDialog(
                effectRun = effectRun,
                onDismiss = { selectedActionEffectRun = null },
                onChange = { path -> scope.launch { saveOutputToAlbum(path) } },
            )
        }
    }
}

/**
 * Runs each entry in order on one decoded copy of the input, updating the card status before and
 * after every entry and counting outcomes; every exit after setRunning(true) sets it back to
 * false.
 */
private suspend fun runEntriesSequentially(
    entries: List<EffectMapEntry>,
    context: Context,
    getInputPath: () -> String?,
    log: (String) -> Unit,
    setRunning: (Boolean) -> Unit,
    setCurrentTag: (String?) -> Unit,
    onStart: () -> Unit,
    updateItem: (itemId: String, transform: (EffectRunUiState) -> EffectRunUiState) -> Unit,
    isCancelled: () -> Boolean,
) {
    // An empty list returns before the running flag or the cards are touched.
    if (entries.isEmpty()) {
        log("没有可运行的项")
        return
    }
    setRunning(true)
    log("准备开始...")
    // Cards are reset to pending before the input is checked, so a missing or unreadable image
    // still leaves every card pending.
    onStart()

    val inputPath = getInputPath()
    if (inputPath == null) {
        log("请先选择图片")
        setRunning(false)
        return
    }

    // Decoded once on the IO dispatcher and shared by every entry.
    val inputBitmap = withContext(Dispatchers.IO) { loadBitmap(inputPath) }
    if (inputBitmap == null) {
        log("原图读取失败")
        setRunning(false)
        return
    }

    var successCount = 0
    var cancelCount = 0
    var errorCount = 0
    try {
        // A return from forEachIndexed only skips this entry; after cancelling, each remaining
        // entry checks the flag and stays pending.
        entries.forEachIndexed { index, entry ->
            if (isCancelled()) return@forEachIndexed
            // For example, index 2, effect name e, module m and model index 0 give
            // "effect-map-2-e-m-0".
            val tag = "effect-map-$index-${entry.effectName}-${entry.moduleName}-${entry.modelIndex}"
            setCurrentTag(tag)
            log("运行中 ${index + 1}/${entries.size}: ${entry.moduleName}")
            updateItem(entry.id) { it.copy(status = TaskStatusRunning) }
            // Wall-clock time around the effect call, which is stored as costMs for every outcome.
            val start = System.currentTimeMillis()
            // A CancellationException from runEffect marks only this entry as cancelled and the
            // loop moves on to the next entry, unless the calling coroutine itself was cancelled.
            val result = try {
                withContext(Dispatchers.IO) { runEffect(context = context, entry = entry, tag = tag, inputBitmap = inputBitmap) }
            } catch (e: CancellationException) {
                // ensureActive rethrows if the calling coroutine has itself been cancelled, for
                // instance when the screen's scope ends, so the finally block runs and the loop
                // stops.
                currentCoroutineContext().ensureActive()
                ExportCancel
            }
            val cost = System.currentTimeMillis() - start
            // The when covers all three ExportResult cases, and each one updates its own counter
            // and card.
            when (result) {
                is ExportSuccess -> {
                    successCount++
                    updateItem(entry.id) { it.copy(status = TaskStatusSuccess, costMs = cost, outputImagePath = result.outputImagePath) }
                }
                ExportCancel -> {
                    cancelCount++
                    updateItem(entry.id) { it.copy(status = TaskStatusCancel, costMs = cost) }
                }
                is ExportError -> {
                    errorCount++
                    updateItem(entry.id) { it.copy(status = TaskStatusError(code = result.code, message = result.message), costMs = cost) }
                }
            }
        }
    } finally {
        // Release the input bitmap and report the totals even when the run fails.
        setCurrentTag(null)
        // Recycled only after the loop, because every entry reads this same bitmap.
        inputBitmap.recycle()
        setRunning(false)
        // Entries skipped after a cancel count in none of the totals; for example, 5 entries
        // cancelled after 2 successes report success=2 cancel=0 error=0.
        log("完成 success=$successCount cancel=$cancelCount error=$errorCount")
    }
}

/**
 * Any Throwable from ImageSaver is logged and counted as not saved; the result is always reported
 * on the Main dispatcher.
 */
private suspend fun saveOutputToAlbum(path: String) {
    val saved = try {
        ImageSaver.saveImagesToAlbum(listOf(path), false, null)
    } catch (t: Throwable) {
        SafeLogger.e("LayerFlowEffectMapTest", "saveOutputToAlbum failed: ${t.message}", t)
        false
    }
    withContext(Dispatchers.Main) { notifySaveResult(saved) }
}

/**
 * Applies transform to every element whose effectId equals name and keeps the others; with no
 * match, the result holds the same elements in the same order.
 */
private fun replaceEntriesByName(
    entries: List<EffectRunUiState>,
    name: String,
    transform: (EffectRunUiState) -> EffectRunUiState,
): List<EffectRunUiState> = entries.map { entry -> if (entry.effectId == name) transform(entry) else entry }

/**
 * A produceState keyed on the path and maxSize; the value is null until loadFileBitmap returns.
 */
@Composable
internal fun rememberFileBitmap(path: String?, maxSize: Int): androidx.compose.runtime.State<Bitmap?> = produceState<Bitmap?>(initialValue = null, path, maxSize) { value = loadFileBitmap(path, maxSize) }

/**
 * The entry id becomes the card's effectId, which is what lets updateItem(entry.id) find the card;
 * each new card starts pending, with no output or timing.
 */
internal fun EffectMapEntry.toCardItem(): EffectRunUiState = EffectRunUiState(
    effectId = id,
    moduleName = moduleName,
    sourceEffects = sourceEffects,
    order = order,
    json = json,
    status = TaskStatusPending,
    outputImagePath = null,
    costMs = null,
)
