/*
 * Prepares the picker for three kinds of sound: call, notification and secret message. Each loader
 * reads the available ringtones and the current user's saved choice from RingtoneManager, and
 * falls back to the first listed ringtone when none is saved. It then works out the label to mark
 * and passes both to showRingtoneOptions. That method gives the view the raw list plus one
 * SimpleItem per ringtone, flagged when its name equals the label. saveVoiceSettings posts a
 * SettingVoice as JSON through the model, and errors go to NetworkErrorConsumer.
 */
package app.selmera.mine.mvp.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.selmera.base.BaseApplication;
import app.selmera.base.bean.QueryResult;
import app.selmera.base.manager.AppPreferences;
import app.selmera.base.network.NetworkErrorConsumer;
import app.selmera.comp.base.mvp.contract.base.MvpContracts;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.ringtone.bean.Ringtone;
import app.selmera.lib.ringtone.manager.RingtoneManager;
import app.selmera.mine.R;
import app.selmera.mine.bean.SettingVoice;
import app.selmera.mine.mvp.model.UserProfileModel;
import app.selmera.mine.mvp.ui.activity.RingtoneOptionActivity;
import app.selmera.mine.mvp.ui.adapter.SimpleAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RingtoneOptionPresenter extends MvpContracts.BasePresenter2<UserProfileModel, RingtoneOptionActivity> {

    public RingtoneOptionPresenter(RingtoneOptionActivity view) {
        // The model is set after the one-argument super constructor, so it is non-null once
        // construction returns.
        super(view);
        model = new UserProfileModel();
    }

    public void loadCallRingtones() {
        List<Ringtone> ringtones = RingtoneManager.getInstance().getCallRingtones(BaseApplication.getContext());
        String ringtone = RingtoneManager.getInstance()
                .getSavedCallRingtone(BaseApplication.getContext(), AppPreferences.getInstance().getNowUserId());
        // With nothing saved, the first ringtone's name is used. An empty list makes get(0) throw
        // IndexOutOfBoundsException.
        if (TextUtils.isEmpty(ringtone)) {
            ringtone = ringtones.get(0).getName();
        }
        String title = ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.ringtone_0);
        // The title starts as the ringtone_0 string. It is replaced by the manager's title only
        // when the name is not "call" and the lookup returns non-empty text. For example, a saved
        // name of "call" keeps the ringtone_0 text.
        if (!TextUtils.isEmpty(ringtone) && !"call".equals(ringtone)) {
            String callRingtoneTitle = RingtoneManager.getInstance().getCallRingtoneTitle(BaseApplication.getContext(), ringtone);
            if (!TextUtils.isEmpty(callRingtoneTitle)) {
                title = callRingtoneTitle;
            }
        }
        showRingtoneOptions(ringtones, title);
    }

    public void loadNotificationRingtones() {
        List<Ringtone> ringtones = RingtoneManager.getInstance().getNotificationRingtones(BaseApplication.getContext());
        String ringtone = RingtoneManager.getInstance()
                .getSavedNotificationRingtone(BaseApplication.getContext(), AppPreferences.getInstance().getNowUserId());
        if (TextUtils.isEmpty(ringtone)) {
            ringtone = ringtones.get(0).getName();
        }
        String title = ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.notification_sound_0);
        // Same rule as for calls, using "msg" and the notification_sound_0 string.
        if (!TextUtils.isEmpty(ringtone) && !"msg".equals(ringtone)) {
            String notificationRingtoneTitle = RingtoneManager.getInstance().getNotificationRingtoneTitle(BaseApplication.getContext(), ringtone);
            if (!TextUtils.isEmpty(notificationRingtoneTitle)) {
                title = notificationRingtoneTitle;
            }
        }
        showRingtoneOptions(ringtones, title);
    }

    @SuppressLint("CheckResult")
    public void showRingtoneOptions(List<Ringtone> ringtones, String ringtone) {
        // The view gets the unfiltered list first, then the item list built from it. No scheduler
        // is applied, so the mapping and setListData run synchronously on the caller's thread.
        view.setRingtones(ringtones);

        Observable.fromIterable(ringtones)
                .map(new Function<Ringtone, SimpleAdapter.SimpleItem>() {
                    @Override
                    public SimpleAdapter.SimpleItem apply(Ringtone ringtone1) throws Exception {
                        // An item is checked when its name equals the passed title string. For
                        // example, title "Bell" marks only the ringtone named "Bell", and if no
                        // name matches, no item is checked.
                        return new SimpleAdapter.SimpleItem(ringtone1.getName(), ringtone.equals(ringtone1.getName()));
                    }
                })
                .toList()
                .subscribe(new Consumer<List<SimpleAdapter.SimpleItem>>() {
                    @Override
                    public void accept(List<SimpleAdapter.SimpleItem> simpleItems) throws Exception {
                        view.setListData(simpleItems);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.logException("加载消息提示音选项失败", throwable);
                    }
                });
    }

    public void loadSecretRingtones() {
        List<Ringtone> ringtones = RingtoneManager.getInstance().getSecretRingtones(BaseApplication.getContext());
        String ringtone = RingtoneManager.getInstance()
                .getSavedSecretRingtone(BaseApplication.getContext(), AppPreferences.getInstance().getNowUserId());
        if (TextUtils.isEmpty(ringtone)) {
            ringtone = ringtones.get(0).getName();
        }
        String title = ResourceUtil.getStringWithContext(BaseApplication.getContext(), R.string.notification_secret_sound_0);
        // Same rule again, using "secret_message" and the notification_secret_sound_0 string.
        if (!TextUtils.isEmpty(ringtone) && !"secret_message".equals(ringtone)) {
            String secretRingtoneTitle = RingtoneManager.getInstance().getSecretRingtoneTitle(BaseApplication.getContext(), ringtone);
            if (!TextUtils.isEmpty(secretRingtoneTitle)) {
                title = secretRingtoneTitle;
            }
        }
        showRingtoneOptions(ringtones, title);
    }

    public void saveVoiceSettings(SettingVoice voice) {
        // The SettingVoice is serialised with Gson and sent through fetchQrCodeByName on the IO
        // thread. Errors are handled on the main thread by NetworkErrorConsumer.
        model.fetchQrCodeByName(GsonUtils.toJson(voice))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<QueryResult>() {
                @Override
                public void accept(QueryResult result) throws Exception {
                }
            }, new NetworkErrorConsumer());
    }
}
