/*
 * Inflates a bottom bar with back and forward buttons into itself, binds them through
 * BottomBarLayout_ViewBinding, and lets the owner switch each button on or off. Both buttons start
 * disabled, and the bindings are released when the view leaves the window.
 */
package app.selmera.web.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.selmera.web.R;
import app.selmera.web.R2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

public class BottomBarLayout extends ConstraintLayout {

    @BindView(R2.id.back_ib)
    ImageButton mGoBackBtn;
    @BindView(R2.id.forward_ib)
    ImageButton mGoForwardBtn;
    protected Unbinder unbinder;

    public BottomBarLayout(Context context) {
        super(context);
        initViews();
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BottomBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as parent with attachToRoot true adds the layout's children to this view
        // and returns this same view, so the bind call below fills this object's fields.
        View view = inflater.inflate(R.layout.web_layout_bottom_bar, this, true);
        unbinder = ButterKnife.bind(view);
        // Buttons stay disabled until the owner calls setGoBackState or setGoForwardState.
        mGoBackBtn.setEnabled(false);
        mGoForwardBtn.setEnabled(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling the unbinder keeps a second detach from calling unbind again, which would throw.
        if(unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Must not run after detach, since unbinding sets both button fields to null.
     */
    public void setGoBackState(boolean enabled) {
        mGoBackBtn.setEnabled(enabled);
    }

    public void setGoForwardState(boolean enabled) {
        mGoForwardBtn.setEnabled(enabled);
    }
}
