/*
 * Drives BaseRecyclerViewAdapter inside a real RecyclerView under Robolectric and reads what is
 * drawn, so each data call is checked by the rows it produces rather than by the adapter's own
 * list. show() builds an adapter whose rows are the platform's one-line list item. rows() idles
 * the main looper and lays the list out at 480 by 800 to collect the row texts. The tests compare
 * those texts after adding, inserting, removing, replacing and clicking.
 */
package com.syderix.manage.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerViewAdapterTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final RecyclerView list = new RecyclerView(activity);

    /**
     * Each call attaches a fresh adapter to the same list and makes the list the activity's
     * content; onBindData puts the item into text1, which rows() reads back.
     */
    private BaseRecyclerViewAdapter<String> show(List<String> data) {
        BaseRecyclerViewAdapter<String> adapter = new BaseRecyclerViewAdapter<String>(activity, data, android.R.layout.simple_list_item_1) {
            @Override
            protected void onBindData(RecyclerViewHolder holder, String item, int position) {
                holder.setText(android.R.id.text1, item);
            }

            @Override
            protected void onInitViewHolder(RecyclerViewHolder holder, int viewType) {
            }
        };
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        return adapter;
    }

    /** Lays the list out and returns its rows' texts, top to bottom. */
    private String rows() {
        // Idling first lets posted notifications reach the list; measuring and laying out then
        // create the child views, which a RecyclerView that is never laid out would not have.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            sb.append(((TextView) list.getChildAt(i)).getText());
        }
        return sb.toString();
    }

    @Test
    public void dataOperationsShowOnScreen() {
        // Starting from null checks that the adapter treats a missing list as empty and that
        // addData still works on it.
        BaseRecyclerViewAdapter<String> adapter = show(null);
        assertEquals("", rows());
        assertEquals(0, adapter.getItemCount());
        adapter.addData("a");
        adapter.addData("b");
        assertEquals("ab", rows());
        adapter.addData(0, "z");
        assertEquals("zab", rows());
        // Position 1 of z, a, b is a, so z and b remain.
        adapter.removeData(1);
        assertEquals("zb", rows());
        assertEquals(2, adapter.getItemCount());

        // The given list is the live backing list, as screens that clear or fill it rely on.
        List<String> data = new ArrayList<>(Arrays.asList("x", "y"));
        adapter.setData(data);
        data.remove("y");
        adapter.notifyDataSetChanged();
        assertEquals("x", rows());

        adapter.setData(null);
        assertEquals("", rows());
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void rowClickReportsItsPosition() {
        BaseRecyclerViewAdapter<String> adapter = show(new ArrayList<>(Arrays.asList("a", "b", "c")));
        rows();
        // A click before any listener is set must not throw.
        list.getChildAt(1).performClick(); // no listener yet: ignored
        final int[] clicked = {-1};
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter a, View view, int position) {
                clicked[0] = position;
            }
        });
        list.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, clicked[0]);
    }
}
