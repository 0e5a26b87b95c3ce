package com.midenix.pelrorel.one.myspace;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.midenix.pelrorel.AppScreens;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.home.OneHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** My space (J1–J10), from the home screen's "Me" tab. */
@RunWith(RobolectricTestRunner.class)
public class MySpaceJobsTest extends AppScreens {

    static String inside(Activity a, int parent, int id) {
        return ((TextView) a.findViewById(parent).findViewById(id)).getText().toString();
    }

    /** J1: the overview shows the name, id, signature, photos and new followers the store holds. */
    @Test
    public void overviewShowsWhatTheStoreHolds() {
        Store.User fan = account("Ravi", "pw123456", false);
        OneHomeActivity home = signIn("Mira", 1);
        Store.User me = me();
        server.store.profile(me.id).put("sign", "Coffee first");
        server.store.photos.add(new Store.Photo(me.id, 2, "http://files.example/files/a.jpg", ""));
        fan.following.add(me.id);
        server.store.profile(me.id).put("newFans", 1);
        meTab(home);
        assertEquals("Mira", text(home, R.id.user_name));
        assertEquals("ID:" + me.id, text(home, R.id.user_id));
        assertEquals("Coffee first", inside(home, R.id.signature, R.id.content));
        assertEquals("1", inside(home, R.id.photo, R.id.myspace_phone_count));
        assertEquals("1", inside(home, R.id.attent_follower, R.id.content));
    }
}
