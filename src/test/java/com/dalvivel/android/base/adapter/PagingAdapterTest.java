package com.dalvivel.android.base.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rabbitsoft.skillway.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.dalvivel.android.testing.TestSupport.await;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PagingAdapterTest {

    static final class TextAdapter extends PagingAdapter<String> {
        TextAdapter(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected int getItemLayout(int viewType) {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                ((TextView) holder.itemView).setText(items.get(position));
            }
        }
    }

    private static List<String> page(int from) {
        List<String> page = new ArrayList<>();
        for (int i = from; i < from + 20; i++) {
            page.add("Item " + i);
        }
        return page;
    }

    @Test
    public void scrollingNearTheEndAsksForTheNextPageOnceWhileItLoads() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        TextAdapter adapter = new TextAdapter(list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        int[] asked = {0};
        adapter.loadMoreListener = () -> {
            asked[0]++;
            adapter.setLoading(true);
        };
        adapter.setItems(page(0));
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);

        list.scrollToPosition(19);
        list.layout(0, 0, 400, 800);
        await(() -> asked[0] == 1);
        assertEquals(21, adapter.getItemCount());
        assertEquals(PagingAdapter.VIEW_TYPE_LOADING, adapter.getItemViewType(20));

        list.scrollBy(0, 10);
        await(() -> true);
        assertEquals(1, asked[0]);

        adapter.setLoading(false);
        adapter.addItems(page(20));
        assertEquals(40, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(20));
    }
}
