package com.syrono.fangkehui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.syrono.fangkehui.activity.InputActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rules a form's submit rests on. */
@RunWith(RobolectricTestRunner.class)
public class FormRulesTest {
    @Test
    public void requiredFieldLeftEmptyIsRefusedWithItsMessage() throws Exception {
        InputActivity form = FormJobsTest.openForm();
        String before = FormJobsTest.rows(form, "visit");
        FormJobsTest.type(form, "请输入手机号", "13900000001");
        FormJobsTest.tap(form, "提交");
        String msg = AppDriver.await("refusal", () -> ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertEquals("请填写访客姓名", msg);
        assertFalse(form.isFinishing());
        assertEquals(before, FormJobsTest.rows(form, "visit"));
    }
}
