/*
 * Checks the post form under Robolectric. With text entered, rbn_gong and rbn_qiu act as one
 * choice, and sending asks for confirmation that names the kind chosen last. The test signs in
 * against the stub backend first and opens GraphicActivity with key 0.
 */
package cn.com.pelveno.administrator.myapplication;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.com.pelveno.administrator.myapplication.toysnews.newsui.GraphicActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PostInfoTest {

    @Test
    public void supplyOrWantedIsOneChoiceAndTheLastOneIsPosted() throws Exception {
        AppRun.backend();
        TestSteps.signIn();
        GraphicActivity post = (GraphicActivity) AppRun.launch(
                new Intent(RuntimeEnvironment.getApplication(), GraphicActivity.class).putExtra("key", 0)).get();
        ((EditText) post.findViewById(R.id.edit_input)).setText("Robots wanted");
        // Tapping rbn_qiu after rbn_gong must clear rbn_gong, so only one kind stays selected.
        post.findViewById(R.id.rbn_gong).performClick();
        post.findViewById(R.id.rbn_qiu).performClick();
        assertFalse(((RadioButton) post.findViewById(R.id.rbn_gong)).isChecked());

        // Send opens a confirmation dialog instead of posting at once, and its message matches the
        // rbn_qiu choice.
        post.findViewById(R.id.btn_send).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认要发布求购信息？", ((TextView) confirm.findViewById(R.id.tv_message)).getText().toString());
    }
}
