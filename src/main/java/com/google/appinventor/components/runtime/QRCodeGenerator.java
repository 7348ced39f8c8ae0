/*
 * Turns text into a QR code bitmap with ZXing, using the colours, error-correction level, margin
 * and charset held in this component's fields, and hands the result out as PNG bytes to an Image,
 * AnimationImage or Canvas, to a file, or as a Base64 string. Each public entry point goes through
 * renderQrBitmap, which scales the size and maps the level, and then through encodeQrBitmap, which
 * builds the pixels. The drawTo methods retry on a delay while the target still has no size.
 * Failures are reported through the OnError event with code -1.
 */
package com.google.appinventor.components.runtime;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import com.google.appinventor.components.runtime.errors.IllegalArgumentError;
import com.google.appinventor.components.runtime.util.AsynchUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class QRCodeGenerator extends AndroidNonvisibleComponent {

    /**
     * backgroundColor fills the modules ZXing leaves unset and foregroundColor fills the set ones;
     * they default to white and black.
     */
    private int backgroundColor;
    private int foregroundColor;
    /**
     * Holds 1 to 4, which renderQrBitmap maps to L, M, Q and H; the default of 2 means M.
     */
    private int errorCorrection;
    /**
     * Passed to ZXing as the MARGIN hint; the setter keeps it between 0 and 5.
     */
    private int margin;
    private String charset;

    public QRCodeGenerator(ComponentContainer componentContainer) {
        super(componentContainer.$form());
        this.backgroundColor =  Color.WHITE;
        this.foregroundColor = Color.BLACK;
        this.errorCorrection = 2;
        this.margin = 1;
        this.charset = "UTF-8";
    }


    /*
     * 绘制二维码。所有画图的过程统一放到这里。
     * to 图片、画布、文件存储。
     * */
    private Bitmap encodeQrBitmap(String text,
                                  int width,
                                  int height,
                                  @Nullable String charset,
                                  @Nullable ErrorCorrectionLevel error_level,
                                  @Nullable int margin,
                                  @ColorInt int onColor,
                                  @ColorInt int offColor){
        // Returns null for empty text or a negative size, so every caller must treat null as
        // "nothing to draw".
        if (TextUtils.isEmpty(text) || (width < 0 || height < 0)) {
            return null;
        } else {
            try {
                // A hint is added only when its value is usable, so ZXing applies its own default
                // for any hint left out.
                Map<EncodeHintType, Object> hint = new HashMap<>();
                if (!TextUtils.isEmpty(charset)) {
                    hint.put(EncodeHintType.CHARACTER_SET, charset);
                }
                if (error_level != null) {
                    hint.put(EncodeHintType.ERROR_CORRECTION, error_level);
                }
                // A negative margin leaves the hint out.
                if (margin >=0) {//白框
                    hint.put(EncodeHintType.MARGIN, margin);
                }
                com.google.zxing.Writer writer = new QRCodeWriter();
                BitMatrix result = writer.encode(text, BarcodeFormat.QR_CODE, width, height, hint);
                // Pixels are stored row by row: with width 100, the module at x=3, y=2 lands at
                // index 2*100+3 = 203.
                int[] pixels = new int[width * height];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        if (result.get(x, y)) {
                            pixels[y * width + x] = onColor;
                        } else {
                            pixels[y * width + x] = offColor;
                        }
                    }
                }
                // ARGB_8888 keeps the alpha of the ColorInt values, so translucent colours survive
                // into the PNG.
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                return bitmap;
            } catch (WriterException e) {
                // An encoding failure is reported as an event and the method returns null, so
                // callers skip output without throwing.
                OnError(-1, e.getMessage());
                return null;
            }
        }
    }

    /*
     * 根据参数返回 Bitmap
     * indp true : 长宽乘以设备的密度。FALSE: 实际大小
     * */
    private Bitmap renderQrBitmap(String text, int width, int height, boolean indp){
        // A density of 1 makes width and height raw pixel counts. With indp set, a width of 101 at
        // density 1.5 gives 151.5, which the int cast truncates to 151 pixels.
        float density = 1;
        if (indp) {
            density = form.getResources().getDisplayMetrics().density;
        }
        //将dp转成 实际大小
        int dp_width = (int) (width * density);
        int dp_height = (int) (height * density);
        // M stays the level if errorCorrection is outside 1 to 4.
        ErrorCorrectionLevel error_level =  ErrorCorrectionLevel.M;
        switch (errorCorrection){
            case 1:
                error_level = ErrorCorrectionLevel.L;
                break;
            case 2:
                error_level = ErrorCorrectionLevel.M;
                break;
            case 3:
                error_level = ErrorCorrectionLevel.Q;
                break;
            case 4:
                error_level = ErrorCorrectionLevel.H;
                break;
        }
        return encodeQrBitmap(text,dp_width,dp_height,charset,error_level, margin,foregroundColor,backgroundColor);
    }

    void drawToAnimationImage(String url, AnimationImage image, int retries){
        if (!TextUtils.isEmpty(url)) {
            int width = image.Width();
            int height = image.Height();
            // A width or height of zero or less means the component has no size yet. With retries
            // left, the image is cleared and a retry with one fewer attempt is posted with a delay
            // of 30; at zero, OnError fires instead.
            if (width > 0 && height > 0) {
                final ByteArrayOutputStream stream = new ByteArrayOutputStream();
                Bitmap bitmap = renderQrBitmap(url, width, height, true);
                // ok is true only when a bitmap was built and PNG compression succeeded; otherwise
                // the image keeps its old content and no event fires.
                boolean ok = bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                if (ok) {
                    image.loadBytes(stream.toByteArray(), false);
                }
            } else if (retries <= 0) {
                OnError(-1, "需要先为图像组件设置宽和高");
            } else {
                image.loadBytes(new byte[0], false);
                //延迟处理
                form.handlerPostDelayed(new AnimationImageRetry(this, url, image, retries - 1), 30);
            }
        } else {
            // An empty url clears the image by loading zero bytes.
            image.loadBytes(new byte[0], false);
        }
    }

    /**
     * Follows the same size, retry and clear steps as drawToAnimationImage, using Image's
     * single-argument loadBytes.
     */
    void drawToImage(String url, Image image, int retries){
        if (!TextUtils.isEmpty(url)) {
            int width = image.Width();
            int height = image.Height();
            if (width > 0 && height > 0) {
                final ByteArrayOutputStream stream = new ByteArrayOutputStream();
                Bitmap bitmap = renderQrBitmap(url, width, height, true);
                boolean ok = bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                if (ok) {
                    image.loadBytes(stream.toByteArray());
                }
            } else if (retries <= 0) {
                OnError(-1, "需要先为图像组件设置宽和高");
            } else {
                image.loadBytes(new byte[0]);
                form.handlerPostDelayed(new ImageRetry(this, url, image, retries - 1), 30);
            }
        } else {
            image.loadBytes(new byte[0]);
        }
    }

    void drawToCanvas(String url, Object obj, int retries){
        // The cast relies on ToImage having matched the Canvas class name first.
        final Canvas canvas = (Canvas) obj;
        if (!TextUtils.isEmpty(url)) {
            Canvas.CanvasView view = (Canvas.CanvasView) canvas.getView();
            int[] sizes = new int[2];
            // fillSize writes the view's width into sizes[0] and its height into sizes[1].
            view.fillSize(sizes);
            if (sizes[0] > 0 && sizes[1] > 0) {
                final ByteArrayOutputStream stream = new ByteArrayOutputStream();
                Bitmap bitmap = renderQrBitmap(url, sizes[0], sizes[1], true);
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    canvas.loadBytes(stream.toByteArray(), false);
                }
            } else if (retries <= 0) {
                OnError(-1, "需要先为画布设置宽和高");
            } else {
                canvas.loadBytes(new byte[0], false);
                form.handlerPostDelayed(new CanvasRetry(this, url, canvas, retries - 1), 30);
            }
        } else {
            canvas.loadBytes(new byte[0], false);
        }
    }


    //-- 属性start


    /**
     * 设置背景 颜色
     * @param backgroundColor 颜色int
     */
    public void BackgroundColor(int backgroundColor){
        this.backgroundColor = backgroundColor;
    }

    /**
     * 获取 背景的 int 值
     */
    public int BackgroundColor(){
        return this.backgroundColor;
    }


    /**
     * 设置 Charset
     * @param charset 字符编码
     */
    public void Charset(String charset){
        // A legal name that is not supported makes isSupported return false, and the old charset
        // is kept.
        try {
            if (Charset.isSupported(charset)) {
                this.charset = charset;
            }
        } catch (IllegalArgumentException e) {
            // isSupported throws for an illegal name or null; the charset stays
        }
    }

    /**
     * 获取 Charset
     * @return 字符编码
     */
    public String Charset(){
        return this.charset;
    }



    /**
     * 设置错误纠正等级
     * @param errorCorrection 纠正等级（1~4的值）
     */
    public void ErrorCorrection(int errorCorrection){
        // Values outside 1 to 4 are ignored without an error.
        if (errorCorrection >0 && errorCorrection < 5) {
            this.errorCorrection = errorCorrection;
        }
    }

    /**
     * 获取错误纠正等级
     * @return 纠正等级（ 1:L; 2:M ;3:Q ;4:H）
     */
    public int ErrorCorrection(){
        return this.errorCorrection;
    }

    /**
     * 设置前景 颜色
     * @param foregroundColor 颜色int
     */
    public void ForegroundColor(int foregroundColor){
        this.foregroundColor = foregroundColor;
    }

    /**
     * 获取前景 Color 的 int 值
     */
    public int ForegroundColor(){
        return this.foregroundColor;
    }



    /**
     * 设置 空白边距
     * @param margin  边距(0~5)
     */
    public void Margin(int margin){
        // Values outside 0 to 5 are ignored without an error.
        if (margin >= 0 && margin < 6) {
            this.margin = margin;
        }
    }

    /**
     * 获取空白边距
     * @return 边距(0~5)
     */
    public int Margin(){
        return this.margin;
    }
    //-- 属性end



    //-- 方法start

    /**
     * 出错时触发
     * @param errorCode 错误代码
     * @param errorMessage 错误信息
     */
    public void OnError(int errorCode, String errorMessage){
        EventDispatcher.dispatchEvent( this,  "OnError", errorCode, errorMessage );
    }


    /**
     * 生成图片到文件方法。
     * 不能保存到素材路径。
     * @param path  存储路径。
     * @param content  二维码内容。
     * @param width    生成文件的宽度。
     * @param height   生成文件的高度。
     */
    public void SaveFile(String path, String content, int width, int height) {
        // A size below 1 throws, while a restricted path only raises OnError and returns; the code
        // is drawn at exact pixel size, since indp is false.
        if (width < 1 || height < 1) {
            throw new IllegalArgumentError("图片的宽高必须大于 0 ");
        } else if (File.isRestricted(path)){
            OnError(-1,"不能保存文件到素材");
            return;
        }
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap bitmap = renderQrBitmap(content, width, height, false);
        boolean ok = bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        if (ok) {
            // The PNG bytes are written off the calling thread by SaveFileTask. If rendering
            // failed, nothing is saved and no event fires.
            AsynchUtil.runAsynchronously(new SaveFileTask(this, path, stream));
        }
    }

    /**
     * 生成base64方法
     * @param content  二维码内容。
     * @param width  生成base64图片的宽度。
     * @param height 生成base64图片的高度。
     * @return  base64字符串
     */
    public String ToBase64String(String content, int width, int height) {
        // NO_WRAP gives a single line with no line breaks; an empty string means rendering failed.
        // A size below 1 throws from encodePng.
        final byte[] bytes = encodePng(content, width, height);
        return bytes != null ? Base64.encodeToString(bytes, Base64.NO_WRAP) : "";
    }


    /**
     * 绘制二维码到 动画图片图片组件
     * @param url  二维码的内容
     * @param animationImage 将要渲染二维码的 动画图片组件。
     */
    public void ToImage(final String url, AnimationImage animationImage) {
        // Starting with 3 retries allows up to four attempts while the component is still being
        // sized.
        drawToAnimationImage(url, animationImage, 3);
    }
    /**
     * 绘制二维码到 图片组件
     * @param url  二维码的内容
     * @param image 将要渲染二维码的 图片组件。
     */
    public void ToImage(final String url, Image image) {
        drawToImage(url, image, 3);
    }

    /**
     * 绘制二维码到 画布组件
     * @param url  二维码的内容
     * @param object 将要渲染二维码的 画布组件。
     */
    public void ToImage(final String url, Object object) {
        // Only the exact Canvas class name matches, so any other object, including a subclass, is
        // ignored without an event.
        if (object.getClass().getName().equals("com.google.appinventor.components.runtime.Canvas")) {
            drawToCanvas(url, object, 3);
        }
    }


    //-- 方法end

    byte[] encodePng(String content, int width, int height) {
        // Renders at the given pixel size without density scaling, and returns null when encoding
        // or compression fails.
        if (width < 1 || height < 1) {
            throw new IllegalArgumentError("图片的宽高必须大于 0 ");
        }
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap bitmap = renderQrBitmap(content, width, height, false);
        boolean ok = bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return ok ? stream.toByteArray() : null;
    }
}
