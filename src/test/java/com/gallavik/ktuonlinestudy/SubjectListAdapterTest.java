/*
 * Binds one view holder first to a purchased subject and then to an unpurchased one, checking that
 * Buy Now is hidden and then shown again on the reused holder. Clicking it must hand exactly one
 * Bundle to the adapter's callback, holding the subject id and the discounted price under keys
 * named by string resources.
 */
package com.gallavik.ktuonlinestudy;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.gallavik.ktuonlinestudy.adapter.SubjectListAdapter;
import com.gallavik.ktuonlinestudy.model.Subject;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** SubjectListAdapter's Buy Now on a holder recycled from a purchased subject. */
@RunWith(RobolectricTestRunner.class)
public class SubjectListAdapterTest {

    /**
     * Builds the Subject through Gson from JSON, as from a server answer. Amount 300 with discount
     * 10 gives the asserted 270.0, which is 300 less 10 percent.
     */
    private static Subject subject(String id, boolean purchased) {
        return new Gson().fromJson("{\"subject_id\":\"" + id + "\",\"subject_name\":\"Subject " + id
                + "\",\"amount\":\"300\",\"discount\":\"10\",\"total_videos\":\"3\",\"activepurchase\":" + purchased + "}",
                Subject.class);
    }

    @Test
    public void buyNowShowsForAnUnpurchasedSubjectOnARecycledHolderAndHandsOnItsPrice() {
        Context context = RuntimeEnvironment.getApplication();
        List<Bundle> clicks = new ArrayList<>();
        SubjectListAdapter adapter = new SubjectListAdapter(context,
                new ArrayList<>(List.of(subject("1", true), subject("2", false))), clicks::add);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        View buyNow = holder.itemView.findViewById(R.id.btn_buy_now);

        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.GONE, buyNow.getVisibility());
        // Rebinding the same holder is what recycling does, so the button must be shown again
        // rather than left hidden from position 0.
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, buyNow.getVisibility());

        buyNow.performClick();
        assertEquals(1, clicks.size());
        assertEquals("2", clicks.get(0).getString(context.getString(R.string.subject_id)));
        assertEquals("270.0", clicks.get(0).getString(context.getString(R.string.actual_amount)));
    }
}
