/*
 * Lists countries by name and unicode. It shows a catalog letter only on the first row of each
 * letter group, and it can show a placeholder view. When a keyword is set, the first
 * case-insensitive match in the name is colored, and if the country code is enabled, the first
 * match in "+code" is colored too. The letter groups come from the SectionIndexer methods, which
 * use a character code from sortLetter as the section number.
 */
package app.selmera.mine.mvp.ui.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.SectionIndexer;

import androidx.annotation.NonNull;

import app.selmera.base.bean.Country;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.mine.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SelectHometownAdapter extends BaseQuickAdapter<Country, BaseViewHolder> implements SectionIndexer {

    private String keyword;
    /**
     * Catalog and placeholder are on by default, and the country code highlight is off.
     */
    private boolean showCatalog = true;
    private boolean showPlaceholder = true;
    private boolean showCountryCode = false;

    public SelectHometownAdapter() {
        this(false);
    }

    public SelectHometownAdapter(boolean showCountryCode) {
        super(R.layout.mine_item_select_hometown);

        this.showCountryCode = showCountryCode;
    }

    /**
     * Chains to this(false), so this form never highlights the country code.
     */
    public SelectHometownAdapter(boolean showCatalog, boolean showPlaceholder) {
        this(false);

        this.showCatalog = showCatalog;
        this.showPlaceholder = showPlaceholder;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Country item) {
        helper.setText(R.id.countryName, item.name).setText(R.id.countryCode, item.unicode).setText(R.id.countryCatalog, item.sortLetter.substring(0, 1));

        // For example, with sortLetters "A", "A" and "B", row 1 has section 65, and the first row
        // of that section is row 0, so its letter is hidden. Row 2 has section 66, which first
        // appears at row 2, so its letter is shown.
        int position = helper.getLayoutPosition();
        int section = getSectionForPosition(position);
        int catalogPosition = getPositionForSection(section);

        helper.setGone(R.id.countryCatalog, position == catalogPosition && showCatalog);
        helper.setGone(R.id.placeholderView, showPlaceholder);

        if (!TextUtils.isEmpty(keyword)) {
            // Pattern.quote makes the keyword match as plain text, so characters such as "." or
            // "+" are not read as regex syntax.
            Pattern p = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);

            SpannableString name = new SpannableString(item.name);
            Matcher subordinateNameMatcher = p.matcher(name);


            // Only the first match gets colored. With no match, the plain text set above stays.
            if (subordinateNameMatcher.find()) {
                int start = subordinateNameMatcher.start();
                int end = subordinateNameMatcher.end();

                name.setSpan(new ForegroundColorSpan(ResourceUtil.getColorWithContext(mContext, app.selmera.base.R.color.color_F43579)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                helper.setText(R.id.countryName, name);
            }

            // The code is matched as "+" followed by the code, so a keyword that starts with "+"
            // can still hit it.
            if (showCountryCode) {
                SpannableString ncode = new SpannableString("+" + item.code);
                Matcher ncodeMatch = p.matcher(ncode);

                if (ncodeMatch.find()) {
                    int start = ncodeMatch.start();
                    int end = ncodeMatch.end();

                    ncode.setSpan(new ForegroundColorSpan(ResourceUtil.getColorWithContext(mContext, app.selmera.base.R.color.color_F43579)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    helper.setText(R.id.countryCode, ncode);
                }
            }
        }
    }

    /**
     * These setters do not redraw, so the caller must refresh the list for the change to show.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setShowCatalog(boolean showCatalog) {
        this.showCatalog = showCatalog;
    }

    public void setShowPlaceholder(boolean showPlaceholder) {
        this.showPlaceholder = showPlaceholder;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Section 42 always maps to the first row.
        if (sectionIndex != 42) {
            for (int i = 0; i < getItemCount(); i++) {
                Country item = getData().get(i);
                String sortStr = item.sortLetter;

                // An empty sortLetter ends the scan at once and reports no position, even if a
                // later item would match.
                if (TextUtils.isEmpty(sortStr)) return -1;

                // The scan compares the first letter in upper case, while getSectionForPosition
                // returns the first char as it is.
                char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }

            return -1;
        }

        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // An empty sortLetter is given section 0.
        if (TextUtils.isEmpty(getData().get(position).sortLetter)) {
            return 0;
        }

        return getData().get(position).sortLetter.charAt(0);
    }
}
