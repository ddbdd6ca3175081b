/*
 * Supplies the fixed UData configuration through IUDataFactory: production and test endpoints, two
 * URL lists, storage names and backup hosts. Each create call builds a new UData from literals and
 * reads nothing at runtime.
 */
package com.bradalin.setup

import androidx.annotation.Keep
import com.bradalin.base.setup.IUDataFactory
import config.udata.UData

@Keep
class TeemoConfigFactory : IUDataFactory {
    override fun create(): UData {
        // Both lists start with one http test host followed by four https hosts.
        val dataUrls = arrayOf(
                "http://test.assets.example/sucaiList",
                "https://assets-a.example/sucaiList",
                "https://assets-b.example/lvjingList",
                "https://assets-c.example/tiezhiList",
                "https://assets-d.example/formulaList"
        )
        val modelsUrls = arrayOf(
                "http://test.assets.example/moxing/list",
                "https://assets-c.example/image/list",
                "https://assets-b.example/moxing/list",
                "https://assets-d.example/sucai/list",
                "https://assets-a.example/tubiao/list"
        )
        // Arguments are positional, so reordering them shifts their meanings. The first four hosts
        // are mirrored by four test hosts in the same order. Datafinder and config each follow as
        // a production and test pair. The two gm arguments are comma-separated host lists for
        // production and test.
        return UData(
                "",
                "https://gdi.example",
                "https://gid.example",
                "https://gid-gdi-external.example",
                "https://gid-alt.example",
                "http://test.gdi.example",
                "http://test.gid.example",
                "https://test-gid-gdi-external.example",
                "http://test.gid-alt.example",
                "https://datafinder-gdi.example",
                "http://test-datafinder.gdi.example",
                "https://config.example",
                "http://beta.config.example",
                dataUrls,
                18,
                5,
                "",
                "",
                "",
                "",
                modelsUrls,
                "https://gm.host-a.example,https://gm.host-b.example",
                "https://test-gm.host-a.example,https://test-gm.host-b.example",
                "teemo_test",
                "teemo",
                "TeemoPrefs",
                "teemo_ab.dat"
        ).apply {
            // Backup hosts are set after construction as four comma-separated lists of three hosts
            // each, alternating production and beta.
            setBackupUrls(
                "https://rb.host-a.example,https://rb.host-b.example,https://rb.host-c.example",
                "http://beta-rb.host-a.example,http://beta-rb.host-b.example,http://beta-rb.host-c.example",
                "https://drb.host-a.example,https://drb.host-b.example,https://drb.host-c.example",
                "http://beta-drb.host-a.example,http://beta-drb.host-b.example,http://beta-drb.host-c.example"
            )
        }
    }
}
