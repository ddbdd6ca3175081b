/*
 * Feeds app languages into a lazy list: invoking it with a LazyListScope adds one row per
 * language. Each row's content type and composable content come from LanguageSettingScreen, which
 * receives the current selection, the context and the selection callback.
 */
package com.renvozo.picchi.business.setting

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

import com.renvozo.picchi.foundation.language.AppLanguage

class LanguageListBuilder(
	val languages: List<AppLanguage>,
	val selectedLanguage: AppLanguage,
	val context: Context,
	val onLanguageSelected: (AppLanguage) -> Unit,
) : Function1<LazyListScope, Unit> {

	override fun invoke(listScope: LazyListScope) {
		val items : List<AppLanguage> = this.languages
		// The key argument is null, so Compose keys the rows by their position in the list.
		listScope.items(items.size, null, LanguageSettingScreen.ItemContentType(items), composableLambdaInstance(2039820996, true, LanguageSettingScreen.ItemContent(items, items, selectedLanguage, context, onLanguageSelected)) as @Composable LazyItemScope.(Int) -> Unit)
	}
}
