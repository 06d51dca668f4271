/*
 * A read-only confirmation panel that inflates the confirmation_message layout into this
 * RelativeLayout. It shows the entered values as hints in four disabled EditTexts, and shows the
 * first chosen photo or an upload placeholder. Every constructor runs initView, so all view fields
 * are set before setData, setPhotoPath or setImageList is called.
 */
package com.solrobex.olivefortune.ui.module.asset;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrobex.olivefortune.R;

import java.util.ArrayList;
import java.util.List;

public class ConfirmationMessage extends RelativeLayout{


	private ImageView iv_image_upload_w;
	private TextView tv_product_asset_w;
	private EditText et_product_name_w;
	private EditText et_product_all_name_w;
	private EditText et_product_address_w;
	private EditText et_product_des_w;

	ImageView confirmation_iv_image;
	ImageView confirmation_iv_image2;
	ImageView confirmation_iv_image3;
	private List<String> listMess=new ArrayList<>();
	private List<String> listPhoto=new ArrayList<>();
	private ArrayList<String> mImageList;
	private ArrayList<String> mUrlList;
	public Context context;

	public ConfirmationMessage(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		initView();
	}

	public ConfirmationMessage(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context=context;
		initView();
	}

	public ConfirmationMessage(Context context) {
		super(context);
		this.context=context;
		initView();
	}

	private void initView() {
		// Inflating with a null root means the layout_* attributes on the XML root are ignored,
		// and addView then attaches the inflated tree as this layout's only child.
		View view = LayoutInflater.from(context).inflate(R.layout.confirmation_message, null);
		iv_image_upload_w = (ImageView)view.findViewById(R.id.iv_image_upload_w);
		tv_product_asset_w = (TextView)view.findViewById(R.id.tv_product_asset_w);
		et_product_name_w = (EditText)view.findViewById(R.id.et_product_name_w);
		et_product_all_name_w = (EditText) view.findViewById(R.id.et_product_all_name_w);
		et_product_address_w = (EditText) view.findViewById(R.id.et_product_address_w);
		et_product_des_w = (EditText) view.findViewById(R.id.et_product_des_w);
		confirmation_iv_image=(ImageView)view.findViewById(R.id.confirmation_iv_image);
		confirmation_iv_image2=(ImageView)view.findViewById(R.id.confirmation_iv_image2);
		confirmation_iv_image3=(ImageView)view.findViewById(R.id.confirmation_iv_image3);

		// A disabled EditText cannot take focus or input, so its text stays empty and the hints
		// set in setData remain visible as display values.
		setEnTextView(et_product_name_w);
		setEnTextView(et_product_all_name_w);
		setEnTextView(et_product_address_w);
		setEnTextView(et_product_des_w);

		addView(view);
	}
	/**
	 * dataList must hold at least five entries in this order: asset label, name, full name,
	 * address, message; fewer throws IndexOutOfBoundsException.
	 */
	public void setData(List<String>dataList,List<String>listPhoto){
		// Index 0 is the only value set as real text; indices 1 to 4 become hints.
		tv_product_asset_w.setText(dataList.get(0));
		et_product_name_w.setHint(dataList.get(1));
		et_product_all_name_w.setHint(dataList.get(2));
		et_product_address_w.setHint(dataList.get(3));
		// TextUtils.isEmpty is true for both null and "", so either case shows the fixed
		// placeholder hint instead of an empty field.
		if (TextUtils.isEmpty(dataList.get(4))){
			et_product_des_w.setHint("您暂时没有留言");
		}else {
			et_product_des_w.setHint(dataList.get(4));
		}
		// With an empty list, the upload placeholder is shown and confirmation_iv_image keeps its
		// previous bitmap. With photos, only the first path is decoded: for ["a.jpg","b.jpg"],
		// only a.jpg is shown.
		if (listPhoto.isEmpty()){
			iv_image_upload_w.setVisibility(VISIBLE);
		}else {
			iv_image_upload_w.setVisibility(GONE);

			// BitmapFactory.decodeFile returns null for a path it cannot decode, and
			// setImageBitmap(null) clears the image.
			confirmation_iv_image.setImageBitmap(decodePhoto(listPhoto.get(0)));
		}
	}

	private void setEnTextView(EditText edittext){
		edittext.setEnabled(false);
	}

	/**
	 * Repeats setData's photo handling without touching the text fields, so the photo can be
	 * refreshed on its own; a null list throws NullPointerException.
	 */
	public void setPhotoPath(List<String> listPhoto){
		if (listPhoto.isEmpty()){
			iv_image_upload_w.setVisibility(VISIBLE);
		}else {
			iv_image_upload_w.setVisibility(GONE);

			confirmation_iv_image.setImageBitmap(decodePhoto(listPhoto.get(0)));
		}
	}
	private Bitmap decodePhoto(String path) {
		// Default options decode at full size with no sampling.
		BitmapFactory.Options options=new BitmapFactory.Options();

		return BitmapFactory.decodeFile(path, options);

	}

	//为上传的图片赋值
	public void setImageList(ArrayList<String> urlList,ArrayList<String> imageList){
		// Keeps the caller's list references rather than copies, so the caller's later changes are
		// seen here.
		this.mUrlList=urlList;
		this.mImageList=imageList;
	}
}
