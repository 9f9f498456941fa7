/*
 * Checks how answers are grouped into per-event notifications. It reuses the user, event and
 * delivery helpers of CheersFirebaseMessagingServiceTest, including its shared phone counter,
 * through a static import. answer() sends one response push, and textOf() picks a notification by
 * its title so the order in which several are posted does not matter.
 */
package com.daldelin.functionality.notifications;

import static com.daldelin.functionality.notifications.CheersFirebaseMessagingServiceTest.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Notification;

import com.daldelin.AppHost;
import com.daldelin.data.UserManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The answers notification: one per event, one answer per user, full text up to two answers, five lines then "+N more". */
@RunWith(RobolectricTestRunner.class)
public class ResponseNotificationTest {
    @BeforeClass
    public static void host() throws Exception {
        AppHost.start();
    }

    @AfterClass
    public static void stopHost() {
        AppHost.stop();
    }

    static void answer(String event, String user, String status) throws Exception {
        deliver("type", "response", "event", event, "user", user, "status", status);
    }

    /** The text of the notification with this title, or null. */
    static String textOf(String title) {
        // Matches on EXTRA_TITLE and returns the EXTRA_TEXT of the first match. It stays null
        // until that notification exists, which makes it usable inside waitUntil.
        return posted().stream().filter(n -> title.equals(text(n, Notification.EXTRA_TITLE))).map(n -> text(n, Notification.EXTRA_TEXT)).findFirst().orElse(null);
    }

    @Test
    public void upToTwoAnswersInFullAndAChangedAnswerReplacesTheOld() throws Exception {
        UserManager me = appUser();
        String[] mine = {me.token, me.user.id};
        String duo = event(mine, "Duo");
        String ann = user("Ann")[2];
        answer(duo, ann, "yes");
        // An answer for a second event goes to its own notification, which is why two are posted
        // in all.
        answer(event(mine, "Other"), user("Oli")[2], "yes");
        String ben = user("Ben")[2];
        answer(duo, ben, "yes");
        // Ben's second answer replaces his yes, so Duo lists two answers, not three.
        answer(duo, ben, "no");
        AppHost.waitUntil(() -> "Ann is coming to Duo, Ben can't come to Duo".equals(textOf("Answers for Duo")));
        assertEquals(2, posted().size());
    }

    @Test
    public void pastFiveAnswersOnlyFiveLinesAndTheRestCounted() throws Exception {
        UserManager me = appUser();
        String party = event(new String[] {me.token, me.user.id}, "Party");
        for (String name : new String[] {"Ann", "Ben", "Cem", "Dan", "Eva", "Fay", "Gus"}) {
            // Ann and Eva answer no and the other five answer yes.
            answer(party, user(name)[2], name.equals("Ann") || name.equals("Eva") ? "no" : "yes");
        }
        // The text holds all seven answers: the yes answers first in arrival order, then the no
        // answers.
        AppHost.waitUntil(() -> "Ben, Cem, Dan, Fay, Gus, Ann, Eva".equals(textOf("Answers for Party")));
        Notification n = posted().get(0);
        // Seven answers with five lines shown leaves 7 - 5 = 2 for the summary.
        assertEquals("+2 more", text(n, Notification.EXTRA_SUMMARY_TEXT));
        CharSequence[] lines = n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        // The lines are the first five in that order, all of them yes answers; the two no answers
        // fall under the count.
        assertArrayEquals(new String[] {"Ben is coming to Party", "Cem is coming to Party", "Dan is coming to Party",
                "Fay is coming to Party", "Gus is coming to Party"}, Arrays.stream(lines).map(CharSequence::toString).toArray());
    }
}
