/*
 * Binds meeting-confirmation rows through the real adapter module into a view holder and reads the
 * row's texts. Rebinding the same holder with an empty subject checks that a reused row hides and
 * clears the previous subject.
 */
package com.allenex.syrefen.attendees.ui.details.meetings;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.allenex.syrefen.attendees.R;
import com.squareup.picasso.Picasso;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import ui.holder.ViewHolder;

/** Rows of the meetings an attendee proposed: who invites and about what. */
@RunWith(RobolectricTestRunner.class)
public class AttendeeConfirmationAdapterTest {

    @Test
    public void aRowNamesTheInviterAndHidesAMissingSubject() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // setSingletonInstance throws IllegalStateException if a singleton already exists in this
        // JVM, so a second attempt is ignored.
        try {
            // Picasso's own provider sets up its instance in the app; here it is set once
            Picasso.setSingletonInstance(new Picasso.Builder(activity).build());
        } catch (IllegalStateException alreadySet) {
            // set by an earlier test
        }
        // The click callback does nothing; this test only checks binding.
        AttendeeConfirmationAdapter module = new AttendeeConfirmationAdapter((item, position) -> kotlin.Unit.INSTANCE);
        ViewHolder<AttendeeConfirmationView> holder = module.createViewHolder(new FrameLayout(activity));

        // Reused below for the second item, so any state left by this bind must be reset by the
        // next one.
        module.bindViewHolder(holder, new AttendeeItem(1L, "Partnership", "Ann Lee", null));
        TextView subject = holder.getView().findViewById(R.id.attendeeMeetingNeedConfirmationSubject);
        TextView status = holder.getView().findViewById(R.id.attendeeMeetingNeedConfirmationStatus);
        assertEquals(View.VISIBLE, subject.getVisibility());
        assertEquals("Partnership", subject.getText().toString());
        assertEquals("Ann Lee invites you to a meeting", status.getText().toString());

        // An empty subject gives GONE with empty text, not the old "Partnership".
        module.bindViewHolder(holder, new AttendeeItem(2L, "", "Bob Ray", null));
        assertEquals(View.GONE, subject.getVisibility());
        assertEquals("", subject.getText().toString());
    }
}
