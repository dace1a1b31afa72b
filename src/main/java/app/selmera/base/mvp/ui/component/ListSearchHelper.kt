/*
 * Filters a list by keyword, either in memory or by passing a query bundle to a cursor-backed
 * adapter. setSearchFields must run first, because it supplies the field names and the value
 * getter that both filtering and value collection read. search then picks the path from the
 * adapter type. Both paths hand the SearchKey to keywordsCallback before the list changes. Both
 * also share firstSearch, which stays true until the first bundle is built.
 */
package app.selmera.base.mvp.ui.component

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import app.selmera.base.manager.LocaleManager
import app.selmera.database.bean.SearchKey
import app.selmera.database.utils.SearchManager
import app.selmera.database.widget.CursorKtlAdapter
import java.util.regex.Pattern

class ListSearchHelper<T, R>(
    val owner: R,
    val adapter: RecyclerView.Adapter<*>?,
    val listHelper: ListHelper<T>,
    val keywordsCallback: (SearchKey) -> Unit
) where R : LifecycleOwner, R : ViewModelStoreOwner {
    var items = emptyList<T>()
    private var chineseFields = arrayOf<String?>()
    private var allFields = arrayOf<String?>()
    private var fieldValueGetter: ((T?, String?) -> String?)? = null
    private var keyBndleGetter: ((Boolean, String?) -> Bundle?)? = null
    private var firstSearch = true

    /**
     * Keeps each item for which any field in allFields has a value that the regular expression
     * keyWords finds, ignoring case; for example, "ab" is found inside "CAB". Empty keyWords or
     * null input give an empty list, and keyWords must be valid pattern syntax.
     */
    private fun filterItems(keyWords: String, inputItems: List<T>?): List<T> {
        val outList = ArrayList<T>()
        if (!TextUtils.isEmpty(keyWords) && inputItems != null) {
            val p = Pattern.compile(keyWords, Pattern.CASE_INSENSITIVE)
            for (item in inputItems) {
                for (field in allFields) {
                    var `val` = fieldValueGetter?.invoke(item, field)
                    if (`val`.isNullOrEmpty()) {
                        continue
                    }
                    if (p.matcher(`val`).find()) {
                        outList.add(item)
                        // Stops at the first matching field, so an item is added at most once.
                        break
                    }
                }
            }
        }
        return outList
    }

    /**
     * With no bundle-mode fields, the raw input becomes the key. Otherwise SearchManager builds
     * the key from items and from the values that collectValues extracts. The key's matchRexKeys
     * is then the pattern that filterItems applies.
     */
    private fun searchItems(input: String?): List<T> {
        val key: SearchKey
        if (chineseFields.isEmpty()) {
            key = SearchKey(input)
        } else {
            val bundle = SearchManager.getInstance()
                .buildSearchBundle(
                    6,
                    firstSearch,
                    input ?: "",
                    items,
                    object : SearchManager.MultiValueExtractor<T> {
                        override fun getValues(entity: T): List<String> = collectValues(entity)
                        override fun get(entity: T): String? = null
                    }
                )
            firstSearch = false
            // Falls back to a key made from a fixed literal when the bundle holds no "searchKey".
            key = bundle.getParcelable<SearchKey>("searchKey")
                ?: SearchKey("@@&&@@&&@@&&@@&&@@");
        }
        keywordsCallback.invoke(key)
        return filterItems(key.matchRexKeys, items)
    }

    /**
     * Skips empty values; with no value getter the list is empty.
     */
    private fun collectValues(item: T?): MutableList<String> {
        val vals = ArrayList<String>()
        for (field in chineseFields) {
            val value = fieldValueGetter?.invoke(item, field) ?: ""
            if (value.isNotEmpty()) {
                vals.add(value)
            }
        }
        return vals
    }

    /**
     * On the cursor path, the caller's getter builds the bundle, which may be null, and
     * reloadCursor receives it as is.
     */
    private fun searchByBundle(input: String?) {
        val bundle = keyBndleGetter?.invoke(firstSearch, input)
        firstSearch = false
        val key = bundle?.getParcelable<SearchKey>("searchKey")
            ?: SearchKey("@@&&@@&&@@&&@@&&@@")
        keywordsCallback.invoke(key)
        listHelper.reloadCursor(owner, bundle)
    }

    fun setKeyBundleGetter(getKeyBundle: ((Boolean, String?) -> Bundle?)? = null) {
        this.keyBndleGetter = getKeyBundle
    }

    fun setSearchFields(
        allFields: Array<String?>,
        zhFields: Array<String?> = arrayOf(),
        matchChinese: Boolean = false,
        getFieldValue: ((T?, String?) -> String?)? = null
    ) {
        // Outside this mode, chineseFields keeps its earlier value, which is empty by default.
        val isCnZoneMode =
            matchChinese || "CN".equals(LocaleManager.getAccountLocale().country, ignoreCase = true)
        if (isCnZoneMode) {
            chineseFields = zhFields
        }
        this.allFields = allFields
        fieldValueGetter = getFieldValue
    }

    fun search(keyword: String) {
        if (adapter is CursorKtlAdapter<*, *>) {
            searchByBundle(keyword)
        } else {
            // While items is empty, nothing is searched and the list is left as it was.
            if (items.isNotEmpty()) {
                listHelper.setData(searchItems(keyword), true)
            }
        }
    }

}
