/*
 * Maps each integer filter-type code to a factory that builds the matching MTIKFilter subclass, so
 * a stored or received code can be turned back into a live filter object. Every constant carries
 * its code in enumValue and overrides two abstract factories: newFilter uses the class's
 * no-argument constructor, and newWeakFilter passes a long to the one-argument constructor of the
 * same class. Callers first resolve a code with fromInt, which falls back to MTIKFilterTypeUnknown
 * rather than null. They then call one of the factories on the result. Several constants build
 * nothing and return null from one or both factories, so every caller must check the returned
 * filter before use.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.filters.MTIKFilter;
import com.renvozo.mtimagekit.filters.specialFilters.ABTeethFilter.MTIKABTeethFilter;
import com.renvozo.mtimagekit.filters.specialFilters.AIEnhancer.MTIKAIEnhancerFilter;
import com.renvozo.mtimagekit.filters.specialFilters.AIRetouchFilter.MTIKAIRetouchFilter;
import com.renvozo.mtimagekit.filters.specialFilters.ARKernel.MTIKARKernelFilter;
import com.renvozo.mtimagekit.filters.specialFilters.AdjustFilter.MTIKAdjustFilter;
import com.renvozo.mtimagekit.filters.specialFilters.BeautySlim.MTIKBeautySlimFilter;
import com.renvozo.mtimagekit.filters.specialFilters.ContouringFilter.MTIKContouringFilter;
import com.renvozo.mtimagekit.filters.specialFilters.EraserFilter.MTIKEraserFilter;
import com.renvozo.mtimagekit.filters.specialFilters.Liquefy.MTIKLiquefyFilter;
import com.renvozo.mtimagekit.filters.specialFilters.MYXJFaceSculpt.MTIKMYXJFaceSculptFilter;
import com.renvozo.mtimagekit.filters.specialFilters.MYXJHeadScale.MTIKMYXJHeadScaleFilter;
import com.renvozo.mtimagekit.filters.specialFilters.MYXJOneKeyBeauty.MTIKMYXJOnekeyBeautyFilter;
import com.renvozo.mtimagekit.filters.specialFilters.ReshapeFilter.MTIKReshapeFilter;
import com.renvozo.mtimagekit.filters.specialFilters.StampFilter.MTIKStampFilter;
import com.renvozo.mtimagekit.filters.specialFilters.TextureAutobeauty.MTIKTextureOnekeyBeautyFilter;
import com.renvozo.mtimagekit.filters.specialFilters.TextureBeauty.MTIKTextureBeautyFilter;
import com.renvozo.mtimagekit.filters.specialFilters.TextureBeautySkin.MTIKTextureBeautySkinFilter;
import com.renvozo.mtimagekit.filters.specialFilters.TextureFaceSculpt.MTIKTextureFaceSculptFilter;
import com.renvozo.mtimagekit.filters.specialFilters.TextureHairGrow.MTIKTextureHairGrowFilter;
import com.renvozo.mtimagekit.filters.specialFilters.TextureOneTapPhoto.MTIKTextureOneTapPhotoFilter;
import com.renvozo.mtimagekit.filters.specialFilters.TextureOnekeySlim.MTIKTextureOnekeySlimFilter;
import com.renvozo.mtimagekit.filters.specialFilters.abHairFilter.MTIKABHairFilter;
import com.renvozo.mtimagekit.filters.specialFilters.aiFill.MTIKAiFillFilter;
import com.renvozo.mtimagekit.filters.specialFilters.aiReplaceFilter.MTIKAIReplaceFilter;
import com.renvozo.mtimagekit.filters.specialFilters.autoBeautyFilter.MTIKAutoBeautyFilter;
import com.renvozo.mtimagekit.filters.specialFilters.beautyBlack.MTIKBeautyBlackFilter;
import com.renvozo.mtimagekit.filters.specialFilters.beautyFilter.MTIKBeautyFilter;
import com.renvozo.mtimagekit.filters.specialFilters.bgVirtualFilter.MTIKBgVirtualFilter;
import com.renvozo.mtimagekit.filters.specialFilters.bodyShapeFilter.MTIKBodyShapeFilter;
import com.renvozo.mtimagekit.filters.specialFilters.bronzerFilter.MTIKBronzerFilter;
import com.renvozo.mtimagekit.filters.specialFilters.bronzerFilter.MTIKMultiLayerBronzerFilter;
import com.renvozo.mtimagekit.filters.specialFilters.canvasEditFilter.MTIKCanvasEditFilter;
import com.renvozo.mtimagekit.filters.specialFilters.cheekFilter.MTIKCheekFilter;
import com.renvozo.mtimagekit.filters.specialFilters.collageFilter.MTIKCollageFilter;
import com.renvozo.mtimagekit.filters.specialFilters.collageFilter.MTIKCollageOverlayFilter;
import com.renvozo.mtimagekit.filters.specialFilters.colorEffectFilter.MTIKColorEffectFilter;
import com.renvozo.mtimagekit.filters.specialFilters.complexFilter.MTIKComplexFilter;
import com.renvozo.mtimagekit.filters.specialFilters.containerFilter.MTIKContainerFilter;
import com.renvozo.mtimagekit.filters.specialFilters.cosmesisFilter.MTIKCosmesisFilter;
import com.renvozo.mtimagekit.filters.specialFilters.cutoutFilter.MTIKCutoutFilter;
import com.renvozo.mtimagekit.filters.specialFilters.editFilter.MTIKABEditFilter;
import com.renvozo.mtimagekit.filters.specialFilters.editFilter.MTIKEditFilter;
import com.renvozo.mtimagekit.filters.specialFilters.eliminatePenFilter.MTIKEliminatePenFilter;
import com.renvozo.mtimagekit.filters.specialFilters.enhanceFilter.MTIKEnhanceFilter;
import com.renvozo.mtimagekit.filters.specialFilters.entityGroupFilter.MTIKEntityGroupFilter;
import com.renvozo.mtimagekit.filters.specialFilters.eyeFilter.MTIKEyeFilter;
import com.renvozo.mtimagekit.filters.specialFilters.faceRemodelFilter.MTIKFaceRemodelFilter;
import com.renvozo.mtimagekit.filters.specialFilters.faceReshapeFilter.MTIKFaceReshapeFilter;
import com.renvozo.mtimagekit.filters.specialFilters.frameAnimationFilter.MTIKFrameAnimationFilter;
import com.renvozo.mtimagekit.filters.specialFilters.frameFilter.MTIKFrameFilter;
import com.renvozo.mtimagekit.filters.specialFilters.groupFilter.MTIKGroupFilter;
import com.renvozo.mtimagekit.filters.specialFilters.hairFilter.MTIKHairFilter;
import com.renvozo.mtimagekit.filters.specialFilters.headScaleFilter.MTIKHeadScaleFilter;
import com.renvozo.mtimagekit.filters.specialFilters.identityPhotoFilter.MTIKIDPhotoBeautyMixFilter;
import com.renvozo.mtimagekit.filters.specialFilters.identityPhotoFilter.MTIKIdentityPhotoFilter;
import com.renvozo.mtimagekit.filters.specialFilters.imageFixFilter.MTIKImageFixFilter;
import com.renvozo.mtimagekit.filters.specialFilters.layerPuzzleFilter.MTIKLayerPuzzleFilter;
import com.renvozo.mtimagekit.filters.specialFilters.magicFilter.MTIKMagicFilter;
import com.renvozo.mtimagekit.filters.specialFilters.magicPenFilter.MTIKMagicPenFilter;
import com.renvozo.mtimagekit.filters.specialFilters.makeupFilter.MTIKMakeupFilter;
import com.renvozo.mtimagekit.filters.specialFilters.markFilter.MTIKMarkFilter;
import com.renvozo.mtimagekit.filters.specialFilters.maskFilter.MTIKMaskFilter;
import com.renvozo.mtimagekit.filters.specialFilters.maskSmearFilter.MTIKMaskSmearFilter;
import com.renvozo.mtimagekit.filters.specialFilters.mouthDetailFilter.MTIKMouthDetailFilter;
import com.renvozo.mtimagekit.filters.specialFilters.multiSkinDetail.MTIKMultiSkinDetailFilter;
import com.renvozo.mtimagekit.filters.specialFilters.myxjBeautyBodyFilter.MTIKMYXJBeautyBodyFilter;
import com.renvozo.mtimagekit.filters.specialFilters.nail.MTIKNailFilter;
import com.renvozo.mtimagekit.filters.specialFilters.produceMasks.MTIKProduceMasksFilter;
import com.renvozo.mtimagekit.filters.specialFilters.puzzleFilter.MTIKPuzzleFilter;
import com.renvozo.mtimagekit.filters.specialFilters.qrcodeFilter.MTIKQRCodeFilter;
import com.renvozo.mtimagekit.filters.specialFilters.realtimeFilter.MTIKRealtimeFilter;
import com.renvozo.mtimagekit.filters.specialFilters.removeSpots.MTIKRemoveSpotsFilter;
import com.renvozo.mtimagekit.filters.specialFilters.rteEffect.MTIKRteEffectFilter;
import com.renvozo.mtimagekit.filters.specialFilters.scanEdit.MTIKScanEditFilter;
import com.renvozo.mtimagekit.filters.specialFilters.scanEffect.MTIKScanEffectFilter;
import com.renvozo.mtimagekit.filters.specialFilters.shinyCleanFilter.MTIKShinyCleanFilter;
import com.renvozo.mtimagekit.filters.specialFilters.skinBeautyFilter.MTIKSkinBeautyFilter;
import com.renvozo.mtimagekit.filters.specialFilters.skinSoftenFilter.MTIKSkinSoftenFilter;
import com.renvozo.mtimagekit.filters.specialFilters.slimFaceFilter.MTIKSlimFaceFilter;
import com.renvozo.mtimagekit.filters.specialFilters.smartOptimizeFilter.MTIKSmartOptimizeFilter;
import com.renvozo.mtimagekit.filters.specialFilters.smoothSkinABFilter.MTIKSmoothSkinABFilter;
import com.renvozo.mtimagekit.filters.specialFilters.smoothSkinFilter.MTIKSmoothSkinFilter;
import com.renvozo.mtimagekit.filters.specialFilters.stickerFilter.MTIKStickerFilter;
import com.renvozo.mtimagekit.filters.specialFilters.strokeFilter.MTIKStrokeFilter;
import com.renvozo.mtimagekit.filters.specialFilters.svgFilter.MTIKSVGFilter;
import com.renvozo.mtimagekit.filters.specialFilters.svgMarkFilter.MTIKSVGMarkFilter;
import com.renvozo.mtimagekit.filters.specialFilters.teethFilter.MTIKTeethFilter;
import com.renvozo.mtimagekit.filters.specialFilters.textFilter.MTIKTextFilter;
import com.renvozo.mtimagekit.filters.specialFilters.videoFilter.MTIKVideoFilter;
import com.renvozo.mtimagekit.filters.specialFilters.wakeSkinFilter.MTIKWakeSkinFilter;
import com.renvozo.mtimagekit.filters.specialFilters.watermarkFilter.MTIKWatermarkFilter;
import com.renvozo.mtimagekit.filters.specialFilters.wrinkleCleanFilter.MTIKWrinkleCleanFilter;

/**
 * Keep, from androidx.annotation, marks the enum so that code shrinking leaves it and its members
 * in place rather than stripping or renaming them. Each constant below has its own class body, so
 * each is compiled as an anonymous subclass. As a result, getClass() on a constant does not return
 * MTIKFilterType itself, and getDeclaringClass() must be used when comparing types.
 */
@Keep
public enum MTIKFilterType {
    /**
     * Code 0, the first constant, so its ordinal and its code coincide. That match holds for every
     * constant down to code 108, because the codes run without gaps, but fromInt compares
     * enumValue, never the ordinal.
     */
    MTIKFilterTypeSticker(0) {
        // Each call runs new, so the caller gets its own filter object and owns it; nothing is
        // cached in this enum.
        @Override
        public MTIKFilter newFilter() {
            return new MTIKStickerFilter();
        }

        // The long is handed unchanged to the one-argument constructor. This enum neither reads
        // nor checks it, so any value, including zero, reaches the filter constructor as given.
        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKStickerFilter(aiOptions);
        }
    },
    /**
     * Code 1. Like every constant here that returns a real filter, both factories build the same
     * class and differ only in which constructor they call.
     */
    MTIKFilterTypeText(1) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKTextFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKTextFilter(aiOptions);
        }
    },
    /**
     * Code 2 builds the video filter. Both overrides are required: leaving either one out would
     * not compile, because both methods are abstract.
     */
    MTIKFilterTypeVideo(2) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKVideoFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKVideoFilter(aiOptions);
        }
    },
    /**
     * Code 3 builds MTIKGroupFilter, while code 4 below builds the separate MTIKEntityGroupFilter,
     * so the two codes produce different classes.
     */
    MTIKFilterTypeGroup(3) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKGroupFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKGroupFilter(aiOptions);
        }
    },
    MTIKFilterTypeEntityGroup(4) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKEntityGroupFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKEntityGroupFilter(aiOptions);
        }
    },
    MTIKFilterTypeWatermark(5) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKWatermarkFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKWatermarkFilter(aiOptions);
        }
    },
    /**
     * Codes 6 and 7 map to filters whose class names contain the constant's suffix, unlike codes
     * 13 and 14 further down.
     */
    MTIKFilterTypeEye(6) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKEyeFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKEyeFilter(aiOptions);
        }
    },
    MTIKFilterTypeSlimFace(7) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKSlimFaceFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKSlimFaceFilter(aiOptions);
        }
    },
    /**
     * Code 8 builds the realtime filter. fromInt matches the code value, so a stored 8 resolves
     * here regardless of where the constant is declared.
     */
    MTIKFilterTypeRealtime(8) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKRealtimeFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKRealtimeFilter(aiOptions);
        }
    },
    /**
     * Code 9 builds MTIKBeautyFilter, a different class from the skin beauty filter of code 12 and
     * the beauty black filter of code 77.
     */
    MTIKFilterTypeBeauty(9) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKBeautyFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKBeautyFilter(aiOptions);
        }
    },
    /**
     * Code 10 builds MTIKEnhanceFilter. Code 43 builds the separate AIEnhancer class, and code 54
     * returns null from both factories.
     */
    MTIKFilterTypeEnhance(10) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKEnhanceFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKEnhanceFilter(aiOptions);
        }
    },
    MTIKFilterTypeImageFix(11) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKImageFixFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKImageFixFilter(aiOptions);
        }
    },
    /**
     * Code 12 builds MTIKSkinBeautyFilter, which is separate from code 9's MTIKBeautyFilter.
     */
    MTIKFilterTypeSkinBeauty(12) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKSkinBeautyFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKSkinBeautyFilter(aiOptions);
        }
    },
    /**
     * Code 13 is named for skin detail but builds MTIKWakeSkinFilter from the wakeSkinFilter
     * package. The code, not the name, decides the class, and code 70 builds a separate
     * multi-skin-detail class.
     */
    MTIKFilterTypeSkinDetail(13) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKWakeSkinFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKWakeSkinFilter(aiOptions);
        }
    },
    /**
     * Code 14 builds MTIKCheekFilter from the cheekFilter package. The constant name is used as it
     * stands and does not contain the class name.
     */
    MTIKFilterTypeFaciaFullness(14) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKCheekFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKCheekFilter(aiOptions);
        }
    },
    /**
     * Code 15 builds MTIKAutoBeautyFilter from the autoBeautyFilter package, not a class named
     * after the constant.
     */
    MTIKFilterTypeKOneKeyBeauty(15) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKAutoBeautyFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKAutoBeautyFilter(aiOptions);
        }
    },
    /**
     * Code 16 builds MTIKFaceRemodelFilter. Code 95 builds MTIKFaceReshapeFilter and code 101
     * builds MTIKReshapeFilter, so these three codes are not aliases for one class.
     */
    MTIKFilterTypeFaceRemould(16) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKFaceRemodelFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKFaceRemodelFilter(aiOptions);
        }
    },
    MTIKFilterTypeMakeup(17) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKMakeupFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKMakeupFilter(aiOptions);
        }
    },
    /**
     * Code 18 builds MTIKBgVirtualFilter. Code 29 builds the very same class, so two distinct
     * codes lead to one filter type and the code cannot be recovered from the filter's class
     * alone.
     */
    MTIKFilterTypeBgVirtual(18) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKBgVirtualFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKBgVirtualFilter(aiOptions);
        }
    },
    /**
     * Code 19 builds MTIKSmoothSkinFilter; code 90 builds the separate MTIKSmoothSkinABFilter.
     */
    MTIKFilterTypeSmoothSkin(19) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKSmoothSkinFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKSmoothSkinFilter(aiOptions);
        }
    },
    /**
     * Code 20 builds MTIKEditFilter; code 86 builds MTIKABEditFilter from the same editFilter
     * package.
     */
    MTIKFilterTypeEdit(20) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKEditFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKEditFilter(aiOptions);
        }
    },
    MTIKFilterTypeWrinkleClean(21) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKWrinkleCleanFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKWrinkleCleanFilter(aiOptions);
        }
    },
    /**
     * Code 22 builds MTIKPuzzleFilter; code 87 builds a separate layer puzzle class.
     */
    MTIKFilterTypePuzzle(22) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKPuzzleFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKPuzzleFilter(aiOptions);
        }
    },
    /**
     * Code 23 builds the container filter with no further setup. Any configuration must happen on
     * the returned object after this call.
     */
    MTIKFilterTypeContainer(23) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKContainerFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKContainerFilter(aiOptions);
        }
    },
    /**
     * Code 24 builds the frame animation filter, while code 26 builds the plain frame filter from
     * a different package.
     */
    MTIKFilterTypeFrameAnimation(24) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKFrameAnimationFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKFrameAnimationFilter(aiOptions);
        }
    },
    /**
     * Code 25 builds the magic pen filter. Code 27 builds the eliminate pen filter, a separate
     * class, and code 89 builds the magic filter.
     */
    MTIKFilterTypeMagicPen(25) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKMagicPenFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKMagicPenFilter(aiOptions);
        }
    },
    MTIKFilterTypeFrame(26) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKFrameFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKFrameFilter(aiOptions);
        }
    },
    MTIKFilterTypeEliminatePen(27) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKEliminatePenFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKEliminatePenFilter(aiOptions);
        }
    },
    /**
     * Code 28 builds MTIKHeadScaleFilter; code 102 builds the MYXJ head scale class instead.
     */
    MTIKFilterTypeHeadScale(28) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKHeadScaleFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKHeadScaleFilter(aiOptions);
        }
    },
    /**
     * Code 29 shares its class with code 18: both factories here have the same bodies as those of
     * MTIKFilterTypeBgVirtual. If the two codes must keep producing identical filters, a change to
     * one constant's construction has to be copied to the other.
     */
    MTIKFilterTypeBgBeautify(29) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKBgVirtualFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKBgVirtualFilter(aiOptions);
        }
    },
    /**
     * Code 30 builds MTIKBronzerFilter. Code 75 builds MTIKMultiLayerBronzerFilter from the same
     * bronzerFilter package, which is a distinct class.
     */
    MTIKFilterTypeBronzer(30) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKBronzerFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKBronzerFilter(aiOptions);
        }
    },
    /**
     * Code 31 builds MTIKMarkFilter; code 63 builds the separate SVG mark filter.
     */
    MTIKFilterTypeMark(31) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKMarkFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKMarkFilter(aiOptions);
        }
    },
    /**
     * Code 32 is a real code that fromInt resolves, yet both factories yield null. A caller that
     * only checks for MTIKFilterTypeUnknown will still get null here, so the returned filter
     * itself must be null-checked.
     */
    MTIKFilterTypeFormula(32) {
        @Override
        public MTIKFilter newFilter() {
            // not support
            return null;
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            // not support
            return null;
        }
    },
    /**
     * Code 33 builds the complex filter through its no-argument constructor, with no other setup.
     */
    MTIKFilterTypeComplex(33) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKComplexFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKComplexFilter(aiOptions);
        }
    },
    MTIKFilterTypeStroke(34) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKStrokeFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKStrokeFilter(aiOptions);
        }
    },
    /**
     * Codes 35 and 36 behave like code 32: fromInt resolves them, but each factory returns null.
     */
    MTIKFilterTypeShadow(35) {
        @Override
        public MTIKFilter newFilter() {
            // not support
            return null;
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            // not support
            return null;
        }
    },
    MTIKFilterTypeGlow(36) {
        @Override
        public MTIKFilter newFilter() {
            // not support
            return null;
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            // not support
            return null;
        }
    },
    /**
     * Code 37 builds the cutout filter. Code 38, next, is the only constant whose two factories
     * disagree.
     */
    MTIKFilterTypeCutout(37) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKCutoutFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKCutoutFilter(aiOptions);
        }
    },
    /**
     * Code 38 builds a mask smear filter from newFilter, but newWeakFilter returns null. A caller
     * therefore cannot assume that a type which works with one factory also works with the other.
     */
    MTIKFilterTypeMaskSmear(38) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKMaskSmearFilter();
        }

        // Only this override returns null for code 38, so the long argument is ignored here and no
        // filter object is made.
        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            // not support
            return null;
        }
    },
    /**
     * Code 39 builds MTIKHairFilter. Code 108 builds the separate MTIKABHairFilter, and code 83
     * builds a texture hair grow filter.
     */
    MTIKFilterTypeHair(39) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKHairFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKHairFilter(aiOptions);
        }
    },
    MTIKFilterTypeRemoveSpots(40) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKRemoveSpotsFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKRemoveSpotsFilter(aiOptions);
        }
    },
    MTIKFilterTypeSmartOptimize(41) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKSmartOptimizeFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKSmartOptimizeFilter(aiOptions);
        }
    },
    MTIKFilterTypeShinyClean(42) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKShinyCleanFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKShinyCleanFilter(aiOptions);
        }
    },
    MTIKFilterTypeAIEnhancer(43) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKAIEnhancerFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKAIEnhancerFilter(aiOptions);
        }
    },
    /**
     * Code 44 builds MTIKTeethFilter. Code 107 builds MTIKABTeethFilter, and code 55 returns null
     * from both factories.
     */
    MTIKFilterTypeTeeth(44) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKTeethFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKTeethFilter(aiOptions);
        }
    },
    MTIKFilterTypeBodyShape(45) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKBodyShapeFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKBodyShapeFilter(aiOptions);
        }
    },
    /**
     * Code 46 builds the ARKernel filter; code 57, whose name adds PC, yields null instead.
     */
    MTIKFilterTypeARKernel(46) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKARKernelFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKARKernelFilter(aiOptions);
        }
    },
    /**
     * Code 47 returns null from both factories, following the pattern of codes 32, 35 and 36.
     */
    MTIKFilterTypeVenus(47) {
        @Override
        public MTIKFilter newFilter() {
            // not support
            return null;
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            // not support
            return null;
        }
    },
    MTIKFilterTypeAiFill(48){
        @Override
        public MTIKFilter newFilter() {
            return new MTIKAiFillFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKAiFillFilter(aiOptions);
        }
    },
    /**
     * Code 49 builds MTIKSVGFilter; code 63 builds the separate SVG mark class from its own
     * package.
     */
    MTIKFilterTypeSVG(49){
        @Override
        public MTIKFilter newFilter() {
            return new MTIKSVGFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKSVGFilter(aiOptions);
        }
    },
    MTIKFilterTypeRteEffect(50){
        @Override
        public MTIKFilter newFilter() {
            return new MTIKRteEffectFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKRteEffectFilter(aiOptions);
        }
    },
    /**
     * Code 51 builds MTIKLiquefyFilter; the PC-prefixed code 58 does not reuse this class and
     * yields null.
     */
    MTIKFilterTypeLiquefy(51) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKLiquefyFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKLiquefyFilter(aiOptions);
        }
    },
    /**
     * Every constant from code 52 to code 60 returns null from both factories. fromInt can resolve
     * these codes, but no filter can be built from them.
     */
    MTIKFilterTypeAIBeauty(52) {   // 无定义
        @Override
        public MTIKFilter newFilter() {
            return null;
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return null;
        }
    },
    MTIKFilterTypePhotoEffect(53) {
        @Override
        public MTIKFilter newFilter() {
            return null;
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return null;
        }
    },
    /**
     * Codes 54 to 58 share the PC prefix. None of them builds a filter, even where a similarly
     * named code (10, 44, 46 or 51) does.
     */
    MTIKFilterTypePCEnhance(54) {
        @Override
        public MTIKFilter newFilter() {
            return null;
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return null;
        }
    },
    MTIKFilterTypePCTeeth(55) {
        @Override
        public MTIKFilter newFilter() {
            return null;
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return null;
        }
    },
    MTIKFilterTypePCEffectCore(56) {
        @Override
        public MTIKFilter newFilter() {
            return null;
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return null;
        }
    },
    MTIKFilterTypePCARKernel(57) {
        @Override
        public MTIKFilter newFilter() {
            return null;
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return null;
        }
    },
    MTIKFilterTypePCLiquefy(58) {
        @Override
        public MTIKFilter newFilter() {
            return null;
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return null;
        }
    },
    MTIKFilterTypeClothesWrinkle(59) {
        @Override
        public MTIKFilter newFilter() {
            // not support
            return null;
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            // not support
            return null;
        }
    },
    /**
     * Code 60 yields null. Code 69 builds MTIKIdentityPhotoFilter and code 71 builds
     * MTIKIDPhotoBeautyMixFilter, both from the identityPhotoFilter package, so a caller that
     * needs a filter must use one of those codes.
     */
    MTIKFilterTypeIDPhoto(60) {
        @Override
        public MTIKFilter newFilter() {
            return null;
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return null;
        }
    },
    /**
     * Code 61 is the first constant after the run of nulls from 52 to 60 that builds a filter
     * again.
     */
    MTIKFilterTypeQRCode(61) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKQRCodeFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKQRCodeFilter(aiOptions);
        }
    },
    MTIKFilterTypeCanvasEdit(62) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKCanvasEditFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKCanvasEditFilter(aiOptions);
        }
    },
    MTIKFilterTypeSVGMark(63){
        @Override
        public MTIKFilter newFilter() {
            return new MTIKSVGMarkFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKSVGMarkFilter(aiOptions);
        }
    },
    /**
     * Code 64 builds the produce masks filter. Code 91 builds a separate MTIKMaskFilter, and code
     * 38 builds the mask smear filter.
     */
    MTIKFilterTypeProduceMasks(64){
        @Override
        public MTIKFilter newFilter() {
            return new MTIKProduceMasksFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKProduceMasksFilter(aiOptions);
        }
    },
    /**
     * Code 65 is the only constant that instantiates the base MTIKFilter class directly rather
     * than a subclass. The result therefore has only the behavior MTIKFilter itself defines.
     */
    MTIKFilterTypeMockGroup(65){
        @Override
        public MTIKFilter newFilter() {
            return new MTIKFilter();
        }

        // The long goes to MTIKFilter's own one-argument constructor, so the base class must
        // provide one for this to compile.
        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKFilter(aiOptions);
        }
    },
    /**
     * Codes 66 and 67 build the scan edit and scan effect filters, each from its own package.
     */
    MTIKFilterTypeScanEdit(66){
        @Override
        public MTIKFilter newFilter() {
            return new MTIKScanEditFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKScanEditFilter(aiOptions);
        }
    },
    MTIKFilterTypeScanEffect(67){
        @Override
        public MTIKFilter newFilter() {
            return new MTIKScanEffectFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKScanEffectFilter(aiOptions);
        }
    },
    /**
     * Code 68 builds MTIKColorEffectFilter, and the constant name is used as it stands. Renaming
     * it would change name() and valueOf(), but not fromInt, which matches codes.
     */
    MTIKFilterTypeColorEffectEffect(68){
        @Override
        public MTIKFilter newFilter() {
            return new MTIKColorEffectFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKColorEffectFilter(aiOptions);
        }
    },
    /**
     * Code 69 builds MTIKIdentityPhotoFilter. The constant name begins MTIIK rather than MTIK, so
     * a search or valueOf lookup using the usual prefix will not find it, whereas fromInt(69)
     * does.
     */
    MTIIKFilterTypeIdentityPhoto(69){
        @Override
        public MTIKFilter newFilter() {
            return new MTIKIdentityPhotoFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKIdentityPhotoFilter(aiOptions);
        }
    },
    /**
     * Code 70 builds MTIKMultiSkinDetailFilter, which is distinct from the MTIKWakeSkinFilter
     * built for code 13.
     */
    MTIKFilterTypeMultiSkinDetail(70){
        @Override
        public MTIKFilter newFilter() {
            return new MTIKMultiSkinDetailFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKMultiSkinDetailFilter(aiOptions);
        }
    },
    MTIKFilterTypeIDPhotoBeautyMix(71){
        @Override
        public MTIKFilter newFilter() {
            return new MTIKIDPhotoBeautyMixFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKIDPhotoBeautyMixFilter(aiOptions);
        }
    },
    /**
     * Code 72 builds MTIKTextureBeautySkinFilter. The other texture-prefixed codes (76, 79, 80,
     * 83, 85 and 104) each build their own distinct texture class.
     */
    MTIKFilterTypeTextureAutoBeautySkin(72) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKTextureBeautySkinFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKTextureBeautySkinFilter(aiOptions);
        }
    },
    MTIKFilterTypeBeautySlim(73){
        @Override
        public MTIKFilter newFilter() {
            return new MTIKBeautySlimFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKBeautySlimFilter(aiOptions);
        }
    },
    MTIKFilterTypeCosmesis(74){
        @Override
        public MTIKFilter newFilter() {
            return new MTIKCosmesisFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKCosmesisFilter(aiOptions);
        }
    },
    MTIKFilterTypeMultiLayerBronzer(75) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKMultiLayerBronzerFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKMultiLayerBronzerFilter(aiOptions);
        }
    },
    /**
     * Code 76 builds MTIKTextureOnekeyBeautyFilter, which comes from the TextureAutobeauty package
     * rather than a package named after the class.
     */
    MTIKFilterTypeTextureOnekeyBeauty(76){
        @Override
        public MTIKFilter newFilter() {
            return new MTIKTextureOnekeyBeautyFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKTextureOnekeyBeautyFilter(aiOptions);
        }
    },
    MTIKFilterTypeBeautyBlack(77) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKBeautyBlackFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKBeautyBlackFilter(aiOptions);
        }
    },
    MTIKFilterTypeMouthDetail(78) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKMouthDetailFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKMouthDetailFilter(aiOptions);
        }
    },
    MTIKFilterTypeTextureBeauty(79){
        @Override
        public MTIKFilter newFilter() {
            return new MTIKTextureBeautyFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKTextureBeautyFilter(aiOptions);
        }
    },
    /**
     * Code 80 builds the texture face sculpt filter, which is separate from the MYXJ face sculpt
     * filter of code 99.
     */
    MTIKFilterTypeTextureFaceSculpt(80){
        @Override
        public MTIKFilter newFilter() {
            return new MTIKTextureFaceSculptFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKTextureFaceSculptFilter(aiOptions);
        }
    },
    /**
     * Code 81 builds the nail filter. The blank line after this constant has no effect on order or
     * codes.
     */
    MTIKFilterTypeNail(81) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKNailFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKNailFilter(aiOptions);
        }
    },

    /**
     * Code 82 returns null from both factories, even though code 92 builds a collage filter and
     * code 93 a collage overlay filter.
     */
    MTIKFilterTypeProductCollage(82){
        @Override
        public MTIKFilter newFilter() {
            return null;
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return null;
        }
    },
    MTIKFilterTypeTextureHairGrow(83){
        @Override
        public MTIKFilter newFilter() {
            return new MTIKTextureHairGrowFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKTextureHairGrowFilter(aiOptions);
        }
    },
    /**
     * Code 84 returns null from both factories. The skin-related codes that do build filters are
     * 12, 13, 19, 70, 72, 88 and 90.
     */
    MTIKFilterTypeSkinGlowUp(84){
        @Override
        public MTIKFilter newFilter() {
            return null;
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return null;
        }
    },
    MTIKFilterTypeTextureOneTapPhoto(85) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKTextureOneTapPhotoFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKTextureOneTapPhotoFilter(aiOptions);
        }
    },
    /**
     * Code 86 builds MTIKABEditFilter, sharing the editFilter package with the MTIKEditFilter of
     * code 20.
     */
    MTIKFilterTypeABEdit(86){
        @Override
        public MTIKFilter newFilter() {
            return new MTIKABEditFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKABEditFilter(aiOptions);
        }
    },
    MTIKFilterTypeLayerPuzzle(87) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKLayerPuzzleFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKLayerPuzzleFilter(aiOptions);
        }
    },
    MTIKFilterTypeSkinSoften(88) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKSkinSoftenFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKSkinSoftenFilter(aiOptions);
        }
    },
    /**
     * Code 89 builds the magic filter, which is distinct from the magic pen filter of code 25.
     */
    MTIKFilterTypeMagic(89) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKMagicFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKMagicFilter(aiOptions);
        }
    },
    MTIKFilterTypeSmoothSkinAB(90) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKSmoothSkinABFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKSmoothSkinABFilter(aiOptions);
        }
    },
    MTIKFilterTypeMask(91) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKMaskFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKMaskFilter(aiOptions);
        }
    },
    /**
     * Codes 92 and 93 both take their classes from the collageFilter package but build different
     * filters.
     */
    MTIKFilterTypeCollage(92) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKCollageFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKCollageFilter(aiOptions);
        }
    },
    MTIKFilterTypeCollageOverlay(93) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKCollageOverlayFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKCollageOverlayFilter(aiOptions);
        }
    },
    MTIKFilterTypeAdjust(94) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKAdjustFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKAdjustFilter(aiOptions);
        }
    },
    /**
     * Code 95 builds MTIKFaceReshapeFilter, not MTIKReshapeFilter, which belongs to code 101.
     */
    MTIKFilterTypeFaceReshape(95) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKFaceReshapeFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKFaceReshapeFilter(aiOptions);
        }
    },
    MTIKFilterTypeAIReplace(96) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKAIReplaceFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKAIReplaceFilter(aiOptions);
        }
    },
    MTIKFilterTypeAIRetouch(97) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKAIRetouchFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKAIRetouchFilter(aiOptions);
        }
    },
    /**
     * Code 98 builds the eraser filter, a class separate from the eliminate pen filter of code 27.
     */
    MTIKFilterTypeEraser(98) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKEraserFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKEraserFilter(aiOptions);
        }
    },
    /**
     * Code 99: the constant shares its simple name with the imported class
     * MTIKMYXJFaceSculptFilter. Inside a new expression Java looks the name up as a type, so these
     * calls build the class, not the constant. In other expressions, the bare name means the enum
     * constant.
     */
    MTIKMYXJFaceSculptFilter(99){
        @Override
        public MTIKFilter newFilter() {
            return new MTIKMYXJFaceSculptFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKMYXJFaceSculptFilter(aiOptions);
        }
    },

    /**
     * Code 100 has the same naming overlap: the constant and the imported MTIKMYXJBeautyBodyFilter
     * class share one simple name, so the same type-versus-field rule applies in these bodies.
     */
    MTIKMYXJBeautyBodyFilter(100){
        @Override
        public MTIKFilter newFilter() {
            return new MTIKMYXJBeautyBodyFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKMYXJBeautyBodyFilter(aiOptions);
        }
    },
    MTIKFilterTypeReshape(101){
        @Override
        public MTIKFilter newFilter() {
            return new MTIKReshapeFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKReshapeFilter(aiOptions);
        }
    },
    /**
     * Code 102 builds MTIKMYXJHeadScaleFilter, which is distinct from the MTIKHeadScaleFilter of
     * code 28.
     */
    MTIKFilterTypeMYXJHeadScale(102){
        @Override
        public MTIKFilter newFilter() {
            return new MTIKMYXJHeadScaleFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKMYXJHeadScaleFilter(aiOptions);
        }
    },
    /**
     * Code 103 builds the filter from the MYXJOneKeyBeauty package; codes 15 and 76 build other
     * one-key beauty classes.
     */
    MTIKFilterTypeMYXJOnekeyBeauty(103){
        @Override
        public MTIKFilter newFilter() {
            return new MTIKMYXJOnekeyBeautyFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKMYXJOnekeyBeautyFilter(aiOptions);
        }
    },
    /**
     * Code 104 builds MTIKTextureOnekeySlimFilter. Code 73 builds the separate beauty slim filter,
     * and code 7 builds the slim face filter.
     */
    MTIKFilterTypeTextureOnekeySlim(104){
        @Override
        public MTIKFilter newFilter() {
            return new MTIKTextureOnekeySlimFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKTextureOnekeySlimFilter(aiOptions);
        }
    },
    MTIKFilterTypeStamp(105){
        @Override
        public MTIKFilter newFilter() {
            return new MTIKStampFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKStampFilter(aiOptions);
        }
    },
    MTIKFilterTypeContouring(106) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKContouringFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKContouringFilter(aiOptions);
        }
    },
    /**
     * Code 107 builds MTIKABTeethFilter. It and code 108 are the last codes before the fallback.
     */
    MTIKFilterTypeABTeeth(107) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKABTeethFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKABTeethFilter(aiOptions);
        }
    },
    /**
     * Code 108 is the highest consecutive code. A new type keeps ordinal and code aligned only if
     * it takes code 109 and is declared before MTIKFilterTypeUnknown.
     */
    MTIKFilterTypeABHair(108) {
        @Override
        public MTIKFilter newFilter() {
            return new MTIKABHairFilter();
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return new MTIKABHairFilter(aiOptions);
        }
    },
    /**
     * This is the fallback that fromInt returns for any code no constant carries, such as -1 or
     * 500. It also answers to its own code 9999. Both factories return null, so an unrecognized
     * code never produces a filter. Its ordinal is 109, not 9999.
     */
    MTIKFilterTypeUnknown(9999) {
        @Override
        public MTIKFilter newFilter() {
            return null;
        }

        @Override
        public MTIKFilter newWeakFilter(long aiOptions) {
            return null;
        }
    };

    /**
     * This is the constant's numeric code, set once by the constructor and matched by fromInt. It
     * is package-private and has no accessor here. Codes must stay unique, because fromInt returns
     * the first match in declaration order and a duplicate would hide the later constant.
     */
    final int enumValue;

    /**
     * Turns a numeric code back into a constant by linear search. For example, fromInt(13) walks
     * the constants until MTIKFilterTypeSkinDetail, whose enumValue is 13, and returns it;
     * fromInt(200) matches nothing and returns MTIKFilterTypeUnknown. It never returns null and
     * never throws.
     */
    public static MTIKFilterType fromInt(int value) {
        // values() builds a new array copy on every call, so each lookup costs an allocation plus
        // up to 110 comparisons. A caller in a hot loop may want to cache the array or build a map
        // from code to constant.
        for (MTIKFilterType e : values()) {
            if (e.enumValue == value) {
                return e;
            }
        }

        // Reached for any code no constant carries, including negatives. Mapping to
        // MTIKFilterTypeUnknown spares callers a null check here, though that constant's factories
        // still return null.
        return MTIKFilterTypeUnknown;
    }

    /**
     * Enum constructors are implicitly private, so codes can only be assigned in the constant list
     * above. Each constant's argument becomes its enumValue.
     */
    MTIKFilterType(int v) {
        enumValue = v;
    }

    /**
     * Builds a filter with the class's no-argument constructor. Returns null for codes 32, 35, 36,
     * 47, 52 to 60, 82, 84 and 9999; every other constant returns a new object.
     */
    public abstract MTIKFilter newFilter();

    /**
     * Builds a filter by passing aiOptions to the class's one-argument constructor. Returns null
     * for the same codes as newFilter plus code 38, where newFilter still succeeds.
     */
    public abstract MTIKFilter newWeakFilter(long aiOptions);
}
