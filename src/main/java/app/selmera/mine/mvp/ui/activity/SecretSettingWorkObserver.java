/*
 * Keeps a setting row and the enabled value that was requested for it, so that when the work
 * reports its output Data, SecretActivity.onUpdateResult receives all three together.
 */
package app.selmera.mine.mvp.ui.activity;

import androidx.work.Data;

import app.selmera.base.view.SettingItemView;

import workcallback.WorkListener;

/**
 * 将任务结果转交给 SecretActivity 处理
 */
public final class SecretSettingWorkObserver implements WorkListener {
    public final SettingItemView settingItem;
    public final boolean enabled;

    public SecretSettingWorkObserver(final SettingItemView settingItem, final boolean enabled) {
        this.settingItem = settingItem;
        this.enabled = enabled;
    }

    @Override
    public final void onOutputData(final Data workResult) {
        SecretActivity.onUpdateResult(settingItem, enabled, workResult);
    }
}
