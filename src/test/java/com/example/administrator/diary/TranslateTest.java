/*
 * Opens the translate screen from Me and checks both outcomes of its button. Typed text gets an
 * answer in translate_result, and an empty input only raises a toast.
 */
package com.example.administrator.diary;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.diary.activity.Me;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Me's translate entry sends the text to the translation stand-in and shows the answer. */
public class TranslateTest extends DiaryTest {
    @Test
    public void translationIsShown() throws InterruptedException {
        Activity me = start(Me.class);
        click(me, R.id.enter_translate);
        Activity translate = follow(me);
        ((EditText) translate.findViewById(R.id.translate_input)).setText("你好");
        click(translate, R.id.translate_btn);
        final TextView result = translate.findViewById(R.id.translate_result);
        // The answer arrives asynchronously, so the test waits until the result view has text
        // before comparing.
        await(() -> result.length() > 0);
        assertEquals("你好", result.getText().toString());
    }

    @Test
    public void emptyTextIsRefused() {
        Activity me = start(Me.class);
        click(me, R.id.enter_translate);
        Activity translate = follow(me);
        click(translate, R.id.translate_btn);
        assertTrue(ShadowToast.showedToast("请输入要翻译的内容！"));
    }
}
