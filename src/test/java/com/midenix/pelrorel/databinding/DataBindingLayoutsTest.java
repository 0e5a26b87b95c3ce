/*
 * Checks that the generated data-binding classes work under Robolectric. Inflating an item layout
 * and setting a screen layout should each return the Impl binding class, with its view fields
 * pointing at the views in the hierarchy.
 */
package com.midenix.pelrorel.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.midenix.pelrorel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataBindingLayoutsTest {

    @Test
    public void itemLayoutInflatesToItsBindingWithViewsBound() {
        // A plain Activity built through setup supplies the context and theme for inflation.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The parent FrameLayout supplies layout params only, because attachToParent is false.
        ItemMsgTextRecvBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                R.layout.item_msg_text_recv, new FrameLayout(activity), false);
        assertEquals(ItemMsgTextRecvBindingImpl.class, binding.getClass());
        // The field is expected to be the same object as the view found by id, not a copy.
        assertSame(binding.chatListItemTitle, binding.getRoot().findViewById(R.id.chat_list_item_title));
        assertNotNull(binding.chatListItemImage);
        // The root view is tagged with its binding, so looking it up again returns the same
        // instance.
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
    }

    @Test
    public void screenLayoutSetAsContentViewGivesItsBinding() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivitySoundRecordBinding binding = DataBindingUtil.setContentView(activity, R.layout.activity_sound_record);
        assertEquals(ActivitySoundRecordBindingImpl.class, binding.getClass());
        // setContentView binds the activity's own content, so fields resolve to views found in the
        // activity.
        assertSame(binding.navigation, activity.findViewById(R.id.navigation));
        assertNotNull(binding.content);
        assertNotNull(binding.header);
    }
}
