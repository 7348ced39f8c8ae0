/*
 * Shows an animated picture through an AnimatedImageView and adds touch events from
 * TouchComponentBase. The constructor wires click, long-click and touch listeners plus frame and
 * playback callbacks, adds the component to its container and registers it for form clear. Picture
 * bytes arrive either from a media path (Picture) or from Base64 text (FromBase64String, which
 * goes through loadBytes). Both paths set the source and, on the first load only, call prepare and
 * apply the stored loop count. They then start playback when StartOnLoaded allows it. onClear and
 * onDelete detach every listener and callback, then release the view.
 */
package com.google.appinventor.components.runtime;

import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.google.appinventor.components.runtime.util.ErrorMessages;
import com.google.appinventor.components.runtime.util.HoneycombUtil;
import com.google.appinventor.components.runtime.util.MediaUtil;
import com.google.appinventor.components.runtime.util.SdkLevel;

import java.io.IOException;

/**
 * 支持在组件面板添加动画/GIF 的增强版 Image。
 *
 */
public final class AnimationImage extends TouchComponentBase implements OnClearListener {

    /**
     * 显示动画的视图。
     */
    private final AnimatedImageView animationView;
    /**
     * 是否缩放显示。
     * {@link ImageView#setScaleType(ImageView.ScaleType)} 用于决定是否缩放的依据。
     */
    private boolean scalePicture = false;
    /**
     * 顺时针旋转角度，单位：度。
     * 仅 Android 3.0 及更高版本支持使用。
     */
    private double rotation = 0.0;
    /**
     * 图片源设置完成后是否自动开始播放。
     */
    private boolean autoStart = true;
    /**
     * 当前属性值：循环播放次数。
     * 默认为 -1。
     */
    private int loopCount = -1;
    /**
     * 关联的 Picture 属性值。
     */
    private String picture = "";
    /**
     * 是否已经设置过动图源。
     */
    private boolean sourceLoaded = false;

    /**
     * 构造 AnimationImage。
     *
     * @param container 父容器。
     */
    public AnimationImage(ComponentContainer container) {
        // The base class is constructed before the view exists, so nothing in super may rely on
        // animationView.
        super(container);

        animationView = new AnimatedImageView(container);

        // 允许该组件获取焦点
        animationView.setFocusable(true);

        animationView.setOnClickListener(this);
        animationView.setOnLongClickListener(this);
        animationView.setOnTouchListener(this);

        // Both callbacks are handed this component; onDelete later replaces them with null.
        animationView.setFrameCallback(new FrameListener(this));
        animationView.setPlaybackCallback(new PlaybackListener(this));

        // This must follow the view setup: the container reaches the view through getView(), which
        // returns animationView. An ArrangementBase container skips this add once when its
        // suppressAdd flag is set.
        container.$add(this);

        // Clearing the form calls onClear, which runs the same teardown as onDelete.
        container.$form().registerForOnClear(this);
    }

    /**
     * 播放开始事件。
     */
    public void AnimationStart() {
        EventDispatcher.dispatchEvent(this, "AnimationStart");
    }

    /**
     * 播放结束事件。
     */
    public void AnimationStop() {
        EventDispatcher.dispatchEvent(this, "AnimationStop");
    }

    /**
     * 返回描述该组件的可读文本。
     *
     * @return 可读文本。若没有描述内容，则返回空。
     */
    public String ContentDescription() {
        CharSequence contentDescription = animationView.getContentDescription();
        // A view with no description yields "" instead of null.
        return contentDescription == null ? "" : contentDescription.toString();
    }

    /**
     * 设置描述该组件的可读文本。
     *
     * @param s 可读文本。
     */
    public void ContentDescription(String s) {
        animationView.setContentDescription(s);
    }

    /**
     * 通过 Base64 字符串反向解码为图片。
     *
     * @param base64 Base64 字符串内容。
     */
    public void FromBase64String(String base64) {
        // Everything up to and including the first comma is dropped, so "abc,def" becomes "def".
        // Input without a comma is decoded whole. A null argument throws NullPointerException
        // here.
        if (base64.indexOf(',') >= 0) {
            base64 = base64.substring(base64.indexOf(',') + 1);
        }
        // Base64.decode throws IllegalArgumentException on malformed text, and it is not caught.
        // Passing true means playback starts only if StartOnLoaded is true.
        loadBytes(Base64.decode(base64, Base64.DEFAULT), true);
    }

    /**
     * 获取一次循环播放的时长，单位：毫秒。
     *
     * @return 时长。
     */
    public int GetDuration() {
        return animationView.getDuration();
    }

    /**
     * 返回当前组件应用属性之后的最终绘图 Bitmap。
     * 该方法供关联 Component 使用。
     *
     * @return {@link android.graphics.Bitmap}
     */
    Bitmap getBitmap() {
        return animationView.getBitmap();
    }

    /**
     * 获取循环播放次数。
     *
     * @return 播放次数。
     */
    public int LoopCount() {
        return loopCount;
    }

    /**
     * 设置循环播放次数。
     *
     * @param count 播放次数。
     */
    public void LoopCount(int count) {
        loopCount = count;
        // Before any source is loaded the count is only stored; the first load applies it after
        // prepare().
        if (sourceLoaded) {
            animationView.setLoopCount(count);
        }
    }

    /**
     * 暂停播放。
     */
    public void Pause() {
        animationView.pause();
    }

    /**
     * 获取关联的图片名称。
     *
     * @return 关联的图片名称。没有关联时返回空。
     */
    public String Picture() {
        return picture;
    }

    /**
     * 关联图片。
     *
     * @param path 关联的图片名称。为 null 时置空。
     */
    public void Picture(String path) {
        // A null path is stored as "", but the error event below still reports the original
        // argument.
        this.picture = path == null ? "" : path;

        try {
            // If readMediaBytes throws, setSource is never reached, so the previous source stays.
            animationView.setSource(MediaUtil.readMediaBytes(container.$form(), picture));
            // prepare() runs once per component; later pictures only replace the source.
            if (!sourceLoaded) {
                sourceLoaded = true;
                animationView.prepare();
                animationView.setLoopCount(loopCount);
            }
            // With StartOnLoaded true, every new Picture restarts playback, not only the first.
            if (autoStart) {
                animationView.start();
            }
        } catch (IOException e) {
            container.$form().dispatchErrorOccurredEvent(this, "Picture",
                    ErrorMessages.ERROR_UNABLE_TO_LOAD_MEDIA, path);
        }
    }

    /**
     * 播放器当前执行状态：是否正在播放。
     *
     * @return {@code true} 正在播放。{@code false} 没有播放
     */
    public boolean Playing() {
        return animationView.isPlaying();
    }

    /**
     * 图片旋转的角度，单位：度。顺时针旋转。
     *
     * @return 角度
     */
    public double RotationAngle() {
        return rotation;
    }

    /**
     * 设置图片旋转角度。
     * 仅在 Android 3.0 之后的版本有效果。
     *
     * @param rotationAngle 角度
     */
    public void RotationAngle(double rotationAngle) {
        // An unchanged angle does nothing. On old SDKs the error is dispatched and rotation keeps
        // its old value, so the getter does not report the rejected angle.
        if (rotation != rotationAngle) {
            if (SdkLevel.getLevel() < SdkLevel.LEVEL_HONEYCOMB) {
                container.$form().dispatchErrorOccurredEvent(this,
                        "RotationAngle", ErrorMessages.ERROR_IMAGE_CANNOT_ROTATE);
            } else {
                HoneycombUtil.viewSetRotate(animationView, rotationAngle);
                rotation = rotationAngle;
            }
        }
    }

    /**
     * {@link ImageView.ScaleType#FIT_XY} 拉伸或 null 不拉伸。
     *
     * <p>此函数用于决定图片是否拉伸以填充框
     *
     * @param s {@code true}: 拉伸图片以填充框。{@code false}: 不拉伸图片。
     */
    public void ScalePictureToFit(boolean s) {
        if (s) {
            animationView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            animationView.setScaleType(null);
        }
        // The flag is stored after the scale type is changed on the view.
        scalePicture = s;
    }

    /**
     * 返回图片是否被拉伸以符合盒子的大小。
     *
     * @return {@code true}: 图片被拉伸。{@code false}: 图片没有被拉伸。
     */
    public boolean ScalePictureToFit() {
        return scalePicture;
    }

    /**
     * 跳转到指定位置。
     *
     * @param pos 位置，单位：毫秒。相对于单次播放时长。
     */
    public void SeekTo(int pos) {
        animationView.seekTo(pos);
    }

    /**
     * 开始播放。
     */
    public void Start() {
        animationView.start();
    }

    /**
     * 图片源变化后是否开始播放。
     *
     * @param autoStart true 自动开始。false 手动调用 {@link #Start()} 以开始播放。
     */
    public void StartOnLoaded(boolean autoStart) {
        // This affects only later loads; it neither starts nor stops the current playback.
        this.autoStart = autoStart;
    }

    /**
     * 图片源变化后是否开始播放。
     *
     * @return true 自动开始。false 手动调用 {@link #Start()} 以开始播放。
     */
    public boolean StartOnLoaded() {
        return autoStart;
    }

    /**
     * 将图片编码到 Base64 字符串。
     *
     * @return Base64 字符串。
     */
    public String ToBase64String() {
        return animationView.encodeToBase64String();
    }

    @Override
    public View getView() {
        return animationView;
    }

    /**
     * 加载图片字节数据，并按需开始播放。
     *
     * @param data     图片字节数据。
     * @param autoPlay 现在是否可以自动播放。
     */
    void loadBytes(byte[] data, boolean autoPlay) {
        // The same first-load steps as Picture, but with bytes already in memory. A false autoPlay
        // keeps playback stopped even when StartOnLoaded is true.
        animationView.setSource(data);
        if (!sourceLoaded) {
            sourceLoaded = true;
            animationView.prepare();
            animationView.setLoopCount(loopCount);
        }

        if (autoPlay && autoStart) {
            animationView.start();
        }
    }

    @Override
    public void onClear() {
        onDelete();
    }

    @Override
    public void onDelete() {
        super.onDelete();

        animationView.setOnClickListener(null);
        animationView.setOnLongClickListener(null);
        animationView.setOnTouchListener(null);

        // The casts pick the setters that take the callback interface types.
        animationView.setFrameCallback((AnimatedImageView.FrameCallback) null);
        animationView.setPlaybackCallback((AnimatedImageView.PlaybackCallback) null);

        // The view is released only after all listeners and callbacks are detached.
        animationView.release();
    }
}
