/*
 * Wraps the AppsFlyerLib singleton for attribution and event logging, and keeps no state of its
 * own beyond the log tag and key. init registers a conversion listener whose callbacks only write
 * to the log. start then sends the launch with the same key. Purchases go out as PURCHASE events,
 * and a private listener logs their results. All calls reach the SDK through getInstance().
 */
package app.selmera.messager.lib.appsflyer

import android.app.Application
import android.content.Context
import android.util.Log
import com.appsflyer.AFInAppEventParameterName
import com.appsflyer.AFInAppEventType
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener

object AppsFlyerManager {
    private val tag="AppsFlyer"
    private val devKey="YOUR_APPSFLYER_DEV_KEY"

    @JvmStatic
    fun init(app:Application){
        Log.d(tag,"init")
        // Nothing from these callbacks is stored or acted on; conversion and deep-link attribution
        // data only reach logcat.
        val conversionListener: AppsFlyerConversionListener = object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(conversionData: Map<String, Any?>?) {
                // A null map logs nothing, and null values print as "null".
                conversionData?.entries?.forEach { entry ->
                    val attributeKey = entry.key
                    val attributeValue = entry.value
                    Log.i(tag, "conversion_attribute:  $attributeKey = $attributeValue")
                }
            }
            override fun onConversionDataFail(errorMessage: String?) {
                Log.e(tag,"error onAttributionFailure :  $errorMessage")
            }
            override fun onAppOpenAttribution(attributionData: Map<String, String>?) {
                attributionData?.forEach {
                    val attributeKey = it.key
                    val attributeValue=it.value
                    Log.d(tag,"onAppOpen_attribute: $attributeKey = $attributeValue")
                }
            }
            override fun onAttributionFailure(errorMessage: String?) {
                Log.e(tag,"error onAttributionFailure :  $errorMessage")
            }
        }
        AppsFlyerLib.getInstance().init(devKey,conversionListener,app)
    }

    @JvmStatic
    fun start(context: Context){
        Log.d(tag,"start")

        // Success and failure are both logged at debug level only; start returns before either
        // callback runs.
        AppsFlyerLib.getInstance().start(context,devKey, object : AppsFlyerRequestListener {
            override fun onSuccess() {
                Log.d(tag, "Launch sent successfully")
            }

            override fun onError(errorCode: Int, errorDesc: String) {
                Log.d(
                    tag,
                    "Launch failed to be sent:\n" +
                            "Error code: " + errorCode + "\n"
                            + "Error description: " + errorDesc
                )
            }
        })
    }

    /**
     * Nullable, so callers must handle a missing id.
     */
    fun getUid(context: Context): String? {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(context)
    }

    fun logPurchase(context: Context, revenue: Float, productId:String, currency: String) {
        Log.d(tag,"record purchase")

        // Keys are SDK parameter constants; for example, logPurchase(ctx, 4.99f, "gold", "USD")
        // sends revenue 4.99, content id "gold" and currency "USD".
        val eventValue: MutableMap<String, Any> = HashMap()
        eventValue[AFInAppEventParameterName.REVENUE] = revenue
        eventValue[AFInAppEventParameterName.CONTENT_ID] = productId
        eventValue[AFInAppEventParameterName.CURRENCY] = currency
        // applicationContext keeps the asynchronous send from holding a reference to an Activity.
        AppsFlyerLib.getInstance().logEvent(context.applicationContext,
            AFInAppEventType.PURCHASE, eventValue,PurchaseRequestListener()
        )
    }

    /**
     * A new instance is made for each purchase, and it only logs the outcome.
     */
    private class PurchaseRequestListener : AppsFlyerRequestListener {
        override fun onSuccess() {
            Log.d(tag,"Event sent successfully")
        }

        override fun onError(responseCode: Int, errorDescription: String) {
            Log.d(tag,"Event failed to be sent:\n" +
                    "Error code: " + responseCode + "\n"
                    + "Error description: " + errorDescription)
        }
    }

    fun setUserId(userId: String) {
        AppsFlyerLib.getInstance().setCustomerUserId(userId)
    }

    fun stop(context: Context) {
        // true puts the SDK into its stopped state, so it sends no further data until started
        // again.
        AppsFlyerLib.getInstance().stop(true,context.applicationContext)
    }
}
