/*
 * Exposes the library's loading view id and four update-notice string ids as constants grouped by
 * resource kind. Each value is copied from R in a static initializer when its nested class is
 * first used. The private constructors keep the holder classes from being instantiated.
 */
package com.renvozo.webview.offlinekit;

import com.renvozo.webview.R;

public final class ResourceIds {
    private ResourceIds(){

    }

    public static final class id{
        private id(){

        }
        /**loading页面id*/
        public static final int loading_view_id;

        static {
            loading_view_id = R.id.loading_view_id;
        }
    }


    public static final class string {
        /**更新提示信息的取消文本*/
        public static final int offlinekit_notice_cancel ;
        /**更新提示信息*/
        public static final int offlinekit_notice_msg;
        /**更新提示信息的确定文本*/
        public static final int offlinekit_notice_ok ;
        /**更新提示信息的标题内容*/
        public static final int offlinekit_notice_title ;

        private string(){

        }
        static {
            offlinekit_notice_cancel = R.string.offlinekit_notice_cancel;
            offlinekit_notice_msg = R.string.offlinekit_notice_msg;
            offlinekit_notice_ok = R.string.offlinekit_notice_ok;
            offlinekit_notice_title = R.string.offlinekit_notice_title;
        }

    }
}
