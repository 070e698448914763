/*
 * Checks two form rules with Robolectric. Submitting the visit form with only the phone typed
 * raises an alert with the name-required message, keeps the screen open and stores no visit row. A
 * room-code widget writes its value into the shared value map under the widget id, and shows a
 * JSON value as its parts joined by dashes while the map keeps the raw JSON.
 */
package com.syrono.fangkehui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.syrono.fangkehui.activity.InputActivity;
import com.syrono.fangkehui.definewidget.DefineRoomCode;
import com.syrono.fangkehui.entity.WidgetEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/** The rules a form's submit and its widgets' values rest on. */
@RunWith(RobolectricTestRunner.class)
public class FormRulesTest {
    @Test
    public void requiredFieldLeftEmptyIsRefusedWithItsMessage() throws Exception {
        InputActivity form = FormJobsTest.openForm();
        String before = FormJobsTest.rows(form, "visit");
        FormJobsTest.type(form, "请输入手机号", "13900000001");
        FormJobsTest.tap(form, "提交");
        // The supplier gives null until an alert exists, then gives its message as a string.
        String msg = AppDriver.await("refusal", () -> ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertEquals("请填写访客姓名", msg);
        assertFalse(form.isFinishing());
        // Equal row listings before and after the tap show that the refused submit stored nothing.
        assertEquals(before, FormJobsTest.rows(form, "visit"));
    }

    @Test
    public void roomCodeKeepsAPlainValueAndReadsAJsonOne() throws Exception {
        InputActivity form = FormJobsTest.openForm();
        Map<String, Object> map = new HashMap<>();
        WidgetEntity room = new WidgetEntity();
        room.setId("room");
        room.setValue("3号楼-1单元-301");
        new DefineRoomCode(form, room, 300, true, "", "", map, ReflectionHelpers.getField(form, "initNavigation"), 0, false);
        assertEquals("3号楼-1单元-301", map.get("room"));
        // For the shown text, block, unit and room_code are joined with dashes in that order.
        room.setValue("{\"block\":\"3号楼\",\"unit\":\"1单元\",\"room_code\":\"301\"}");
        assertEquals("3号楼-1单元-301", new DefineRoomCode(form, room, 300, true, "", "", map,
                ReflectionHelpers.getField(form, "initNavigation"), 0, false).getText().toString());
        assertEquals(room.getValue(), map.get("room"));
    }
}
