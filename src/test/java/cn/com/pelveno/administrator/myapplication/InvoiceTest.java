/*
 * Checks adding a personal invoice from the invoice choice screen. The test opens the choice
 * screen and checks the saved invoices listed from the backend. It taps add, launches the screen
 * that tap started, picks the personal kind, enters a name and confirms. It then checks the save
 * request's fields and that the add screen finished with RESULT_OK.
 */
package cn.com.pelveno.administrator.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.InvoiceListActivity;
import cn.com.pelveno.administrator.myapplication.activity.InvoiceSelectActivity;

import static cn.com.pelveno.administrator.myapplication.TestSteps.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {

    @Test
    public void aPersonalInvoiceAddedFromTheOrderIsSaved() throws Exception {
        StubBackend backend = AppRun.backend();
        backend.clearRequests();
        TestSteps.signIn();
        backend.answer("p/app/invoice/save", "{\"status\":1,\"msg\":\"ok\",\"result\":null}");
        Intent fromOrder = new Intent(RuntimeEnvironment.getApplication(), InvoiceSelectActivity.class);
        InvoiceSelectActivity select = Robolectric.buildActivity(InvoiceSelectActivity.class, fromOrder).setup().get();
        // The saved invoices are listed; a row holds only its own title and delete.
        RecyclerView saved = select.findViewById(R.id.recyclerView);
        // The two saved invoices come from the backend's own answer for the list, which this test
        // does not replace.
        assertTrue(AppRun.waitFor(() -> saved.getAdapter().getItemCount() == 2, 5000));
        assertEquals("发票抬头：Sample Toys Co.", TestSteps.rowText(saved, 1, R.id.tvTitle));
        assertEquals(null, TestSteps.row(saved, 1).findViewById(R.id.btn_send));
        select.findViewById(R.id.tv_add).performClick();
        InvoiceListActivity add = (InvoiceListActivity) AppRun.launch(AppRun.nextStarted(select)).get();

        add.findViewById(R.id.tv_personal).performClick();
        ((EditText) add.findViewById(R.id.et_detail)).setText("李雷");
        add.findViewById(R.id.btn_confirm).performClick();
        // The save request is looked up only once the add screen is finishing, which the test
        // takes as the end of the save.
        assertTrue(AppRun.waitFor(add::isFinishing, 5000));
        StubBackend.Request sent = last(backend, "p/app/invoice/save");
        // Choosing the personal kind is expected to send titleId 1, and the entered name goes in
        // the company field.
        assertEquals("1", sent.fields.get("titleId"));
        assertEquals("李雷", sent.fields.get("company"));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }
}
