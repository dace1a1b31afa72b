/*
 * Builds an intent for the album screen from a caller's Bundle and starts it for a result, either
 * from an Activity or from a Fragment. The router finds this provider by the path in @Route, and
 * init stores the Context that both start methods use to build their intents, so init has to run
 * before either of them. Both start methods copy the same eight options with the same defaults, so
 * the album screen receives every key whether or not the caller set it.
 */
package album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.selmera.album.ui.AlbumActivity;
import app.selmera.router.provider.IAlbumActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/Album/AlbumActivityProvide")
public class AlbumActivityProvider implements IAlbumActivity {

    /**
     * Context saved by init and used to build each intent; it stays null until init has run.
     */
    private Context context;

    @Override
    public void startForResult(Activity activity, int requestCode, Bundle bundle) {
        Intent intent = new Intent(context, AlbumActivity.class);
        // Each boolean option falls back to false when the bundle does not contain its key.
        intent.putExtra("noPreview", bundle.getBoolean("noPreview", false));
        intent.putExtra("isOriginal", bundle.getBoolean("isOriginal", false));
        intent.putExtra("noOriginal", bundle.getBoolean("noOriginal", false));
        intent.putExtra("noRight", bundle.getBoolean("noRight", false));
        intent.putExtra("isOne", bundle.getBoolean("isOne", false));
        intent.putExtra("isMoment", bundle.getBoolean("isMoment", false));
        intent.putExtra("onlyPicture", bundle.getBoolean("onlyPicture", false));
        // The selection count falls back to 9 when the bundle has no "count" entry.
        intent.putExtra("count", bundle.getInt("count", 9));
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startForResultFromFragment(Fragment fragment, int requestCode, Bundle bundle) {
        Intent intent = new Intent(context, AlbumActivity.class);
        intent.putExtra("noPreview", bundle.getBoolean("noPreview", false));
        intent.putExtra("isOriginal", bundle.getBoolean("isOriginal", false));
        intent.putExtra("noOriginal", bundle.getBoolean("noOriginal", false));
        intent.putExtra("noRight", bundle.getBoolean("noRight", false));
        intent.putExtra("isOne", bundle.getBoolean("isOne", false));
        intent.putExtra("isMoment", bundle.getBoolean("isMoment", false));
        intent.putExtra("onlyPicture", bundle.getBoolean("onlyPicture", false));
        intent.putExtra("count", bundle.getInt("count", 9));
        // Starting through the fragment delivers the result to that fragment's onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }
}
