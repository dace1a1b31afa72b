/*
 * Stacks ViewPager pages like cards: pages at or left of center tilt and slide away, while pages
 * to the right sit at the current page's x, shrunk and lowered.
 */
package app.selmera.contact.manager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

//以堆叠首页进行的效果
public class CardTransformer implements ViewPager.PageTransformer {

    private int stackOffset = 60;

    @Override
    public void transformPage(View view, float position) {
        if(position <= 0){
            view.setRotation(45f*position);
            view.setTranslationX(view.getWidth()/2*position);
        } else {
            view.setTranslationX(-view.getWidth()*position);
            // Width 600 at position 1 gives scale 540/600 = 0.9 and a 60px drop; position 2 gives
            // 0.8 and 120px.
            float scale = (view.getWidth()-stackOffset*position)/(view.getWidth());
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationY(stackOffset*position);
        }
    }
}
