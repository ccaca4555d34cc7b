/*
 * Picks a theme colour on Zhuti and a typeface and size on Ziti and Check, checking each stored
 * preference and where it shows. Me stays open during the theme pick, so colour 3 must reach
 * screens already created. The font effects are read back from a note opened through note().
 */
package com.example.administrator.diary;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.example.administrator.diary.activity.Check;
import com.example.administrator.diary.activity.Constants;
import com.example.administrator.diary.activity.ContentPage;
import com.example.administrator.diary.activity.Me;
import com.example.administrator.diary.activity.Zhuti;
import com.example.administrator.diary.activity.Ziti;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The theme recolours the open screens; the chosen typeface and size show in a note. */
public class ThemeFontTest extends DiaryTest {
    @Test
    public void themePickRecoloursThisAndOpenScreens() {
        // Me is started before Zhuti and never closed, so its toolbar and status bar show whether
        // the pick reaches an existing screen.
        Me me = start(Me.class);
        Zhuti zhuti = start(Zhuti.class);
        click(zhuti, R.id.iv_co_3);
        assertEquals("3", pref("theme"));
        int co3 = app.getColor(R.color.co_3);
        assertEquals(co3, color(zhuti.findViewById(R.id.toolbar_2)));
        assertEquals(co3, color(zhuti.findViewById(R.id.theme_background)));
        assertEquals(co3, color(me.findViewById(R.id.me_tool)));
        assertEquals(co3, me.getWindow().getStatusBarColor());
    }

    @Test
    public void fontAndSizeChoicesShowInNote() {
        click(start(Ziti.class), R.id.ziti_z_1);
        assertEquals("z_1", pref("ziti"));
        click(start(Check.class), R.id.check_20);
        assertEquals("20", pref("font_size"));
        EditText content = note().findViewById(R.id.content_content);
        // Size 20 is applied in dp: at density 2 the body's text size must be 40 px.
        assertEquals(20 * app.getResources().getDisplayMetrics().density, content.getTextSize(), 0.01);
        assertEquals("fonts/webfont.ttf", shadowOf(content.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void secondFontIsCopiedToStorageAndChoicesStayChecked() {
        click(start(Ziti.class), R.id.ziti_z_2);
        assertEquals("z_2", pref("ziti"));
        // Choosing z_2 must leave a non-empty file at Constants.fontPath, and the note's typeface
        // is loaded from that file, so its family name is the file's name.
        assertTrue(new File(Constants.fontPath).length() > 0);
        assertEquals(R.id.ziti_z_2, ((RadioGroup) start(Ziti.class).findViewById(R.id.ziti_group)).getCheckedRadioButtonId());
        EditText content = note().findViewById(R.id.content_content);
        assertEquals(new File(Constants.fontPath).getName(), shadowOf(content.getTypeface()).getFontDescription().getFamilyName());
    }

    /**
     * Sets type to main, then opens ContentPage with a fixed title, body, time and object_id.
     */
    private ContentPage note() {
        pref("type", "main");
        return start(ContentPage.class, new Intent(app, ContentPage.class).putExtra("title", "T")
                .putExtra("content", "text").putExtra("time", "2024-01-01").putExtra("object_id", "x"));
    }

    private int color(View view) {
        // Any background other than a ColorDrawable makes this cast throw.
        return ((ColorDrawable) view.getBackground()).getColor();
    }
}
