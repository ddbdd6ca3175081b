package schemes;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.mtscript.ProtocolScript;
import com.renvozo.webview.mtscript.ScriptFactory;
import com.renvozo.webview.protocol.DialogProtocol;
import com.renvozo.webview.protocol.LoadingProtocol;
import com.renvozo.webview.protocol.ToastProtocol;
import com.renvozo.webview.protocol.UpdateApp;
import com.renvozo.webview.protocol.media.ChooseMediaProtocol;
import com.renvozo.webview.protocol.share.ShowShareBottomSheetProtocol;
import com.renvozo.webview.protocol.video.ChooseVideoProtocol;
import com.renvozo.webview.protocol.video.OpenVideoEditorProtocol;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the script for an mt-hogger://HOST URI: each host names one protocol of the web view
 * module. An unknown host gives null, so the next factory may take the URI.
 */
public final class HoggerScriptFactory extends ScriptFactory {

    /** Creates the script of one host. */
    public interface Creator {
        ProtocolScript create(Activity activity, CommonWebView webView, Uri uri);
    }

    private static final Map<String, Creator> HOSTS = new HashMap<>();

    static {
        HOSTS.put("showModal", DialogProtocol::new);
        HOSTS.put("showLoading", LoadingProtocol::new);
        HOSTS.put("hideLoading", LoadingProtocol::new);
        HOSTS.put("showToast", ToastProtocol::new);
        HOSTS.put("hideToast", ToastProtocol::new);
        HOSTS.put("updateApp", UpdateApp::new);
        HOSTS.put("chooseMedia", ChooseMediaProtocol::new);
        HOSTS.put("chooseVideo", ChooseVideoProtocol::new);
        HOSTS.put("openVideoEditor", OpenVideoEditorProtocol::new);
        HOSTS.put("showShareBottomSheet", ShowShareBottomSheetProtocol::new);
    }

    public HoggerScriptFactory(String name) {
        super(name);
    }

    @Override
    public ProtocolScript createScript(Activity activity, CommonWebView webView, Uri uri) {
        Creator creator = uri == null || uri.getHost() == null ? null : HOSTS.get(uri.getHost());
        return creator == null ? null : creator.create(activity, webView, uri);
    }
}
