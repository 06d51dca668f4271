/*
 * Runs a single-screen form where the user picks an asset category from a popup list, types
 * product details, attaches a cropped photo, reviews the entries and submits them. A category tap
 * refills stringList, which the popup adapter reads. A photo goes through pick or capture (request
 * 1 or 2), then crop (request 3), then is saved under path, shown in the first thumbnail and
 * uploaded; the upload response fills imageList and urlList. btn_next_step copies the text fields
 * into dataList for the confirmation view, and btn_next_step_w maps the category to a code and
 * posts everything. The photo panel, the popup and the keyboard listener share isClick and
 * showHintCode to decide whether a tap opens or closes the panel.
 */
package com.solrobex.olivefortune.ui.module.asset;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.api.ConfirmationService;
import com.solrobex.olivefortune.api.UpLoadImage;
import com.solrobex.olivefortune.model.ConfirmationData;
import com.solrobex.olivefortune.model.UpLoadImageData;
import com.solrobex.olivefortune.ui.module.base.BaseActivity;
import com.solrobex.olivefortune.utils.Logger;
import com.solrobex.olivefortune.utils.Utils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Serves as the item-click listener for its own popup list and as the layout-change listener for
 * its root view, which it uses to notice the soft keyboard.
 */
public class AssetProductActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnLayoutChangeListener {

    /**
     * Set to 1 just before the category popup opens, and onItemClick writes the chosen label only
     * when it is 1.
     */
    private int codeClick;

    private PopupWindow popupwindow;
    ListView popup_listview;
    private View customView;

    /**
     * Backing data for ProductAdapter, cleared and refilled with the three category labels on
     * every tap of the category field.
     */
    private ArrayList<String> stringList = new ArrayList<String>();
    /**
     * imageList and urlList hold the name and path from the upload response; requestUrlPic clears
     * both first, so they only ever describe the latest upload, and deleting the photo clears both.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    private ArrayList<String> urlList = new ArrayList<>();

    private HashMap<Integer, String> dataHashMap = new HashMap<>();
    /**
     * The five text values in form order, passed to the confirmation view; the back action clears
     * it so a second Next press does not append a second set.
     */
    private ArrayList<String> dataList = new ArrayList<>();


    @Bind(R.id.tv_product_asset)
    TextView tv_product_asset;

    @Bind(R.id.asset_rl)
    View activityRootView;

    private int screenHeight = 0;
    /**
     * A third of the display height, worked out in onCreate; a drop of the root view's bottom edge
     * larger than this is taken as the keyboard opening.
     */
    private int keyHeight = 0;


    @Bind(R.id.et_product_name)
    EditText et_product_name;


    @Bind(R.id.iv_image_upload)
    ImageView iv_image_upload;

    @Bind(R.id.iv_image)
    ImageView iv_image;
    @Bind(R.id.iv_image2)
    ImageView iv_image2;
    @Bind(R.id.iv_image3)
    ImageView iv_image3;


    @Bind(R.id.rl_show_dialog_product)
    RelativeLayout rl_show_dialog_product;

    @Bind(R.id.et_product_des)
    EditText et_product_des;
    @Bind(R.id.et_product_all_name)
    EditText et_product_all_name;
    @Bind(R.id.et_product_address)
    EditText et_product_address;


    @Bind(R.id.upload_success)
    UpLoadSuccess upload_success;

    @Bind(R.id.ll_product_apply)
    LinearLayout ll_product_apply;
    @Bind(R.id.rl_next_reset)
    RelativeLayout rl_next_reset;

    @Bind(R.id.product_name)
    TextView product_name;

    @Bind(R.id.confirmationmessage)
    ConfirmationMessage confirmationmessage;


    @Bind(R.id.rl_product_title)
    RelativeLayout rl_product_title;

    @Bind(R.id.rl_image_product1)
    RelativeLayout rl_image_product1;

    @Bind(R.id.rl_image_product2)
    RelativeLayout rl_image_product2;

    @Bind(R.id.rl_image_product3)
    RelativeLayout rl_image_product3;


    @Bind(R.id.iv_delete3)
    ImageView iv_delete3;
    @Bind(R.id.iv_delete2)
    ImageView iv_delete2;
    @Bind(R.id.iv_delete1)
    ImageView iv_delete1;

    @Bind(R.id.btn_next_step_w)
    Button btn_next_step_w;


    @Bind(R.id.title_text_centent)
    TextView title_text_centent;

    /**
     * 150 dp converted to pixels in onCreate, used as the travel distance when the photo panel
     * animates open or closed.
     */
    private int panelDistance;

    private Bitmap head;// 头像Bitmap
    /**
     * Directory for the cropped JPEG, on the external storage whose state setPicToView checks and
     * where the camera writes; setPicToView creates it before writing.
     */
    private String path = Environment.getExternalStorageDirectory() + "/myHead/";// sd路径

    /**
     * Incremented on every press of the upload button, so each attempt gets a fresh base name in
     * photoPath (head0, head1, and so on).
     */
    private int photoCode;
    /**
     * Base file name without extension, shared by camera capture, crop save and upload; it must
     * stay the same between starting the camera and handling the result.
     */
    private String photoPath = "head";

    /**
     * photoHashMap maps a thumbnail slot (1 to 3) to its saved file name; listPhoto holds the file
     * names passed to the confirmation view.
     */
    private HashMap<Integer, String> photoHashMap = new HashMap<>();
    private List<String> listPhoto = new ArrayList<>();

    @Bind(R.id.tv_product04)
    TextView tv_product04;

    private int state;

    /**
     * Creates the two API services, inflates the popup content once so that every PopupWindow
     * built later reuses the same view and list, and measures the display for keyboard detection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_product);
        title_text_centent.setText("诊断");
        // Keeps the soft keyboard closed when the screen opens, even if an EditText takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        upload_success.setActivity(this);
        confirmationservice = createService(ConfirmationService.class);
        uploadimage = createService(UpLoadImage.class);
        customView = getLayoutInflater().inflate(R.layout.popupwindow, null, false);
        popup_listview = (ListView) customView.findViewById(R.id.popup_listview);
        popup_listview.setOnItemClickListener(this);

        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        screenHeight = display.getHeight();
        // For example, a 1920 px tall display gives keyHeight 640, so the bottom edge must rise by
        // more than 640 px to count as the keyboard.
        keyHeight = screenHeight/3;
        panelDistance = Utils.dip2px(this, 150);

        // The submit button is wired here by hand rather than through an @OnClick method; the call
        // that submits the form is made from this listener.
        btn_next_step_w.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fillConfirmationDate();
            }
        });
    }

    /**
     * When the photo panel is open (showHintCode 1), a tap on the category field only closes the
     * panel. Otherwise it rebuilds the list and toggles the popup, dismissing it if it is showing
     * and creating and showing a new one if it is not.
     */
    @OnClick(R.id.tv_product_asset)
    void productAsset() {
        if (showHintCode == 1) {
            hint();
        } else {

            codeClick = 1;

            stringList.clear();
            stringList.add("公募基金");
            stringList.add("私募基金");
            stringList.add("P2P");

            // A fresh adapter on each open makes getView re-read the current label, so the current
            // choice is highlighted.
            productAdapter = new ProductAdapter();
            popup_listview.setAdapter(productAdapter);

            if (popupwindow != null && popupwindow.isShowing()) {
                popupwindow.dismiss();
            } else {
                initmPopupWindowView();

                // Shows the popup 5 px below the category field, aligned to its left edge.
                popupwindow.showAsDropDown(tv_product_asset, 0, 5);
            }
        }
    }


    /**
     * Inflates a new row on every getView call without reusing convertView. It tints the row whose
     * label equals the field's current text; getItem and getItemId return placeholders because
     * onItemClick reads stringList by position.
     */
    private class ProductAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return stringList.size();

        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = View.inflate(AssetProductActivity.this, R.layout.listview_textview, null);
            TextView tv_textview = (TextView) v.findViewById(R.id.tv_textview);
            RelativeLayout rl_listview_text = (RelativeLayout) v.findViewById(R.id.rl_listview_text);

            tv_textview.setText(stringList.get(position));
            if (tv_product_asset.getText().toString().equals(stringList.get(position))) {
                rl_listview_text.setBackgroundResource(R.color.itemtext_bg);
            }else {

                rl_listview_text.setBackgroundResource(R.color.white);
            }
            return v;
        }
    }

    private ProductAdapter productAdapter;


    /**
     * Builds a new popup each time, as wide as the category field and 220 px high; making it
     * focusable lets a tap outside dismiss it.
     */
    public void initmPopupWindowView() {

        popupwindow = new PopupWindow(customView, tv_product_asset.getWidth(),
                220);
        // 点击其他地方消失
        popupwindow.setFocusable(true);
        // A touch on the popup content dismisses it and drops the reference, so the next category
        // tap builds a new popup; returning false leaves the event unconsumed.
        customView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;

                }
                return false;
            }
        });

    }


    /**
     * Writes the chosen label into the category field and switches the caption above the name
     * field: the P2P entry selects the platform-name caption, and the other two select the
     * company-name caption.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (codeClick == 1) {
            tv_product_asset.setText(stringList.get(position));
            if ("P2P".equals(stringList.get(position))){
                tv_product04.setText("平台名称");
            }else {
                tv_product04.setText("公司名称");
            }
        }
        popupwindow.dismiss();


    }

    /**
     * True while the photo panel is closed, so the next upload tap opens it; hint, onLayoutChange
     * and a finished crop set it back to true.
     */
    private boolean isClick = true;

    @Override
    protected void onResume() {
        super.onResume();
        // The root view is watched from onResume, so layout changes caused by the keyboard reach
        // onLayoutChange while the screen is in the foreground.
        activityRootView.addOnLayoutChangeListener(this);

    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Both edges must be non-zero so that the first layout pass, where oldBottom is 0, is
        // ignored. For example, oldBottom 1800 and bottom 1000 give 800 > 640, which counts as the
        // keyboard opening and hides the photo panel.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {

            rl_show_dialog_product.setVisibility(View.GONE);
            isClick = true;
            showHintCode = 2;

        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
        }
    }

    /**
     * 1 after the photo panel opens and 2 after it closes or is hidden; productAsset reads it to
     * decide whether a tap closes the panel or opens the popup.
     */
    private int showHintCode;

    @OnClick(R.id.iv_image_upload)
    void imageUpload() {

        // A drawable in the third thumbnail counts as the limit of three images being reached.
        if (iv_image3.getDrawable() != null) {

            toast("上传图片数量已到");

        } else {
            photoPath = "head" + photoCode;

            if (isClick) {
                showHintCode = 1;
                rl_show_dialog_product.setVisibility(View.VISIBLE);
                Utils.startAnimator(rl_show_dialog_product, panelDistance);
                isClick = false;
            } else {
                hint();
            }
            // Runs on both the open and the close branch, so photoPath changes on every press, not
            // only when a photo is taken.
            photoCode++;

        }

    }

    /**
     * Closes the photo panel with the reverse animation and marks it closed for both imageUpload
     * and productAsset.
     */
    public void hint() {
        showHintCode = 2;
        Utils.stopAnimator(rl_show_dialog_product, panelDistance);
        isClick = true;
    }




    /**
     * Only the product name is required; the other four values may be empty strings. On success it
     * swaps the form for the confirmation view and fills it.
     */
    @OnClick(R.id.btn_next_step)
    void btn_next_step() {

        if (TextUtils.isEmpty(et_product_name.getText().toString())) {
            toast("请填写产品名称");
        } else {
            product_name.setText("请确认信息");
            confirmationmessage.setVisibility(View.VISIBLE);
            rl_next_reset.setVisibility(View.GONE);
            ll_product_apply.setVisibility(View.GONE);


            String category = tv_product_asset.getText().toString();
            String productName = et_product_name.getText().toString();
            String fullName = et_product_all_name.getText().toString();
            String address = et_product_address.getText().toString();
            String description = et_product_des.getText().toString();
            confirmationmessageData(category, productName, fullName, address, description);
        }
    }

    /**
     * Each delete icon hides its thumbnail slot, clears the image and brings back the upload
     * button. Deleting slot 1 also empties listPhoto, imageList and urlList, so the photo is no
     * longer sent. The back control leaves the confirmation step if it is showing and otherwise
     * closes the activity.
     */
    @OnClick({R.id.iv_delete1, R.id.iv_delete2, R.id.iv_delete3, R.id.rl_btn_back})
    void delete(View v) {
        switch (v.getId()) {
            case R.id.iv_delete1:
                rl_image_product1.setVisibility(View.GONE);
                iv_image_upload.setVisibility(View.VISIBLE);
                iv_image.setImageResource(0);

                photoHashMap.remove(1);
                listPhoto.clear();
                imageList.clear();
                urlList.clear();

                break;

            case R.id.iv_delete2:


                rl_image_product2.setVisibility(View.GONE);
                iv_image_upload.setVisibility(View.VISIBLE);

                iv_image2.setImageResource(0);

                photoHashMap.remove(2);

                break;

            case R.id.iv_delete3:

                rl_image_product3.setVisibility(View.GONE);
                iv_image_upload.setVisibility(View.VISIBLE);

                iv_image3.setImageResource(0);

                photoHashMap.remove(3);

                break;

            case R.id.rl_btn_back:
                if (confirmationmessage.getVisibility() == View.VISIBLE) {
                    confirmationmessage.setVisibility(View.GONE);
                    rl_next_reset.setVisibility(View.VISIBLE);
                    ll_product_apply.setVisibility(View.VISIBLE);
                    product_name.setText("申请《产品诊断报告》");
                    // Without this, the next Next press would append five more values to the
                    // confirmation list.
                    dataList.clear();
                } else {
                    finish();
                }
                break;
        }
    }


    /**
     * Opens a gallery picker limited to images; the chosen URI comes back under request code 1.
     */
    @OnClick(R.id.btn_asset_photo_album)
    void btn_asset_photo_album() {
        Intent intent1 = new Intent(Intent.ACTION_PICK, null);
        intent1.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent1, 1);

    }

    @OnClick(R.id.btn_asset_photo)
    void btn_asset_photo() {

        Intent intent2 = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full-size photo to photoPath.jpg in the external storage root, and
        // case 2 of onActivityResult reads that same file back.
        intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                photoPath + ".jpg")));
        startActivityForResult(intent2, 2);// 采用ForResult打开

    }


    @OnClick(R.id.btn_head_portrait_cancle)
    void btn_head_portrait_cancle() {
        hint();
    }

    /**
     * Cases 1 and 2 only forward an image to the crop screen. Case 3 receives the 127 px bitmap,
     * saves it, decodes it for the thumbnail and uploads it.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // 如果是直接从相册获取
            case 1:
                if (resultCode == RESULT_OK) {
                    cropPhoto(data.getData());
                }
                break;
            // 如果是调用相机拍照时
            case 2:
                if (resultCode == RESULT_OK) {
                    File temp = new File(Environment
                            .getExternalStorageDirectory()
                            + "/"
                            + photoPath
                            + ".jpg");
                    cropPhoto(Uri.fromFile(temp));
                }
                break;
            // 取得裁剪后的图片
            case 3:
                // A cancelled crop can return null data or no extras; a missing bundle returns at
                // once and skips the super call.
                if (data != null) {

                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        head = extras.getParcelable("data");
                        if (head != null) {

                            String fileName = path + photoPath + ".jpg";
                            Logger.i("fileName", fileName);
                            Uri uri = Uri.fromFile(new File(fileName));
                            // Must run before the decode and the upload, because both read the
                            // file it writes; if storage is not mounted, no file exists and the
                            // decode yields null.
                            setPicToView(head);

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // A sample size of 2 halves each side, so a 127 px crop decodes to
                            // about 63 px.
                            options.inSampleSize = 2; // 宽高设为原来的二分之一
                            Bitmap bm = BitmapFactory.decodeFile(fileName, options);
                            // A file URI, so getRealFilePath returns its path directly without a
                            // content query.
                            requestUrlPic(uri);


                            // The new photo is shown only if slot 1 is empty; otherwise it is
                            // still saved and uploaded, but listPhoto is left empty.
                            listPhoto.clear();
                            if (iv_image.getDrawable() == null) {

                                rl_image_product1.setVisibility(View.VISIBLE);
                                iv_image.setImageBitmap(bm);

                                photoHashMap.put(1, fileName);
                                listPhoto.add(fileName);

                                iv_image_upload.setVisibility(View.GONE);
                            }

                            // Hides the panel at once without the close animation and marks it
                            // closed.
                            rl_show_dialog_product.setVisibility(View.GONE);

                            isClick = true;
                            showHintCode = 2;


                        }
                    } else {
                        return;
                    }
                }

                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    // 裁剪图片方法实现
    public void cropPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 下面这个crop = true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 127);
        intent.putExtra("outputY", 127);
        intent.putExtra("scale", true);
        intent.putExtra("noFaceDetection", false);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);

    }


    /**
     * 保存裁剪之后的图片数据
     *
     * @param mBitmap
     */

    private void setPicToView(Bitmap mBitmap) {
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        FileOutputStream out = null;

        File file = new File(path);

        file.mkdirs();// 创建文件夹
        String fileName = path + "/" + photoPath + ".jpg";
        try {

            out = new FileOutputStream(fileName);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);// 把数据写入文件
        } catch (FileNotFoundException e) {

            e.printStackTrace();

        } finally {
            try {
                // 关闭流
                if (out != null) {
                    out.flush();
                    out.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears both result lists, resolves the URI to a file path and, only if that file exists,
     * posts it as an image/jpeg part. The request runs on a new thread and its result is delivered
     * on the main thread.
     */
    private void requestUrlPic(Uri uri) {
        imageList.clear();
        urlList.clear();
        String path;
        path = getRealFilePath(this, uri);
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);

                Map<String, RequestBody> requestBodyMap = new HashMap<>();//这里是接口需要的传的参数
                // The key closes the part name's quote and adds a filename attribute, so the part
                // header carries the file's own name as well as the field name.
                requestBodyMap.put("Filename\";filename=\"" + file.getName(), requestBody);

                uploadimage.uploadimage(requestBodyMap).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<UpLoadImageData>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.i("Throwable", e.getMessage() + "===");
                                toast("网络错误，请检查网络");
                            }

                            @Override
                            public void onNext(UpLoadImageData upLoadImageData) {

                                int code = upLoadImageData.code;


                                // Only code 0 records a result, and a name or path is added only
                                // when non-empty, so the two lists can differ in length.
                                if (code == 0) {

                                    if (!TextUtils.isEmpty(upLoadImageData.item.name))
                                        imageList.add(upLoadImageData.item.name);
                                    if (!TextUtils.isEmpty(upLoadImageData.item.path))
                                        urlList.add(upLoadImageData.item.path);

                                }


                            }
                        });
            }
        }
    }

    private UpLoadImage uploadimage;


    /**
     * Appends category, name, full name, address and description in that order; it adds to
     * dataList rather than replacing it, which relies on the back action clearing the list.
     */
    private void confirmationmessageData(String category, String productName, String fullName, String address, String description) {
        dataList.add(category);
        dataList.add(productName);
        dataList.add(fullName);
        dataList.add(address);
        dataList.add(description);
        dataHashMap.put(1, category);
        dataHashMap.put(2, productName);
        dataHashMap.put(3, fullName);
        dataHashMap.put(4, address);
        dataHashMap.put(5, description);
        Logger.i("et_product_des", category + "==" + productName + "==" + fullName + "==" + address + "==" + description);
        confirmationmessage.setData(dataList, listPhoto);
        confirmationmessage.setImageList(urlList, imageList);
    }

    private ConfirmationService confirmationservice;


    private int states;

    private String stateCode;

    private String imageTitle;

    private String imagePath;

    /**
     * Maps the category label to a code and number, takes the optional text fields and the
     * uploaded image, and posts the form. On code 0 it switches to the success view with encoding;
     * on -200 or -1 it shows msg, and other codes do nothing.
     */
    private void fillConfirmationDate() {

        // If no category was chosen, no branch matches and stateCode keeps its previous value,
        // which is null before the first choice.
        if ("公募基金".equals(tv_product_asset.getText().toString())) {
            stateCode = "C1";
            states = 1;
        } else if ("私募基金".equals(tv_product_asset.getText().toString())) {
            stateCode = "D1";
            states = 2;
        } else if ("P2P".equals(tv_product_asset.getText().toString())) {
            stateCode = "C3";
            states = 3;
        }
        Logger.i("jsonObject", "----");

        // Each optional field is stored only when non-empty, so an empty one, even one cleared
        // after an earlier submit, sends null.
        company_name = product_link = product_des = null;
        if (!TextUtils.isEmpty(et_product_all_name.getText().toString())) {
            company_name = et_product_all_name.getText().toString();
        }
        if (!TextUtils.isEmpty(et_product_address.getText().toString())) {
            product_link = et_product_address.getText().toString();
        }
        if (!TextUtils.isEmpty(et_product_des.getText().toString())) {
            product_des = et_product_des.getText().toString();
        }
        // With no upload imageTitle becomes empty and imagePath null; the title and path are taken
        // only when exactly one URL is present.
        if (urlList.isEmpty()) {
            imageTitle = "";
            imagePath = null;

        }
        switch (urlList.size()) {
            case 1:
                imageTitle = imageList.get(0);
                imagePath = urlList.get(0);
                break;
        }
        Logger.i("statesstates", states + "===" + imageTitle + "==" + imagePath);

        confirmationservice.confirmationdata("1", stateCode,et_product_name.getText().toString(),
                company_name,product_link,imageTitle, imagePath, product_des,"android")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ConfirmationData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        Logger.i("Throwable", e.getMessage());
                    }

                    @Override
                    public void onNext(ConfirmationData confirmationData) {

                        Logger.i("confirmationData", confirmationData.code + "==" + confirmationData.msg);

                        if (confirmationData.code == 0) {


                            product_name.setVisibility(View.GONE);
                            confirmationmessage.setVisibility(View.GONE);

                            upload_success.setVisibility(View.VISIBLE);
                            upload_success.encodingData(confirmationData.encoding);

                            // After a successful submit, the title area is resized to 100 dp to
                            // fit the success view.
                            RelativeLayout.LayoutParams layoutParams =(RelativeLayout.LayoutParams)rl_product_title.getLayoutParams();
                            layoutParams.height= Utils.dip2px(AssetProductActivity.this, 100);
                            rl_product_title.setLayoutParams(layoutParams);

                        } else if (confirmationData.code == -200) {
                            toast("" + confirmationData.msg);
                        } else if (confirmationData.code == -1) {
                            toast("" + confirmationData.msg);
                        }
                    }
                });
    }


    private String product_link, company_name, product_des;

    /**
     * Reads the whole file into memory in 1 KB chunks and returns its bytes; any IOException goes
     * to the caller.
     */
    public byte[] readStream(String imagepath) throws Exception {
        FileInputStream fs = new FileInputStream(imagepath);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = fs.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        fs.close();
        return outStream.toByteArray();
    }


    /**
     * Encodes the bitmap as PNG, which is lossless, so the quality argument of 100 has no effect.
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);

        return baos.toByteArray();

    }


    /**
     * Writes the bytes through a buffered stream. The File object is created before the write, so
     * it is returned even when writing fails and is null only if the File constructor throws.
     */
    public File getFileFromBytes(byte[] b, String outputFile) {
        File file = null;
        BufferedOutputStream stream = null;

        try {
            file = new File(outputFile);

            FileOutputStream fstream = new FileOutputStream(file);

            stream = new BufferedOutputStream(fstream);

            stream.write(b);

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            if (stream != null) {

                try {
                    stream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return file;

    }

    /**
     * For a URI with no scheme or a file scheme, returns its path. For a content URI, queries the
     * media DATA column of the first row and returns null if the query, the row or the column is
     * missing.
     */
    public String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

}
