package app.subscribe.bridge

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.h5.script.TalneNixPayScript

class StoreOpenListener(
    private val script: TalneNixPayScript, private val walletType: Int
) : DialogInterface.OnClickListener {


    override fun onClick(dialog: DialogInterface?, which: Int) {
        val context: Context = script.activity
        // Wallet type 1 or 2 opens that wallet's store listing; any other value yields no URI.
        val uri: Uri? = when (walletType) {
            1 -> {
                Uri.parse("market://details?id=com.eg.android.AlipayGphone")
            }
            2 -> {
                Uri.parse("market://details?id=com.tencent.mm")
            }
            else -> null
        }

        // Any failure to start the activity, such as no store app being installed, is logged and
        // does not leave the click handler.
        try {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (t: Exception) {
            SSLog.d("go2AppStore", t.message)
        }
    }

}
