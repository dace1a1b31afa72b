/*
 * Plays a Lottie animation when a chat text message matches a keyword loaded from the database.
 * bind keeps a weak reference to the chat fragment and registers the trigger on its lifecycle. On
 * create, extractTriggerWords loads the keywords into a full-match set and a partial-match index,
 * and on destroy recycleReference clears them. checkVisibleMessages scans the visible range on the
 * first screen, or else the last adapter item. For each message, triggerAnimationAt reads the
 * cursor row, matches the text, and loads the animation resource into the fragment's Lottie view.
 */
package app.selmera.message.manager;

import android.animation.Animator;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.base.manager.StoragePaths;
import app.selmera.base.util.AtHtml;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.WordAnim;
import app.selmera.database.loader.MessageLoader;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.lib.base.util.LottieUtils;
import app.selmera.message.fragment.ChatWindowFragment;
import app.selmera.message.mvp.ui.adapter.ConversationAdapter;
import app.selmera.message.utils.KeywordMatcher;

import com.airbnb.lottie.LottieAnimationView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 关键字动画触发器
 */
public class WordAnimationTrigger implements LifecycleObserver {
  final private static String TAG = "WordAnimationTrigger";
  /**
   * A weak reference, so the trigger does not keep the fragment alive; it stays null until bind is
   * called.
   */
  private WeakReference<ChatWindowFragment> fragmentRef;
  /**
   * Built by KeywordMatcher.buildIndex from the partial-match keywords and replaced on each
   * extractTriggerWords run.
   */
  private Map partialMatchIndex = new HashMap<>();
  private Set<String> fullMatchWords = new HashSet<>();
  private AnimationListenerAdapter animationListener;
  /**
   * Kept so that the next playback can remove it from the shared view before attaching a new one;
   * otherwise the listeners from earlier messages would stay attached as well.
   */
  private Animator.AnimatorListener keywordListener;

  /**
   * Set only after a posted scan finds a valid visible range. Once it is true, initScan requests
   * fall through to the last-item check.
   */
  private boolean initialScanDone = false;// 首屏是否已经扫描

  /**
   * 创建新实例
   *
   * @return
   */
  public static WordAnimationTrigger create() {
    return new WordAnimationTrigger();
  }

  /**
   * Returns true once the animation has been loaded and the listener attached. It returns false
   * when there is no resource id (-1), when the view is already animating (the message is then
   * recorded with addWasteSeq), or when loading throws.
   */
  private boolean playKeywordAnimation(LottieAnimationView animationView, String keyword, long msgId) {
    final int resId = DatabaseManager.getSettingRepository().findAvailableResourceId(keyword, msgId);

    if (resId == -1) {
      LogUtils.logJson(String.format("找不到关键词【%s】对应的资源ID，可能是未拉取关键字动画或已触发过动画", keyword));
      return false;
    }

    // 如果当前Lottie页面有活动动画，直接记录无用动画ID
    if (animationView.isAnimating()) {
      LogUtils.logDebug(String.format("已有消息触发了表情雨，关键词为%s，消息行id为%d的消息直接加入wastedSeq", keyword, msgId));
      DatabaseManager.getSettingRepository().addWasteSeq(resId, msgId);
      return false;
    }

    try {
      // Resources live under <word anim dir>/<resId>/, with data.json as the animation and images/
      // as its image folder.
      final String baseDir = StoragePaths.getWordAnimDir().getAbsolutePath() + File.separator + resId + File.separator + "images" + File.separator;
      final String data = StoragePaths.getWordAnimDir().getAbsolutePath() + File.separator + resId + File.separator + "data.json";

      animationView.setImageBitmap(null);
      animationView.setVisibility(View.VISIBLE);
      LottieUtils.loadAnimationFromFile(animationView, data, baseDir);
      if (keywordListener != null) {
        animationView.removeAnimatorListener(keywordListener);
      }
      keywordListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
          if (animationListener != null) {
            animationListener.onAnimationStart(animator);
          }
          LogUtils.logDebug(String.format("关键词为%s，消息行id为%d的消息已触发了表情雨，加入wastedSeq", keyword, msgId));
          // The message is recorded on start, not on load, so a loaded animation that never starts
          // is not recorded by this listener.
          DatabaseManager.getSettingRepository().addWasteSeq(resId, msgId);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
          animationView.clearAnimation();
          animationView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
      };
      animationView.addAnimatorListener(keywordListener);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * @param word 待检测的文本
   *
   * @return 命中的关键词，未命中时返回 null
   */
  private String findMatchingKeyword(String word) {
    // Matching is case-insensitive, but the keyword comes back in its stored case. A full match
    // needs the whole message to equal the keyword, so "Good Morning" matches "good morning".
    // HashSet order decides which keyword wins when several match.
    String lowercaseWord = word.toLowerCase();

    // 首先尝试精确匹配完全匹配的关键词
    for (String keyword : fullMatchWords) {
      //匹配首个完全对应到的关键词
      if (keyword.toLowerCase().equals(lowercaseWord)) {
        return keyword;
      }
    }

    // 如果没有完全匹配，查找部分匹配的关键词
    Set matchedKeywords = KeywordMatcher.findMatches(partialMatchIndex, lowercaseWord);

    if (matchedKeywords != null && !matchedKeywords.isEmpty()) {
      LogUtils.logDebug("检索到命中的关键词: " + new ArrayList(matchedKeywords));
      // With several partial matches, the returned one depends on the iteration order of the set
      // from findMatches.
      return (String) (new ArrayList<>(matchedKeywords).get(0)); // 返回第一个找到的匹配项
    }

    return null;
  }

  public void setAnimationListener(AnimationListenerAdapter listener) {
    animationListener = listener;
  }

  /**
   * 从数据库提取触发词
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
  public void extractTriggerWords() {
    // fullMatchSet collects full-match keywords and partialMatchSet partial ones. split drops
    // trailing empty pieces but keeps inner ones: "早上好;;你好;" yields 早上好, "" and 你好.
    Set fullMatchSet = new HashSet<>();
    Set partialMatchSet = new HashSet<>();
    // 从数据库读取触发词
    for (WordAnim element : DatabaseManager.getSettingRepository().getAllWordAnims()) {
      // Rows with an empty keyword are skipped. isFullMatch decides which set receives every piece
      // of the row.
      if (!TextUtils.isEmpty(element.getKeyword())) {
        // 按分号分隔，例如：早上好;你好;晚上好
        String[] splitKeywords = element.getKeyword().split(";");

        // 按全匹配与半匹配分别收集
        if (element.isFullMatch()) {
          fullMatchSet.addAll(Arrays.asList(splitKeywords));
        } else {
          partialMatchSet.addAll(Arrays.asList(splitKeywords));
        }
      }
    }

    LogUtils.logDebug("提取到触发全匹配关键词: " + new ArrayList(fullMatchSet));
    LogUtils.logDebug("提取到触发半匹配关键词: " + new ArrayList(partialMatchSet));
    // Both fields are replaced rather than merged, so each run reflects only the current database
    // rows.
    fullMatchWords = new HashSet(fullMatchSet);
    partialMatchIndex = KeywordMatcher.buildIndex(partialMatchSet);
  }

  /**
   * 检测最新条目
   *
   * @param initScan 首屏时是否应扫描整屏
   */
  public void checkVisibleMessages(final boolean initScan) {
    try {
      // With no bound fragment, or one that has already been collected, the call does nothing.
      if (fragmentRef == null || fragmentRef.get() == null)
        return;

      final RecyclerView recyclerView = fragmentRef.get().getListView();
      final ConversationAdapter adapter = (ConversationAdapter) recyclerView.getAdapter();
      // 首屏时扫描整屏
      if (initScan && !initialScanDone) {
        // Posted so that visible positions are read after layout. Example: first 3 and last 7
        // scans positions 3 to 7. If either position is NO_POSITION, initialScanDone stays false
        // and a later initScan call tries again.
        recyclerView.post(new Runnable() {
          @Override
          public void run() {
            int firstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            int lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

            if (firstVisiblePosition != RecyclerView.NO_POSITION && lastVisiblePosition != RecyclerView.NO_POSITION) {
              for (int i = 0; i <= (lastVisiblePosition - firstVisiblePosition); i++) {
                triggerAnimationAt(adapter, firstVisiblePosition + i);
              }
              // 标记初始扫描完成
              initialScanDone = true;
            }
          }
        });
      } else {
        // 只检查最底部 获取的是列表中的最后一个元素索引
        int lastItem = adapter.getItemCount() - 1;
        // An empty adapter gives -1, which equals RecyclerView.NO_POSITION, so nothing is checked.
        if (lastItem != RecyclerView.NO_POSITION) {
          triggerAnimationAt(adapter, lastItem);
        }
      }
    } catch (Exception e) {
      LogUtils.logException("校验第一个可见文本发生错误: ", e.getCause());
    }
  }


  /**
   * 绑定当前页面，并注册到其 Lifecycle
   *
   * @param fragment
   * @param lifecycle
   */
  public void bind(ChatWindowFragment fragment, Lifecycle lifecycle) {
    fragmentRef = new WeakReference<>(fragment);
    // Lifecycle replays the events up to the current state to a new observer, so
    // extractTriggerWords runs even when bind is called after ON_CREATE.
    lifecycle.addObserver(this);
  }

  /**
   * 页面将销毁，清空引用与关键词数据
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public void recycleReference() {
    // Requires bind to have been called first, since fragmentRef is null until then.
    fragmentRef.clear();
    partialMatchIndex.clear();
    fullMatchWords.clear();
  }

  /**
   * 检测该位置的文本消息是否命中触发词，如果是就执行动画与触发播报
   *
   * @param adapter
   * @param position
   */
  private boolean triggerAnimationAt(ConversationAdapter adapter, int position) {

    Cursor cursor = adapter.getCursorAt(position);
    if (cursor == null) {
      return false;
    }
    // The cursor must expose the _ID, MESSAGE_TYPE and content columns; getColumnIndex gives -1
    // for a missing column.
    long msgId = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
    int msgType = cursor.getInt(cursor.getColumnIndex("MESSAGE_TYPE"));
    String body = cursor.getString(cursor.getColumnIndex(MessageLoader.COLUMN_CONTENT));

    // Only message types 1 and 11 are checked. The body is converted from HTML with AtHtml, and
    // the plain text is what gets matched.
    if (1 == msgType || 11 == msgType) {
      if (!TextUtils.isEmpty(body)) {
        CharSequence htmlMessage = AtHtml.fromHtml(body);
        String message = htmlMessage.toString();
        String keyword = "";

        if (!TextUtils.isEmpty(message)) {
          keyword = findMatchingKeyword(message);

          if (!TextUtils.isEmpty(keyword)) {
            return playKeywordAnimation(fragmentRef.get().getLottieView(), keyword, msgId);
          }
        }
        return false;
      }
    }
    return false;
  }

  public interface TriggerViewProvider {
    LottieAnimationView getAnimationView();

    RecyclerView getRecyclerView();
  }

  /**
   * Callbacks do nothing by default so callers override only what they need; playKeywordAnimation
   * forwards only onAnimationStart to this listener.
   */
  public static class AnimationListenerAdapter implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
  }
}
