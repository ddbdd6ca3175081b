package com.renvozo.library.account.city.util

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.util.AccountLanauageUtil
import com.renvozo.library.account.util.AccountSdkJsonUtil
import com.renvozo.library.account.util.AccountSdkLog
import java.io.File

/**
 * The countries, provinces and cities of the place pickers: the list the account server sent,
 * kept per language in the app's files, and looked up by id or name.
 */
object AccountSdkCityUtil {

    /** Hong Kong, Macao and Taiwan, listed apart from China's provinces outside the abroad build. */
    private val regionIds = setOf(158710000, 810000, 820000)

    private fun file(context: Context, language: String) = File(context.filesDir, "account_place_$language.json")

    @JvmStatic
    fun saveCountries(context: Context, countries: List<AccountSdkPlace.Country>, language: String) {
        try {
            file(context, language).writeText(AccountSdkJsonUtil.toJson(countries))
        } catch (e: Exception) {
            AccountSdkLog.e(e.toString(), e)
        }
    }

    /** The saved list of language (empty when none); without the three regions when asked. */
    @JvmStatic
    fun loadPlace(context: Context, language: String, withoutRegions: Boolean): ArrayList<AccountSdkPlace.Country> {
        val f = file(context, language)
        if (!f.exists()) return ArrayList()
        val list: ArrayList<AccountSdkPlace.Country>? = try {
            AccountSdkJsonUtil.fromJson(f.readText(), object : TypeToken<ArrayList<AccountSdkPlace.Country>>() {}.type)
        } catch (e: Exception) {
            AccountSdkLog.e(e.toString(), e)
            null
        }
        val result = list ?: ArrayList()
        if (withoutRegions && !MTAccount.isAbroad()) {
            result.removeAll { it.id in regionIds }
        }
        return result
    }

    /** The saved countries in the app's language; only countryId's when it is not 0. */
    @JvmStatic
    fun loadCountry(context: Context, countryId: Int): List<AccountSdkPlace.Country> {
        val countries = loadPlace(context, AccountLanauageUtil.getAppContextLanguage() ?: "", false)
        return if (countryId == 0) countries else countries.filter { it.id == countryId }
    }

    @JvmStatic
    fun getCountry(context: Context, countryId: Int): AccountSdkPlace.Country? =
        loadCountry(context, countryId).firstOrNull()

    /** The name as compared between user input and the place list (surrounding blanks removed). */
    @JvmStatic
    fun trimCityName(name: String?): String = name?.trim() ?: ""
}
