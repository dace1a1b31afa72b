/*
 * Builds a value of type T from two nullable Bundles, param and share.
 */
package app.selmera.contact.bean.adapter

import android.os.Bundle

interface IntentDataListener<T>{
    fun create(param:Bundle?,share :Bundle?):T
}
