/*
 * Classifies text with the optimaize n-gram detector and compares the result with the app's saved
 * language. Detection is limited to Chinese, Japanese, Khmer, English and Thai profiles. The
 * constructor loads these profiles, and if loading throws, both detector fields stay null and
 * detectLanguage returns an empty string. getInstance rebuilds the instance whenever those fields
 * are null. isForeignText chains getInstance, detectLanguage, toLocaleTag and
 * LocaleManager.getSavedLanguage, and treats text it cannot detect as foreign.
 */
package app.selmera.base.manager;

import android.text.TextUtils;

import com.google.common.base.Optional;
import com.optimaize.langdetect.LanguageDetectorBuilder;
import com.optimaize.langdetect.i18n.LdLocale;
import com.optimaize.langdetect.ngram.NgramExtractors;
import com.optimaize.langdetect.profiles.LanguageProfile;
import com.optimaize.langdetect.profiles.LanguageProfileReader;
import com.optimaize.langdetect.text.CommonTextObjectFactories;
import com.optimaize.langdetect.text.TextObject;
import com.optimaize.langdetect.text.TextObjectFactory;

import java.util.ArrayList;
import java.util.List;

public class LanguageDetector {

    private static LanguageDetector instance;
    private com.optimaize.langdetect.LanguageDetector detector;
    private TextObjectFactory textObjectFactory;

    public LanguageDetector() {
        try {
            List<LdLocale> codeList = new ArrayList<LdLocale>();
            codeList.add(LdLocale.fromString("zh-CN"));
            codeList.add(LdLocale.fromString("ja"));
            codeList.add(LdLocale.fromString("km"));
            codeList.add(LdLocale.fromString("en"));
            codeList.add(LdLocale.fromString("th"));
            // Only these five built-in profiles are read, so text in any other language is either
            // matched to the closest of them or left undetected.
            List<LanguageProfile> languageProfiles = new LanguageProfileReader().readBuiltIn(codeList);
            detector = LanguageDetectorBuilder.create(NgramExtractors.standard())
                    .withProfiles(languageProfiles).probabilityThreshold(0.5).build();
            textObjectFactory = CommonTextObjectFactories.forDetectingOnLargeText();
        } catch (Throwable e) {
            e.printStackTrace();
            detector = null;
            textObjectFactory = null;
        }
    }

    public static boolean isForeignText(String text) {
        String detectedLanguage = LanguageDetector.getInstance().detectLanguage(text);
        if (TextUtils.isEmpty(detectedLanguage)) {
            // An empty result means no language passed the threshold or detection threw; such text
            // is counted as foreign.
            return true;
        }
        if (TextUtils.isEmpty(LanguageDetector.getInstance().toLocaleTag(detectedLanguage))) {
            return true;
        }
        if (TextUtils.isEmpty(detectedLanguage)) {
            return true;
        }
        // 如果检测到的语言与本地语言不同
        return !detectedLanguage.equals(LocaleManager.getSavedLanguage());
    }

    public static LanguageDetector getInstance() {
        // Whenever the instance or either of its fields is null, a new detector is built, so a
        // failed profile load is retried on every call instead of being cached.
        if (null == LanguageDetector.instance
                || null == LanguageDetector.instance.detector
                || null == LanguageDetector.instance.textObjectFactory) {
            synchronized (LanguageDetector.class) {
                LanguageDetector.instance = new LanguageDetector();
            }
        }
        return LanguageDetector.instance;
    }

    public String detectLanguage(String s) {
        if (this.detector == null || this.textObjectFactory == null) {
            return "";
        } else {
            try {
                final TextObject textObject = textObjectFactory.forText(s);
                Optional<LdLocale> result = detector.detect(textObject);
                if (result.isPresent()) {
                    // Returns only the language part of the matched profile, for example "zh" for
                    // the "zh-CN" profile.
                    return result.get().getLanguage();
                } else {
                    return "";
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                return "";
            }
        }
    }

    //语言代码转语言区域代码
    public String toLocaleTag(String language) {
        if (TextUtils.isEmpty(language)) {
            return language;
        }
        // Maps a language code to the app's region tag. Unmapped codes such as "ja" or "th" come
        // back unchanged, so the result is empty only when the input is empty.
        switch (language) {
            case "en":
                return LocaleManager.EN_US;
            case "ar":
                return LocaleManager.AR_SA;
            case "km":
                return LocaleManager.KM_KH;
            case "zh":
                return LocaleManager.ZH_CN;
            default:
                return language;
        }
    }
}
