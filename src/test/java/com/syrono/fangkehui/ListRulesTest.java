/*
 * Checks list rules below the screen level. It covers the keys a list description asks of each
 * row, reached by calling MyListActivity's private getKeys by reflection on an activity that is
 * only constructed, not created. It also covers the row maps that JsonPaser.parseListMap builds,
 * and how ListViewCompat's footers mark the last page.
 */
package com.syrono.fangkehui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.syrono.fangkehui.activity.MyListActivity;
import com.syrono.fangkehui.entity.MyListDataEntity;
import com.syrono.fangkehui.util.JsonPaser;
import com.syrono.fangkehui.view.ListViewCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The rules the server lists rest on: row keys, row maps and the end of paging. */
@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {
    /**
     * The description has an image template and a text template holding a detail-action row, a
     * progress row and a button row, plus a row click and a swipe action, so each source of keys
     * appears.
     */
    private static final String DESC = "{\"code\":0,\"Navigation\":{\"title\":\"t\"},\"data\":{\"uri\":\"/list/rows\","
            + "\"temple\":[{\"type\":\"image\",\"id\":\"photo\"},{\"type\":\"text\",\"rows\":[{\"type\":\"text\",\"units\":["
            + "{\"id\":\"name\",\"action\":{\"type\":\"detail\",\"param\":[\"uid\"]}}]},{\"type\":\"progress\",\"id\":\"pct\",\"units\":[]},"
            + "{\"type\":\"button\",\"units\":[{\"text\":\"go\",\"enabled\":\"can_go\"}]}]}],"
            + "\"click\":{\"action\":{\"type\":\"detail\",\"param\":[\"id\",\"form\"]}},"
            + "\"swipe\":[{\"title\":\"x\",\"action\":{\"type\":\"post\",\"param\":[\"sid\"]}}]}}";

    @Test
    public void keysComeFromTemplatesClickAndSwipe() {
        Activity a = Robolectric.buildActivity(MyListActivity.class).get();
        MyListDataEntity entity = JsonPaser.parseMyList(a, DESC).getData();
        List<String> keys = ReflectionHelpers.callInstanceMethod(a, "getKeys",
                ReflectionHelpers.ClassParameter.from(MyListDataEntity.class, entity));
        // Keys come in template order, then the click params, the swipe params and the list-level
        // keys. Each template or unit id is followed by its :font_color key, and duplicates stay,
        // so id appears twice.
        assertEquals(Arrays.asList("photo", "photo:font_color", "photo:background_color", "photo:frontImage",
                "name", "name:font_color", "uid", "uid:font_color", "pct", "pct:font_color", "", ":font_color", "can_go", "can_go:font_color", // a button unit gives its id too
                "id", "form", "sid", "list:background_color", "list:listbackground_image", "id"), keys);
    }

    @Test
    public void rowMapsHoldTheKeysAsTextAndTheButtonFlags() {
        Activity a = Robolectric.buildActivity(MyListActivity.class).get();
        // Only the requested keys are copied from each row, plus the btn_ flags.
        List<Map<String, Object>> rows = JsonPaser.parseListMap(a,
                "{\"code\":0,\"data\":{\"data\":[{\"id\":7,\"name\":\"n\",\"other\":\"o\",\"btn_delete\":true}]}}",
                Arrays.asList("id", "name", "pct"));
        assertEquals(1, rows.size());
        // The number 7 is stored as the string "7".
        assertEquals("7", rows.get(0).get("id"));
        // A requested key that the row lacks is stored as an empty string.
        assertEquals("", rows.get(0).get("pct"));
        assertNull(rows.get(0).get("other"));
        assertEquals(Boolean.TRUE, rows.get(0).get("btn_delete"));
        // A button flag absent from the row reads FALSE, not null.
        assertEquals(Boolean.FALSE, rows.get(0).get("btn_confirm"));
        // A non-zero code gives null instead of a list.
        assertNull(JsonPaser.parseListMap(a, "{\"code\":1,\"desc\":\"no\"}", Arrays.asList("id")));
    }

    @Test
    public void aPageShorterThanThePageSizeIsTheLast() {
        ListViewCompat list = new ListViewCompat(Robolectric.buildActivity(MyListActivity.class).get());
        list.pageSize = 10;
        // Ten results fill the page of ten, so more rows can follow and the more footer shows.
        list.setResultSize(10);
        assertEquals(View.VISIBLE, list.more.getVisibility());
        assertEquals(View.GONE, list.loadFull.getVisibility());
        // Three is below ten, so this page is the last: the more footer hides and loadFull shows.
        list.setResultSize(3);
        assertEquals(View.GONE, list.more.getVisibility());
        assertEquals(View.VISIBLE, list.loadFull.getVisibility());
    }
}
