/*
 * Binds country rows that show the name and a +code, in one of two modes chosen by keyword. With a
 * keyword, the first case-insensitive literal match in the name and in the code text is colored
 * blue, and no section header is shown. Without a keyword, rows get section headers: a
 * common-locations header over the first row when that row is hot, and a letter header wherever a
 * row starts a new group compared with the row above it.
 */
package app.selmera.mine.mvp.ui.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan

import app.selmera.base.bean.Country
import app.selmera.comp.base.util.ResourceUtil
import app.selmera.mine.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.util.regex.Pattern

class SelectCountryAdapter : BaseQuickAdapter<Country, BaseViewHolder>(R.layout.mine_item_select_hometown) {

    var keyword: String? = null

    override fun convert(helper: BaseViewHolder, item: Country) {
        helper.setText(R.id.countryName, item.name)
        helper.setText(R.id.countryCode, "+${item.code}")
        if (!TextUtils.isEmpty(keyword)) {
            // Pattern.quote makes a keyword such as +44 match literally instead of being read as
            // regex syntax.
            val pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE)
            // 1.高亮显示国家名称
            val nameText = SpannableString(item.name)
            val nameMatcher = pattern.matcher(nameText)
            if (nameMatcher.find()) {
                val start = nameMatcher.start()
                val end = nameMatcher.end()
                nameText.setSpan(ForegroundColorSpan(ResourceUtil.getColorWithContext(mContext, app.selmera.base.R.color.blue_3bc3ff)),
                        start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                helper.setText(R.id.countryName, nameText)
            }
            // 2.高亮显示国家代码
            val codeText = SpannableString("+${item.code}")
            val codeMatcher = pattern.matcher(codeText)
            if (codeMatcher.find()) {
                val start = codeMatcher.start()
                val end = codeMatcher.end()
                codeText.setSpan(ForegroundColorSpan(ResourceUtil.getColorWithContext(mContext, app.selmera.base.R.color.blue_3bc3ff)),
                        start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                helper.setText(R.id.countryCode, codeText)
            }
            // 3.隐藏分类
            helper.setGone(R.id.placeholderView, false)
            showCatalog(helper, null)
        } else {
            helper.setGone(R.id.placeholderView, true)
            val position = helper.layoutPosition
            if (item.isHot) {
                // 常用地区
                showCatalog(helper, if (position == 0) mContext.getString(R.string.login_country_common_location) else null)
            } else {
                // 如果不是第一个就观察上一个元素所在的分类
                if (position != 0) {
                    // Compares this row with the row above it in mData. A non-hot row that follows
                    // a hot row differs by isHot, so it gets a letter header.
                    val preCountry = mData[position - 1]
                    if (!isDifferentGroup(item, preCountry)) {
                        // 如果当前元素所在分类与上一个元素所在的分类相同，则隐藏分类view
                        showCatalog(helper, null)
                        return
                    }
                }
                // 1.如果是第一个元素则一定展示分类
                // 2.如果当前元素所在分类与上一个元素所在的分类不同
                val letter = item.sortLetter.substring(0, 1)
                showCatalog(helper, letter)
            }
        }
    }

    /**
     * 判断两个元素是否处于不同分组（都是常用地区 || 都是某个字母下的 则为同一分组）
     */
    private fun isDifferentGroup(country1: Country, country2: Country): Boolean {
        // Only the first character of sortLetter is compared, so entries whose sortLetter values
        // both start with B fall in one group.
        return country1.isHot != country2.isHot || country1.sortLetter[0] != country2.sortLetter[0]
    }

    private fun showCatalog(helper: BaseViewHolder, letter: String?) {
        // A null or empty letter hides the header.
        helper.setGone(R.id.countryCatalog, letter?.isNotEmpty() == true)
        helper.setText(R.id.countryCatalog, letter)
    }

}
