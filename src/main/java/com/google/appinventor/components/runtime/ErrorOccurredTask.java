package com.google.appinventor.components.runtime;

import com.google.appinventor.components.runtime.util.ErrorMessages;

/**
 *  错误发生回调任务 - 格式化错误消息并交给表单的 ErrorOccurred 处理。
 */
class ErrorOccurredTask implements Runnable {

    // 所属表单对象 - 负责处理错误
    final Form form;

    // 错误编号 - 标识具体的错误类型
    final int errorNumber;

    // 参数数组 - 错误消息模板中的格式化参数
    final Object[] args;

    // 发生错误的组件对象 - 用于标识错误来源
    final Component component;

    // 执行任务的方法名称 - 标识错误发生的具体方法
    final String functionName;

    /**
     * 错误任务构造函数
     *
     * @param form 所属表单对象，负责处理错误
     * @param errorNumber 错误编号，标识错误类型
     * @param args 错误消息模板参数
     * @param component 发生错误的组件对象
     * @param methodName 发生错误的方法名称
     */
    ErrorOccurredTask(Form form, int errorNumber, Object[] args, Component component, String methodName) {
        // Formatting is deferred until run, so the message reflects args at that time.
        this.form = form;
        this.errorNumber = errorNumber;
        // The args array is kept by reference, not copied. Changes before run appear in the
        // message.
        this.args = args;
        this.component = component;
        this.functionName = methodName;
    }

    /**
     * 执行错误处理任务
     */
    @Override
    public void run() {
        // 格式化错误消息：使用错误编号和参数生成完整的错误描述
        String errorMessage = ErrorMessages.formatMessage(this.errorNumber, this.args);

        // 调用表单的错误处理方法
        this.form.ErrorOccurred(this.component, this.functionName, this.errorNumber, errorMessage);
    }
}
