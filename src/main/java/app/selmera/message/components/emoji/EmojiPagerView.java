/*
 * Builds a tabbed emoji panel in which each tab index matches a ViewPager page index. Pages 0 to 2
 * are the system grid, the custom grid and the default server grid, and pages 3 and up are one
 * server grid per catalog loaded from the database. Nothing is built until setListener runs
 * createPages, addTabs and setupListeners in that order. Tab selection and page selection drive
 * each other. EventBus events, received only while attached, refresh the custom page or rebuild
 * the catalog pages, and hiding the panel resets recent and delete state.
 */
package app.selmera.message.components.emoji;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.selmera.base.manager.LocaleManager;
import app.selmera.database.beanextra.EmojiExt;
import app.selmera.database.DatabaseManager;
import app.selmera.lib.base.manager.EventBusHelper;
import app.selmera.lib.base.util.LogUtils;
import app.selmera.message.R;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EmojiPagerView extends LinearLayout {
    /**
     * Index i holds the page for tab i. The casts elsewhere rely on 0 being system, 1 custom and 2
     * default server.
     */
    private List<View> pages = new ArrayList<>();
    private List<EmojiExt> catalogs = new ArrayList<>();

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private BaseEmojiGridView.EmojiActionListener listener;
    private ViewPagerAdapter pagerAdapter;

    public EmojiPagerView(Context context) {
        this(context, null);
    }

    public EmojiPagerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiPagerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.message_conversation_more_emoji, this);
        tabLayout = findViewById(R.id.emoji_pager_tab);
        viewPager = findViewById(R.id.emoji_pager_vp);
        // Catalogs are read for the saved language here, but their pages and tabs are created only
        // in setListener.
        catalogs = DatabaseManager.getMessageRepository().getEmojiCatalogs(LocaleManager.getSavedLanguage());
        findViewById(R.id.emoji_pager_add).setOnClickListener(this::onAddClicked);
    }

    /**
     * Adds tabs in the same order createPages adds pages, which keeps tab positions equal to page
     * indices.
     */
    private void addTabs(Context context) {
        tabLayout.removeAllTabs();
        tabLayout.addTab(tabLayout.newTab().setCustomView(new EmojiTabView(context).setIconRes(R.drawable.message_ic_emoji_selector)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(new EmojiTabView(context).setIconRes(R.drawable.message_ic_expression_selector)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(new EmojiTabView(context).setIconRes(R.drawable.message_ic_emoji_big)));
        for (EmojiExt catalog : catalogs) {
            tabLayout.addTab(tabLayout.newTab().setCustomView(new EmojiTabView(context).setIconUrl(catalog.catalogPath)));
        }
    }

    private void setupListeners() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switches the page 20ms later rather than inside the tab callback.
                new Handler().postDelayed(() -> {
                    scrollToTab(tab);
                }, 20);
                if (tab.getCustomView() instanceof EmojiTabView) {
                    tab.getCustomView().setSelected(true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() instanceof EmojiTabView) {
                    tab.getCustomView().setSelected(false);
                }
                // Leaving the custom tab ends delete mode; leaving the system tab reloads its
                // recent list.
                if (tab.getPosition() == 1) {
                    ((CustomEmojiGridView) pages.get(tab.getPosition())).exitDeleteMode();
                }
                if (tab.getPosition() == 0) {
                    ((SystemEmojiGridView) pages.get(tab.getPosition())).refreshRecent(getContext());
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            private void scrollToTab(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step with swipes between pages.
                TabLayout.Tab tabAt = tabLayout.getTabAt(position);
                if (tabAt != null) {
                    tabAt.select();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Appends to pages without clearing it first, so the page set is built correctly only when the
     * list starts empty.
     */
    private void createPages(Context context) {
        pages.add(new SystemEmojiGridView(context).setListener(listener));
        pages.add(new CustomEmojiGridView(context).setListener(listener));
        pages.add(new ServerEmojiGridView(context).setListener(listener).useDefaultCatalog());
        for (EmojiExt catalog : catalogs) {
            pages.add(new ServerEmojiGridView(context).setListener(listener).setCatalogId(catalog.catalogId));
        }
        pagerAdapter = new ViewPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
    }

    private void onAddClicked(View view) {
        if (listener != null) {
            listener.onAddButtonClicked();
        }
    }

    private void selectCustomPage() {
        viewPager.setCurrentItem(1);
    }

    private void refreshServerPage() {
        // Index 2 is always the default-catalog server page.
        ServerEmojiGridView page = (ServerEmojiGridView) pages.get(2);
        page.refresh();
    }

    private void selectPage(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * Pages and tabs depend on the listener, so this must run before the panel is used, and only
     * once.
     */
    public void setListener(BaseEmojiGridView.EmojiActionListener listener) {
        this.listener = listener;
        createPages(getContext());
        addTabs(getContext());
        setupListeners();
    }

    /**
     * Events arrive only while attached; the matching unregister in onDetachedFromWindow stops
     * delivery.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusHelper.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);
    }

    /**
     * Runs on the main thread. Key 2031 reloads the custom grid and shows it; key 2110 rebuilds
     * the catalog pages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateProgress(EventBusHelper.EventMessage eventMessage) {
        switch (eventMessage.key) {
            case 2031:
                CustomEmojiGridView customEmojiGridView = (CustomEmojiGridView) pages.get(1);
                customEmojiGridView.refreshEmojis();
                viewPager.setCurrentItem(1);
                break;
            case 2110:
                reloadCatalogs();
                break;
        }
    }

    /**
     * Both scheduled actions run 50ms later.
     */
    public void scheduleSelectCustomPage() {
        new Handler().postDelayed(this::selectCustomPage, 50);
    }

    public void scheduleRefreshServerPage() {
        new Handler().postDelayed(this::refreshServerPage, 50);
    }

    /**
     * Drops every catalog page and tab from index 3 up and recreates them from a fresh catalog
     * query. If a catalog page was showing, the view first moves to page 2 and then returns to the
     * same index 50ms after the rebuild.
     */
    public void reloadCatalogs() {
        LogUtils.logDebug("开始刷新gif页面");
        int currentCatalogPage = viewPager.getCurrentItem();
        if (currentCatalogPage > 2) {
            viewPager.setCurrentItem(2);
        }
        int count = pages.size();
        if (count > 3) { // 移除目录GridView和tab
            // Removes from the end so the lower indices stay valid while pages and tabs are
            // removed in pairs.
            for (int i = count - 1; i >= 3; i--) {
                pages.remove(i);
                tabLayout.removeTabAt(i);
            }
        }
        catalogs = DatabaseManager.getMessageRepository().getEmojiCatalogs(LocaleManager.getSavedLanguage());
        for (EmojiExt catalog : catalogs) {
            pages.add(new ServerEmojiGridView(getContext()).setListener(listener).setCatalogId(catalog.catalogId));
            tabLayout.addTab(tabLayout.newTab().setCustomView(new EmojiTabView(getContext()).setIconUrl(catalog.catalogPath)));
        }
        // Points the adapter at the rebuilt list and notifies it; POSITION_NONE makes the pager
        // re-instantiate every page.
        pagerAdapter.pageViews = pages;
        pagerAdapter.notifyDataSetChanged();
        if (currentCatalogPage > 2) {
            new Handler().postDelayed(() -> selectPage(currentCatalogPage), 50);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Requires the first three pages to exist, which is true only after setListener has run.
        if (visibility == GONE && pages.size() >= 3) {
            SystemEmojiGridView systemEmojiGridView = (SystemEmojiGridView) pages.get(0);
            systemEmojiGridView.refreshRecent(getContext());
            CustomEmojiGridView customEmojiGridView = (CustomEmojiGridView) pages.get(1);
            customEmojiGridView.exitDeleteMode();
        }
    }

    /**
     * Serves the same View objects that are held in pageViews; a page is added to the container
     * when instantiated and removed when destroyed.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        List<View> pageViews;

        ViewPagerAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(position);
        }

        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Treats every page as changed, so notifyDataSetChanged always rebuilds all pages.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
