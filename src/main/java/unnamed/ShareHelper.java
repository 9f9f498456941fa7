/*
 * Stateless helper that starts the system share flow for an event link.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shares an event as plain text through the system chooser: the URL is the text, the event name
 * the subject and the chooser's title.
 */
public final class ShareHelper {
    public static final ShareHelper INSTANCE = new ShareHelper();

    private ShareHelper() {
    }

    public static final void shareEvent(String url, String name, Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Any app that accepts shared plain text can appear in the chooser.
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        intent.putExtra(Intent.EXTRA_TEXT, url);
        // The chooser shows the app picker every time instead of using a remembered default.
        context.startActivity(Intent.createChooser(intent, name));
    }
}
