/*
 * Tests the product diagnosis form reached from the dashboard's diagnosis button, using the
 * inherited helpers click, next, text and idleUntil. formWithAPhoto fills the form: it picks the
 * third asset type from the popup and types a product name. It then answers the album pick and the
 * crop request with made-up results, so the upload runs and urlList fills. The tests confirm and
 * submit that form, checking the returned number and the stored image path, or delete the photo
 * before submitting, or submit with no name at all.
 */
package com.solrobex.olivefortune.ui.module.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.ui.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Applying for a product diagnosis with a photo; an application without a product name. */
public class ApplyForDiagnosisTest extends DiagnosisTest {

    /**
     * Logs a new user in, opens MainActivity and taps the diagnosis button; next returns the form
     * activity that the tap started.
     */
    private AssetProductActivity form() throws Exception {
        loggedInUser("13800003333", "secret3");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.btn_diagnosis);
        return next(main, AssetProductActivity.class);
    }

    /**
     * Returns data as RESULT_OK for the request that was made, then hands back the next request
     * the form starts in reply.
     */
    private IntentForResult answer(Activity form, IntentForResult asked, Intent data) {
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, data);
        return shadowOf(form).getNextStartedActivityForResult();
    }

    /** The form with a P2P product and a photo, once the upload's answer has reached it. */
    private AssetProductActivity formWithAPhoto() throws Exception {
        // The photo path runs with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AssetProductActivity form = form();
        assertEquals("诊断", text(form, R.id.title_text_centent));
        click(form, R.id.tv_product_asset);
        ListView choices = (ListView) shadowOf(form.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_listview);
        // Position 2 of the popup list is P2P; choosing it changes the fourth label, as the next
        // assertions show.
        choices.performItemClick(choices.getAdapter().getView(2, null, choices), 2, 0);
        assertEquals("P2P", text(form, R.id.tv_product_asset));
        assertEquals("平台名称", text(form, R.id.tv_product04));
        ((EditText) form.findViewById(R.id.et_product_name)).setText("橄榄季季盈");

        click(form, R.id.iv_image_upload);
        click(form, R.id.btn_asset_photo_album);
        IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // Request code 1 is the album pick.
        assertEquals(1, pick.requestCode);
        IntentForResult crop = answer(form, pick, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The form answers the chosen image with a crop request.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // A 127-pixel square bitmap is the crop result; its upload fills urlList, which idleUntil
        // waits on before returning.
        answer(form, crop, new Intent().putExtra("data", Bitmap.createBitmap(127, 127, Bitmap.Config.ARGB_8888)));
        idleUntil(() -> !ReflectionHelpers.<List<?>>getField(form, "urlList").isEmpty());
        return form;
    }

    @Test
    public void appliesWithAPhotoAndGetsItsNumber() throws Exception {
        AssetProductActivity form = formWithAPhoto();
        click(form, R.id.btn_next_step);
        assertEquals("请确认信息", text(form, R.id.product_name));
        // The confirmation step shows the typed name as the hint of its own field.
        assertEquals("橄榄季季盈", ((EditText) form.findViewById(R.id.et_product_name_w)).getHint().toString());
        assertNotNull(((ImageView) form.findViewById(R.id.confirmation_iv_image)).getDrawable());
        click(form, R.id.btn_next_step_w);
        // The upload_success view appears once the server has accepted the application.
        idleUntil(() -> form.findViewById(R.id.upload_success).getVisibility() == View.VISIBLE);
        assertTrue(text(form, R.id.tv_encoding_result).matches("ZD\\d{8}00002"));
        // diagnosisImage gives the image path the server stored for that diagnosis number.
        assertEquals("/upload/images/1_head0.jpg", server.diagnosisImage(text(form, R.id.tv_encoding_result)));

        TextView link = (TextView) form.findViewById(R.id.tv_upload_success);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        Intent reports = shadowOf(form).getNextStartedActivity();
        assertEquals(AccountProductDiagnosisReport.class.getName(), reports.getComponent().getClassName());
        // The success link opens the report list with code "1", where the allocation list uses
        // "2".
        assertEquals("1", reports.getStringExtra("code"));
    }

    @Test
    public void aDeletedPhotoIsNotSent() throws Exception {
        AssetProductActivity form = formWithAPhoto();
        // The photo is deleted before confirming, so the server stores an empty image path.
        click(form, R.id.iv_delete1);
        click(form, R.id.btn_next_step);
        click(form, R.id.btn_next_step_w);
        idleUntil(() -> form.findViewById(R.id.upload_success).getVisibility() == View.VISIBLE);
        assertEquals("", server.diagnosisImage(text(form, R.id.tv_encoding_result)));
    }

    @Test
    public void anApplicationWithoutAProductNameIsRefused() throws Exception {
        AssetProductActivity form = form();
        // Submitting with no product name stops at a toast.
        click(form, R.id.btn_next_step);
        assertEquals("请填写产品名称", ShadowToast.getTextOfLatestToast());
        // The confirmation panel stays hidden.
        assertEquals(View.GONE, form.findViewById(R.id.confirmationmessage).getVisibility());
    }
}
