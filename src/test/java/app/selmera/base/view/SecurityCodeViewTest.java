package app.selmera.base.view;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The code is sent once all six digits are typed, not before. */
@RunWith(RobolectricTestRunner.class)
public class SecurityCodeViewTest {

    @Test
    public void completesOnlyWhenEveryDigitIsTyped() {
        SecurityCodeView view = new SecurityCodeView(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        view.setInputCompleteListener(new SecurityCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                events.add("complete " + view.getEditContent());
            }

            @Override
            public void onContentChanged(boolean isInputComplete) {
                events.add("changed " + isInputComplete);
            }
        });
        EditText field = (EditText) view.getChildAt(1);

        field.setText("12345");
        field.append("67");

        assertEquals("123456", view.getEditContent());
        assertEquals(List.of("changed false", "changed true", "complete 123456"), events);
    }
}
