/*
 * Robolectric tests of the settings tab, the feedback screen and SPUtils. The settings rows start
 * yjfk, yszc and yhxy, and the last two show their own strings. Feedback refuses empty text and
 * keeps given text under yjfk. SPUtils keeps each value type in the app_data1 preferences and
 * forgets keys on remove and clear.
 */
package com.talvebex.snpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.talvebex.compress.R;
import com.talvebex.snpt.activity.MainActivity;
import com.talvebex.snpt.activity.yhxy;
import com.talvebex.snpt.activity.yjfk;
import com.talvebex.snpt.activity.yszc;
import com.talvebex.snpt.units.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings rows, feedback and the preferences that keep it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void rowsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_set).performClick();
        // The tab's fragment replace is committed asynchronously, so the main looper must run
        // before the rows can be found.
        shadowOf(main.getMainLooper()).idle();
        int[] rows = {R.id.yjfk, R.id.yszc, R.id.yhxy};
        Class<?>[] screens = {yjfk.class, yszc.class, yhxy.class};
        // rows and screens are parallel arrays: index i pairs a row id with the class it must
        // start.
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        yszc policy = Robolectric.buildActivity(yszc.class).setup().get();
        yhxy agreement = Robolectric.buildActivity(yhxy.class).setup().get();
        assertEquals(main.getString(R.string.yszc_text), ((TextView) policy.findViewById(R.id.text_tv)).getText().toString());
        assertEquals(main.getString(R.string.yhxy_text), ((TextView) agreement.findViewById(R.id.text_tv)).getText().toString());
    }

    @Test
    public void feedbackRefusesEmptyTextAndKeepsGivenOne() {
        yjfk feedback = Robolectric.buildActivity(yjfk.class).setup().get();
        feedback.findViewById(R.id.yjfk_btn).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // An empty submit must leave the screen open.
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.yjfk_et)).setText("压缩后的图片很清楚");
        feedback.findViewById(R.id.yjfk_btn).performClick();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Read back under the same key that the screen used.
        assertEquals("压缩后的图片很清楚", SPUtils.get(feedback, "yjfk", ""));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void preferencesKeepEachTypeAndForget() {
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.put(context, "s", "a");
        SPUtils.put(context, "i", 1);
        SPUtils.put(context, "b", true);
        SPUtils.put(context, "f", 1.5f);
        SPUtils.put(context, "l", 2L);
        SPUtils.put(context, "d", 2.5d);
        assertEquals("a", SPUtils.get(context, "s", ""));
        assertEquals(1, SPUtils.get(context, "i", 0));
        assertEquals(true, SPUtils.get(context, "b", false));
        assertEquals(1.5f, SPUtils.get(context, "f", 0f));
        assertEquals(2L, SPUtils.get(context, "l", 0L));
        // A double put is read back as the string "2.5" when the default is a string.
        assertEquals("2.5", SPUtils.get(context, "d", ""));
        // Read with a double default, the same key must give null.
        assertNull(SPUtils.get(context, "d", 0d));
        // Six keys were put, one per type, so there must be six entries.
        assertEquals(6, SPUtils.getAll(context).size());
        // The values must sit in the app_data1 preferences, readable directly through
        // SharedPreferences.
        assertEquals(1, context.getSharedPreferences("app_data1", Context.MODE_PRIVATE).getInt("i", 0));
        // Reading an int with a string default must throw ClassCastException, so the default's
        // type has to match the stored type.
        assertThrows(ClassCastException.class, () -> SPUtils.get(context, "i", ""));

        SPUtils.remove(context, "s");
        assertFalse(SPUtils.contains(context, "s"));
        assertTrue(SPUtils.contains(context, "i"));
        // After clear, no entries may remain.
        SPUtils.clear(context);
        assertTrue(SPUtils.getAll(context).isEmpty());
    }
}
