/*
 * Non-visible component that opens a colour-wheel dialog with alpha enabled, starting at the given
 * colour. The choice comes back through a ColorDialogListener holding this component and is
 * reported by the AfterColorChose event. Outside AppCompat mode no dialog opens; a long Toast is
 * shown instead.
 */
package com.google.appinventor.components.runtime;

import android.widget.Toast;

import eltos.simpledialogfragment.color.SimpleColorWheelDialog;

/**
 * 颜色选择对话框。
 *
 */
public class ColorPicker extends AndroidNonvisibleComponent implements Component {

    /**
     * 创建非可见的颜色选择框。
     *
     * @param container 父容器
     */
    public ColorPicker(ComponentContainer container) {
        super(container.$form());
    }

    /**
     * 颜色选择完成后触发该事件。
     *
     * @param color 选中的颜色值
     */
    public void AfterColorChose(int color) {
        EventDispatcher.dispatchEvent(this, "AfterColorChose", color);
    }

    /**
     * 显示颜色选择对话框，让用户选择颜色值后触发 {@link #AfterColorChose}。
     *
     * @param color 当前显示的颜色值（初始值）
     */
    public void ShowColorPickingDialog(int color) {
        if (!form.isAppCompatMode()) {
            Toast.makeText(form, "颜色选择框不支持在古老样式中使用", Toast.LENGTH_LONG).show();
            return;
        }

        SimpleColorWheelDialog simpleColorWheelDialog = SimpleColorWheelDialog.build()
                .title("选择颜色")
                .color(color)
                .alpha(true)
                .setDialogResultListener(new ColorDialogListener(this));
        // The dialog is registered with the form before show() and is shown under the
        // "dialogTagColor" tag.
        Form.addPopup(simpleColorWheelDialog);
        simpleColorWheelDialog.show(form, "dialogTagColor");
    }
}
