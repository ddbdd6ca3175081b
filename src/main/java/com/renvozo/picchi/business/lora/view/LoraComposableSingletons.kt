/*
 * Holds shared destination lambdas; each builds a fresh content object on every call and invokes
 * it with the scope and entry.
 */
package com.renvozo.picchi.business.lora.view

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

val emptyContent: @Composable
AnimatedContentScope.(NavBackStackEntry) -> Unit = { EmptyAnimatedContent()(this, it) }

val secondaryContent: @Composable
AnimatedContentScope.(NavBackStackEntry) -> Unit = { BalanceCheckUseCase()(this, it) }
