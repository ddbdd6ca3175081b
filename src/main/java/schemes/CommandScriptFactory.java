package schemes;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.mtscript.MTCommandBouncesEnabledScript;
import com.renvozo.webview.mtscript.MTCommandImageBase64SaveScript;
import com.renvozo.webview.mtscript.MTCommandOpenAlbumScript;
import com.renvozo.webview.mtscript.MTCommandOpenAppScript;
import com.renvozo.webview.mtscript.MTCommandOpenCameraScript;
import com.renvozo.webview.mtscript.MTCommandRequestProxyScript;
import com.renvozo.webview.mtscript.MTCommandSetEvaluateJavascriptEnable;
import com.renvozo.webview.mtscript.MTCommandSharePhotoScript;
import com.renvozo.webview.mtscript.MTCommandStorageScript;
import com.renvozo.webview.mtscript.ProtocolScript;
import com.renvozo.webview.mtscript.ScriptFactory;

import webview.command.CloseWebViewCommand;
import webview.command.HistoryStateCommand;
import webview.command.NavigationListenerCommand;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the script for an mtcommand://HOST URI: each host names one MTCommand script of the web view
 * module. An unknown host gives null, so the next factory may take the URI.
 */
public final class CommandScriptFactory extends ScriptFactory {

    /** Creates the script of one host. */
    public interface Creator {
        ProtocolScript create(Activity activity, CommonWebView webView, Uri uri);
    }

    private static final Map<String, Creator> HOSTS = new HashMap<>();

    static {
        HOSTS.put("closeWebView", CloseWebViewCommand::new);
        HOSTS.put("historyState", HistoryStateCommand::new);
        HOSTS.put("navigationListener", NavigationListenerCommand::new);
        HOSTS.put("bouncesEnabled", MTCommandBouncesEnabledScript::new);
        HOSTS.put("openAlbum", MTCommandOpenAlbumScript::new);
        HOSTS.put("openApp", MTCommandOpenAppScript::new);
        HOSTS.put("openCamera", MTCommandOpenCameraScript::new);
        HOSTS.put("imageBase64Save", MTCommandImageBase64SaveScript::new);
        HOSTS.put("requestProxy", MTCommandRequestProxyScript::new);
        HOSTS.put("storage", MTCommandStorageScript::new);
        HOSTS.put("setEvaluateJavascriptEnable", MTCommandSetEvaluateJavascriptEnable::new);
        HOSTS.put("sharePhoto", MTCommandSharePhotoScript::new);
    }

    public CommandScriptFactory(String name) {
        super(name);
    }

    @Override
    public ProtocolScript createScript(Activity activity, CommonWebView webView, Uri uri) {
        Creator creator = uri == null || uri.getHost() == null ? null : HOSTS.get(uri.getHost());
        return creator == null ? null : creator.create(activity, webView, uri);
    }
}
