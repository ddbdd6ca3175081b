// Stand-in for the subscription (talnenix) server, which can't be reached here: a small working
// server on this machine's loopback address for the calls of the subscription SDK
// (com/renvozo/library/talnenix/core/api): the products and prices of its own catalogue ([addProduct]),
// each account's membership from what it bought or redeemed (info_by_entrance, vip_info), transactions
// (create, progress_check), the account's renewal contracts, redeem codes ([registerRedeemCode]), coin
// packs with each account's coins ([addCoinPack]), and the rights of commodities ([addRights], rights_info). Products may belong to one entrance (entrance_biz_code).
// A transaction stays unpaid (as the billing stand-ins answer) unless a test's own call [pay] says
// it was paid. The own pay platform's cashier config (config/ApiConfig, pre hosts) is answered too.
// start() routes the SDK's hosts (captain[-pre|-beta].example, picked by its API environment) to it through the default ProxySelector; start it before the SDK builds its client.
package com.renvozo.library.talnenix.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class SubscriptionServer(
    /** The account server that issued the users' access tokens (the Access-Token header names the buyer). */
    private val accounts: com.renvozo.library.account.server.AccountServer? = null,
    private val hosts: Set<String> = setOf("captain.example", "captain-pre.example", "captain-beta.example",
        "pre1-api.wallet.example", "pre2-api.wallet.example"),
) {
    /** The paths of the calls received, in order. */
    val requests: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()
    /** The catalogue: products as the SDK reads them (product_id, name, period, prices). */
    val products: MutableList<JSONObject> = java.util.concurrent.CopyOnWriteArrayList()
    /** The entrance (entrance_biz_code) each product is offered at; "" = every entrance. */
    private val entranceOf = ConcurrentHashMap<String, String>()
    private fun price(cents: Long, symbol: String) = JSONObject().put("price", cents).put("money_symbol", symbol)
        .put("format_price_no_symbol", "%.2f".format(cents / 100.0).removeSuffix(".00"))
    /** Adds a subscription of [months] months (product_type 4) at [priceCents] (e.g. 1800 = 18.00), offered at [entrance] ("" = all). */
    fun addProduct(id: String, name: String, months: Int, priceCents: Long, symbol: String = "$", preferred: Boolean = false, entrance: String = "") {
        val price = price(priceCents, symbol)
        entranceOf[id] = entrance
        products += JSONObject().put("product_id", id).put("price", priceCents).put("product_name", name).put("product_type", 4).put("preferred", if (preferred) 1 else 0)
            .put("sub_period", if (months % 12 == 0) 3 else 1).put("sub_period_duration", if (months % 12 == 0) months / 12 else months)
            .put("money_symbol", symbol).put("product_price", price).put("promote_product_price", JSONObject(price.toString()))
            .put("months", months)
    }

    /** Coin packs (virtual currency) by entrance, and each account's coins from the packs it paid for. */
    val coinPacks: MutableList<JSONObject> = java.util.concurrent.CopyOnWriteArrayList()
    val coins = ConcurrentHashMap<String, Long>()
    fun addCoinPack(entrance: String, id: String, name: String, coins: Long, priceCents: Long, symbol: String = "$") {
        entranceOf[id] = entrance
        coinPacks += JSONObject().put("product_id", id).put("product_name", name).put("product_type", 1).put("coins", coins)
            .put("price", priceCents).put("money_symbol", symbol).put("product_price", price(priceCents, symbol))
    }
    /** Tab groups (category_group_code) of the paywall and the entrances of their tabs, in order. */
    val categoryGroups = ConcurrentHashMap<String, List<String>>()
    private fun catalogue(list: List<JSONObject>, entrance: String?) =
        JSONArray(list.filter { entranceOf[it.getString("product_id")].orEmpty().let { e -> e.isEmpty() || e == entrance.orEmpty() } })

    /** A membership: until when it is valid, the product that gave it and its renewal contract ("" when none). */
    class Membership(@Volatile var validUntil: Long, @Volatile var productId: String, @Volatile var contractId: String = "")
    val memberships = ConcurrentHashMap<String, Membership>()
    /** Transactions by id: the buyer, the product, and whether they were paid. */
    class Transaction(val accountId: String, val productId: String, @Volatile var paid: Boolean = false)
    val transactions = ConcurrentHashMap<String, Transaction>()
    /** Redeem codes: the days of membership each gives, and the account that used it. */
    class RedeemCode(val days: Int, @Volatile var usedBy: String? = null)
    val redeemCodes = ConcurrentHashMap<String, RedeemCode>()
    /** The patterns of redeem codes that the app recognises (get_redeem_prefix). */
    val redeemPrefixes: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()
    fun registerRedeemCode(code: String, days: Int) { redeemCodes[code] = RedeemCode(days) }
    /** Rights of commodities (rights_info) by commodity id; info_by_entrance lists their ids in rights_list. */
    val rights = ConcurrentHashMap<String, JSONObject>()
    /** Adds a commodity's rights: title, subtitle, items (key, value, words of the value to highlight) and tips. */
    fun addRights(commodityId: String, mainTitle: String, subTitle: String, items: List<Triple<String, String, String>>, tips: List<String>) {
        rights[commodityId] = JSONObject().put("main_title", mainTitle).put("sub_title", subTitle).put("show_tips", JSONArray(tips))
            .put("show_items", JSONArray(items.map { (key, value, light) -> JSONObject().put("key", key).put("value", value).put("light_words", light) }))
    }
    /** The marketing modules the back office set (get_marketing_module); the pay channels of the cashier (config_query). */
    val marketingModules = JSONObject()
    val cashierConfig = JSONObject()

    /** A test's own call: the store says [transactionId] was paid; the buyer's membership runs from now (or its end) for the product's months. */
    fun pay(transactionId: String) {
        val t = transactions.getValue(transactionId)
        coinPacks.firstOrNull { it.getString("product_id") == t.productId }?.let { pack ->
            t.paid = true
            coins.merge(t.accountId, pack.getLong("coins"), Long::plus)
            return
        }
        val months = products.first { it.getString("product_id") == t.productId }.getInt("months")
        t.paid = true
        val kept = memberships.getOrPut(t.accountId) { Membership(0, t.productId) }
        synchronized(kept) {
            kept.validUntil = maxOf(kept.validUntil, System.currentTimeMillis()) + TimeUnit.DAYS.toMillis(30L * months)
            kept.productId = t.productId
            kept.contractId = "contract-$transactionId"
        }
    }

    private val server = runCatching { open(lastPort) }.getOrElse { open(0) }.also { lastPort = it.address.port }
    private fun open(port: Int) = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private var previous: ProxySelector? = null

    init {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
    }

    fun start(): SubscriptionServer = apply {
        server.start()
        val fallback = ProxySelector.getDefault()
        previous = fallback
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> =
                if (uri.host in hosts) listOf(Proxy(Proxy.Type.HTTP, server.address)) else fallback?.select(uri) ?: listOf(Proxy.NO_PROXY)
            override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {}
        })
    }

    fun stop() {
        ProxySelector.setDefault(previous)
        server.stop(0)
    }

    private fun answer(exchange: HttpExchange) {
        val body = String(exchange.requestBody.readBytes())
        val params = (exchange.requestURI.rawQuery.orEmpty() + "&" + body).split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        // The buyer: the account the call names, else the signed-in user of its token, else the device (gnum; "" for a
        // device without one, as here where the device-id layer is missing).
        val account = params["account_id"].orEmpty().ifBlank {
            exchange.requestHeaders.getFirst("Access-Token")?.let { accounts?.uidOf(it)?.toString() } ?: params["client_gnum"].orEmpty()
        }
        val path = exchange.requestURI.path
        requests += path
        val entrance = params["entrance_biz_code"]
        val reply = when {
            path.endsWith("/v2/entrance/products_group.json") ->
                ok(JSONObject().put("product_list", JSONArray().put(JSONObject().put("products", catalogue(products, entrance)))))
            path.endsWith("/v2/entrance/entrance_category_config_list_by_group.json") -> categoryGroups[params["category_group_code"]]
                ?.let { tabs -> ok(JSONObject().put("data", JSONArray(tabs.mapIndexed { i, code -> JSONObject().put("category_name", code)
                    .put("entrance_biz_code", code).put("default_select", if (i == 0) 1 else 0).put("category_type", 1) }))) }
                ?: fail("20004", "no such category group")
            path.endsWith("/v2/entrance/new/entrance_by_biz_code.json") -> ok(JSONObject().put("product_list", catalogue(products, entrance)))
            path.endsWith("/v1/meidou/entrance/products_by_biz_code.json") -> ok(JSONObject().put("products", catalogue(coinPacks, entrance)))
            path.endsWith("/v2/entrance/products_by_biz_code.json") -> ok(JSONObject().put("data", catalogue(products, entrance)))
            path.endsWith("/v1/virtual/account/balance/query_detail.json") -> ok(JSONObject().put("meidou_available_amount", coins[account] ?: 0L)
                .put("meiye_forever_amount", 0).put("meiye_day_num_list", JSONArray()))
            path.endsWith("/v2/user/info_by_entrance.json") ->
                ok(JSONObject().put("account_id", account).put("account_type", params["account_type"]?.toIntOrNull() ?: 0).put("vip_info", vipInfo(account))
                    .put("rights_list", JSONArray(rights.keys.map { JSONObject().put("commodity_id", it) })))
            path.endsWith("/v2/user/rights_info.json") -> rights[params["commodity_id"]]?.let { ok(it) } ?: fail("20005", "no such commodity")
            path.endsWith("/v2/user/vip_info.json") || path.endsWith("/v2/user/vip_info_by_group.json") -> ok(vipInfo(account).put("account_id", account))
            path.endsWith("/v2/transaction/create.json") -> {
                val productId = params["product_id"].orEmpty()
                if ((products + coinPacks).none { it.getString("product_id") == productId }) fail("20001", "no such product")
                else {
                    val id = UUID.randomUUID().toString().also { transactions[it] = Transaction(account, productId) }
                    ok(JSONObject().put("transaction_id", id).put("transaction_type", 1).put("pay_mode", 1).put("financial_content", "order=$id"))
                }
            }
            path.endsWith("/v2/transaction/progress_check.json") -> transactions[params["transaction_id"].orEmpty()]?.let { t ->
                val done = if (t.paid) 1 else 0
                ok(JSONObject().put("transaction_id", params["transaction_id"]).put("transaction_type", 1)
                    .put("transaction_status", done).put("pay_status", done).put("delivery_status", done).put("resume", false))
            } ?: fail("20002", "no such transaction")
            // A relieved contract renews no more; the membership lasts to its end.
            path.endsWith("/v2/contract/sub/relieve_contract.json") -> memberships[account]?.takeIf { it.contractId.isNotEmpty() && it.contractId == params["contract_id"] }
                ?.let { it.contractId = ""; ok(JSONObject()) } ?: fail("20003", "no such contract")
            path.endsWith("/v2/contract/sub/get_all_valid_contract.json") || path.endsWith("/v2/contract/sub/get_valid_contract.json") ||
                path.endsWith("/v2/contract/sub/valid_contract_by_group.json") -> ok(JSONObject().put("data", JSONArray(
                listOfNotNull(memberships[account]?.takeIf { it.contractId.isNotEmpty() && it.validUntil > System.currentTimeMillis() }
                    ?.let { JSONObject().put("contract_id", it.contractId).put("app_id", params["app_id"].orEmpty()) }))))
            path.endsWith("/v2/promote/get_redeem_prefix.json") ->
                ok(JSONObject().put("prefix_list", JSONArray(redeemPrefixes.map { JSONObject().put("prefix_regular", it) })))
            path.endsWith("/v2/promote/use_redeem_code.json") -> redeem(account, params["redeem_code"].orEmpty())
            path.endsWith("/v2/entrance/marketing/get_marketing_module.json") -> ok(marketingModules)
            path.endsWith("/payment/cashier/config_query.json") -> ok(cashierConfig)
            path.endsWith("/v2/transaction/transfer_data.json") -> ok(JSONObject())
            else -> fail("10001", "unknown")
        }
        if (System.getenv("SUB_TRACE") != null) System.err.println("SubscriptionServer $path $params -> $reply")
        val bytes = reply.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** The account's membership as the SDK reads it; none (or an ended one) is no VIP. */
    private fun vipInfo(account: String): JSONObject {
        val kept = memberships[account]
        val now = System.currentTimeMillis()
        val vip = kept != null && kept.validUntil > now
        return JSONObject().put("is_vip", vip).put("use_vip", vip).put("valid_time", if (vip) now else 0).put("invalid_time", kept?.validUntil ?: 0)
            .put("have_valid_contract", vip && kept!!.contractId.isNotEmpty()).put("active_product_d", kept?.productId.orEmpty())
            .put("sub_type_name", products.firstOrNull { it.getString("product_id") == kept?.productId }?.optString("product_name"))
            .put("expire_days", if (vip) TimeUnit.MILLISECONDS.toDays(kept!!.validUntil - now).toInt() else 0)
    }

    /** A registered code that no one used gives its days of membership to the account. */
    private fun redeem(account: String, code: String): JSONObject {
        val kept = redeemCodes[code] ?: return fail("30001", "no such code")
        synchronized(kept) {
            if (kept.usedBy != null) return fail("30002", "code already used")
            kept.usedBy = account
        }
        val m = memberships.getOrPut(account) { Membership(0, "") }
        synchronized(m) { m.validUntil = maxOf(m.validUntil, System.currentTimeMillis()) + TimeUnit.DAYS.toMillis(kept.days.toLong()) }
        return ok(JSONObject())
    }

    private fun ok(data: JSONObject) = JSONObject().put("code", 0).put("data", data)
    private fun fail(errorCode: String, message: String) = JSONObject().put("code", 1).put("message", message).put("error_code", errorCode)

    // The port of the last server of this process is taken again (the SDK's client keeps its proxy).
    private companion object { @Volatile var lastPort = 0 }
}
