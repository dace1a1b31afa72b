/*
 * Shows a full-screen, pageable image viewer fed from the "param" bundle with local paths, network
 * URLs or a list of MediaBean, titled "current/total". Every touch is offered first to
 * SwipeBackHelper, whose callbacks ask the current page's fragment whether it is zoomed, shows a
 * long image or is center aligned, so a swipe can close the viewer. Only a MediaBean list enables
 * deleting, and then the remaining list is returned with RESULT_OK on the way out.
 */
package app.selmera.album.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.selmera.album.R;
import app.selmera.album.R2;
import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.util.SwipeBackHelper;
import app.selmera.base.view.BottomMenuDialog;
import app.selmera.base.view.ToolbarView;
import app.selmera.comp.base.bean.MediaBean;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;

@Route(path = "/Album/ImagePreviewActivity")
public class ImagePreviewActivity extends BaseActivity {

    private ArrayList<String> localPaths;
    private ArrayList<String> netUrls;
    private ArrayList<MediaBean> medias;
    private int currentIndex;

    private FragmentStateAdapter pagerAdapter;
    private SwipeBackHelper gestureHelper;

    @BindView(R2.id.toolbar_view)
    ToolbarView toolbarView;
    @BindView(R2.id.media_list_vp)
    ViewPager2 mediaListVp;
    @BindView(R2.id.parent_container_rl)
    RelativeLayout parentContainerRl;

    /**
     * Set by pageChangeCallback only while the pager is being dragged; shouldHandleTouch reads it.
     */
    private boolean isDragging;

    private void initSwipeBack() {
        gestureHelper = new SwipeBackHelper(this);
        gestureHelper.setViews(parentContainerRl, mediaListVp);
        gestureHelper.setCallback(new SwipeBackHelper.SwipeCallback() {
            @Override
            public boolean shouldCancelHint(MotionEvent event) {
                return false;
            }

            @Override
            public void onRestoreComplete() {
                if (toolbarView != null) {
                    toolbarView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldHandleTouch() {
                // FragmentStateAdapter 以 "f" + itemId 作为 Fragment 的 tag
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + pagerAdapter.getItemId(currentIndex));
                return fragment instanceof ImagePreviewFragment
                        && (isDragging || ((ImagePreviewFragment) fragment).isZoomed());
            }

            @Override
            public boolean canSwipeBack() {
                // These lookups rely on the adapter's default item ids; a page with no created
                // fragment yields null and the answer is false.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + pagerAdapter.getItemId(currentIndex));
                if (fragment instanceof ImagePreviewFragment) {
                    return ((ImagePreviewFragment) fragment).isLongImageShown();
                }
                return false;
            }

            @Override
            public boolean canDragDown() {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + pagerAdapter.getItemId(currentIndex));
                if (fragment instanceof ImagePreviewFragment) {
                    return ((ImagePreviewFragment) fragment).isCenterAligned();
                }
                return false;
            }

            @Override
            public boolean isBlocked() {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + pagerAdapter.getItemId(currentIndex));
                if (fragment instanceof ImagePreviewFragment) {
                    return ((ImagePreviewFragment) fragment).isZoomed();
                }
                return false;
            }

            @Override
            public void onSwipeProgress(float f) {

            }

            @Override
            public void onSwipeFinish(boolean animated) {
                if (toolbarView != null) {
                    toolbarView.setVisibility(View.VISIBLE);
                }
                onBackPressed();
            }

            @Override
            public void onSwipeStart() {
                // Hides the toolbar for the drag; onRestoreComplete and onSwipeFinish show it
                // again, and a finished swipe then leaves through onBackPressed.
                toolbarView.setVisibility(View.GONE);
            }
        });
    }

    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    /**
     * Removes the shown item; deleting the last remaining one returns RESULT_OK with the now empty
     * list through super.onBackPressed. Deleting the final page steps back one: with 3 items at
     * index 2, the list shrinks to 2 and the index becomes 1. The adapter is rebuilt so the pager
     * drops the removed page.
     */
    private void onDeleteConfirmed(View v) {
        medias.remove(currentIndex);
        if (medias.size() == 0) {
            Intent intent = new Intent();
            intent.putExtra("medias", medias);
            setResult(RESULT_OK, intent);
            super.onBackPressed();
            return;
        }

        if (currentIndex == medias.size()) {
            currentIndex--;
        }

        setupPagerAdapter();
        toolbarView.setTitle((currentIndex + 1) + "/" + medias.size());
    }

    private void onDeleteClicked(View v) {
        if (medias == null) {
            return;
        }

        new BottomMenuDialog(this)
                .setTitleRes(R.string.base_ask_delete_photo)
                .hideList()
                .setDeleteButton(R.string.base_sure, this::onDeleteConfirmed)
                .show();
    }

    /**
     * Builds a new adapter on each call and positions it at currentIndex without animation.
     */
    private void setupPagerAdapter() {
        pagerAdapter = new FragmentStateAdapter(this) {

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Prefers network URLs, then local paths, then beans; a bean with a non-empty path
                // uses it, otherwise its Uri string.
                if (netUrls != null) {
                    return ImagePreviewFragment.newInstance(netUrls.get(position));
                } else if (localPaths != null) {
                    return ImagePreviewFragment.newInstance(localPaths.get(position));
                } else if (medias != null) {
                    MediaBean bean = medias.get(position);
                    if (!TextUtils.isEmpty(bean.path)) {
                        return ImagePreviewFragment.newInstance(bean.path);
                    } else if (bean.getUri() != null) {
                        return ImagePreviewFragment.newInstance(bean.getUri().toString());
                    }
                }
                return null;
            }

            @Override
            public int getItemCount() {
                // Counts whichever of localPaths, netUrls and medias is non-null first, checked in
                // that order.
                if (localPaths != null) {
                    return localPaths.size();
                } else if (netUrls != null) {
                    return netUrls.size();
                } else if (medias != null) {
                    return medias.size();
                }
                return 0;
            }
        };

        mediaListVp.setAdapter(pagerAdapter);
        mediaListVp.setCurrentItem(currentIndex, false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        toolbarView.setLeftClickListener(this::onNavigationClicked);
        Bundle param = getIntent().getBundleExtra("param");
        localPaths = param.getStringArrayList("localPaths");
        netUrls = param.getStringArrayList("netUrls");
        medias = param.getParcelableArrayList("medias");
        currentIndex = param.getInt("index");

        if (medias != null) {
            toolbarView.setRightImage1Res(R.drawable.base_ic_delete)
                    .setRightImage1Click(this::onDeleteClicked);
        }

        setupPagerAdapter();

        toolbarView.setTitle((currentIndex + 1) + "/" + pagerAdapter.getItemCount());
        mediaListVp.registerOnPageChangeCallback(pageChangeCallback);

        initSwipeBack();
    }

    private ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            isDragging = state == ViewPager2.SCROLL_STATE_DRAGGING;
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Keeps currentIndex in step with the pager, so deletion and the swipe callbacks act
            // on the visible page.
            currentIndex = position;
            toolbarView.setTitle((currentIndex + 1) + "/" + pagerAdapter.getItemCount());
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureHelper != null) {
            if (gestureHelper.handleTouchEvent(ev)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getLayoutId() {
        return R.layout.album_activity_preview_image;
    }

    @Override
    public void onBackPressed() {
        if (medias != null) {
            Intent intent = new Intent();
            intent.putExtra("medias", medias);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    public String getPageName() {
        return null;
    }
}
