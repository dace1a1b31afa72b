/*
 * Lifecycle hooks named after Application's own. AppInitializer implements them to run its startup
 * work.
 */
package app.init;

import android.app.Application;
import android.content.Context;

public interface ApplicationCallback {

	void attachBaseContext(Context base);

	void onCreate(Application application);

	void onTerminate(Application application);

}
