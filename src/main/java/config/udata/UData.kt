/*
 * Holds a set of base endpoint strings, each with a t-prefixed counterpart, plus two string arrays
 * and two integers, and derives full request URLs by appending fixed paths. The derived URLs are
 * computed once in property initializers from the constructor values, so they always match those
 * values. Four backup URL fields are mutable and are filled only through setBackupUrls after
 * construction. equals, hashCode and toString are written by hand so the two arrays are compared,
 * hashed and printed by content, and none of them include the backup fields.
 */
package config.udata

import java.util.LinkedList

class UData(
    val tag: String = "",
    val analytics: String = "",
    val gnum: String = "", val gdi: String = "",
    val ab: String = "", val tAnalytics: String = "",
    val tGnum: String = "", val tGdi: String = "", val tAb: String = "",
    val df: String = "", val tDf: String = "",
    val dfcc: String = "", val tDfcc: String = "",
    val bunUrls: Array<String> = emptyArray(),
    val tmsv: Int = 0, val dfsv: Int = 0,
    val fak: String = "", val tFak: String = "",
    val fpw: String = "", val tFpw: String = "",
    val imgExtUrls: Array<String> = emptyArray(),
    val gbnum: String = "", val tGbnum: String = "",
    val stdir: String = "", val tStDir: String = "",
    val stfl: String = "",
    val absd: String = "",
) {

    /**
     * Empty until setBackupUrls runs; not part of equals, hashCode or toString, so two instances
     * differing only here compare equal.
     */
    var bAnalytics: String = ""
    var tBAnalytics: String = ""

    var bDf: String = ""
    var tBDf: String = ""

    /**
     * Overwrites all four backup fields together, with no check on the values.
     */
    fun setBackupUrls(bAnalytics:String,tBAnalytics:String,bDf:String,tBDf:String){
        this.bAnalytics = bAnalytics
        this.tBAnalytics = tBAnalytics
        this.bDf = bDf
        this.tBDf = tBDf
    }

    /**
     * Plain concatenation with no slash handling: analytics "x" gives "x/plain", "x/" gives
     * "x//plain", and an empty analytics gives just "/plain".
     */
    val analyticsPlainUrl = analytics + "/plain"

    val tAnalyticsPlainUrl = tAnalytics + "/plain"


    val analyticsSccUrl = analytics + "/scc"


    val tAnalyticsSccUrl = tAnalytics + "/scc"

    val analyticsSccUUrl = analytics + "/scc/u"


    val tAnalyticsSccUUrl = tAnalytics + "/scc/u"

    val gnumCheckHealthUrl = gnum + "/checkhealth/index.jsp"


    val gnumQueryUrl = gnum + "/extend/common/query"

    val tGnumQueryUrl = tGnum + "/extend/common/query"

    val gnumCallbackUrl = gnum + "/extend/common/callback"

    val tGnumCallbackUrl = tGnum + "/extend/common/callback"

    val gdiSdkQueryUrl = gdi + "/info/sdk/query"

    val tGdiSdkQueryUrl = tGdi + "/info/sdk/query"

    /** AB 分流请求 URL：ab + "/ab_allot" */
    val abAllotUrl = ab + "/ab_allot"

    /**
     * Built from tAb, matching abAllotUrl's path.
     */
    val tAbAllotUrl = tAb + "/ab_allot"

    /**
     * Built from ab, not from absd.
     */
    val absdStatusUrl = ab + "/absdk_status"

    val tAbsdStatusUrl = tAb + "/absdk_status"

    val dfPlainUrl = df + "/plain"

    val tDfPlainUrl = tDf + "/plain"

    /** df 配置拉取 URL：dfcc + "/cloud/config/getConfig/new"（注意这里用 dfcc 而非 df） */
    val dfcConfigUrl = dfcc + "/cloud/config/getConfig/new"

    /**
     * Uses tDfcc, matching dfcConfigUrl's use of dfcc.
     */
    val tDfcConfigUrl = tDfcc + "/cloud/config/getConfig/new"

    /**
     * Compares every constructor property in declaration order; the derived URLs are skipped
     * because they follow from these fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UData) return false
        if (tag != other.tag) return false
        if (analytics != other.analytics) return false
        if (gnum != other.gnum) return false
        if (gdi != other.gdi) return false
        if (ab != other.ab) return false
        if (tAnalytics != other.tAnalytics) return false
        if (tGnum != other.tGnum) return false
        if (tGdi != other.tGdi) return false
        if (tAb != other.tAb) return false
        if (df != other.df) return false
        if (tDf != other.tDf) return false
        if (dfcc != other.dfcc) return false
        if (tDfcc != other.tDfcc) return false
        // Arrays are compared element by element, since != on arrays would compare references.
        if (!bunUrls.contentEquals(other.bunUrls)) return false
        if (tmsv != other.tmsv) return false
        if (dfsv != other.dfsv) return false
        if (fak != other.fak) return false
        if (tFak != other.tFak) return false
        if (fpw != other.fpw) return false
        if (tFpw != other.tFpw) return false
        if (!imgExtUrls.contentEquals(other.imgExtUrls)) return false
        if (gbnum != other.gbnum) return false
        if (tGbnum != other.tGbnum) return false
        if (stdir != other.stdir) return false
        if (tStDir != other.tStDir) return false
        if (stfl != other.stfl) return false
        if (absd != other.absd) return false
        return true
    }

    /**
     * Mixes exactly the fields equals compares, using contentHashCode for arrays, so instances
     * equal by equals always hash alike; overflow just wraps.
     */
    override fun hashCode(): Int {
        var result = tag.hashCode()
        result = 31 * result + analytics.hashCode()
        result = 31 * result + gnum.hashCode()
        result = 31 * result + gdi.hashCode()
        result = 31 * result + ab.hashCode()
        result = 31 * result + tAnalytics.hashCode()
        result = 31 * result + tGnum.hashCode()
        result = 31 * result + tGdi.hashCode()
        result = 31 * result + tAb.hashCode()
        result = 31 * result + df.hashCode()
        result = 31 * result + tDf.hashCode()
        result = 31 * result + dfcc.hashCode()
        result = 31 * result + tDfcc.hashCode()
        result = 31 * result + bunUrls.contentHashCode()
        result = 31 * result + tmsv
        result = 31 * result + dfsv
        result = 31 * result + fak.hashCode()
        result = 31 * result + tFak.hashCode()
        result = 31 * result + fpw.hashCode()
        result = 31 * result + tFpw.hashCode()
        result = 31 * result + imgExtUrls.contentHashCode()
        result = 31 * result + gbnum.hashCode()
        result = 31 * result + tGbnum.hashCode()
        result = 31 * result + stdir.hashCode()
        result = 31 * result + tStDir.hashCode()
        result = 31 * result + stfl.hashCode()
        result = 31 * result + absd.hashCode()
        return result
    }

    /**
     * contentToString prints the array elements instead of the array's identity.
     */
    override fun toString(): String {
        return "UData(tag=$tag, analytics=$analytics, gnum=$gnum, gdi=$gdi, ab=$ab, tAnalytics=$tAnalytics, " +
                "tGnum=$tGnum, tGdi=$tGdi, tAb=$tAb, df=$df, tDf=$tDf, dfcc=$dfcc, tDfcc=$tDfcc, " +
                "bunUrls=${bunUrls.contentToString()}, tmsv=$tmsv, dfsv=$dfsv, fak=$fak, tFak=$tFak, fpw=$fpw, tFpw=$tFpw, " +
                "imgExtUrls=${imgExtUrls.contentToString()}, gbnum=$gbnum, tGbnum=$tGbnum, " +
                "stdir=$stdir, tStDir=$tStDir, stfl=$stfl, absd=$absd)"
    }

    companion object {
        /** base + suffix first, then every non-empty comma-separated entry of alt + suffix. */
        @JvmStatic
        fun buildSuffixedList(
            base: String,
            alt: String,
            suffix: String,
        ): LinkedList<String> {
            // Example: base "a", alt "b,,c", suffix "/s" gives ["a/s", "b/s", "c/s"]. An empty alt
            // splits to one empty part, so the list holds only the base entry.
            val list = LinkedList<String>()
            // The base entry is always first and is added even when base is empty, giving just the
            // suffix.
            list.add(base + suffix)
            for (part in alt.split(",")) {
                // Only empty parts are dropped; spaces are not trimmed, so "b, c" yields " c" plus
                // the suffix.
                if (part.isNotEmpty()) {
                    list.add(part + suffix)
                }
            }
            return list
        }
    }
}
