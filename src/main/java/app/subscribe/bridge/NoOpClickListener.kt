package app.subscribe.bridge

import android.content.DialogInterface

/**
 * 对话框按钮的空操作: 按钮只关闭对话框, 不执行其它动作
 */
class NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
