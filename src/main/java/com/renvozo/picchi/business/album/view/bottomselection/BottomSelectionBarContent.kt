/*
 * Builds the ColumnScope content of the album's bottom selection bar and picks one of two layouts
 * from viewModel.shouldShowAutoEnhance(). In the auto-enhance layout, the selected-photo
 * thumbnails get a full-width 56dp strip. Below it, a row holds the auto-enhance button and the
 * confirm button at equal widths. In the other layout, the thumbnails and a fixed 74dp confirm
 * button share a single row. Both confirm buttons call viewModel.onFinishClick(false) through a
 * debounced click tagged "album_bottom_next". In both layouts, the caller's bottom content padding
 * is added to a 20dp margin under the button row.
 */
package com.renvozo.picchi.business.album.view.bottomselection

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.album.mode.AlbumUIState
import app.foundation.style.LocalPicchiColors
import com.renvozo.picchi.R
import com.renvozo.picchi.business.album.view.AutoEnhanceAlbumButton
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.RoundedCornerShape
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel
import com.renvozo.picchi.foundation.ext.debouncedClickableWithTag

/**
 * Not composable itself: it returns a lambda that the caller places as ColumnScope content, and
 * every composition of that lambda reads the captured viewModel again.
 */
fun BottomSelectionBarContent(
    viewModel: AlbumViewModel,
    contentPadding: PaddingValues,
    listener: AlbumUIState
): @Composable ColumnScope.() -> Unit {
    return {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Checked on each composition of the lambda, so a change in this result swaps the
                // entire layout and disposes the other branch.
                if (viewModel.shouldShowAutoEnhance()){
                    // Keyed on viewModel, so the exposure report runs once when this branch enters
                    // composition, not on each recomposition, and runs again only if the viewModel
                    // instance changes or the branch leaves and re-enters.
                    LaunchedEffect(viewModel) {
                        viewModel.reportAutoEnhanceEntryExposure()
                    }

                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 12.dp)
                            .height(56.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        SelectedPhotosThumbnailList(
                            viewModel = viewModel,
                            uiState = listener
                        )
                    }

                    // The bottom padding adds the caller's inset to a fixed margin, so a 24dp
                    // bottom inset gives 24 + 20 = 44dp under the buttons.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = 12.dp,
                                end = 12.dp,
                                top = 16.dp,
                                bottom = contentPadding.calculateBottomPadding() + 20.dp
                            ),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // The handler is built by FinishAutoEnhanceSelectionReference once per
                        // viewModel and kept across recompositions, so the button does not receive
                        // a new onClick on each pass.
                        AutoEnhanceAlbumButton(
                            modifier = Modifier.weight(1f),
                            onClick = remember(viewModel) { FinishAutoEnhanceSelectionReference(viewModel) }
                        )

                        // Both children have weight 1f, so after the 12dp gap they split the row
                        // width equally. The 999dp corner radius exceeds half of the 40dp height,
                        // which gives the button a pill shape. Clip comes before background, so
                        // the black fill is drawn only inside that shape.
                        Box(
                            modifier = Modifier
                                        .weight(1f)
                                        .height(40.dp)
                                    .clip(RoundedCornerShape(999.dp))
                                .background(LocalPicchiColors.current.backgroundBtnBlack)
                                .debouncedClickableWithTag(
                                    key = "album_bottom_next",
                                    onClick = remember(viewModel){ { viewModel.onFinishClick(false) } },
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = stringResource(id = R.string.album_confirm_action),
                                color = LocalPicchiColors.current.contentWhite,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                    }

                }else{
                    // CenterVertically lines up the 40dp button with the middle of the 56dp
                    // thumbnail strip, unlike the top-aligned row in the other branch.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = 12.dp,
                                end = 12.dp,
                                top = 16.dp,
                                bottom = contentPadding.calculateBottomPadding() + 20.dp
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // With weight 1f, the thumbnails take whatever width remains after the
                        // 16dp spacer and the 74dp button.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .height(56.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            SelectedPhotosThumbnailList(
                                viewModel = viewModel,
                                uiState = listener
                            )
                        }

                        Spacer(modifier = Modifier.width(16.dp))
                        Box(
                            modifier = Modifier
                                        .width(74.dp)
                                        .height(40.dp)
                                    .clip(RoundedCornerShape(999.dp))
                                .background(LocalPicchiColors.current.backgroundBtnBlack)
                                .debouncedClickableWithTag(
                                    key = "album_bottom_next",
                                    onClick = remember(viewModel){ { viewModel.onFinishClick(false) } },
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = stringResource(id = R.string.album_confirm_action),
                                color = LocalPicchiColors.current.contentWhite,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
    }
}
