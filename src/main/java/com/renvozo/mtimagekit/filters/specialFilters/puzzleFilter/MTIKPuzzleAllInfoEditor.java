/*
 * Writes a saved puzzle editing state back onto a puzzle filter and its child filters. apply first
 * runs the base editor and checks the filter type and mode. When the manager's puzzle manager is
 * in use, it detaches external filters from that manager, sparing those that this editor's own
 * filters take over. It then restores the order of user containers from filterUUIDList and sorts
 * the puzzle's children into background, user-container and template-container slots. Next it
 * applies config editors to template slots and walks filterInfoList, filling user-container slots
 * in order or adding each editor's filter to the puzzle before applying it. getFilterTreeList
 * flattens group, entity-group and sticker effect-chain trees into one list, and apply uses it to
 * compare filters by UUID.
 */
package com.renvozo.mtimagekit.filters.specialFilters.puzzleFilter;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.MTIKPuzzleManager;
import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.MTIKFilterInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.colorEffectFilter.MTIKColorEffectFilterEditor;
import com.renvozo.mtimagekit.filters.specialFilters.complexFilter.MTIKComplexFilterEditor;
import com.renvozo.mtimagekit.filters.specialFilters.containerFilter.MTIKContainerFilter;
import com.renvozo.mtimagekit.filters.specialFilters.containerFilter.MTIKContainerFilterInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.entityGroupFilter.MTIKEntityGroupFilter;
import com.renvozo.mtimagekit.filters.specialFilters.entityGroupFilter.MTIKEntityGroupInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.frameAnimationFilter.MTIKFrameAnimationFilterInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.groupFilter.MTIKGroupFilter;
import com.renvozo.mtimagekit.filters.specialFilters.magicPenFilter.MTIKMagicPenInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.realtimeFilter.MTIKRealtimeInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.MTIKStickerFilter;
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.MTIKStickerInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.textFilter.MTIKTextInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.videoFilter.MTIKVideoFilter;
import com.renvozo.mtimagekit.filters.specialFilters.videoFilter.MTIKVideoFilterInfoEditor;
import com.renvozo.mtimagekit.filters.specialFilters.watermarkFilter.MTIKWatermarkInfoEditor;
import com.renvozo.mtimagekit.param.MTIKFilterLayerType;
import com.renvozo.mtimagekit.param.MTIKFilterLocateStatus;
import com.renvozo.mtimagekit.param.MTIKFilterType;
import com.renvozo.mtimagekit.param.MTIKMaterialInfo;
import com.renvozo.mtimagekit.param.MTIKPuzzleBgInfo;
import com.renvozo.mtimagekit.param.MTIKPuzzleImgApplyType;
import com.renvozo.mtimagekit.param.MTIKPuzzleIntelligentMode;
import com.renvozo.mtimagekit.param.MTIKPuzzleMode;
import com.renvozo.mtimagekit.param.MTIKStickerStretchType;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Puzzle的info类
 *
 */
@Keep
public class MTIKPuzzleAllInfoEditor extends MTIKFilterInfoEditor {

  /**
   * Log tag shared by every MTIKLog and Log call in this class.
   */
  private static final String TAG = "MTIKPuzzleAllInfoEditor";

  //最长边大小
  public int mResultLength = -1;
  //外边框大小
  public float mFrameSizeOutside = -1.0f;
  //镭光框大小
  public float mFrameSizeRadius = -1.0f;
  //镭光框颜色
  public MTIKPuzzleBgInfo mBgInfo = new MTIKPuzzleBgInfo();
  //puzzle文件夹路径
  public String mConfigPath = null;
  public int mConfigBgWidth;
  public int mConfigBgHeight;
  //puzzle样式
  public MTIKPuzzleMode mMode = MTIKPuzzleMode.Num;
  //模型路径
  public String mAiModelPath = null;
  /**
   * Used only at the end of apply, together with mAiModelPath; if either is null, no AI model is
   * loaded.
   */
  public Context mContext = null;

  //用于判断是否为Puzzle首次加载，一般用于草稿重绘
  public boolean mIsFirstLoad = false;
  public float mSpliceSubtitleHeight = -1.0f;

  //拼接图黄金分割
  public MTIKPuzzleIntelligentMode mIntelligentMode = MTIKPuzzleIntelligentMode.Num;
  //位置和大小的配置文件
  public ArrayList<MTIKPuzzleRelativeLocateInfo> mRelativeLocateInfoList = null;
  //是否为优先完整显示模式
  public boolean mSpliceShowFull = false;

  //无缝拼接
  public boolean mSeamless = false;
  //自由拼接是否已经布局
  public boolean mLayoutFlag = false;
  //自由拼接内框大小
  public float mFrameSizeInside = -1.0f;
  //无缝拼接边框白边大小
  public float mSeamlessBorder = -1.0f;
  //选中图片工具的下标
  public ArrayList<Integer> mLayoutCtlIndex = null;
  //工具中心点
  public ArrayList<PointF> mLayoutCtlCenter = null;
  //图片应用方式
  public MTIKPuzzleImgApplyType mImgApplyType = MTIKPuzzleImgApplyType.Num;


  /**
   * Editors for template (non-user) container slots, matched to those slots in order during apply;
   * only text editors among them are actually applied.
   */
  public ArrayList<MTIKFilterInfoEditor> configFilterInfoList = null;
  //当前的滤镜列表
  public ArrayList<MTIKFilterInfoEditor> filterInfoList = null;
  /**
   * Wanted order of user-container filter UUIDs; apply reorders only when this list is non-empty
   * and has exactly as many entries as the puzzle currently has user containers.
   */
  public ArrayList<Long> filterUUIDList = null;

  /**
   * All three lists start empty, so apply can iterate them without null checks; the filter's
   * puzzle type is not checked until apply.
   */
  public MTIKPuzzleAllInfoEditor(MTIKPuzzleFilter filter) {
    configFilterInfoList = new ArrayList<>();
    filterInfoList = new ArrayList<>();
    filterUUIDList = new ArrayList<>();

    mFilter = filter;
  }

  @Override
  public void apply(MTIKManager v) {
    // The base apply runs before any validation, so it still runs when the checks below reject the
    // filter.
    super.apply(v);

    // Any filter other than a puzzle filter is rejected here, which makes the cast on the next
    // statement valid.
    if (mFilter == null || mFilter.getFilterType() != MTIKFilterType.MTIKFilterTypePuzzle) {
      MTIKLog.e(TAG, "param error.");
      return;
    }

    MTIKPuzzleFilter puzzleFilter = (MTIKPuzzleFilter) mFilter;

    // Num means unset: the editor takes the filter's mode, and aborts if the filter's mode is also
    // Num.
    if (mMode == MTIKPuzzleMode.Num) {
      mMode = puzzleFilter.getPuzzleMode();
      if (mMode == MTIKPuzzleMode.Num) {
        MTIKLog.e(TAG, "invalid puzzle mode");
        return;
      }
    }

    MTIKPuzzleMode filterMode = puzzleFilter.getPuzzleMode();
    // After adoption, this can only fail when the editor already held an explicit mode that
    // differs from the filter's.
    if (mMode != filterMode) {
      MTIKLog.e(TAG, "mode match fail, editorMode=" + filterMode + ", cMode=" + mMode);
      return;
    }

    // A null manager, a missing puzzle manager or use() returning false selects the second branch,
    // so the first branch may dereference v without further checks.
    boolean usePuzzleManager =
        v != null && v.getPuzzleManager() != null && v.getPuzzleManager().use();

    //所有实体组的集合，包括编辑添加的
    ArrayList<MTIKFilter> allLoadGroupList = new ArrayList<>();
    //所有稍后释放的实体组
    ArrayList<MTIKFilter> filterListToDispose;
    if (usePuzzleManager) {
      //获取Entity自动回收链表
      for (int index = 0; index < filterInfoList.size(); ++index) {
        MTIKFilterInfoEditor filterInfo = filterInfoList.get(index);
        if (filterInfo == null) {
          continue;
        }

        // Each entity-group editor's mAddToFilterGroup is expanded into allLoadGroupList; filters
        // found there are later never added to the puzzle a second time.
        if (filterInfo instanceof MTIKEntityGroupInfoEditor) {
          filterListToDispose = new ArrayList<>();
          getFilterTreeList(allLoadGroupList, ((MTIKEntityGroupInfoEditor) filterInfo).mAddToFilterGroup);
        }
      }

      //清理Entity
      MTIKPuzzleManager puzzleManager = v.getPuzzleManager();

      //获取全部外部Entity滤镜
      ArrayList<MTIKFilter> allExternFilters = puzzleManager.getAllExternFilters();
      //备份所有外部滤镜
      ArrayList<MTIKFilter> allExternFilterBackup = new ArrayList<>(allExternFilters);
      //补全所有树形集合
      ArrayList<MTIKFilter> allExternFilterTree = new ArrayList<>();
      // The expansion walks a new list built from the manager's external filters, taking in group
      // children and sticker effect chains.
      getFilterTreeList(allExternFilterTree, allExternFilterBackup);

      //当前拼接中所有的Entity滤镜补全子滤镜
      ArrayList<MTIKFilter> allNativeFilter = new ArrayList<>();
      // Builds the full tree of filters owned by non-container editors; an external filter whose
      // UUID appears here counts as taken over and survives the cleanup below.
      for (int index = 0; index < filterInfoList.size(); ++index) {
        MTIKFilterInfoEditor filterInfo = filterInfoList.get(index);
        //跳过Container滤镜的编辑信息
        if (filterInfo == null || filterInfo instanceof MTIKContainerFilterInfoEditor) {
          continue;
        }

        if (filterInfo.mFilter != null) {
          getFilterTreeList(allNativeFilter, filterInfo.mFilter);
        }
      }

      // Each external filter is either kept and only unlinked, or released from the Java-side
      // cleanup list.
      for (int index = 0; index < allExternFilterTree.size(); ++index) {
        MTIKFilter curFilter = allExternFilterTree.get(index);
        if (curFilter == null) {
          continue;
        }

        //退出子树结构的数据
        if (curFilter.getFilterType() == MTIKFilterType.MTIKFilterTypeEntityGroup
            && curFilter instanceof MTIKEntityGroupFilter) {
          MTIKEntityGroupFilter entityGroupFilter = (MTIKEntityGroupFilter) curFilter;
          // Entity groups are emptied with clearFilters(false) before the keep-or-release
          // decision, so this happens whether the group is kept or not.
          entityGroupFilter.clearFilters(false);
        }

        //为保证子滤镜未执行清除
        boolean keepFilter = false;
        //判断是否为接管滤镜
        for (int i = 0; i < allNativeFilter.size(); ++i) {
          MTIKFilter filterModel = allNativeFilter.get(i);
          // Matching is by UUID only, so a different Java object with the same UUID still counts
          // as taken over.
          if (filterModel != null && curFilter.getFilterUUID() == filterModel.getFilterUUID()) {
            keepFilter = true;
            break;
          }
        }

        // Kept filters go through the three-argument removeFilter; released ones first lose any
        // sticker effect chain and the weak hold, then go through the two-argument removeFilter.
        if (keepFilter) {
          //将所有外部Filter退出物理链
          v.getPuzzleManager().removeFilter(curFilter.getFilterUUID(), false, false);
        } else {
          //清除link关系
          if (curFilter.getFilterType() == MTIKFilterType.MTIKFilterTypeSticker) {
            MTIKStickerFilter stickerFilter = (MTIKStickerFilter) curFilter;
            stickerFilter.clearEffectChain(true, false);
          }
          curFilter.setIsWeakHold(false);

          //将所有外部Filter退出Java层清理链
          puzzleManager.removeFilter(curFilter.getFilterUUID(), false);
        }
      }
    }

    ArrayList<Integer> bgLayerIndex = new ArrayList<>();
    ArrayList<Integer> userContainerIndex = new ArrayList<>();
    ArrayList<Integer> exportFilterIndex = new ArrayList<>();
    ArrayList<Integer> templateContainerIndex = new ArrayList<>();

    // Indices stored in the four index lists below refer to positions in this list.
    ArrayList<MTIKFilter> filterList = puzzleFilter.getAllFilters();

    if (filterUUIDList.size() > 0) {
      ArrayList<Long> currentUserContainerFilterUUID = new ArrayList<>();
      for (int index = 0; index < filterList.size(); ++index) {
        MTIKFilter filter = filterList.get(index);
        if (filter instanceof MTIKContainerFilter && ((MTIKContainerFilter) filter).getIsUserFilter())
          currentUserContainerFilterUUID.add(filter.getFilterUUID());
      }

      //按filterUUIDList重新排序
      if (filterUUIDList.size() == currentUserContainerFilterUUID.size()) {
        for (int index = 0; index < filterUUIDList.size(); index++) {
          long keyFilterUUID = currentUserContainerFilterUUID.get(index);
          long needChangeFilterUUID = filterUUIDList.get(index);
          if (keyFilterUUID != needChangeFilterUUID) {
            // A wanted UUID that is not among the current user containers is skipped, and that
            // position is left as it is.
            if (currentUserContainerFilterUUID.indexOf(needChangeFilterUUID) >= 0) {
              puzzleFilter.swapFilter(keyFilterUUID, needChangeFilterUUID, false);
              Collections.swap(
                  currentUserContainerFilterUUID, index, currentUserContainerFilterUUID.indexOf(needChangeFilterUUID));
              MTIKLog.d(TAG, "swapFilter " + keyFilterUUID + " and " + needChangeFilterUUID);
            }
          }
        }
      }
      // Fetched again after the swaps so that the index lists below follow the new order.
      filterList = puzzleFilter.getAllFilters();
    }

    // The background check comes first, so a container on the background layer is counted only as
    // background; filters that are neither go into no list.
    for (int index = 0; index < filterList.size(); ++index) {
      MTIKFilter filter = filterList.get(index);
      if (filter.getFilterLayerType() == MTIKFilterLayerType.MTIKFilterLayerTypeBg) {
        //背景图层
        bgLayerIndex.add(index);
      } else if (filter instanceof MTIKContainerFilter) {
        if (((MTIKContainerFilter) filter).getIsUserFilter()) {
          //可供替换的滤镜
          userContainerIndex.add(index);
        } else {
          //配置文件滤镜
          templateContainerIndex.add(index);
        }
      }
    }

    //应用配置文件中的filter
    int templateIndex = 0;
    // templateIndex advances only after a text editor is applied. An entry of another type is
    // given the filter in the current slot without being applied, and the next entry reuses that
    // slot.
    for (MTIKFilterInfoEditor filterInfo : configFilterInfoList) {
      if (filterInfo == null || templateIndex >= templateContainerIndex.size()) {
        continue;
      }

      // mFilter is assigned before the type check, so non-text editors are also pointed at the
      // template slot's filter.
      filterInfo.mFilter = filterList.get(templateContainerIndex.get(templateIndex));
      if (filterInfo instanceof MTIKTextInfoEditor) {
        filterInfo.apply(v);
        filterInfo.applyBase();
        filterInfo.dispose();
        ++templateIndex;
      }
    }

    //应用所有外部Filter
    if (usePuzzleManager) {
      // userContainerError counts user-container slots already filled: the nth container editor
      // fills the nth user slot, and container editors past the last slot are skipped.
      int userContainerError = 0;

      for (int filterIndex = 0; filterIndex < filterInfoList.size(); ++filterIndex) {
        MTIKFilterInfoEditor filterInfo = filterInfoList.get(filterIndex);
        if (filterInfo == null) {
          MTIKLog.e(TAG, "MTIKFilterInfoEditor is null");
          continue;
        }

        if (filterInfo instanceof MTIKContainerFilterInfoEditor) {
          if (userContainerIndex.size() > userContainerError) {

            MTIKContainerFilterInfoEditor containerFilterInfoEditor = (MTIKContainerFilterInfoEditor) filterInfo;

            MTIKContainerFilter filter = (MTIKContainerFilter) filterList.get(userContainerIndex.get(userContainerError));
            //设置MTIKContainerStatus
            filter.setContainerStatus(containerFilterInfoEditor.mStatus);
            //创建时使用，需要临时获得比例
            MTIKFilterLocateStatus filterLocateStatus = filter.getLocateStatus();
            // Outside the two Template modes, the editor's width/height ratio is replaced by the
            // container's current ratio, so only position data comes from the editor; Template
            // modes keep the editor's ratio.
            if (mMode != MTIKPuzzleMode.Template && mMode != MTIKPuzzleMode.Template4Chose) {
              containerFilterInfoEditor.mLocateStatus.mWHRatio = filterLocateStatus.mWHRatio;
            }
            //设置坐标信息
            filter.setLocateStatus(containerFilterInfoEditor.mLocateStatus);

            if (containerFilterInfoEditor.mFilterEditor instanceof MTIKStickerInfoEditor) {
              MTIKStickerInfoEditor stickerFilterEditor =
                  (MTIKStickerInfoEditor) (containerFilterInfoEditor.mFilterEditor);

              //检查是否需要更新资源
              String curMaterialPath = filter.getMaterialInfo().mPath;
              String needMaterialPath = stickerFilterEditor.data.fullImagePath;
              // A null or empty image path skips the inner-filter check, the material reload and
              // the data cleanup, but the sticker editor is still applied below.
              if (needMaterialPath != null && !needMaterialPath.isEmpty()) {

                //判断StickerFilter是否需要更改
                MTIKFilter innerFilter = filter.getInnerFilter();
                // True only when both filters exist, the editor's filter has a nonzero native
                // handle, and its UUID differs from the container's current inner filter.
                boolean resetFilter = innerFilter != null
                    && stickerFilterEditor.mFilter != null
                    && stickerFilterEditor.mFilter.nativeHandle() != 0
                    && innerFilter.getFilterUUID() != stickerFilterEditor.mFilter.getFilterUUID();

                //判断Filter是否在ContainerFilter中使用
                if (resetFilter) {
                  // The editor's filter is not installed if another container in the puzzle
                  // already holds it as its inner filter, so one filter never sits in two
                  // containers.
                  boolean containerContainsFilter = false;
                  for (int index = 0; index < filterList.size(); ++index) {
                    MTIKFilter mtikFilter = filterList.get(index);
                    if (mtikFilter == null) {
                      continue;
                    }

                    if (mtikFilter.getFilterType() == MTIKFilterType.MTIKFilterTypeContainer
                        && mtikFilter instanceof MTIKContainerFilter) {
                      MTIKContainerFilter containerFilter = (MTIKContainerFilter) mtikFilter;
                      MTIKFilter inFilter = containerFilter.getInnerFilter();
                      if (inFilter != null && inFilter.getFilterUUID() == stickerFilterEditor.mFilter.getFilterUUID()) {
                        containerContainsFilter = true;
                        break;
                      }
                    }
                  }

                  if (!containerContainsFilter) {
                    filter.setInnerFilter(stickerFilterEditor.mFilter);
                  }
                }

                // The material is reloaded unless the path is unchanged and the inner filter was
                // not replaced; e.g. same path but resetFilter true still reloads.
                if (needMaterialPath.equals(curMaterialPath) && !resetFilter) {
                  //无需做任何处理
                } else {
                  //更改资源路径
                  MTIKMaterialInfo materialInfo = filter.getMaterialInfo();

                  //不允许实体化，potential fix
                  puzzleFilter.nAllowMoveToFilter(puzzleFilter.nativeHandle(), false);
                  materialInfo.mPath = stickerFilterEditor.data.fullImagePath;
                  filter.setMaterialInfo(materialInfo, false, false);
                  //恢复实体化
                  puzzleFilter.nAllowMoveToFilter(puzzleFilter.nativeHandle(), true);
                }

                //清理资源
                stickerFilterEditor.data.fullImage = null;
                stickerFilterEditor.data.fixInfo = null;
                stickerFilterEditor.data.fullImagePath = null;
              }

              //设置编辑信息
              stickerFilterEditor.mFilter = filter.getFirstFilter();
              stickerFilterEditor.apply(v);
              stickerFilterEditor.dispose();
            }

            // With mAutoAdaptInSize the inner locate status is recomputed, otherwise only the
            // inner frame is refreshed; the cut ratio is set afterwards in both cases.
            if (containerFilterInfoEditor.mAutoAdaptInSize) {
              filter.setInnerLocateStatus();
            } else {
              filter.refreshInnerFrame();
            }
            filter.setCutRatio(containerFilterInfoEditor.mCutRatio);

            //处理下个图层
            ++userContainerError;
          }
        } else {
          // These editor types are applied directly: their filters are not added to the puzzle and
          // mFilter is not checked for null first.
          if (filterInfo instanceof MTIKRealtimeInfoEditor
              || filterInfo instanceof MTIKComplexFilterEditor
              || filterInfo instanceof MTIKMagicPenInfoEditor
              || filterInfo instanceof MTIKColorEffectFilterEditor
          ) {
            filterInfo.apply(v);
            filterInfo.applyBase();
            filterInfo.dispose();
            continue;
          }

          if (filterInfo.mFilter == null) {
            Log.e(TAG, "editor apply failed, filter is null");
            continue;
          }

          //滤镜进入链条
          //判断当前滤镜是否在已有列表中, 存在则不进入新链表
          //是否为实体组的接管滤镜
          boolean isInLoadDisposeList = true;
          // A filter taken over by an entity group is treated as already present and is not added.
          for (int i = 0; i < allLoadGroupList.size(); ++i) {
            MTIKFilter groupFilter = allLoadGroupList.get(i);
            if (groupFilter != null && filterInfo.mFilter.getFilterUUID() == groupFilter.getFilterUUID()) {
              isInLoadDisposeList = false;
              break;
            }
          }

          //是否已在拼接滤镜列表中
          if (isInLoadDisposeList) {
            // The filter is also not added if a puzzle child with the same UUID exists; it is
            // added only when both searches fail.
            for (int i = 0; i < filterList.size(); ++i) {
              MTIKFilter filterModel = filterList.get(i);
              if (filterModel != null && filterInfo.mFilter.getFilterUUID() == filterModel.getFilterUUID()) {
                isInLoadDisposeList = false;
                break;
              }
            }
          }

          //插入Filter到总链表
          if (isInLoadDisposeList) {
            puzzleFilter.addFilter(filterInfo.mFilter, false);
          }

          //替换裸客屏
          exportFilterIndex.add(filterIndex);
          filterInfo.apply(v);
          filterInfo.applyBase();
          filterInfo.dispose();
        }
      }
    } else {
      // Same slot matching as above: user-container slots are filled in editor order, and each
      // other editor type gets its own checks.
      int userContainerError = 0;
      for (int filterIndex = 0; filterIndex < filterInfoList.size(); ++filterIndex) {
        MTIKFilterInfoEditor filterInfo = filterInfoList.get(filterIndex);
        if (filterInfo == null) {
          MTIKLog.e(TAG, "MTIKFilterInfoEditor is null");
          continue;
        }

        //TODO contain fix, need change
        if (filterInfo instanceof MTIKContainerFilterInfoEditor) {
          if (userContainerIndex.size() > userContainerError) {
            MTIKContainerFilterInfoEditor containerFilterInfoEditor = (MTIKContainerFilterInfoEditor) filterInfo;

            MTIKContainerFilter curFilter = (MTIKContainerFilter) (filterList.get(userContainerIndex.get(userContainerError)));

            //设置MTIKContainerStatus
            curFilter.setContainerStatus(containerFilterInfoEditor.mStatus);
            //创建时使用，需要临时获得比例
            MTIKFilterLocateStatus locateStatus = curFilter.getLocateStatus();
            // Same ratio rule as the first branch: only the Template modes keep the editor's
            // width/height ratio.
            if (mMode != MTIKPuzzleMode.Template && mMode != MTIKPuzzleMode.Template4Chose) {
              containerFilterInfoEditor.mLocateStatus.mWHRatio = locateStatus.mWHRatio;
            }
            //设置坐标信息
            curFilter.setLocateStatus(containerFilterInfoEditor.mLocateStatus);

            if (containerFilterInfoEditor.mFilterEditor instanceof MTIKStickerInfoEditor) {
              //获取实际需要应用的资源
              MTIKFilter stickerFilter = curFilter.getFirstFilter();
              MTIKStickerInfoEditor stickerFilterEditor = (MTIKStickerInfoEditor) ((MTIKContainerFilterInfoEditor) filterInfo).mFilterEditor;

              if (usePuzzleManager) {
                //检查是否需要更新资源
                String curMaterialPath = curFilter.getMaterialInfo().mPath;
                String needMaterialPath = stickerFilterEditor.data.fullImagePath;
                if (needMaterialPath != null && !needMaterialPath.isEmpty()) {
                  //更改资源路径
                  if (!needMaterialPath.equals(curMaterialPath)) {
                    MTIKMaterialInfo materialInfo = curFilter.getMaterialInfo();

                    //不允许实体化，potential fix
                    puzzleFilter.nAllowMoveToFilter(puzzleFilter.nativeHandle(), false);
                    materialInfo.mPath = stickerFilterEditor.data.fullImagePath;
                    curFilter.setMaterialInfo(materialInfo, false, false);
                    //恢复实体化
                    puzzleFilter.nAllowMoveToFilter(puzzleFilter.nativeHandle(), true);
                  }

                  //清理资源
                  stickerFilterEditor.data.fullImage = null;
                  stickerFilterEditor.data.fixInfo = null;
                  stickerFilterEditor.data.fullImagePath = null;
                }

                //设置编辑信息
                stickerFilterEditor.mFilter = stickerFilter;
                stickerFilterEditor.apply(v);
                stickerFilterEditor.dispose();
              } else {
                // On this path the sticker editor is not applied; instead its saved locate status
                // is copied onto the sticker, keeping the sticker's current width/height ratio.
                if (stickerFilter != null) {
                  MTIKFilterLocateStatus filterLocateStatus = stickerFilter.getLocateStatus();
                  MTIKFilterLocateStatus locateStatus1 = stickerFilterEditor.data.filterLocateStatus;
                  if (locateStatus1 != null) {
                    locateStatus1.mWHRatio = filterLocateStatus.mWHRatio;
                    stickerFilter.setLocateStatus(locateStatus1);
                  }
                }

                // Only a real sticker filter gets tiled stretching and the saved effect-chain
                // order and group; either is skipped when its saved list is null.
                if (stickerFilter instanceof MTIKStickerFilter) {
                  MTIKStickerFilter stickerFilterTmp = (MTIKStickerFilter) stickerFilter;
                  stickerFilterTmp.setStretchType(MTIKStickerStretchType.MTIKStickerStretchTypeTiled);

                  ArrayList<MTIKFilterType> chainOrder = stickerFilterEditor.data.mEffectChainOrder;
                  if (chainOrder != null) {
                    stickerFilterTmp.setEffectChainOrder(chainOrder);
                  }

                  ArrayList<MTIKFilter> addToEffectGroup = stickerFilterEditor.data.mAddToEffectGroup;
                  if (addToEffectGroup != null) {
                    stickerFilterTmp.setEffectChain(addToEffectGroup, false);
                  }
                }
              }
            } else if (containerFilterInfoEditor.mFilterEditor instanceof MTIKVideoFilterInfoEditor) {
              // A video editor updates the container's first filter directly instead of being
              // applied.
              MTIKFilter curFilter1 = curFilter.getFirstFilter();

              MTIKVideoFilterInfoEditor videoFilterEditor =
                  (MTIKVideoFilterInfoEditor) (containerFilterInfoEditor.mFilterEditor);

              //设置裁剪比例
              if (curFilter1 != null) {
                MTIKFilterLocateStatus filterLocateStatus1 = curFilter1.getLocateStatus();
                if (videoFilterEditor.mLocateStatus != null) {
                  // The editor's locate status takes the video filter's current ratio before being
                  // written back, so the ratio stays unchanged.
                  videoFilterEditor.mLocateStatus.mWHRatio = filterLocateStatus1.mWHRatio;

                  //需保持数据一致
                  curFilter1.setLocateStatus(videoFilterEditor.mLocateStatus);
                }
              }

              // Audio, cycling and texture position are set only when the first filter really is a
              // video filter.
              if (curFilter1 instanceof MTIKVideoFilter) {
                MTIKVideoFilter videoFilter = (MTIKVideoFilter) curFilter1;
                //开启声音
                videoFilter.openAudio(videoFilterEditor.mOpenAudio);
                //开启循环
                videoFilter.setCycle(videoFilterEditor.mCycle);
                //设置VideoFilter编辑坐标
                videoFilter.setTextureLocateStatus(videoFilterEditor.mTexLocateStatus);
              }
            }

            if (containerFilterInfoEditor.mAutoAdaptInSize) {
              curFilter.setInnerLocateStatus();
            } else {
              curFilter.refreshInnerFrame();
            }

            ++userContainerError;
          }
        } else if (filterInfo instanceof MTIKStickerInfoEditor) {
          MTIKStickerInfoEditor stickerFilterEditor = (MTIKStickerInfoEditor) filterInfo;
          // A sticker editor needs a filter and either an image path or a color-card config path;
          // otherwise it is skipped.
          if (filterInfo.mFilter == null ||
              (stickerFilterEditor.data.fullImagePath.isEmpty() &&
                  stickerFilterEditor.data.mColorCardConfigPath.isEmpty())) {
            MTIKLog.e(TAG, "params error");
            continue;
          }

          //滤镜进入链条
          //判断当前滤镜是否已在拼接滤镜列表中, 存在则不进入新链表
          boolean isInLoadDisposeList = true;
          for (int i = 0; i < filterList.size(); ++i) {
            MTIKFilter filterModel = filterList.get(i);
            if (filterModel != null && stickerFilterEditor.mFilter.getFilterUUID() == filterModel.getFilterUUID()) {
              isInLoadDisposeList = false;
              break;
            }
          }

          //插入Filter到总链表
          if (isInLoadDisposeList) {
            puzzleFilter.addFilter(stickerFilterEditor.mFilter, false);
          }

          //替换裸客屏
          exportFilterIndex.add(filterIndex);
          filterInfo.apply(v);
          filterInfo.applyBase();
          filterInfo.dispose();
        } else if (filterInfo instanceof MTIKTextInfoEditor) {
          // A text editor needs a filter and a non-empty material path.
          if (filterInfo.mFilter == null || ((MTIKTextInfoEditor) filterInfo).data.materialPath.isEmpty()) {

            MTIKLog.i(TAG, "MTIKTextInfoEditor params error");
            continue;
          }

          //滤镜进入链条
          //判断当前滤镜是否已在拼接滤镜列表中, 存在则不进入新链表
          boolean isInLoadDisposeList = true;
          for (int i = 0; i < filterList.size(); ++i) {
            MTIKFilter filterModel = filterList.get(i);
            if (filterModel != null && filterInfo.mFilter.getFilterUUID() == filterModel.getFilterUUID()) {
              isInLoadDisposeList = false;
              break;
            }
          }

          //插入Filter到总链表
          if (isInLoadDisposeList) {
            puzzleFilter.addFilter(filterInfo.mFilter, false);
          }

          //替换裸客屏
          exportFilterIndex.add(filterIndex);
          filterInfo.apply(v);
          filterInfo.applyBase();
          filterInfo.dispose();
        } else if (filterInfo instanceof MTIKFrameAnimationFilterInfoEditor) {
          // A frame-animation editor is skipped only when it has no filter; any filter not already
          // a puzzle child is added.
          if (filterInfo.mFilter == null) {
            MTIKLog.i(TAG, "MTIKTextInfoEditor params error");
            continue;
          }

          //滤镜进入链条
          //判断当前滤镜是否已在拼接滤镜列表中, 存在则不进入新链表
          boolean isInLoadDisposeList = true;
          for (int i = 0; i < filterList.size(); ++i) {
            MTIKFilter filterModel = filterList.get(i);
            if (filterModel != null && filterInfo.mFilter.getFilterUUID() == filterModel.getFilterUUID()) {
              isInLoadDisposeList = false;
              break;
            }
          }

          //插入Filter到总链表
          if (isInLoadDisposeList) {
            puzzleFilter.addFilter(filterInfo.mFilter, false);
          }

          //替换裸客屏
          exportFilterIndex.add(filterIndex);
          filterInfo.apply(v);
          filterInfo.applyBase();
          filterInfo.dispose();
        } else if (filterInfo instanceof MTIKEntityGroupInfoEditor) {
          // Entity-group and watermark editors follow the same add-if-missing-then-apply pattern;
          // editor types matched by no branch here are ignored on this path.
          if (filterInfo.mFilter == null) {
            continue;
          }

          //滤镜进入链条
          //判断当前滤镜是否已在拼接滤镜列表中, 存在则不进入新链表
          boolean isInLoadDisposeList = true;
          for (int i = 0; i < filterList.size(); ++i) {
            MTIKFilter filterModel = filterList.get(i);
            if (filterModel != null && filterInfo.mFilter.getFilterUUID() == filterModel.getFilterUUID()) {
              isInLoadDisposeList = false;
              break;
            }
          }

          //插入Filter到总链表
          if (isInLoadDisposeList) {
            puzzleFilter.addFilter(filterInfo.mFilter, false);
          }

          exportFilterIndex.add(filterIndex);
          filterInfo.apply(v);
          filterInfo.applyBase();
          filterInfo.dispose();
        } else if (filterInfo instanceof MTIKWatermarkInfoEditor) {
          if (filterInfo.mFilter == null) {
            continue;
          }

          //滤镜进入链条
          //判断当前滤镜是否已在拼接滤镜列表中, 存在则不进入新链表
          boolean isInLoadDisposeList = true;
          for (int i = 0; i < filterList.size(); ++i) {
            MTIKFilter filterModel = filterList.get(i);
            if (filterModel != null && filterInfo.mFilter.getFilterUUID() == filterModel.getFilterUUID()) {
              isInLoadDisposeList = false;
              break;
            }
          }

          //插入Filter到总链表
          if (isInLoadDisposeList) {
            puzzleFilter.addFilter(filterInfo.mFilter, false);
          }

          exportFilterIndex.add(filterIndex);
          filterInfo.apply(v);
          filterInfo.applyBase();
          filterInfo.dispose();
        }
      }
    }

    //加载AI引擎模型
    if (mAiModelPath != null && mContext != null) {
      // The AI engine is initialised only when both a model path and a context were set and the
      // manager exposes an inner manager.
      if (v.getManagerInner() != null) {
        v.getManagerInner().initMTAiEngine(mContext, mAiModelPath);
      }
    }
  }

  //拼接所有树的mFilter到list
  public void getFilterTreeList(ArrayList<MTIKFilter> filterTreeList, ArrayList<MTIKFilter> filterList) {
    // Expands each list entry in order, appending to the same output list.
    for (MTIKFilter filterItem : filterList) {
      getFilterTreeList(filterTreeList, filterItem);
    }
  }

  /**
   * Pre-order traversal: each filter is appended before its children. Null list or filter
   * arguments are ignored, and nothing removes duplicates, so a filter reachable twice appears
   * twice.
   */
  public void getFilterTreeList(ArrayList<MTIKFilter> filterTreeList, MTIKFilter filter) {
    if (filterTreeList == null || filter == null) {
      return;
    }

    filterTreeList.add(filter);

    // Both the Java class and the reported filter type must match before children are followed; a
    // filter whose type disagrees with its class is added but not expanded.
    if (filter instanceof MTIKGroupFilter && filter.getFilterType() == MTIKFilterType.MTIKFilterTypeGroup) {
      MTIKGroupFilter filterGroup = (MTIKGroupFilter) filter;
      getFilterTreeList(filterTreeList, filterGroup.getGroupFilters());
    } else if (filter instanceof MTIKEntityGroupFilter
        && filter.getFilterType() == MTIKFilterType.MTIKFilterTypeEntityGroup) {
      MTIKEntityGroupFilter entityGroupFilter = (MTIKEntityGroupFilter) filter;
      getFilterTreeList(filterTreeList, entityGroupFilter.getGroupFilters());
    } else if (filter instanceof MTIKStickerFilter && filter.getFilterType() == MTIKFilterType.MTIKFilterTypeSticker) {
      MTIKStickerFilter stickerFilter = (MTIKStickerFilter) filter;
      getFilterTreeList(filterTreeList, stickerFilter.getEffectChain());
    }
  }
}
