/*
 * Opens the system share chooser with a plain-text intent whose subject is the title and whose
 * text is the title, a newline, then the content.
 */
package Utils;

import android.app.Activity;
import android.content.Intent;

public class DiaryfunctionUtil {

    public static void share(Activity activity, String title, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + content);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
