/*
 * Builds regular-expression search keys for contact, phone-contact, conversation and
 * caller-supplied list searches. A singleton keeps one soft-referenced list of SearchItem entries
 * per search type. The list is loaded by SQL over the CONTACT, USER and CONVERSATION tables, or
 * from a caller's list through a ValueExtractor, and each entry gets its pinyin data.
 * buildSearchBundle reuses or reloads that list and keeps the entries SearchMatcher accepts for
 * the keyword. It joins their keys with the keyword into two alternation patterns, one escaped for
 * SQL text and one for Java regex, and returns them in a SearchKey inside a Bundle.
 */
package app.selmera.database.utils;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.selmera.comp.pysearch.model.SearchItem;
import app.selmera.comp.pysearch.util.PinyinUtils;
import app.selmera.comp.pysearch.util.SearchMatcher;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.SearchKey;
import app.selmera.database.dao.ContactDao;
import app.selmera.database.dao.ConversationDao;
import app.selmera.database.dao.UserDao;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.LogUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchManager {
  private static final String TAG = "PyQueryFilter";
  public static final int TYPE_CONTACT = 1;
  public static final int TYPE_PHONE = 2;
  public static final int TYPE_THREE = 3;
  public static final int TYPE_CONVERSATION = 4;
  public static final int TYPE_FIVE = 5;
  public static final int TYPE_LIST = 6;
  public static final int TYPE_SEVEN = 7;
  private static SearchManager instance;

  /**
   * Contact rows whose type is below 100 supply both nickname and real name. The left join keeps
   * contacts that have no USER row; their name columns come back null and queryNames skips them.
   */
  private static final String NAME_QUERY_SQL = "select u." + UserDao.Properties.NickName.columnName + ", " +
      "u." + UserDao.Properties.RealName.columnName + " " +
      "from CONTACT as c left join USER as u " +
      "on c." + ContactDao.Properties.UserId.columnName + " = u." + UserDao.Properties.UserId.columnName + " " +
      "where c." + ContactDao.Properties.Type.columnName + " < 100";
  /**
   * Type 100 and above is the complement of the filter in NAME_QUERY_SQL, and only the nickname is
   * read.
   */
  private static final String PHONE_QUERY_SQL = "select u." + UserDao.Properties.NickName.columnName + " " +
      "from CONTACT as c left join USER as u " +
      "on c." + ContactDao.Properties.UserId.columnName + " = u." + UserDao.Properties.UserId.columnName + " " +
      "where c." + ContactDao.Properties.Type.columnName + " >= 100";
  private static final String CONVERSATION_QUERY_SQL = "select " + ConversationDao.Properties.Name.columnName + " from CONVERSATION";

  /**
   * Keyed by search type. Soft references let the runtime drop a list under memory pressure;
   * getCached then returns null and the next search reloads it.
   */
  @SuppressLint("UseSparseArrays")
  private Map<Integer, SoftReference<List<SearchItem>>> cache = Collections.synchronizedMap(new HashMap<>());

  /**
   * Set by searchWithPrefix and kept for later calls until it is replaced. It is bound only to
   * queries whose SQL contains a '?'.
   */
  private String extraArg;

  /**
   * Each non-empty value of each named column becomes a SearchItem, so one row can yield several
   * items: a contact with both a nickname and a real name yields two. The group id is the sole
   * bind argument, passed only when it is non-empty and the SQL holds a '?'.
   */
  private List<SearchItem> queryNames(String sql, String ... columns) {
    List<SearchItem> items = new ArrayList<>();
    Cursor cursor = DatabaseManager.getInstance().getDaoSession().getDatabase().rawQuery(sql, TextUtils.isEmpty(extraArg) || sql.indexOf('?') < 0 ? null : new String[]{ extraArg });
    while (cursor.moveToNext()) {
      for (String column : columns) {
        String text = cursor.getString(cursor.getColumnIndex(column));
        if (!TextUtils.isEmpty(text)) {
          SearchItem item = new SearchItem(text);
          PinyinUtils.initPinyin(item);
          items.add(item);
        }
      }
    }
    cursor.close();
    return items;
  }

  /**
   * A MultiValueExtractor contributes every value from getValues, and a plain ValueExtractor
   * contributes one value from get. Null or empty strings are dropped.
   */
  private <T> List<SearchItem> extractFromList(List<T> clazzList, ValueExtractor<T> extractor) {
    List<SearchItem> items = new ArrayList<>();
    for (T entity : clazzList) {
      List<String> values = new ArrayList<>();
      if (extractor instanceof MultiValueExtractor) {
        values.addAll(((MultiValueExtractor<T>) extractor).getValues(entity));
      } else {
        values.add(extractor.get(entity));
      }
      for (String text : values) {
        if (!TextUtils.isEmpty(text)) {
          SearchItem item = new SearchItem(text);
          PinyinUtils.initPinyin(item);
          items.add(item);
        }
      }
    }
    return items;
  }

  /**
   * Creates the shared instance on first use, re-checking inside the class lock before creating
   * it.
   */
  public static SearchManager getInstance() {
    if (instance == null) {
      synchronized (SearchManager.class) {
        if (instance == null) {
          instance = new SearchManager();
        }
      }
    }
    return instance;
  }

  /**
   * Puts a backslash before regex metacharacters and both quote characters so the key matches
   * literally in a Java pattern; for example, a.b'c becomes a\.b\'c.
   */
  public static String escapeRegex(String str) {
    char[] chars = str.toCharArray();
    StringBuilder build = new StringBuilder();
    for (char ch: chars) {
      if (ch == '*' || ch == '+' || ch == '(' || ch == ')' || ch == '$' || ch == '[' || ch == ']' || ch == '.' || ch == '?'
        || ch == '\\' || ch =='^' || ch == '{' || ch == '}' || ch == '|' || ch == '\'' || ch == '\"') {
        build.append("\\");
      }
      build.append(ch);
    }
    return build.toString();
  }

  /**
   * Escapes the same way for SQL text, except that a single quote is doubled instead of
   * backslashed and a double quote is left as is; for example, a.b'c becomes a\.b''c.
   */
  public static String escapeRegexKeepQuotes(String str) {
    char[] chars = str.toCharArray();
    StringBuilder build = new StringBuilder();
    for (char ch: chars) {
      if (ch == '*' || ch == '+' || ch == '(' || ch == ')' || ch == '$' || ch == '[' || ch == ']' || ch == '.' || ch == '?'
        || ch == '\\' || ch =='^' || ch == '{' || ch == '}' || ch == '|') {
        build.append("\\");
      } else if (ch == '\'') {
        build.append("'");
      }
      build.append(ch);
    }
    return build.toString();
  }

  /**
   * Each ASCII letter becomes a class holding both cases, 32 being the gap between an ASCII
   * letter's lower and upper case. Metacharacters get a backslash and single quotes are doubled;
   * for example, aB. becomes ([aA][Bb]\.).
   */
  public static String toCaseInsensitivePattern(String source) {
    char[] chars = source.toCharArray();
    StringBuilder build = new StringBuilder();
    build.append("(");
    for (char ch: chars) {
      if (ch >= 'a' && ch <= 'z') {
        build.append("[").append(ch).append((char) (ch - 32)).append("]");
      } else if (ch >= 'A' && ch <= 'Z') {
        build.append("[").append(ch).append((char) (ch + 32)).append("]");
      } else if (ch =='*' || ch == '+' || ch == '(' || ch == ')' || ch == '$' || ch == '[' || ch == ']' || ch == '.' || ch == '?'
        || ch == '\\' || ch =='^' || ch == '{' || ch == '}' || ch == '|') {
        build.append("\\").append(ch);
      } else if (ch == '\'') {
        build.append("'").append(ch);
      } else {
        build.append(ch);
      }
    }
    build.append(")");
    return build.toString();
  }

  /**
   * True only for a non-empty run of ASCII letters. Digits, spaces or CJK characters make it
   * false.
   */
  public static boolean isLetters(String keyword) {
    if (TextUtils.isEmpty(keyword)) return false;
    String regex = "[a-zA-Z]+";
    Pattern p = Pattern.compile(regex);
    Matcher m = p.matcher(keyword);
    return m.matches();
  }

  /**
   * Accepts one or more digits, or a plus sign followed by zero or more digits, so a lone + also
   * passes. Null or empty input returns false.
   */
  public static boolean isPhoneNumber(String keyword) {
    if (TextUtils.isEmpty(keyword)) return false;
    String regex = "(\\+[0-9]*|[0-9]+)";
    Pattern p = Pattern.compile(regex);
    Matcher m = p.matcher(keyword);
    return m.matches();
  }

  /**
   * Drops the singleton after clearing its cache, so the next getInstance builds a fresh one with
   * no group id set.
   */
  public static void release(){
    if (instance != null) {
      instance.clearCache();
    }
    instance = null;
  }

  public void clearCache() {
    cache.clear();
  }

  public List<SearchItem> getCached(int type) {
    if (!cache.containsKey(type)) return null;
    SoftReference<List<SearchItem>> reference = cache.get(type);
    if (reference != null) {
      return reference.get();
    }
    return null;
  }

  public Bundle search(int type, boolean clearCache, @NonNull String text) {
    return buildSearchBundle(type, clearCache, text, null, null);
  }

  public Bundle searchWithPrefix(int type, boolean clearCache, @NonNull String text, @NonNull String groupId) {
    extraArg = groupId;
    return buildSearchBundle(type, clearCache, text, null, null);
  }

  /**
   * An empty keyword returns at once with a SearchKey built from a fixed literal; sqlRexKeys and
   * matchRexKeys are not filled here. Otherwise both patterns end with the escaped keyword itself,
   * so with no names loaded, the keyword ab gives (ab) for both.
   */
  public <T> Bundle buildSearchBundle(int type, boolean clearCache, @NonNull String keyword, List<T> clazzList, ValueExtractor<T> extractor) {
    if (TextUtils.isEmpty(keyword)) {
      Bundle bundle = new Bundle();
      bundle.putParcelable("searchKey", new SearchKey("@@&&@@&&@@&&@@&&@@"));
      return bundle;
    }
    long t = System.currentTimeMillis();
    Bundle bundle = new Bundle();
    SearchKey searchKey = new SearchKey(keyword);
    StringBuilder sqlBuilder = new StringBuilder();
    sqlBuilder.append("(");

    StringBuilder javaBuilder = new StringBuilder();
    javaBuilder.append("(");

    List<SearchItem> names = null;
    List<SearchItem> searchNames = getCached(type);
    // Reloads when asked to, when the soft reference was cleared, or when the cached list is
    // empty. TYPE_LIST only loads when a list is passed.
    if (clearCache || searchNames == null || searchNames.size() == 0) {
      // Types three, five and seven have no loader here, so they only find lists a caller stored
      // with putCache. TYPE_LIST with a null list keeps whatever getCached returned.
      if (type == TYPE_CONTACT) {
        searchNames = queryNames(NAME_QUERY_SQL, UserDao.Properties.NickName.columnName, UserDao.Properties.RealName.columnName);
      } else if (type == TYPE_PHONE) {
        searchNames = queryNames(PHONE_QUERY_SQL, UserDao.Properties.NickName.columnName);
      } else if (type == TYPE_CONVERSATION) {
        searchNames = queryNames(CONVERSATION_QUERY_SQL, ConversationDao.Properties.Name.columnName);
      } else if (type == TYPE_LIST && clazzList != null) {
        searchNames = extractFromList(clazzList, extractor);
      }
      // Empty results are not cached, so the next search of that type loads again.
      if (searchNames != null && searchNames.size() > 0) {
        putCache(type, searchNames);
      }
    }
    if (searchNames != null && searchNames.size() > 0) {
      names = searchNames;
      // Each key is added only once. For keyword zs with matching keys k1, k2, k1, the Java
      // pattern becomes (k1|k2|zs).
      List<String> historyKeys = new ArrayList<>();
      for (SearchItem name: names) {
        if (SearchMatcher.matches(name, keyword)) {
          String key = name.getKey().toString();
          if (!historyKeys.contains(key)) {
            historyKeys.add(key);
            sqlBuilder.append(escapeRegexKeepQuotes(key)).append("|");
            javaBuilder.append(escapeRegex(key)).append("|");
          }
        }
      }
    }
    sqlBuilder.append(escapeRegexKeepQuotes(keyword)).append(")");
    javaBuilder.append(escapeRegex(keyword)).append(")");
    searchKey.sqlRexKeys = sqlBuilder.toString();
    searchKey.matchRexKeys = javaBuilder.toString();
    bundle.putParcelable("searchKey", searchKey);
    LogUtils.logDebug("类型：" + type + ",匹配数据：" + GsonUtils.toJson(searchKey));
    LogUtils.logDebug("类型：" + type + ",匹配耗时：" + (System.currentTimeMillis() - t));
    return bundle;
  }

  public void putCache(int type, List<SearchItem> items) {
    cache.put(type, new SoftReference<>(items));
  }

  public interface ValueExtractor<T> {
    String get(T entity);
  }
  /**
   * When the extractor implements this interface, extractFromList calls getValues and never get,
   * so one entity can supply several searchable strings.
   */
  public interface MultiValueExtractor<T> extends ValueExtractor<T> {
    List<String> getValues(T entity);

    @Override
    String get(T entity);
  }
}
