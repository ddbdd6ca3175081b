/*
 * Builds a Compose debug screen that runs each effect-map entry against one picked image, one
 * entry at a time, and shows a status card per entry. On first composition the entries are loaded
 * on the IO dispatcher and turned into run items. Picking an image copies it to a file path and
 * decodes a preview. Run and run-all launch runEntriesSequentially, whose callbacks write into the
 * screen's remembered states, which the cards and the inspect dialog then read. isRunning gates
 * the buttons, cancellation uses both cancelRequested and runningJob, and a run is possible only
 * after loading has finished and an input path exists.
 */
package com.renvozo.picchi.foundation.debug.dokit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.foundation.util.AlbumSaver
import com.renvozo.picchi.foundation.util.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Black full-width bar with a back text button followed by the screen title; the caller decides
 * what going back does.
 */
@Composable
fun DebugActivityTopBar(onBackClick: () -> Unit) {
    Surface(modifier = Modifier.fillMaxWidth(), color = Color.Black) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onBackClick) {
                Text("返回", color = Color.White)
            }
            Text("LayerFlow Model 测试", color = Color.White, fontSize = 18.sp)
        }
    }
}

@Composable
fun EffectRunInspectDialog(
    item: DebugDokitEvent,
    onDismiss: () -> Unit,
    onSaveToAlbum: (String) -> Unit
) {
    // Decodes the output file off the main thread with its longer side capped near 1440 px; the
    // state stays null while decoding, or when there is no output path, so the image appears only
    // once it is ready.
    val outputBitmap = rememberFileBitmap(item.outputPath, 1440)
    // Non-null only for a failed item; it is used below to show the error code and message under
    // the image.
    val failed = item.status as? DebugItemType.Failed
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text("关闭")
            }
        },
        dismissButton = {
            val path = item.outputPath
            if (path != null) {
                TextButton(onClick = { onSaveToAlbum(path) }) {
                    Text("保存到相册")
                }
            }
        },
        title = { Text(item.id) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                outputBitmap.value?.let { bmp ->
                    Image(
                        bitmap = bmp.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier.fillMaxWidth(),
                        contentScale = ContentScale.Fit
                    )
                }
                failed?.let { Text("code=${it.code}: ${it.message}", fontSize = 12.sp) }
            }
        }
    )
}

@Composable
fun EffectRunItemCard(
    item: DebugDokitEvent,
    enabled: Boolean,
    onRun: () -> Unit,
    onInspect: (DebugDokitEvent) -> Unit,
    onSaveToAlbum: (String) -> Unit
) {
    // The when lists every status, so statusText and statusColor each cover the same five cases; a
    // new DebugItemType case has to be added to both.
    val statusText = when (val status = item.status) {
        DebugItemType.NotStarted -> "未开始"
        DebugItemType.Running -> "运行中"
        DebugItemType.Success -> "成功"
        DebugItemType.Cancelled -> "已取消"
        is DebugItemType.Failed -> "失败 code=${status.code}: ${status.message}"
    }
    val statusColor = when (item.status) {
        DebugItemType.NotStarted -> Color.Gray
        DebugItemType.Running -> Color(0xFFFFD166)
        DebugItemType.Success -> Color(0xFF4ADE80)
        DebugItemType.Cancelled -> Color(0xFFFFB86B)
        is DebugItemType.Failed -> Color(0xFFFF6B6B)
    }

    Card(modifier = Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = Color(0xFF111111))) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(item.id, color = Color.White, fontSize = 14.sp)
            Text(statusText, color = statusColor, fontSize = 12.sp)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Only the run button honours enabled; inspect and save stay usable during a run,
                // so results can be viewed while other entries are still processing.
                OutlinedButton(onClick = onRun, enabled = enabled) {
                    Text("运行")
                }
                OutlinedButton(onClick = { onInspect(item) }) {
                    Text("查看")
                }
                item.outputPath?.let { path ->
                    OutlinedButton(onClick = { onSaveToAlbum(path) }) {
                        Text("保存")
                    }
                }
            }
        }
    }
}

@Composable
fun LayerFlowEffectMapTestContent(modifier: Modifier) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Every piece of screen state is held in a remembered MutableState, so the run callbacks below
    // can write into them and trigger recomposition without any view model.
    val selectedUri = remember { mutableStateOf<Uri?>(null) }
    val inputPath = remember { mutableStateOf<String?>(null) }
    val inputBitmap = remember { mutableStateOf<Bitmap?>(null) }
    val effectEntries = remember { mutableStateOf(listOf<EffectMapEntry>()) }
    val runItems = remember { mutableStateOf(listOf<DebugDokitEvent>()) }
    // Starts true so the run-all button and the count text wait for the first load of the effect
    // map.
    val loading = remember { mutableStateOf(true) }
    val isRunning = remember { mutableStateOf(false) }
    // Checked between entries by runEntriesSequentially; it works alongside runningJob, whose
    // cancel interrupts the entry currently running.
    val cancelRequested = remember { mutableStateOf(false) }
    val runningJob = remember { mutableStateOf<Job?>(null) }
    val resultText = remember { mutableStateOf("未开始") }
    val inspectingItem = remember { mutableStateOf<DebugDokitEvent?>(null) }
    // The literal "全部" acts as the all-types value here, in filteredEntries, in typeOptions and in
    // the dropdown handler, so all four places must use the same string.
    val selectedType = remember { mutableStateOf("全部") }
    val menuExpanded = remember { mutableStateOf(false) }

    // Loads the effect map entries once and builds the initial run list
    LaunchedEffect(Unit) {
        // Reading the map happens on IO; the state writes that follow run back on the
        // composition's dispatcher. If the composable leaves before this finishes, loading simply
        // never turns false.
        val entries = withContext(Dispatchers.IO) { loadEffectMapEntries(context) }
        effectEntries.value = entries
        runItems.value = entries.map { it.toRunItem() }
        loading.value = false
    }

    // Keyed on both the entries and the selected type, so the filter is recomputed only when one
    // of them changes.
    val filteredEntries = remember(effectEntries.value, selectedType.value) {
        if (selectedType.value == "全部") {
            effectEntries.value
        } else {
            effectEntries.value.filter { it.type == selectedType.value }
        }
    }
    val typeOptions = remember(effectEntries.value) {
        // Types are de-duplicated and sorted, with the all-types value always first; for types [b,
        // a, b] the options are [全部, a, b].
        listOf("全部") + effectEntries.value.map { it.type }.distinct().sorted()
    }

    val pickImageLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent(),
        onResult = remember(scope, context) {
            { uri: Uri? ->
                if (uri != null) {
                    selectedUri.value = uri
                    scope.launch(Dispatchers.IO) {
                        // Copying and decoding happen on IO; if the copy fails the path is null,
                        // the bitmap is skipped, and the run buttons stay disabled because they
                        // require a non-null input path.
                        val path = prepareInputPathFromUri(context, uri)
                        val bitmap = path?.let(::readBitmap)
                        // The state writes are moved back to Main so path and preview are
                        // published together.
                        withContext(Dispatchers.Main) {
                            inputPath.value = path
                            inputBitmap.value = bitmap
                        }
                    }
                }
            }
        }
    )

    Column(
        modifier = modifier
            .background(Color.Black)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top
    ) {
        Spacer(modifier = Modifier.height(16.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // A fixed 120dp square; the picked bitmap is cropped to fill it, otherwise a text
            // placeholder is shown.
            Box(
                modifier = Modifier
                    .size(120.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.DarkGray.copy(alpha = 0.4f))
                    .border(1.dp, Color.White.copy(alpha = 0.1f), RoundedCornerShape(12.dp)),
                contentAlignment = Alignment.Center
            ) {
                val bmp = inputBitmap.value
                if (bmp != null) {
                    Image(
                        bitmap = bmp.asImageBitmap(),
                        contentDescription = "测试图片",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    Text("选图", color = Color.White, fontSize = 16.sp)
                }
            }

            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    "单图逐个跑 effect_name_map 里的每个 model，验证单模型是否能正常完成",
                    color = Color.White,
                    fontSize = 14.sp,
                    lineHeight = 20.sp
                )
                Text(
                    if (selectedUri.value != null) "已选择测试图片" else "请选择 1 张测试图片",
                    color = Color.Gray,
                    fontSize = 12.sp
                )

                // The Box anchors the DropdownMenu to the button, so the menu opens below the
                // current type label.
                Box {
                    OutlinedButton(
                        onClick = { menuExpanded.value = true },
                        enabled = !isRunning.value && typeOptions.isNotEmpty()
                    ) {
                        Text(selectedType.value)
                    }
                    DropdownMenu(
                        expanded = menuExpanded.value,
                        onDismissRequest = { menuExpanded.value = false }
                    ) {
                        typeOptions.forEach { type ->
                            DropdownMenuItem(
                                text = { Text(type) },
                                onClick = {
                                    selectedType.value = type
                                    menuExpanded.value = false
                                    val entries = if (type == "全部") {
                                        effectEntries.value
                                    } else {
                                        effectEntries.value.filter { it.type == type }
                                    }
                                    runItems.value = entries.map { it.toRunItem() }
                                }
                            )
                        }
                    }
                }

                Text(
                    if (loading.value) "正在读取 effect_name_map.json" else "当前 ${filteredEntries.size} 个 model",
                    color = Color.Gray,
                    fontSize = 12.sp
                )

                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        OutlinedButton(
                            onClick = { pickImageLauncher.launch("image/*") },
                            enabled = !isRunning.value
                        ) {
                            Text("选图")
                        }
                        // Before launching, the cancel flag is reset, so a cancel from a previous
                        // run cannot skip entries in this one.
                        Button(
                            onClick = {
                                cancelRequested.value = false
                                runningJob.value = scope.launch {
                                    runEntriesSequentially(
                                        entriesToRun = filteredEntries,
                                        context = context,
                                        getInputPath = { inputPath.value },
                                        log = { resultText.value = it },
                                        setRunning = { isRunning.value = it },
                                        setCurrentTag = { },
                                        onStart = { runItems.value = filteredEntries.map { it.toRunItem() } },
                                        updateItem = { id, transform ->
                                            runItems.value = replaceMatchingEntries(runItems.value, id, transform)
                                        },
                                        isCancel = { cancelRequested.value }
                                    )
                                }
                            },
                            enabled = !isRunning.value && !loading.value && inputPath.value != null &&
                                filteredEntries.isNotEmpty()
                        ) {
                            Text("全部运行")
                        }
                    }
                    // Setting the flag stops the loop from starting further entries, and
                    // cancelling the job interrupts the entry in progress; the runner records that
                    // entry as Cancelled.
                    OutlinedButton(
                        onClick = {
                            cancelRequested.value = true
                            runningJob.value?.cancel()
                        },
                        enabled = isRunning.value
                    ) {
                        Text("取消")
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(16.dp))
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = Color(0xFF171717))
        ) {
            Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(resultText.value, color = Color.White, fontSize = 12.sp)
                if (isRunning.value) {
                    LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                }
            }
        }
        Spacer(modifier = Modifier.height(16.dp))

        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Each card's run button looks up the full entry by id in all loaded entries, not only
            // the filtered ones; if no entry has that id, the click does nothing.
            items(runItems.value) { item ->
                EffectRunItemCard(
                    item = item,
                    enabled = !isRunning.value && inputPath.value != null,
                    onRun = {
                        effectEntries.value.firstOrNull { it.id == item.id }?.let { entry ->
                            cancelRequested.value = false
                            runningJob.value = scope.launch {
                                runEntriesSequentially(
                                    entriesToRun = listOf(entry),
                                    context = context,
                                    getInputPath = { inputPath.value },
                                    log = { resultText.value = it },
                                    setRunning = { isRunning.value = it },
                                    setCurrentTag = { },
                                    onStart = {
                                        runItems.value = replaceMatchingEntries(runItems.value, entry.id) {
                                            entry.toRunItem()
                                        }
                                    },
                                    updateItem = { id, transform ->
                                        runItems.value = replaceMatchingEntries(runItems.value, id, transform)
                                    },
                                    isCancel = { cancelRequested.value }
                                )
                            }
                        }
                    },
                    onInspect = { inspectingItem.value = it },
                    onSaveToAlbum = { path -> scope.launch { saveOutputToAlbum(path) } }
                )
            }
        }

        // The dialog is shown whenever an item is being inspected and closed by clearing that
        // state; it receives a snapshot of the item at the moment inspect was pressed.
        inspectingItem.value?.let { item ->
            EffectRunInspectDialog(
                item = item,
                onDismiss = { inspectingItem.value = null },
                onSaveToAlbum = { path -> scope.launch { saveOutputToAlbum(path) } }
            )
        }
    }
}

@Composable
fun rememberFileBitmap(path: String?, maxSize: Int): State<Bitmap?> {
    // path and maxSize are keys, so changing either restarts the decode and the value goes back
    // through the producer.
    return produceState<Bitmap?>(initialValue = null, path, maxSize) {
        value = if (path == null) {
            null
        } else {
            withContext(Dispatchers.IO) {
                // The first decode reads only the image size into bounds and allocates no pixels.
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeFile(path, bounds)
                // Halve the sample size until the longer side fits into maxSize
                var sampleSize = 1
                // Example: with a 4000×3000 file and maxSize 1440, 4000/1 and 4000/2=2000 both
                // exceed 1440, while 4000/4=1000 does not, so sampleSize ends at 4. If the bounds
                // pass failed, the size is negative, the loop is skipped, and the second decode
                // then returns null.
                while (maxOf(bounds.outWidth, bounds.outHeight) / sampleSize > maxSize) {
                    sampleSize *= 2
                }
                // The real decode uses the power-of-two sample size, so the result can be anywhere
                // from half of maxSize up to maxSize on its longer side.
                BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sampleSize })
            }
        }
    }
}

/**
 * Runs the given entries in order on one shared decoded input and reports progress only through
 * the callbacks, so the caller owns all state. setRunning(true) is matched by setRunning(false) on
 * every exit path: the early returns, a cancelled input decode, and the finally block.
 */
suspend fun runEntriesSequentially(
    entriesToRun: List<EffectMapEntry>,
    context: Context,
    getInputPath: () -> String?,
    log: (String) -> Unit,
    setRunning: (Boolean) -> Unit,
    setCurrentTag: (String?) -> Unit,
    onStart: () -> Unit,
    updateItem: (String, (DebugDokitEvent) -> DebugDokitEvent) -> Unit,
    isCancel: () -> Boolean
) {
    // An empty list returns before setRunning, so the running flag is never touched in that case.
    if (entriesToRun.isEmpty()) { log("没有可运行的项"); return }

    setRunning(true)
    log("准备开始...")
    // onStart runs before the input checks, so the cards are reset even when the run then stops
    // because no image is chosen.
    onStart()

    val inputPath = getInputPath() ?: run { log("请先选择图片"); setRunning(false); return }
    // A cancellation during the input decode resets the running flag and is rethrown, because the
    // try/finally below has not yet been entered.
    val inputBitmap = (try {
        withContext(Dispatchers.IO) { readBitmap(inputPath) }
    } catch (e: CancellationException) {
        setRunning(false)
        throw e
    }) ?: run { log("原图读取失败"); setRunning(false); return }

    var successCount = 0
    var cancelledCount = 0
    var failedCount = 0

    try {
        entriesToRun.forEachIndexed { index, entry ->
            if (isCancel()) return@forEachIndexed

            // The tag joins index, name, type and version, for example effect-map-0-foo-bar-1, so
            // the same entry run twice at different positions gets different tags.
            val tag = "effect-map-${index}-${entry.name}-${entry.type}-${entry.version}"
            setCurrentTag(tag)
            log("运行中 ${index + 1}/${entriesToRun.size}: ${entry.type}")
            updateItem(entry.id) { it.copy(status = DebugItemType.Running) }

            val start = System.currentTimeMillis()
            val result = try {
                withContext(Dispatchers.IO) {
                    runEffect(context, entry, tag, inputBitmap)
                }
            } catch (e: CancellationException) {
                EffectRunResult.Cancelled
            }
            // Elapsed time is wall-clock time around the dispatcher switch and runEffect, so it
            // includes thread-switch and queue time.
            val elapsed = System.currentTimeMillis() - start

            when (result) {
                is EffectRunResult.Success -> {
                    successCount++
                    updateItem(entry.id) {
                        it.copy(status = DebugItemType.Success, elapsedMs = elapsed, outputPath = result.outputPath)
                    }
                }
                EffectRunResult.Cancelled -> {
                    cancelledCount++
                    updateItem(entry.id) { it.copy(status = DebugItemType.Cancelled, elapsedMs = elapsed) }
                }
                is EffectRunResult.Failed -> {
                    failedCount++
                    updateItem(entry.id) {
                        it.copy(status = DebugItemType.Failed(result.code, result.message), elapsedMs = elapsed)
                    }
                }
            }
        }
    } finally {
        setCurrentTag(null)
        // The input bitmap is shared by every entry and recycled only after the loop ends, so it
        // must not be used after this function returns.
        inputBitmap.recycle()
        setRunning(false)
        // The summary counts only entries that reached a result; entries skipped after a cancel
        // are in none of the three counts.
        log("完成 success=$successCount cancel=$cancelledCount error=$failedCount")
    }
}

suspend fun saveOutputToAlbum(outputPath: String) {
    // Any exception from saving is logged and treated as false, so the toast reports failure
    // instead of the error propagating to the caller.
    val saved = runCatching {
        AlbumSaver.saveImages(listOf(outputPath), false, null)
    }.onFailure { error ->
        AppLogger.w("LayerFlowEffectMapTest", "saveOutputToAlbum failed: ${error.message}", error)
    }.getOrDefault(false)
    // The toast is shown on Main because the save may have finished on another dispatcher.
    withContext(Dispatchers.Main) {
        ToastActor.showResult(ToastType.Light, ToastHelper.getString(if (saved) R.string.save_success_info else R.string.save_failed_info), 0L)
    }
}

fun replaceMatchingEntries(
    entries: List<DebugDokitEvent>,
    id: String,
    transform: (DebugDokitEvent) -> DebugDokitEvent
): List<DebugDokitEvent> = entries.map { item -> if (item.id == id) transform(item) else item }

/**
 * Builds a fresh item in NotStarted with the last two arguments null, so any reset through this
 * function replaces the earlier item object completely.
 */
fun EffectMapEntry.toRunItem(): DebugDokitEvent = DebugDokitEvent(
    id,
    type,
    description,
    modelName,
    modelPath,
    DebugItemType.NotStarted,
    null,
    null
)
