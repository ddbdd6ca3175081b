// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.business.imageCore;

import android.graphics.Bitmap;

import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.mtimagekit.MTIKLog;
import com.renvozo.mtimagekit.inOut.MTIKFunc;
import com.renvozo.mtimagekit.inOut.MTIKRunnable;
import com.renvozo.mtimagekit.libInit.NativeBaseClass;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Static helpers that get candidate colors from native routines as flat int arrays, R, G, B and A
 * for each color, then dedupe them and filter them in Java against an optional list of existing
 * colors. The class also answers pure-black and GLES 3.0 queries and masked-region requests,
 * forwarding each to a native method after null checks.
 */
public class MTIKImageInfoProcessor extends NativeBaseClass {
    /**
     * Log tag used only by getRegionImageWithMask.
     */
    private static String TAG = "ImageInfoProcessor";
    /**
     * One color as four separate int channels; every distance check in this class reads only mR,
     * mG and mB, so mA never affects matching.
     */
    public static class ImageColor
    {
        public int mR = 0;
        public int mG = 0;
        public int mB = 0;
        public int mA = 0;
    }

    /**
     * Removes later colors whose R, G and B equal an earlier one, then packs the survivors into a
     * new array with alpha set to 255. The input array is changed in place, and null or arrays of
     * at most four ints come back unchanged. Example: {10,20,30,100, 10,20,30,50, 5,5,5,9} yields
     * {10,20,30,255, 5,5,5,255}.
     */
    private static int[] excludeRepeatColor(int[] rgbaList) {
        if(rgbaList == null || rgbaList.length<=4)
            return rgbaList;
        // The last color has no later partner, so the outer loop stops one short.
        for(int i = 0; i < rgbaList.length / 4 - 1; i++) {
            int curR = rgbaList[i * 4];
            int curG = rgbaList[i * 4 + 1];
            int curB = rgbaList[i * 4 + 2];
            // A triple of -1 marks an entry already removed; its own duplicates were marked by the
            // earlier match, so skipping it loses nothing.
            if(curR == -1 && curG == -1 && curB == -1)
                continue;
            // Only later entries are marked, so the first occurrence of each color is kept and
            // order is preserved.
            for(int j = i + 1; j < rgbaList.length / 4; j++) {
                int nextR = rgbaList[j * 4];
                int nextG = rgbaList[j * 4 + 1];
                int nextB = rgbaList[j * 4 + 2];
                if(curR == nextR && curB == nextB && curG == nextG){
                    rgbaList[j * 4] = -1;
                    rgbaList[j * 4 + 1] = -1;
                    rgbaList[j * 4 + 2] = -1;
                }
            }

        }

        // Counts survivors to size the output; ints past the last full group of four are dropped.
        int validCount = 0;
        for(int i=0; i<rgbaList.length/4; i++)
        {
            int curR = rgbaList[i*4];
            int curG = rgbaList[i*4+1];
            int curB = rgbaList[i*4+2];
            if(curR != -1 || curG != -1 || curB != -1)
                validCount++;
        }

        if(validCount>0) {
            int validIndex = 0;
            int[] result = new int[validCount*4];
            for (int i = 0; i < rgbaList.length / 4; i++) {
                int curR = rgbaList[i * 4];
                int curG = rgbaList[i * 4 + 1];
                int curB = rgbaList[i * 4 + 2];
                if(curR != -1 || curG != -1 || curB != -1){
                    result[validIndex*4] = curR;
                    result[validIndex*4+1] = curG;
                    result[validIndex*4+2] = curB;
                    // Input alpha is discarded here, including for colors that had no duplicate.
                    result[validIndex*4+3] = 255;
                    validIndex++;
                }
            }

            return result;
        }

        // Reached only when every triple was already -1, since the first color is never marked;
        // callers treat null as no colors.
        return null;
    }

    /**
     * Rejects a null image or a non-positive colorCount, otherwise forwards all arguments
     * unchanged; nNewImageInfoProcessorColor as written here returns null, so the call yields null
     * either way.
     */
    public static int[] imageExtractColorProcess(Bitmap image, int extractMode, int colorCount, int possibleNoisyFactor, int weight, int sampleLength, int levelLimit, boolean XorY, int colorZoomFactor)
    {
        if(image == null || colorCount<=0) {
            return null;
        }

        return nNewImageInfoProcessorColor(image, extractMode, colorCount, possibleNoisyFactor, weight, sampleLength, levelLimit, XorY, colorZoomFactor);
    }

    /**
     * Same guard as imageExtractColorProcess, for a pixel buffer; width, height and format are not
     * checked before forwarding, and the forwarded call returns null.
     */
    public static int[] imageExtractColorProcessWithByteBuffer(ByteBuffer pixelsBuffer, int width, int height, int format, int colorCount, int possibleNoisyFactor, int weight, int sampleLength, int levelLimit, boolean XorY, int colorZoomFactor)
    {
        if(pixelsBuffer == null || colorCount<=0) {
            return null;
        }

        return nNewImageInfoProcessorColorWithByteBuffer(pixelsBuffer, width, height, format, colorCount, possibleNoisyFactor, weight, sampleLength, levelLimit, XorY, colorZoomFactor);
    }

    /**
     * Picks four new colors from a Bitmap at level 3, deriving the stability threshold from how
     * close the sample's own colors are. The smallest squared RGB distance between two sample
     * colors, when below 75, is divided by 3 and square-rooted to cap the default of 5. Example: a
     * closest pair at 48 gives 16, then 4, so candidates need a squared distance of at least 4*4*3
     * = 48 from every sample color.
     */
    public static List<ImageColor> imageInfoProcessorColor(Bitmap source, List<ImageColor> sample){

        // the smallest color distance within the sample bounds the stability threshold
        int stableLimit = 5;
        // With fewer than two sample colors there is no pair to measure, and stableLimit stays 5.
        if(sample != null && sample.size()>=2){
            int newStep = Integer.MAX_VALUE;
            for(int i = 0;i < sample.size() - 1;i++){
                ImageColor cur = sample.get(i);
                for(int j=i+1;j < sample.size();j++){
                    ImageColor next = sample.get(j);
                    int dist = (cur.mR-next.mR)*(cur.mR-next.mR) + (cur.mG-next.mG)*(cur.mG-next.mG) + (cur.mB-next.mB)*(cur.mB-next.mB);
                    if(dist < newStep)
                        newStep = dist;
                }
            }

            // 75 is 5*5*3, the bound the default limit already gives, so only closer pairs can
            // lower it; a duplicate pair gives distance 0 and stable 0, which lets every candidate
            // through.
            if(newStep < 75) {
                newStep /= 3;
                // The cast truncates, so 74 becomes 24 and then 4, not 4.9.
                int tmpStable = (int) Math.sqrt(newStep);
                if(tmpStable < stableLimit)
                    stableLimit = tmpStable;
            }
        }

        // Resolves to the Object overload, since this Bitmap overload takes two arguments; the
        // fixed values are useSum 4, weight 1, sampleLength 0, levelFactor 3 and colorZoomFactor
        // 0.
        return imageInfoProcessorColor(source, sample, stableLimit, 4, 1, 0, 3, 0);
    }


    /**
     * Collects up to useSum new colors from a pixel buffer, rejecting any too close to a sample
     * color, and returns them followed by the sample colors. Each pass asks the native side for
     * stepFactor candidates, dedupes them and accepts them in order; if too few are accepted, it
     * asks for more and redoes the pass from scratch.
     */
    public static List<ImageColor> imageInfoProcessorColorWithByteBuffer(ByteBuffer pixelsBuffer, int width, int height, int format,
                                                                         List<ImageColor> sample, int stable, int useSum, int weight, int sampleLength, int levelFactor, int colorZoomFactor){
        // These early exits return the caller's sample list itself, which may be null.
        if(pixelsBuffer == null || useSum <= 0)
            return sample;

        // the native side takes at most level 2; level 3 additionally sorts the result by gray
        int nativeLevel = levelFactor;
        if(nativeLevel >= 2)
        {
            nativeLevel = 2;
        }

        // Squared RGB distance of two colors that differ by stable on every channel; stable 5
        // gives 75.
        int maxSquare = stable*stable*3;
        // With no sample colors initCount stays 0, and every candidate passes the distance check.
        int initCount = 0;
        if(sample != null)
        {
            initCount  = sample.size();
        }

        List<ImageColor> result = new ArrayList<>();

        // Number of candidates requested from native on the current pass; it starts equal to
        // useSum and grows between passes.
        int stepFactor = useSum;
        int step = 1;
        while(true)
        {
            int[] colors = nImageInfoProcessorColorWithByteBuffer(pixelsBuffer, width, height, format, stepFactor, weight, sampleLength, nativeLevel, colorZoomFactor);
            // Measured before deduping so the break test can tell whether any duplicates were
            // removed.
            int colorCount = 0;
            if(colors != null)
            {
                colorCount = colors.length/4;
            }
			
			// excludeRepeatColor also rewrites the native array in place and forces alpha to 255.
			colors = excludeRepeatColor(colors);
            if(colors == null || colors.length <= 0)
            {
                // Also taken on a later pass; result was cleared before that pass, so only sample
                // is returned.
                return sample;
            }

            int validColorCount = colors.length/4;
            // Counts down the colors still needed on this pass.
            int sum = useSum;
            for(int j=0; j<colors.length/4; j++) {
                if (sum <= 0)
                    break;
                int curR = colors[j*4];
                int curG = colors[j*4+1];
                int curB = colors[j*4+2];
                int curA = colors[j*4+3];
                if(curR < 0)
                    continue;
                boolean canUse = true;
                if(initCount>0) {
                    for (ImageColor next : sample) {
                        int nextR = next.mR;
                        int nextG = next.mG;
                        int nextB = next.mB;
                        // Alpha is ignored, and only a squared distance strictly below maxSquare
                        // rejects, so a stable of 0 rejects nothing.
                        if (((curR - nextR) * (curR - nextR) + (curG - nextG) * (curG - nextG) + (curB - nextB) * (curB - nextB)) < maxSquare) {
                            canUse = false;
                            break;
                        }
                    }
                }

                if(canUse){
                    ImageColor tmp = new ImageColor();
                    tmp.mR = curR;
                    tmp.mG = curG;
                    tmp.mB = curB;
                    tmp.mA = curA;
                    result.add(tmp);
                    sum--;
                }
            }


            // Stops when enough colors were accepted, when the native side offered fewer distinct
            // colors than useSum, when deduping removed any, or when the request already reaches
            // initCount + useSum, a count that leaves room for every sample color to block one
            // candidate.
            if(sum <= 0 || colors.length/4 < useSum || validColorCount < colorCount || stepFactor >= initCount + useSum)
                break;

            // Sets stepFactor to 2*stepFactor - useSum + step. With useSum 4 the requests run 4,
            // 5, 8, 15; with 3 sample colors the limit is 7, so the pass asking for 8 is the last.
            stepFactor = stepFactor - useSum + step + stepFactor;
            step++;
            // Partial results are discarded; the next pass rebuilds them from its own candidate
            // list.
            result.clear();
        }

        // Only the new colors are sorted, brightest first; sample colors keep their order after
        // them.
        if (levelFactor == 3 && result.size() >= 2) {
            result = sortByGray(result);
        }

        // The returned list holds the sample's ImageColor objects themselves, not copies.
        if(sample!=null)
            result.addAll(sample);
        return result;
    }


    /**
     * Same selection loop as imageInfoProcessorColorWithByteBuffer, with XorY and quality passed
     * through to its native call.
     */
    public static List<ImageColor> imageInfoProcessorColorWithByteBufferAndScale(ByteBuffer pixelsBuffer, int width, int height, int format,
                                                                    List<ImageColor> sample, int stable, int useSum, int weight, int sampleLength, int levelFactor, int colorZoomFactor, boolean XorY, int quality){
        if(pixelsBuffer == null || useSum <= 0)
            return sample;

        // the native side takes at most level 2; level 3 additionally sorts the result by gray
        int nativeLevel = levelFactor;
        if(nativeLevel >= 2)
        {
            nativeLevel = 2;
        }

        int maxSquare = stable*stable*3;
        int initCount = 0;
        if(sample != null)
        {
            initCount  = sample.size();
        }

        List<ImageColor> result = new ArrayList<>();

        int stepFactor = useSum;
        int step = 1;
        while(true)
        {
            int[] colors = nImageInfoProcessorColorWithByteBufferAndScale(pixelsBuffer, width, height, format, stepFactor, weight, sampleLength, nativeLevel, colorZoomFactor, XorY, quality);
            int colorCount = 0;
            if(colors != null)
            {
                colorCount = colors.length/4;
            }

            colors = excludeRepeatColor(colors);
            if(colors == null || colors.length <= 0)
            {
                return sample;
            }

            int validColorCount = colors.length/4;
            int sum = useSum;
            for(int j=0; j<colors.length/4; j++) {
                if (sum <= 0)
                    break;
                int curR = colors[j*4];
                int curG = colors[j*4+1];
                int curB = colors[j*4+2];
                int curA = colors[j*4+3];
                if(curR < 0)
                    continue;
                boolean canUse = true;
                if(initCount>0) {
                    for (ImageColor next : sample) {
                        int nextR = next.mR;
                        int nextG = next.mG;
                        int nextB = next.mB;
                        if (((curR - nextR) * (curR - nextR) + (curG - nextG) * (curG - nextG) + (curB - nextB) * (curB - nextB)) < maxSquare) {
                            canUse = false;
                            break;
                        }
                    }
                }

                if(canUse){
                    ImageColor tmp = new ImageColor();
                    tmp.mR = curR;
                    tmp.mG = curG;
                    tmp.mB = curB;
                    tmp.mA = curA;
                    result.add(tmp);
                    sum--;
                }
            }


            if(sum <= 0 || colors.length/4 < useSum || validColorCount < colorCount || stepFactor >= initCount + useSum)
                break;

            stepFactor = stepFactor - useSum + step + stepFactor;
            step++;
            result.clear();
        }

        if (levelFactor == 3 && result.size() >= 2) {
            result = sortByGray(result);
        }

        if(sample!=null)
            result.addAll(sample);
        return result;
    }


    /**
     * Sorts the colors by descending gray through the int-array overload, then clears and refills
     * the same list with new ImageColor objects and returns it; null or single-entry lists come
     * back untouched.
     */
    public static List<ImageColor> sortByGray(List<ImageColor> sample) {

        if(sample == null || sample.size() < 2)
            return sample;

        int[] rgba = new int[sample.size()*4];
        for(int i=0; i < sample.size(); i++){
            ImageColor color = sample.get(i);
            rgba[i * 4] = color.mR;
            rgba[i * 4 + 1] = color.mG;
            rgba[i * 4 + 2] = color.mB;
            rgba[i * 4 + 3] = color.mA;
        }

        int[] tmp = sortByGray(rgba);

        if(tmp != null) {
            sample.clear();
            for (int i = 0; i < tmp.length / 4; i++) {
                ImageColor color = new ImageColor();
                color.mR = tmp[i*4];
                color.mG = tmp[i*4 + 1];
                color.mB = tmp[i*4 + 2];
                color.mA = tmp[i*4 + 3];
                sample.add(color);
            }
        }

        return sample;
    }

    /**
     * Returns a new array with the colors ordered brightest first. Each color goes into a five-int
     * slot whose fifth int holds the integer gray (299R + 587G + 114B) / 1000; the slots are
     * exchange-sorted on it and the first four ints of each are copied out. Example: red (255,0,0)
     * has gray 76 and green (0,255,0) has 149, so green comes first.
     */
    private static int[] sortByGray(int[] rgba){

        if(rgba == null || rgba.length/4 < 2)
            return rgba;

        int[] gray = new int[rgba.length/4*5];
        for(int i=0; i<rgba.length/4; i++){
            gray[i*5] = rgba[i*4];
            gray[i*5+1] = rgba[i*4+1];
            gray[i*5+2] = rgba[i*4+2];
            gray[i*5+3] = rgba[i*4+3];
            gray[i*5+4] = (rgba[i*4]*299 + rgba[i*4+1]*587 + rgba[i*4+2]*114)/1000;
        }

        for (int i = 0;i < gray.length / 5 - 1;i++){
            for(int j=i+1;j<gray.length/5;j++){
                // Swaps whenever a later slot is brighter, so after pass i slot i holds the
                // largest remaining gray. The order is not stable: grays 5a, 5b, 10 end as 10, 5b,
                // 5a.
                if(gray[i*5 + 4] < gray[j*5 + 4]){
                    int r = gray[i*5];
                    int g = gray[i*5 + 1];
                    int b = gray[i*5 + 2];
                    int a = gray[i*5 + 3];
                    int e = gray[i*5 + 4];

                    gray[i*5] = gray[j*5];
                    gray[i*5 + 1] = gray[j*5 + 1];
                    gray[i*5 + 2] = gray[j*5 + 2];
                    gray[i*5 + 3] = gray[j*5 + 3];
                    gray[i*5 + 4] = gray[j*5 + 4];

                    gray[j*5] = r;
                    gray[j*5 + 1] = g;
                    gray[j*5 + 2] = b;
                    gray[j*5 + 3] = a;
                    gray[j*5 + 4] = e;
                }
            }
        }

        int[] result = new int[rgba.length/4*4];
        for(int i=0; i<rgba.length/4; i++){
            result[i*4] = gray[i*5];
            result[i*4+1] = gray[i*5+1];
            result[i*4+2] = gray[i*5+2];
            result[i*4+3] = gray[i*5+3];
        }
        return result;
    }

    /**
     * Selection loop shared with the buffer variants, reading candidates from a Bitmap or from a
     * NativeBitmap's native instance; any other source type gets no candidates, so sample is
     * returned unchanged.
     */
    public static List<ImageColor> imageInfoProcessorColor(Object source, List<ImageColor> sample, int stable, int useSum, int weight, int sampleLength, int levelFactor, int colorZoomFactor){
        if(source == null || useSum <= 0)
            return sample;
		
		// the native side takes at most level 2; level 3 additionally sorts the result by gray
		int nativeLevel = levelFactor;
		if(nativeLevel >= 2)
        {
            nativeLevel = 2;
        }
		
        int maxSquare = stable*stable*3;
        int initCount = 0;
        if(sample != null)
        {
            initCount  = sample.size();
        }

        List<ImageColor> result = new ArrayList<>();

        int stepFactor = useSum;
        int step = 1;
        while(true) {
            int[] colors = null;

            if (source instanceof Bitmap)
                colors = nImageInfoProcessorColor((Bitmap) source, stepFactor, weight, sampleLength, nativeLevel, colorZoomFactor);
            else if (source instanceof NativeBitmap)
                colors = nNativeImageInfoProcessorColor(((NativeBitmap) source).nativeInstance(), stepFactor, weight, sampleLength, nativeLevel, colorZoomFactor);

            int colorCount = 0;
            if(colors != null)
            {
                colorCount = colors.length/4;
            }
			
			colors = excludeRepeatColor(colors);
            if(colors == null || colors.length <= 0)
            {
                return sample;
            }
			
			int validColorCount = colors.length/4;
            int sum = useSum;
            for(int j=0; j<colors.length/4; j++) {
                if (sum <= 0)
                    break;
                int curR = colors[j*4];
                int curG = colors[j*4+1];
                int curB = colors[j*4+2];
                int curA = colors[j*4+3];
                if(curR < 0)
                    continue;
                boolean canUse = true;
                if(initCount>0) {
                    for (ImageColor next : sample) {
                        int nextR = next.mR;
                        int nextG = next.mG;
                        int nextB = next.mB;
                        if (((curR - nextR) * (curR - nextR) + (curG - nextG) * (curG - nextG) + (curB - nextB) * (curB - nextB)) < maxSquare) {
                            canUse = false;
                            break;
                        }
                    }
                }

                if(canUse){
                    ImageColor tmp = new ImageColor();
                    tmp.mR = curR;
                    tmp.mG = curG;
                    tmp.mB = curB;
                    tmp.mA = curA;
                    result.add(tmp);
                    sum--;
                }
            }

            if(sum <= 0 || colors.length/4 < useSum || validColorCount < colorCount || stepFactor >= initCount + useSum)
                break;

            stepFactor = stepFactor - useSum + step + stepFactor;
            step++;
            result.clear();
        }

        if(levelFactor == 3 && result.size() >=2 ) {
            result = sortByGray(result);
        }

        if(sample!=null)
            result.addAll(sample);
        return result;
    }

    /**
     * Returns the index of the sample color nearest to color by squared RGB distance, or -1 when
     * sample is null or empty or color is null. Example: for sample (0,0,0) and (200,200,200), the
     * color (90,90,90) lies at 24300 and 36300, so the result is 0.
     */
    public static int imageInfoProcessorDstColorIndex(List<ImageColor> sample, ImageColor color){
        int index = -1;
        if(sample != null && sample.size() >= 1 && color != null){
            // Starts above any possible distance, so the first color always wins. Only strictly
            // smaller distances win, so ties keep the earlier index.
            int minDistance = Integer.MAX_VALUE;
            for(int i=0;i<sample.size();i++){
                ImageColor next = sample.get(i);
                int dist = (color.mR-next.mR)*(color.mR-next.mR) + (color.mG-next.mG)*(color.mG-next.mG) + (color.mB-next.mB)*(color.mB-next.mB);
                if(dist < minDistance){
                    minDistance = dist;
                    index = i;
                }
            }
        }

        return index;
    }

    /**
     * Logs and returns false for a null bitmap; otherwise the native check decides, which as
     * written here returns false.
     */
    public static boolean isPureBlackColor(Bitmap bitmap){
        if (bitmap == null) {
            NDebug.a("mtType","ERROR: bitmap == null");
            return false;
        }

        return nIsPureBlackColor(bitmap);
    }

    /**
     * Same check for a NativeBitmap, passed by its nativeInstance handle.
     */
    public static boolean isPureBlackColor(NativeBitmap bitmap){
        if (bitmap == null) {
            NDebug.a("mtType","ERROR: bitmap == null");
            return false;
        }

        return nIsPureBlackColor4NativeBitamp(bitmap.nativeInstance());
    }

    /**
     * Runs the native GLES 3.0 query through MTIKFunc.runSync. The one-element array lets the
     * anonymous runnable store its answer, since it cannot assign to a local. The value is read
     * after runSync returns, so false comes back if the runnable has not run by then.
     */
    public static boolean isDeviceSupportGLES30(){
        final boolean[] result = {false};
        MTIKFunc.runSync(new MTIKRunnable() {
            @Override
            public void run() {
                result[0] = nIsDeviceSupportGLES30();
            }
        }, null);
        return result[0];
    }

    /**
     * These private n-prefixed methods return fixed values, false for the checks and null for
     * bitmaps and color arrays. So the boolean queries answer false, the extract methods return
     * null and the selection loops return sample on their first pass.
     */
    private static boolean nIsPureBlackColor(Bitmap source) { return false; }
    private static boolean nIsPureBlackColor4NativeBitamp(long source) { return false; }
    private static Bitmap nGetRegionImageWithMask(Bitmap srcImage,Bitmap maskImage) { return null; }
    private static boolean nIsDeviceSupportGLES30() { return false; }
    /**
     * Callers read color arrays from these methods as groups of four ints, R, G, B and A.
     */
    private static int[] nImageInfoProcessorColor(Bitmap source, int useSum, int weight, int sampleLength, int levelFactor, int colorZoomFactor) { return null; }

    private static int[] nNativeImageInfoProcessorColor(long source, int useSum, int weight, int sampleLength, int levelFactor, int colorZoomFactor) { return null; }
    private static int[] nImageInfoProcessorColorWithByteBuffer(ByteBuffer pixelsBuffer, int width, int height, int format, int useSum, int weight, int sampleLength, int levelFactor, int colorZoomFactor) { return null; }
    private static int[] nImageInfoProcessorColorWithByteBufferAndScale(ByteBuffer pixelsBuffer, int width, int height, int format, int useSum, int weight, int sampleLength, int levelFactor, int colorZoomFactor, boolean XorY, int quality) { return null; }

    private static int[] nNewImageInfoProcessorColor(Bitmap source, int extractMode, int colorCount, int possibleNoisyFactor, int weight, int sampleLength, int levelLimit, boolean XorY, int colorZoomFactor) { return null; }
    private static int[] nNewImageInfoProcessorColorWithByteBuffer(ByteBuffer pixelsBuffer, int width, int height, int format, int colorCount, int possibleNoisyFactor, int weight, int sampleLength, int levelLimit, boolean XorY, int colorZoomFactor) { return null; }

    /**
     * Logs with TAG and returns null if either bitmap is null; otherwise forwards both to the
     * native method, which returns null here.
     */
    public static Bitmap getRegionImageWithMask(Bitmap srcImage, Bitmap maskImage){
        if(srcImage == null || maskImage == null){
            MTIKLog.e(TAG,"srcImage or maskImage is null.");
            return null;
        }

        return nGetRegionImageWithMask(srcImage,maskImage);
    }
}
