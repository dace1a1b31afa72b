/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which is not served by Maven Central
 * (it was on JCenter/JitPack). It really asks Android: permissions already granted are answered at
 * once from the permission state; the others are requested through a headless fragment added to
 * the FragmentActivity, and answered from onRequestPermissionsResult. A plain Activity that is not
 * a FragmentActivity gets the current state only.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final Activity activity;
    private final FragmentManager fragmentManager;

    public RxPermissions(@NonNull Activity activity) {
        this.activity = activity;
        this.fragmentManager = activity instanceof FragmentActivity
                ? ((FragmentActivity) activity).getSupportFragmentManager() : null;
    }

    public RxPermissions(@NonNull Fragment fragment) {
        this.activity = fragment.requireActivity();
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** One value: true when every permission is granted. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).toList().map(list -> {
            for (Permission p : list) {
                if (!p.granted) {
                    return false;
                }
            }
            return true;
        }).toObservable();
    }

    /** One Permission per name, in the order given. */
    public Observable<Permission> requestEach(final String... permissions) {
        if (permissions == null || permissions.length == 0) {
            return Observable.error(new IllegalArgumentException("RxPermissions.requestEach requires at least one permission"));
        }
        List<Observable<Permission>> results = new ArrayList<>();
        List<String> toRequest = new ArrayList<>();
        PermissionsFragment fragment = null;
        for (String permission : permissions) {
            if (isGranted(permission)) {
                results.add(Observable.just(new Permission(permission, true)));
            } else if (fragmentManager == null) {
                results.add(Observable.just(new Permission(permission, false, rationale(permission))));
            } else {
                if (fragment == null) {
                    fragment = getFragment();
                }
                ReplaySubject<Permission> subject = fragment.subjects.get(permission);
                if (subject == null) {
                    subject = ReplaySubject.create();
                    fragment.subjects.put(permission, subject);
                    toRequest.add(permission);
                }
                results.add(subject);
            }
        }
        if (!toRequest.isEmpty()) {
            final PermissionsFragment f = fragment;
            final String[] names = toRequest.toArray(new String[0]);
            return Observable.concat(results).doOnSubscribe(d -> f.ask(names));
        }
        return Observable.concat(results);
    }

    private boolean rationale(String permission) {
        return androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    private PermissionsFragment getFragment() {
        Fragment existing = fragmentManager.findFragmentByTag(TAG);
        if (existing instanceof PermissionsFragment) {
            return (PermissionsFragment) existing;
        }
        PermissionsFragment fragment = new PermissionsFragment();
        fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        return fragment;
    }

    /** Headless fragment that asks Android and hands each answer to the waiting subject. */
    public static class PermissionsFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        final Map<String, ReplaySubject<Permission>> subjects = new HashMap<>();
        private String[] pending;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        @SuppressWarnings("deprecation")
        void ask(String[] permissions) {
            pending = permissions;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            String[] names = permissions.length > 0 ? permissions : pending;
            for (int i = 0; names != null && i < names.length; i++) {
                ReplaySubject<Permission> subject = subjects.remove(names[i]);
                if (subject == null) {
                    continue;
                }
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                boolean rationale = shouldShowRequestPermissionRationale(names[i]);
                subject.onNext(new Permission(names[i], granted, rationale));
                subject.onComplete();
            }
            pending = null;
        }
    }
}
