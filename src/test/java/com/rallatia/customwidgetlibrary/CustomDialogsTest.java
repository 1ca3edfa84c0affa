/*
 * Drives three dialogs of the widget library inside a Robolectric activity, feeding input through
 * their own views and pressing their buttons with performClick. Each test records listener calls
 * in the calls list, so one check on its toString proves both which callbacks fired and in what
 * order. The code dialogs keep login disabled until six digits are in, and the password dialog
 * refuses a zero-day expiry or a short password before it reports anything.
 */
package com.rallatia.customwidgetlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rallatia.customwidgetlibrary.customedittext.phonecode.PhoneCode;
import com.rallatia.customwidgetlibrary.customveryficodedialog.CodeInput;
import com.rallatia.customwidgetlibrary.customveryficodedialog.CustomSetPasswordDialog;
import com.rallatia.customwidgetlibrary.customveryficodedialog.CustomVeryfiCodeDialog;
import com.rallatia.customwidgetlibrary.customveryficodedialog.CustomVeryfiCodeEditTextDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** J27: each dialog of the widget library through its own rules. */
@RunWith(RobolectricTestRunner.class)
public class CustomDialogsTest {

    private AppCompatActivity activity;
    /**
     * JUnit builds a new test instance for each method, so this list starts empty in every test.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, giving the dialogs a window
        // to show in.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Reads the text of the view with this id in the dialog; the cast fails if the id names a view
     * that is not a TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void codeDialogEnablesLoginOnlyAtSixDigits() {
        CustomVeryfiCodeDialog dialog = new CustomVeryfiCodeDialog(activity)
                .setOnClickLoginListener(code -> calls.add("login " + code))
                .setOnClickGetCodeListener(() -> calls.add("getCode"));
        dialog.show();
        CodeInput input = dialog.findViewById(R.id.verifycodeinput);
        View login = dialog.findViewById(R.id.login);
        // KEYCODE_0 + i is the key for digit i, so this types 1 through 5, one short of the six
        // digits login needs.
        for (int i = 1; i <= 5; i++) {
            input.onKeyDown(KeyEvent.KEYCODE_0 + i, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + i));
        }
        assertFalse(login.isClickable());
        // performClick runs the click listener even on a view that is not clickable, so the
        // dialog's own length check puts up the tip.
        login.performClick();
        assertEquals("验证码少于6个", text(dialog, R.id.errortip));
        input.onKeyDown(KeyEvent.KEYCODE_9, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_9));
        assertTrue(login.isClickable());
        login.performClick();
        dialog.findViewById(R.id.regetCode).performClick();
        assertEquals("[login 123459, getCode]", calls.toString());
        // After the login and the request for a new code, the entered code is empty again and
        // login is disabled.
        assertEquals("", dialog.getVerifyCode());
        assertFalse(login.isClickable());
    }

    @Test
    public void editTextCodeDialogEnablesLoginOnlyAtSixDigits() {
        CustomVeryfiCodeEditTextDialog dialog = new CustomVeryfiCodeEditTextDialog(activity)
                .setOnClickLoginListener(code -> calls.add("login " + code));
        dialog.show();
        EditText input = dialog.findViewById(R.id.verifycodeinput);
        View login = dialog.findViewById(R.id.login);
        input.setText("12345");
        assertFalse(login.isClickable());
        // As in the key-driven dialog, a press on the disabled login shows the error tip instead
        // of calling the listener.
        login.performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.errortip).getVisibility());
        input.setText("654321");
        assertTrue(login.isClickable());
        login.performClick();
        assertEquals("[login 654321]", calls.toString());
    }

    @Test
    public void setPasswordRefusesZeroDaysAndShortPassword() {
        CustomSetPasswordDialog dialog = new CustomSetPasswordDialog(activity)
                .setOnClickSetListener((password, expireTime) -> calls.add(password + "/" + expireTime));
        dialog.show();
        EditText days = dialog.findViewById(R.id.dayET);
        PhoneCode code = dialog.findViewById(R.id.verifycodeinput);
        View ok = dialog.findViewById(R.id.ok);

        days.setText("0");
        code.setCodes("1234");
        ok.performClick();
        // The zero-day expiry is refused here even though the four-digit password is valid.
        assertEquals("分享无效", text(dialog, R.id.tips));
        days.setText("7");
        code.setCodes("12");
        ok.performClick();
        assertEquals("请输入四位密码", text(dialog, R.id.tips));
        assertTrue(calls.isEmpty());

        // Six digits reach the listener as 1234, so only the first four are kept, and the expiry
        // arrives as the day count 7.
        code.setCodes("123456");
        ok.performClick();
        assertEquals("[1234/7]", calls.toString());
        Calendar inAWeek = Calendar.getInstance();
        inAWeek.add(Calendar.DAY_OF_MONTH, 7);
        // The date shown is today plus the seven days, in yyyy-MM-dd form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(inAWeek.getTime()), text(dialog, R.id.date));
    }
}
