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

import com.renvozo.webview.protocol.AppInfoProtocol;
import com.renvozo.webview.protocol.teemo.ABTestingCodesProtocol;
import com.renvozo.webview.protocol.teemo.ReportABTestingProtocol;
import com.renvozo.webview.protocol.teemo.TrackNoticeProtocol;
import com.renvozo.webview.protocol.share.DirectToShareProtocol;
import com.renvozo.webview.protocol.WindowSoftInputModeProtocol;
import com.renvozo.webview.protocol.NavigationBarTitleProtocol;
import com.renvozo.webview.protocol.SwitchDebugProtocol;
import com.renvozo.webview.protocol.ShareProtocol;
import com.renvozo.webview.protocol.aigc.AigcObserveProtocol;
import com.renvozo.webview.protocol.aigc.ObserveAIGCTaskProtocol;
import com.renvozo.webview.protocol.aigc.GetTaskListProtocol;
import com.renvozo.webview.protocol.SupportProtocol;
import com.renvozo.webview.protocol.video.ClipVideoProtocol;
import com.renvozo.webview.protocol.video.CompressVideoProtocol;
import com.renvozo.webview.protocol.video.PreviewVideoProtocol;
import com.renvozo.webview.protocol.ui.OpenWindowProtocol;
import com.renvozo.webview.protocol.navigation.NavigateToBackProtocol;
import com.renvozo.webview.protocol.navigation.NavigatorProxyProtocol;
import com.renvozo.webview.protocol.teemo.TrackEventProtocol;
import com.renvozo.webview.protocol.share.ShareChannelsProtocol;
import com.renvozo.webview.protocol.transport.PostMessageToAppProtocol;
import com.renvozo.webview.protocol.video.VideoInfoProtocol;
import com.renvozo.webview.protocol.localstorage.LocalStorageProtocol;
import com.renvozo.webview.protocol.localstorage.GetValueProtocol;
import com.renvozo.webview.protocol.localstorage.RemoveValueProtocol;
import com.renvozo.webview.protocol.localstorage.GetStorageInfoProtocol;
import com.renvozo.webview.protocol.SaveImageProtocol;
import com.renvozo.webview.protocol.video.SaveVideoProtocol;
import com.renvozo.webview.protocol.download.DownloadProtocol;
import com.renvozo.webview.protocol.download.AbortDownloadProtocol;
import com.renvozo.webview.protocol.media.SaveLivePhotoProtocol;
import com.renvozo.webview.protocol.ChooseImageProtocol;
import com.renvozo.webview.protocol.CompressImageProtocol;
import com.renvozo.webview.protocol.ImageInfoProtocol;
import com.renvozo.webview.protocol.FileInfoProtocol;
import com.renvozo.webview.protocol.PreviewImageProtocol;
import com.renvozo.webview.protocol.UploadFileProtocol;
import com.renvozo.webview.protocol.network.AbortFileUploadProtocol;
import com.renvozo.webview.protocol.network.FileUploadObserverProtocol;
import com.renvozo.webview.protocol.network.UploadFileProtocol2;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the script for an mt-hogger://HOST URI: each host names one protocol of the web view
 * module; the host is the protocol's name without "Protocol", starting lower-case. An unknown
 * host gives null, so the next factory may take the URI.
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
        HOSTS.put("appInfo", AppInfoProtocol::new);
        HOSTS.put("abTestingCodes", ABTestingCodesProtocol::new);
        HOSTS.put("reportABTesting", ReportABTestingProtocol::new);
        HOSTS.put("trackNotice", TrackNoticeProtocol::new);
        HOSTS.put("directToShare", DirectToShareProtocol::new);
        HOSTS.put("windowSoftInputMode", WindowSoftInputModeProtocol::new);
        HOSTS.put("navigationBarTitle", NavigationBarTitleProtocol::new);
        HOSTS.put("switchDebug", SwitchDebugProtocol::new);
        HOSTS.put("share", ShareProtocol::new);
        HOSTS.put("aigcObserve", AigcObserveProtocol::new);
        HOSTS.put("observeAIGCTask", ObserveAIGCTaskProtocol::new);
        HOSTS.put("getTaskList", GetTaskListProtocol::new);
        HOSTS.put("support", SupportProtocol::new);
        HOSTS.put("clipVideo", ClipVideoProtocol::new);
        HOSTS.put("compressVideo", CompressVideoProtocol::new);
        HOSTS.put("previewVideo", PreviewVideoProtocol::new);
        HOSTS.put("openWindow", OpenWindowProtocol::new);
        HOSTS.put("navigateToBack", NavigateToBackProtocol::new);
        HOSTS.put("navigatorProxy", NavigatorProxyProtocol::new);
        HOSTS.put("trackEvent", TrackEventProtocol::new);
        HOSTS.put("shareChannels", ShareChannelsProtocol::new);
        HOSTS.put("postMessageToApp", PostMessageToAppProtocol::new);
        HOSTS.put("videoInfo", VideoInfoProtocol::new);
        HOSTS.put("localStorage", LocalStorageProtocol::new);
        HOSTS.put("getValue", GetValueProtocol::new);
        HOSTS.put("removeValue", RemoveValueProtocol::new);
        HOSTS.put("getStorageInfo", GetStorageInfoProtocol::new);
        HOSTS.put("saveImage", SaveImageProtocol::new);
        HOSTS.put("saveVideo", SaveVideoProtocol::new);
        HOSTS.put("download", DownloadProtocol::new);
        HOSTS.put("abortDownload", AbortDownloadProtocol::new);
        HOSTS.put("saveLivePhoto", SaveLivePhotoProtocol::new);
        HOSTS.put("chooseImage", ChooseImageProtocol::new);
        HOSTS.put("compressImage", CompressImageProtocol::new);
        HOSTS.put("imageInfo", ImageInfoProtocol::new);
        HOSTS.put("fileInfo", FileInfoProtocol::new);
        HOSTS.put("previewImage", PreviewImageProtocol::new);
        HOSTS.put("uploadFile", UploadFileProtocol::new);
        HOSTS.put("uploadFile2", UploadFileProtocol2::new);
        HOSTS.put("fileUploadObserver", FileUploadObserverProtocol::new);
        HOSTS.put("abortFileUpload", AbortFileUploadProtocol::new);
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
