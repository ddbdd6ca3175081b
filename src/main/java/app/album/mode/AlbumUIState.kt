package app.album.mode

import app.editmessage.VisualDetection
import com.renvozo.picchi.business.album.view.preview.PreviewData

/** 相册数据 */
data class AlbumUIState(
    val hasPermission: Boolean = false,
    val albums: List<AlbumModel> = emptyList(),
    val selectedAlbum: AlbumModel? = null,
    val isAlbumsLoaded: Boolean = false,

    // 屏幕方向
    val isPortraitMode: Boolean = false,

    // 选中的照片
    val selectedPhotos: List<MediaItem> = emptyList(),
    // 是否显示相册列表
    val isShowingAlbumList: Boolean = false,
    // 是否显示云上传提示dialog
    val isShowingCloudUploadAlert: Boolean = false,

    //选中的训练图
    val selectedGroups: List<Pair<LoraPhotoItem?, LoraPhotoItem?>>? = null,
    //当前选中的Lora组index
    val loraIndex: Pair<Int,Int>? = null,
    //Lora选中的图片进度 key:photoId val:是否处理完
    val loraCheckProgressMap: Map<Long, Boolean> = emptyMap(),
    // 视觉检测进度 key: photoId, value: 是否处理完
    val visualCheckProgressMap: Map<Long, Boolean> = emptyMap(),
    // 视觉检测结果 key: photoId
    val visualDetections: Map<Long, VisualDetection> = emptyMap(),
    // 是否显示确认创建Lora的alert
    val isShowConfirmLoraCreationAlert:Boolean = false,
    // 是否显示全屏加载中动画
    val isFullScreenLoading:Boolean = false,
    // 全屏加载中文字
    val loadingText: String? = null,

    // 图片预览数据
    val previewData: PreviewData? = null,

    // 动态照片模式
    val isLivePhotoMode: Boolean = false,
    val livePhotoGallery: LivePhotoGalleryState? = null,
    val commercial: CommercialUIState? = null,

    // LoRA 购买弹窗
    val shouldShowLoraPurchase: Boolean = false,

    // LoRA 前后图识别 key: photoId, value: 是否为前图
    val assetToIsBefore: Map<Long, Boolean> = emptyMap(),

    
    // 图片方向调整提示（前后拍反了）
    val isShowLoraPhotoReversedAlert: Boolean = false,
    // 前后图拍反的组索引
    val reversedGroupIndices: List<Int> = emptyList(),

    // LoRA 重复组检测弹窗
    val isShowLoraDuplicateGroupsAlert: Boolean = false,
    val duplicateGroupIndices: List<Int> = emptyList(),
)
