package com.google.appinventor.components.runtime;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.nio.charset.Charset;
import java.util.EnumMap;
import java.util.EnumSet;

/**
 * 图片识别二维码组件
 * 可以对图片中的二维码进行识别
 *
 */
public class BarcodeRecognizer extends AndroidNonvisibleComponent {

    /**
     * One hint map is shared by every decode and changed by the setters, so changes apply to the
     * next scan.
     */
    private EnumMap hints;
    private EnumSet formats;
    private String charsetName;

    private boolean hasFormatAztec;
    private boolean hasFormatCodabar;
    private boolean hasFormatCode128;
    private boolean hasFormatCode39;
    private boolean hasFormatCode93;
    private boolean hasFormatDataMatrix;
    private boolean hasFormatEan13;
    private boolean hasFormatEan8;
    private boolean hasFormatItf;
    private boolean hasFormatMaxicode;
    private boolean hasFormatPdf417;
    private boolean hasFormatQrCode;
    private boolean hasFormatRss14;
    private boolean hasFormatRssExpanded;
    private boolean hasFormatUpcA;
    private boolean hasFormatUpcE;
    private boolean hasFormatUpcEanExtension;

    /**
     * 创建新的图片识别组件
     * @param container 父组件
     */
    public BarcodeRecognizer(ComponentContainer container) {
        super(container.$form());

        hints = new EnumMap(DecodeHintType.class);
        formats = EnumSet.noneOf(BarcodeFormat.class);

        charsetName = "UTF-8";
        hints.put(DecodeHintType.CHARACTER_SET, charsetName);
        // The list is stored by reference, so the HasFormat_* setters change this hint without
        // putting it again.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);

        hasFormatQrCode = true;
        formats.add(BarcodeFormat.QR_CODE);
    }

    /**
     * Returns null when the bytes cannot be decoded or any exception is thrown, including for null
     * bytes.
     */
    static Bitmap decodeSampledBitmap(byte[] bytes, boolean scaled) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (scaled) {
                // 读取原始图片尺寸
                options.inJustDecodeBounds = true;
                // The bounds-only pass fills outHeight without allocating pixels.
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

                // 按 400px 高度计算缩放比例
                int srcHeight = 400;
                // Integer division: an image 1700 px high gives a sample size of 4. Anything under
                // 400 px gives 0, which becomes 1, meaning no scaling.
                int sampleSize = options.outHeight / srcHeight;
                options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
            }

            // 解析图片数据
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (Exception e) {
            // Ignore it
        }

        return bitmap;
    }

    /**
     * Never returns null. An empty string means nothing was found.
     */
    final String decodeBarcodeText(Bitmap bitmap) {
        if (hasFormatQrCode) {
            // 重点HINT提示对二维码的识别
            hints.put(DecodeHintType.TRY_HARDER, BarcodeFormat.QR_CODE);
        } else if (BarcodeFormat.QR_CODE == hints.get(DecodeHintType.TRY_HARDER)) {
            // 不识别二维码时移除该提示
            hints.remove(DecodeHintType.TRY_HARDER);
        }

        RGBLuminanceSource luminanceSource = null;

        String barcodeText;
        // 试着用 HybridBinarizer 算法识别图像
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One int per pixel, e.g. a 1000 x 1000 bitmap needs 1,000,000 ints.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

            // Kept in a variable outside the try so the fallback attempt can reuse it.
            luminanceSource = new RGBLuminanceSource(width, height, pixels);

            MultiFormatReader multiFormatReader = new MultiFormatReader();
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(luminanceSource));
            barcodeText = multiFormatReader.decode(binaryBitmap, hints).getText();
        } catch (Exception e) {
            barcodeText = "";
            // 尝试用 GlobalHistogramBinarizer 算法识别图像
            try {
                // 在首次读取 HybridBinarizer 失败时拿出之前创建的 RGBLuminanceSource 使用
                MultiFormatReader multiFormatReader = new MultiFormatReader();
                // If the first attempt failed before the source existed, this attempt also throws
                // and the result stays "".
                BinaryBitmap binaryBitmap = new BinaryBitmap(new GlobalHistogramBinarizer(luminanceSource));
                barcodeText = multiFormatReader.decode(binaryBitmap, hints).getText();
            } catch (Exception e2) {
                // 识别失败，返回空字符串
            }
        }

        return barcodeText;
    }

    private void recognizeInBackground(Bitmap bitmap) {
        if (bitmap != null) {
            // Decoding runs on a new thread. A null bitmap reports "" at once, on the calling
            // thread.
            new BarcodeRecognizeThread(this, bitmap).start();
        } else {
            AfterRecognize("");
        }
    }

    /**
     * 识别完成事件
     *
     * @param texts 识别到的条码内容
     */
    public void AfterRecognize(String texts) {
        EventDispatcher.dispatchEvent(this, "AfterRecognize", texts);
    }

    /**
     * 获取解码设置的字符集名称
     *
     * @return 字符集名称
     */
    public String Charset() {
        return charsetName;
    }

    /**
     * 设置解码的字符集名称
     *
     * @param charsetName 字符集名称
     */
    public void Charset(String charsetName) {
        // Unsupported, illegal and null names are ignored and the previous charset stays.
        try {
            if (Charset.isSupported(charsetName)) {
                this.charsetName = charsetName;
                hints.put(DecodeHintType.CHARACTER_SET, charsetName);
            }
        } catch (IllegalArgumentException e) {
            // isSupported throws for an illegal name or null
        }
    }

    /**
     * 设置解码时是否需要包含 AZTEC 格式
     * @param enabled 是否需要包含 AZTEC 格式
     */
    public void HasFormat_AZTEC(boolean enabled) {
        this.hasFormatAztec = enabled;

        if(enabled) {
            // formats is a set: setting true twice keeps one entry, and one false removes it. The
            // same holds for every HasFormat_* setter.
            formats.add(BarcodeFormat.AZTEC);
        } else {
            formats.remove(BarcodeFormat.AZTEC);
        }
    }

    /**
     * 获取解码时是否需要包含 AZTEC 格式
     * @return true 包含 AZTEC 格式
     */
    public boolean HasFormat_AZTEC() {
        return hasFormatAztec;
    }

    /**
     * 设置解码时是否需要包含 CODABAR 格式
     * @param enabled 是否需要包含 CODABAR 格式
     */
    public void HasFormat_CODABAR(boolean enabled) {
        this.hasFormatCodabar = enabled;

        if(enabled) {
            formats.add(BarcodeFormat.CODABAR);
        } else {
            formats.remove(BarcodeFormat.CODABAR);
        }
    }

    /**
     * 获取解码时是否需要包含 CODABAR 格式
     * @return true 包含 CODABAR 格式
     */
    public boolean HasFormat_CODABAR() {
        return hasFormatCodabar;
    }

    /**
     * 设置解码时是否需要包含 CODE_128 格式
     * @param enabled 是否需要包含 CODE_128 格式
     */
    public void HasFormat_CODE_128(boolean enabled) {
        this.hasFormatCode128 = enabled;

        if(enabled) {
            formats.add(BarcodeFormat.CODE_128);
        } else {
            formats.remove(BarcodeFormat.CODE_128);
        }
    }

    /**
     * 获取解码时是否需要包含 CODE_128 格式
     * @return true 包含 CODE_128 格式
     */
    public boolean HasFormat_CODE_128() {
        return hasFormatCode128;
    }

    /**
     * 设置解码时是否需要包含 CODE_39 格式
     * @param enabled 是否需要包含 CODE_39 格式
     */
    public void HasFormat_CODE_39(boolean enabled) {
        this.hasFormatCode39 = enabled;

        if(enabled) {
            formats.add(BarcodeFormat.CODE_39);
        } else {
            formats.remove(BarcodeFormat.CODE_39);
        }
    }

    /**
     * 获取解码时是否需要包含 CODE_39 格式
     * @return true 包含 CODE_39 格式
     */
    public boolean HasFormat_CODE_39() {
        return hasFormatCode39;
    }

    /**
     * 设置解码时是否需要包含 CODE_93 格式
     * @param enabled 是否需要包含 CODE_93 格式
     */
    public void HasFormat_CODE_93(boolean enabled) {
        this.hasFormatCode93 = enabled;

        if(enabled) {
            formats.add(BarcodeFormat.CODE_93);
        } else {
            formats.remove(BarcodeFormat.CODE_93);
        }
    }

    /**
     * 获取解码时是否需要包含 CODE_93 格式
     * @return true 包含 CODE_93 格式
     */
    public boolean HasFormat_CODE_93() {
        return hasFormatCode93;
    }

    /**
     * 设置解码时是否需要包含 DATA_MATRIX 格式
     * @param enabled 是否需要包含 DATA_MATRIX 格式
     */
    public void HasFormat_DATA_MATRIX(boolean enabled) {
        this.hasFormatDataMatrix = enabled;

        if(enabled) {
            formats.add(BarcodeFormat.DATA_MATRIX);
        } else {
            formats.remove(BarcodeFormat.DATA_MATRIX);
        }
    }

    /**
     * 获取解码时是否需要包含 DATA_MATRIX 格式
     * @return true 包含 DATA_MATRIX 格式
     */
    public boolean HasFormat_DATA_MATRIX() {
        return hasFormatDataMatrix;
    }

    /**
     * 设置解码时是否需要包含 EAN_13 格式
     * @param enabled 是否需要包含 EAN_13 格式
     */
    public void HasFormat_EAN_13(boolean enabled) {
        this.hasFormatEan13 = enabled;

        if(enabled) {
            formats.add(BarcodeFormat.EAN_13);
        } else {
            formats.remove(BarcodeFormat.EAN_13);
        }
    }

    /**
     * 获取解码时是否需要包含 EAN_13 格式
     * @return true 包含 EAN_13 格式
     */
    public boolean HasFormat_EAN_13() {
        return hasFormatEan13;
    }

    /**
     * 设置解码时是否需要包含 EAN_8 格式
     * @param enabled 是否需要包含 EAN_8 格式
     */
    public void HasFormat_EAN_8(boolean enabled) {
        this.hasFormatEan8 = enabled;

        if(enabled) {
            formats.add(BarcodeFormat.EAN_8);
        } else {
            formats.remove(BarcodeFormat.EAN_8);
        }
    }

    /**
     * 获取解码时是否需要包含 EAN_8 格式
     * @return true 包含 EAN_8 格式
     */
    public boolean HasFormat_EAN_8() {
        return hasFormatEan8;
    }

    /**
     * 设置解码时是否需要包含 ITF 格式
     * @param enabled 是否需要包含 ITF 格式
     */
    public void HasFormat_ITF(boolean enabled) {
        this.hasFormatItf = enabled;

        if(enabled) {
            formats.add(BarcodeFormat.ITF);
        } else {
            formats.remove(BarcodeFormat.ITF);
        }
    }

    /**
     * 获取解码时是否需要包含 ITF 格式
     * @return true 包含 ITF 格式
     */
    public boolean HasFormat_ITF() {
        return hasFormatItf;
    }

    /**
     * 设置解码时是否需要包含 MAXICODE 格式
     * @param enabled 是否需要包含 MAXICODE 格式
     */
    public void HasFormat_MAXICODE(boolean enabled) {
        this.hasFormatMaxicode = enabled;

        if(enabled) {
            formats.add(BarcodeFormat.MAXICODE);
        } else {
            formats.remove(BarcodeFormat.MAXICODE);
        }
    }

    /**
     * 获取解码时是否需要包含 MAXICODE 格式
     * @return true 包含 MAXICODE 格式
     */
    public boolean HasFormat_MAXICODE() {
        return hasFormatMaxicode;
    }

    /**
     * 设置解码时是否需要包含 PDF_417 格式
     * @param enabled 是否需要包含 PDF_417 格式
     */
    public void HasFormat_PDF_417(boolean enabled) {
        this.hasFormatPdf417 = enabled;

        if(enabled) {
            formats.add(BarcodeFormat.PDF_417);
        } else {
            formats.remove(BarcodeFormat.PDF_417);
        }
    }

    /**
     * 获取解码时是否需要包含 PDF_417 格式
     * @return true 包含 PDF_417 格式
     */
    public boolean HasFormat_PDF_417() {
        return hasFormatPdf417;
    }

    /**
     * 设置解码时是否需要包含 QR_CODE 格式
     * @param enabled 是否需要包含 QR_CODE 格式
     */
    public void HasFormat_QR_CODE(boolean enabled) {
        // This flag also controls the TRY_HARDER hint in decodeBarcodeText.
        this.hasFormatQrCode = enabled;

        if(enabled) {
            formats.add(BarcodeFormat.QR_CODE);
        } else {
            formats.remove(BarcodeFormat.QR_CODE);
        }
    }

    /**
     * 获取解码时是否需要包含 QR_CODE 格式
     * @return true 包含 QR_CODE 格式
     */
    public boolean HasFormat_QR_CODE() {
        return hasFormatQrCode;
    }

    /**
     * 设置解码时是否需要包含 RSS_14 格式
     * @param enabled 是否需要包含 RSS_14 格式
     */
    public void HasFormat_RSS_14(boolean enabled) {
        this.hasFormatRss14 = enabled;

        if(enabled) {
            formats.add(BarcodeFormat.RSS_14);
        } else {
            formats.remove(BarcodeFormat.RSS_14);
        }
    }

    /**
     * 获取解码时是否需要包含 RSS_14 格式
     * @return true 包含 RSS_14 格式
     */
    public boolean HasFormat_RSS_14() {
        return hasFormatRss14;
    }

    /**
     * 设置解码时是否需要包含 RSS_EXPANDED 格式
     * @param enabled 是否需要包含 RSS_EXPANDED 格式
     */
    public void HasFormat_RSS_EXPANDED(boolean enabled) {
        this.hasFormatRssExpanded = enabled;

        if(enabled) {
            formats.add(BarcodeFormat.RSS_EXPANDED);
        } else {
            formats.remove(BarcodeFormat.RSS_EXPANDED);
        }
    }

    /**
     * 获取解码时是否需要包含 RSS_EXPANDED 格式
     * @return true 包含 RSS_EXPANDED 格式
     */
    public boolean HasFormat_RSS_EXPANDED() {
        return hasFormatRssExpanded;
    }

    /**
     * 设置解码时是否需要包含 UPC_A 格式
     * @param enabled 是否需要包含 UPC_A 格式
     */
    public void HasFormat_UPC_A(boolean enabled) {
        this.hasFormatUpcA = enabled;

        if(enabled) {
            formats.add(BarcodeFormat.UPC_A);
        } else {
            formats.remove(BarcodeFormat.UPC_A);
        }
    }

    /**
     * 获取解码时是否需要包含 UPC_A 格式
     * @return true 包含 UPC_A 格式
     */
    public boolean HasFormat_UPC_A() {
        return hasFormatUpcA;
    }

    /**
     * 设置解码时是否需要包含 UPC_E 格式
     * @param enabled 是否需要包含 UPC_E 格式
     */
    public void HasFormat_UPC_E(boolean enabled) {
        this.hasFormatUpcE = enabled;

        if(enabled) {
            formats.add(BarcodeFormat.UPC_E);
        } else {
            formats.remove(BarcodeFormat.UPC_E);
        }
    }

    /**
     * 获取解码时是否需要包含 UPC_E 格式
     * @return true 包含 UPC_E 格式
     */
    public boolean HasFormat_UPC_E() {
        return hasFormatUpcE;
    }

    /**
     * 设置解码时是否需要包含 UPC_EAN_EXTENSION 格式
     * @param enabled 是否需要包含 UPC_EAN_EXTENSION 格式
     */
    public void HasFormat_UPC_EAN_EXTENSION(boolean enabled) {
        this.hasFormatUpcEanExtension = enabled;

        if(enabled) {
            formats.add(BarcodeFormat.UPC_EAN_EXTENSION);
        } else {
            formats.remove(BarcodeFormat.UPC_EAN_EXTENSION);
        }
    }

    /**
     * 获取解码时是否需要包含 UPC_EAN_EXTENSION 格式
     * @return true 包含 UPC_EAN_EXTENSION 格式
     */
    public boolean HasFormat_UPC_EAN_EXTENSION() {
        return hasFormatUpcEanExtension;
    }

    /**
     * 从 Base64 编码的字符串图片中解析二维码
     * @param base64 图片数据字符串
     */
    public void ScanFromBase64String(String base64) {
        // Each call starts its own thread.
        new Base64ScanThread(this, base64).start();
    }

    /**
     * 从图片文件中解析二维码
     * @param fileName 图片文件路径
     */
    public void ScanFromFile(String fileName) {
        new FileScanThread(this, fileName).start();
    }

    /**
     * 从 Image、AnimationImage 或 Canvas 组件中解析二维码
     * @param component 组件
     */
    public void ScanFromImage(Object component) {
        Bitmap bitmap = null;
        if(component instanceof Image) {
            // An Image without a view yields no bitmap, so "" is reported without starting a
            // thread.
            if(((Image) component).view == null) {
                bitmap = null;
            } else {
                bitmap = ((Image) component).view.getBitmap();
            }
        }else if(component instanceof AnimationImage){
            bitmap = ((AnimationImage)component).getBitmap();
        }else if(component.getClass().getName().equals("com.google.appinventor.components.runtime.Canvas")){
            bitmap = ((Canvas) component).getBitmap();
        }

        recognizeInBackground(bitmap);
    }
}
