// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.filters.specialFilters.scanEdit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.libInit.NativeBaseClass;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

// 将图片或文本转换为 PDF 和 Word 的类。
@Keep
public class MTIKStaticFileConvertProcess extends NativeBaseClass {
    /**
     * Every public converter except textConvertToPDF passes its arguments unchanged to one of
     * these and returns its boolean as the success flag.
     */
    private static boolean nPictureConvertToPDF(Bitmap bitmap, String outputFilePath) { return false; }

    private static boolean nPictureConvertToPDFByPath(String inputFilePath, String outputFilePath) { return false; }

    private static boolean nPictureConvertToWord(Bitmap bitmap, String outputFilePath) { return false; }

    private static boolean nPictureConvertToWordByPath(String inputFilePath, String outputFilePath) { return false; }

    private static boolean nTextConvertToPDF(ArrayList<String> textResultData, String outputFilePath) { return false; }

    private static boolean nTextConvertToWord(ArrayList<String> textResultData, String outputFilePath) { return false; }

    public static boolean pictureConvertToPDF(Bitmap bitmap, String outputFilePath) {
        return nPictureConvertToPDF(bitmap, outputFilePath);
    }

    public static boolean pictureConvertToPDFByPath(String inputFilePath, String outputFilePath) {
        return nPictureConvertToPDFByPath(inputFilePath, outputFilePath);
    }

    public static boolean pictureConvertToWord(Bitmap bitmap, String outputFilePath) {
        return nPictureConvertToWord(bitmap, outputFilePath);
    }

    public static boolean pictureConvertToWordByPath(String inputFilePath, String outputFilePath) {
        return nPictureConvertToWordByPath(inputFilePath, outputFilePath);
    }

    /**
     * Lays the strings out in Java with Android's PdfDocument, one string per line and no
     * wrapping. A null list throws NullPointerException at the loop, and an empty list still
     * writes a single blank page.
     */
    public static boolean textConvertToPDF(ArrayList<String> textResultData, String outputFilePath) {
        PdfDocument pdfDocument = new PdfDocument();
        // 612 by 792 points is 8.5 by 11 inches at 72 points per inch. The same PageInfo, page
        // number 1 included, is reused for every page.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(612, 792, 1).create();
        PdfDocument.Page page = pdfDocument.startPage(pageInfo);
        Canvas canvas = page.getCanvas();
        Paint paint = new Paint();
        paint.setTextSize(14);

        // Baselines start 50 points down and step down 20 points per string, with x fixed at 50.
        float startY = 50;
        float lineHeight = 20;

        for (String text : textResultData) {
            // 使用drawText的第二个和第三个参数来决定文本的绘制位置。
            // 第二个参数是文本的起始x坐标，第三个参数是文本的基线y坐标。
            canvas.drawText(text, 50, startY, paint);
            startY += lineHeight; // 更新y坐标以进行下一行的绘制。
            // The break check runs after each line. Baselines fall at 50, 70, ..., 730, and after
            // the line at 730 startY becomes 750, which is past 742, so each page holds 35 lines.
            if (startY > 792 - 50 /*页面高度减去边距*/) {
                // 如果文本超出了页面底部，结束当前页面并开始新页面。
                pdfDocument.finishPage(page);
                // The new page reuses pageInfo, and canvas must be re-fetched because the old
                // page's canvas belongs to the finished page.
                page = pdfDocument.startPage(pageInfo);
                canvas = page.getCanvas();
                startY = 50;
            }
        }
        // 标记最后一页已完成。
        pdfDocument.finishPage(page);
        // 保存PDF文档到指定的文件路径。
        File outputFile = new File(outputFilePath);
        // A FileNotFoundException from the stream constructor is also an IOException, so an
        // unwritable path returns false too. The stream is closed before the finally block closes
        // the document.
        try (FileOutputStream outputStream = new FileOutputStream(outputFile)) {
            pdfDocument.writeTo(outputStream);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // 关闭PDF文档。
            pdfDocument.close();
        }

        // true means writeTo completed without an IOException.
        return true;
    }

    public static boolean textConvertToWord(ArrayList<String> textResultData, String outputFilePath) {
        return nTextConvertToWord(textResultData, outputFilePath);
    }
}
