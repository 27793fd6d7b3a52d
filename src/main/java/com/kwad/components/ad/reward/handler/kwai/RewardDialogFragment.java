/*
 * Shows the reward dialog as a TK-rendered dialog fragment. show refuses to open another while a
 * static weak reference still points to a live instance; show sets that reference and onDestroy
 * clears it. The progress position is kept on the fragment and copied into the bridge, either
 * directly or in initBridge.
 */
package com.kwad.components.ad.reward.handler.kwai;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.text.StringDecoder;
import com.kwad.components.core.webview.tkrender.dialog.TkDialog;
import com.kwad.components.core.webview.tkrender.dialog.TkDialogBridge;
import com.kwad.components.core.webview.tkrender.dialog.TkDialogPresenter;
import com.kwad.components.core.webview.tkrender.listener.TkRenderListener;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.lang.ref.WeakReference;

public final class RewardDialogFragment extends TkDialog {

    /**
     * Kept here because the bridge may not exist yet when the progress is set.
     */
    public long progressPosition;

    // 使用静态变量持有本次实例，只允许同一时间弹出一个窗口
    public static WeakReference<RewardDialogFragment> currentInstance;

    @Nullable
    public static RewardDialogFragment show(Activity activity, final AdTemplate adTemplate,
                                            final long progressPosition,
                                            DialogInterface.OnDismissListener onDismissListener,
                                            final TkRenderListener renderListener) {
        // 如果已经弹出窗口，不能再次弹出
        if (isShowing()) {
            // Callers must handle null; the dialog already shown is left unchanged.
            return null;
        }
        final TkDialog.Builder builder = new TkDialog.Builder();
        builder.setAdTemplate(adTemplate);
        builder.setTemplateId(StringDecoder.decodeString(""));
        final RewardDialogFragment instance = newInstance(builder);
        // 设置渲染监听器和关闭事件监听器
        instance.renderListener = renderListener;
        instance.onDismissListener = onDismissListener;
        // 设置进度
        instance.setDuration(progressPosition);
        // Progress is set before show, so a bridge created afterwards still receives it through
        // initBridge.
        instance.show(activity.getFragmentManager(), StringDecoder.decodeString(""));
        // 记录当前实例
        currentInstance = new WeakReference<>(instance);
        return instance;
    }

    @Nullable
    public static RewardDialogFragment showExisting(RewardDialogFragment instance, Activity activity,
                                                    final long progressPosition, final TkRenderListener renderListener,
                                                    final TkDialog.ActionListener listener) {
        // Reuses a given instance, so this path skips the isShowing check and leaves
        // currentInstance unchanged.
        if (activity == null) {
            return null;
        }
        // 设置渲染监听器和事件监听器，不需要再次设置弹出关闭事件监听器
        instance.renderListener = renderListener;
        instance.actionListener = listener;
        instance.show(activity.getFragmentManager(), StringDecoder.decodeString(""));
        // 只有进度大于 0 时才重新设置
        if (progressPosition > 0) {
            instance.setDuration(progressPosition);
        }
        return instance;
    }

    /**
     * 根据 builder 的参数创建弹窗实例
     *
     * @param builder 用于设置参数
     */
    public static RewardDialogFragment newInstance(final TkDialog.Builder builder) {
        final RewardDialogFragment fragment = new RewardDialogFragment();
        fragment.adTemplate = builder.getAdTemplate();
        fragment.templateId = builder.getTemplateId();
        fragment.extra = builder.getExtra();
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decodeString(""), builder.getTemplateId());
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setDuration(final long position) {
        this.progressPosition = position;
        // Before the bridge exists only the field is set; initBridge copies it later.
        if (bridge != null) {
            bridge.progressPosition = position;
        }
    }

    /**
     * 是否已经有对话框在显示
     */
    public static boolean isShowing() {
        // A reference whose dialog has been collected also counts as not showing.
        return currentInstance != null && currentInstance.get() != null;
    }

    /*
        创建一个Bridge类，维护Js交互相关变量
     */
    @Override
    public final TkDialogBridge createBridge() {
        // Must stay a DialogStateBridge, because RewardDialogPresenter casts the bridge to that
        // type.
        return new DialogStateBridge();
    }

    /*
        创建一个Presenter用于处理TK渲染和交互相关逻辑
     */
    @Override
    public final TkDialogPresenter createPresenter() {
        return new RewardDialogPresenter();
    }

    /*
        覆盖本方法以传入一些额外变量
     */
    @Override
    public final void initBridge() {
        super.initBridge();
        // 将进度变量传入激励弹窗的进度
        bridge.progressPosition = progressPosition;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears the static slot so the next show call can open a dialog.
        currentInstance = null;
    }

}
