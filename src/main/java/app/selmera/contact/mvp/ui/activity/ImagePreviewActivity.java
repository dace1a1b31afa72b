/*
 * Full-screen pager for a list of image URLs passed in the intent, opened at a given position. The
 * toolbar shows the current index out of the total, and any tap on an image closes the screen. A
 * swipe gesture helper sees every touch first through dispatchTouchEvent, hiding the toolbar while
 * a swipe runs and showing it again afterwards.
 */
package app.selmera.contact.mvp.ui.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.selmera.base.adapter.ImagesAdapter;
import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.util.SwipeBackHelper;
import app.selmera.base.view.ToolbarView;
import app.selmera.contact.R;
import app.selmera.contact.R2;

import butterknife.BindView;

import java.util.ArrayList;

public class ImagePreviewActivity extends BaseActivity {

    @BindView(R2.id.imageListVp)
    ViewPager2 imageListVp;
    @BindView(R2.id.toolbar)
    ToolbarView toolbarView;
    @BindView(R2.id.parent_cl)
    ConstraintLayout parentCl;

    private ArrayList<String> imageUrls;
    private SwipeBackHelper gestureHelper;

    /**
     * Every predicate in the callback answers false; only onSwipeStart and onRestoreComplete act,
     * toggling the toolbar.
     */
    private void initImageGesture(){

        gestureHelper = new SwipeBackHelper(this);
        gestureHelper.setViews(parentCl,imageListVp);

        gestureHelper.setCallback(new SwipeBackHelper.SwipeCallback() {

            @Override
            public boolean shouldHandleTouch() {
                return false;
            }

            @Override
            public boolean canDragDown() {
                return false;
            }

            @Override
            public boolean canSwipeBack() {
                return false;
            }

            @Override
            public boolean isBlocked() {
                return false;
            }

            @Override
            public boolean shouldCancelHint(MotionEvent ev) {
                return false;
            }


            @Override
            public void onSwipeStart() {
                toolbarView.setVisibility(View.GONE);
            }

            @Override
            public void onRestoreComplete() {
                toolbarView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSwipeProgress(float progress) {

            }

            @Override
            public void onSwipeFinish(boolean dragDownSwipe) {

            }
        });
    }

    /**
     * The tapped position is ignored: any image tap closes the screen.
     */
    private void finishOnTap(int position) {

        finish();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The urls extra is required, since the size() calls below dereference it.
        imageUrls=getIntent().getStringArrayListExtra("urls");

        int pos=getIntent().getIntExtra("position",0);
        // The title starts at 1/N; because the page callback is registered before setCurrentItem,
        // jumping to pos then updates it.
        toolbarView.setTitle("1/"+imageUrls.size());
        ImagesAdapter imagesAdapter=new ImagesAdapter(
                this,
                false,
                ImageView.ScaleType.FIT_CENTER,
                imageUrls);
        imageListVp.setAdapter(imagesAdapter);
        imageListVp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageSelected(int position) {
                // Page 2 with 5 URLs shows 3/5; the modulo keeps the shown index within the list
                // size.
                toolbarView.setTitle(position%imageUrls.size()+1+"/"+imageUrls.size());
            }
        });

        imagesAdapter.setImageClickListener(position -> finishOnTap(position));
        imageListVp.setCurrentItem(pos,false);

        // Set up last, so touches before this point pass straight through the null check in
        // dispatchTouchEvent.
        initImageGesture();
    }

    @Override
    public int getPageType() {
        return R.layout.contact_activity_image_preview;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //拦截触摸事件,事件有消费可直接返回不再下传
        if (gestureHelper!=null && gestureHelper.handleTouchEvent(ev)) {
            // A touch consumed by the helper never reaches the pager or the toolbar.
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

}
