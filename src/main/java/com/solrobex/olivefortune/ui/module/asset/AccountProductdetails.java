/*
 * Shows a diagnosis of one product and collects the user's feedback on it. onCreate reads codeid
 * and productID from the Intent and requests the details by codeid. printContentTextView then
 * fills the header labels, the expert card, the total score and the comment. It also inflates one
 * expandable score row per diagnosis item and one card per recommended product. The user checks a
 * satisfaction level and types an opinion; the next-step button sends both with productID, and on
 * success shows an overlay and stores the sent text in SharedPreferences so that an identical
 * repeat is refused. Both requests run on a new thread, deliver on the main thread, and share one
 * CompositeSubscription that onDestroy unsubscribes.
 */
package com.solrobex.olivefortune.ui.module.asset;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.solrobex.olivefortune.App;
import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.api.AccountProductService;
import com.solrobex.olivefortune.model.AccountProductData;
import com.solrobex.olivefortune.ui.module.base.BaseActivity;
import com.solrobex.olivefortune.utils.Logger;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The activity is its own satisfaction listener; onCreate registers it with
 * rg_satisfaction_degree.
 */
public class AccountProductdetails extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * These view fields are assigned by AccountProductdetails$$ViewBinder and nulled by its
     * unbind. They hold views only between those two calls.
     */
    @Bind(R.id.account_product_number_result)
    TextView account_product_number_result;
    @Bind(R.id.account_product_type_result)
    TextView account_product_type_result;
    @Bind(R.id.account_product_company_name_result)
    TextView account_product_company_name_result;
    @Bind(R.id.account_product_name_result)
    TextView account_product_name_result;
    @Bind(R.id.product_tv_teacher_des)
    TextView product_tv_teacher_des;
    @Bind(R.id.product_tv_teacher_name)
    TextView product_tv_teacher_name;
    @Bind(R.id.product_tv_teacher_content)
    TextView product_tv_teacher_content;
    @Bind(R.id.product_iv_pic)
    ImageView product_iv_pic;
    @Bind(R.id.account_product_score_all_result)
    TextView account_product_score_all_result;
    @Bind(R.id.rg_satisfaction_degree)
    RadioGroup rg_satisfaction_degree;
    @Bind(R.id.rb_satisfaction_degree1)
    RadioButton rb_satisfaction_degree1;
    @Bind(R.id.rb_satisfaction_degree2)
    RadioButton rb_satisfaction_degree2;
    @Bind(R.id.rb_satisfaction_degree3)
    RadioButton rb_satisfaction_degree3;
    @Bind(R.id.rl_satisfaction_degree_bg)
    RelativeLayout rl_satisfaction_degree_bg;
    @Bind(R.id.product_result_content)
    TextView product_result_content;
    @Bind(R.id.ll_comment)
    LinearLayout ll_comment;
    @Bind(R.id.ll_product_scroce)
    LinearLayout ll_product_scroce;
    @Bind(R.id.repor_tv_content)
    TextView repor_tv_content;
    @Bind(R.id.webview_buy)
    WebView webview_buy;
    @Bind(R.id.et_product_des)
    EditText et_product_des;
    @Bind(R.id.btn_next_step)
    Button btn_next_step;


    /**
     * Assigned only in printContentTextView, just before the expert picture is loaded.
     */
    private Picasso picasso;
    private int position;
    /**
     * Holds the label of the checked satisfaction button and is null until one is checked.
     * subMitMes sends whatever it holds at that moment.
     */
    private String satisfaction;
    /**
     * Comes from the starting Intent. It selects the details to fetch and is also shown as the
     * product number.
     */
    private String codeid;
    /**
     * Also comes from the Intent. It is sent only with the feedback request, never with the
     * details request.
     */
    private String productID;
    /**
     * Under the key "text" it holds the last opinion that was sent successfully. onCreate resets
     * it to null, so the duplicate check only compares against texts sent since the latest
     * onCreate.
     */
    private SharedPreferences textContent;
    private AccountProductService accountproductservice;
    /**
     * Both network calls are added here so that one unsubscribe in onDestroy stops both.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Each flag tracks the reason panel of the recommendation card at that index: true means the
     * next tap opens it, false means the next tap closes it.
     */
    private boolean commentClosed = true;
    private boolean commentClosed1 = true;
    private boolean commentClosed2 = true;
    private boolean commentClosed3 = true;

    /**
     * Same meaning as the comment flags, but for the description panels of the first four score
     * rows.
     */
    private boolean scoreClosed = true;
    private boolean scoreClosed1 = true;
    private boolean scoreClosed2 = true;
    private boolean scoreClosed3 = true;


    /**
     * Parsed once per activity instance. The font, big and u tags only style the two quoted words;
     * clicks on them come from the spans added in getClickableSpan.
     */
    private Spanned desc11 = Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;您可以去<font color='#083d7e'><big><u>“配置”</u></big></font>" +
            "模块了解我们的私人订制方案，也可以去<font color='#083d7e'><big><u>“互动”</u></big></font>模块，向资深理财规划师咨询！");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view fields used from here on belong to this layout.
        setContentView(R.layout.activity_account_product_details);

        // Either extra is null if the caller did not put it. A null codeid is still sent, but the
        // number label is then left alone.
        codeid = getIntent().getStringExtra("codeid");
        productID = getIntent().getStringExtra("productID");

        // This must be assigned before productdetailsData runs, because that method subscribes to
        // a call on it.
        accountproductservice = createService(AccountProductService.class);
        textContent = getSharedPreferences("text_content", Context.MODE_APPEND);
        // Clearing the stored text means that the first opinion on a newly created screen is never
        // refused as a duplicate.
        textContent.edit().putString("text", null).commit();

        // The result is posted to the main thread, so it is handled only after onCreate returns.
        // The listeners below are therefore already in place when the rows are built.
        productdetailsData();

        rg_satisfaction_degree.setOnCheckedChangeListener(this);
        repor_tv_content.setText(getClickableSpan());
        // Without LinkMovementMethod the two spans are drawn but taps never reach
        // Clickable.onClick.
        repor_tv_content.setMovementMethod(LinkMovementMethod.getInstance());

        et_product_des.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the background changes: the button stays clickable when the field is empty,
                // and onClick checks for empty text again. Clearing the field after a successful
                // submit also passes through here and restores the empty-state background.
                if (s.length() > 0) {
                    btn_next_step.setBackgroundResource(R.drawable.btn_positive);
                } else {
                    btn_next_step.setBackgroundResource(R.drawable.etit_normal_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before the parent's teardown stops a response still in flight from
        // touching this activity's views afterwards.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    /**
     * Puts the icon on the left of the radio button. setCompoundDrawables draws nothing for a
     * drawable with empty bounds, so the bounds are first set to the drawable's minimum size.
     */
    public void drawableImage(RadioButton checkview, int src) {
        Drawable drawable = getResources().getDrawable(src);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        checkview.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Each call subscribes to a new request. Only a response with code 0 fills the screen; any
     * other code is dropped without a message.
     */
    private void productdetailsData() {
        Logger.i("codeid",codeid);

        // subscribeOn runs the request on a fresh thread, and observeOn moves the callbacks to the
        // main thread, where views may be changed.
        subscriptions.add(accountproductservice.accountdetailsservice(codeid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AccountProductData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {


                        // A failed load leaves the screen unfilled and tells the user.
                        toast("网络错误，请检查网络");
                        Logger.i("Throwable", e.getMessage());
                    }

                    @Override
                    public void onNext(AccountProductData data) {
                        // A non-zero code leaves every label with its layout text and adds no
                        // rows.
                        if (data.code == 0) {

                            printContentTextView(data);
                        }
                    }
                }));

    }

    @OnClick({R.id.btn_next_step, R.id.product_submit_ok})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next_step:
                // Trace: with an empty field a toast asks for input; with "good" while "good" is
                // stored, the duplicate toast shows and nothing is sent; with "good" while null or
                // "ok" is stored, subMitMes("good") runs.
                String opinion = et_product_des.getText().toString();
                if (TextUtils.isEmpty(opinion)) {
                    toast("请输入您的宝贵意见");
                    return;
                } else {
                    String strContent = textContent.getString("text", null);
                    // The comparison is exact and case sensitive. The stored text only changes
                    // after a successful response, so an opinion whose request failed can be sent
                    // again unchanged.
                    if (!TextUtils.isEmpty(strContent) && opinion.equals(strContent)) {
                        toast("意见重复，请重新输入！");
                        return;
                    } else {
                        subMitMes(opinion);
                    }
                }
                break;

            case R.id.product_submit_ok:
                // Closes the overlay that subMitMes shows after a successful submit.
                rl_satisfaction_degree_bg.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Runs once per successful details response. The product strings are checked for emptiness
     * before use, while the author and diagnosis values are used directly.
     */
    private void printContentTextView(AccountProductData data) {

        AccountProductData.Item item = data.item;
        picasso = Picasso.with(this);

        // When codeid is empty, the label keeps whatever text it had before.
        if (!TextUtils.isEmpty(codeid)) {
            account_product_number_result.setText(codeid);
        }

        // Only three type codes are translated into a label, for example "C3" becomes "P2P". Any
        // other code leaves the type label unchanged.
        if (!TextUtils.isEmpty(item.product.product_type)) {
            if (item.product.product_type.equals("C1")) {
                account_product_type_result.setText("公募基金");
            } else if (item.product.product_type.equals("C3")) {
                account_product_type_result.setText("P2P");
            } else if (item.product.product_type.equals("D1")) {
                account_product_type_result.setText("私募基金");
            }
        }

        if (!TextUtils.isEmpty(item.product.company_name)) {
            account_product_company_name_result.setText(item.product.company_name);
        }

        if (!TextUtils.isEmpty(item.product.product_name)) {
            account_product_name_result.setText(item.product.product_name);
        }
        product_tv_teacher_des.setText("专家介绍");
        product_tv_teacher_name.setText(item.author.author_name);
        product_tv_teacher_content.setText(item.author.lecturer_title);

        // The image URL is the fixed host followed by author_picture exactly as received. fit()
        // scales the image to the ImageView, so loading waits until that view has been measured.
        picasso.load("http://www.sample-host.example" + item.author.author_picture)
                .fit()
                .into(product_iv_pic);

        account_product_score_all_result.setText(item.diagnosis.total_score);
        // The leading spaces indent the first line of the comment text.
        product_result_content.setText("      " + item.diagnosis.comment);

        // Rows are appended in list order and never removed, so every call appends another full
        // set.
        final List<AccountProductData.Item.Diagnosis.DiagnosisItems> listItems = item.diagnosis.diagnosis_items;
        if (!listItems.isEmpty()) {
            for (int i = 0; i < listItems.size(); i++) {

                // The row is inflated without a parent and then attached by addView below.
                View v = View.inflate(this, R.layout.product_score, null);
                    TextView product_score1 = (TextView) v.findViewById(R.id.product_score1);
                TextView product_score_result01 = (TextView) v.findViewById(R.id.product_score_result01);
                final ImageView product_score_down01 = (ImageView) v.findViewById(R.id.product_score_down01);
                final RelativeLayout product_score_down_rl01 = (RelativeLayout) v.findViewById(R.id.product_score_down_rl01);
                final TextView product_score_down_text = (TextView) v.findViewById(R.id.product_score_down_text);

                product_score1.setText(listItems.get(i).diagnosis_name);
                // The score is shown with the suffix 分 appended, for example 85 is shown as "85分".
                product_score_result01.setText(listItems.get(i).diagnosis_score + "分");

                // The loop index passed here picks both the description shown on tap and which
                // scoreClosed flag the row toggles.
                setTextViewDesc(product_score_down01, product_score_down_rl01, product_score_down_text, listItems, i);
                ll_product_scroce.addView(v);

            }
        }

        // Recommendation cards follow the same pattern: inflate, wire the listeners, set the
        // texts, then append.
        final List<AccountProductData.Item.Kindattention> kindattentionList = item.kindattention;
        if (!kindattentionList.isEmpty()) {
            for (int i = 0; i < kindattentionList.size(); i++) {

                View v = View.inflate(this, R.layout.comment, null);
                TextView account_product_like_tv01 = (TextView) v.findViewById(R.id.account_product_like_tv01);
                TextView product_right01 = (TextView) v.findViewById(R.id.product_right01);
                final TextView comment01 = (TextView) v.findViewById(R.id.comment01);
                final RelativeLayout product_comment = (RelativeLayout) v.findViewById(R.id.product_comment);
                final TextView product_comment_text = (TextView) v.findViewById(R.id.product_comment_text);
                final Button report_buy01 = (Button) v.findViewById(R.id.report_buy01);


                // Both listeners read kindattentionList when they are tapped, so attaching them
                // before the texts are set changes nothing.
                commentOnClick(comment01, product_comment, product_comment_text, kindattentionList, i);
                report_buyData(report_buy01, kindattentionList, i);

                account_product_like_tv01.setText(kindattentionList.get(i).product_name);
                product_right01.setText(kindattentionList.get(i).yield);


                ll_comment.addView(v);


            }
        }


    }

    /**
     * Sets a toggle on the card's title text. Opening a card shows its reason panel, fills in the
     * reason and flips the arrow up; closing it hides the panel and flips the arrow back down.
     */
    private void commentOnClick(final TextView comment01, final RelativeLayout product_comment, final TextView product_comment_text, final List<AccountProductData.Item.Kindattention> kindattentionList, final int index) {
        comment01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first four cards keep their expanded state in an activity field, chosen by
                // list index; a card at index 4 or above reads it from its own reason panel.
                switch (index) {
                    case 0:
                        if (commentClosed) {
                            product_comment.setVisibility(View.VISIBLE);
                            // The reason is set again each time the panel opens, taken from the
                            // list element at this card's index.
                            product_comment_text.setText(kindattentionList.get(index).reason);
                            setDrawable(comment01, R.drawable.up_content);
                            commentClosed = false;

                        } else {
                            product_comment.setVisibility(View.GONE);
                            setDrawable(comment01, R.drawable.down_content);
                            commentClosed = true;
                        }

                        break;
                    case 1:
                        if (commentClosed1) {
                            product_comment.setVisibility(View.VISIBLE);
                            product_comment_text.setText(kindattentionList.get(index).reason);
                            setDrawable(comment01, R.drawable.up_content);
                            commentClosed1 = false;
                        } else {
                            product_comment.setVisibility(View.GONE);
                            setDrawable(comment01, R.drawable.down_content);
                            commentClosed1 = true;
                        }
                        break;
                    case 2:
                        if (commentClosed2) {
                            product_comment.setVisibility(View.VISIBLE);
                            product_comment_text.setText(kindattentionList.get(index).reason);
                            setDrawable(comment01, R.drawable.up_content);
                            commentClosed2 = false;
                        } else {
                            product_comment.setVisibility(View.GONE);
                            setDrawable(comment01, R.drawable.down_content);
                            commentClosed2 = true;
                        }
                        break;
                    case 3:
                        if (commentClosed3) {
                            product_comment.setVisibility(View.VISIBLE);
                            product_comment_text.setText(kindattentionList.get(index).reason);
                            setDrawable(comment01, R.drawable.up_content);
                            commentClosed3 = false;
                        } else {
                            product_comment.setVisibility(View.GONE);
                            setDrawable(comment01, R.drawable.down_content);
                            commentClosed3 = true;
                        }
                        break;
                    default:
                        // Cards past the fourth have no flag, so their open or closed state is
                        // taken from the panel's current visibility.
                        if (product_comment.getVisibility() != View.VISIBLE) {
                            product_comment.setVisibility(View.VISIBLE);
                            product_comment_text.setText(kindattentionList.get(index).reason);
                            setDrawable(comment01, R.drawable.up_content);
                        } else {
                            product_comment.setVisibility(View.GONE);
                            setDrawable(comment01, R.drawable.down_content);
                        }
                        break;
                }


            }
        });
    }

    /**
     * Puts the icon on the right side of the title. As in drawableImage, the bounds must be set or
     * nothing is drawn.
     */
    public void setDrawable(TextView titleTv, int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleTv.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Each recommendation's buy button opens AssetExplainActivity for that product.
     */
    private void report_buyData(final Button report_buy01, final List<AccountProductData.Item.Kindattention> kindattentionList, final int index) {
        report_buy01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(AccountProductdetails.this, AssetExplainActivity.class);
                // AssetExplainActivity receives code "6" together with the recommended product's
                // link and name. Each button captures its own index.
                intent.putExtra("code", "6");
                intent.putExtra("url", kindattentionList.get(index).link);
                intent.putExtra("name", kindattentionList.get(index).product_name);
                startActivity(intent);
            }
        });

    }

    /**
     * Sets a toggle on a score row's arrow icon. Opening shows the row's diagnosis_desc through
     * showProductScore; closing hides the panel and restores the down arrow.
     */
    private void setTextViewDesc(final ImageView product_score_down01, final RelativeLayout product_score_down_rl01, final TextView product_score_down_text, final List<AccountProductData.Item.Diagnosis.DiagnosisItems> listItems, final int index) {
        product_score_down01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same scheme holds here with scoreClosed to scoreClosed3.
                switch (index) {

                    case 0:
                        if (scoreClosed) {
                            showProductScore(product_score_down_rl01, product_score_down01, product_score_down_text, listItems.get(index).diagnosis_desc);
                            scoreClosed = false;
                        } else {
                            product_score_down_rl01.setVisibility(View.GONE);
                            product_score_down01.setImageResource(R.drawable.down_content);
                            scoreClosed = true;
                        }
                        break;
                    case 1:
                        if (scoreClosed1) {
                            showProductScore(product_score_down_rl01, product_score_down01, product_score_down_text, listItems.get(index).diagnosis_desc);
                            scoreClosed1 = false;
                        } else {
                            product_score_down_rl01.setVisibility(View.GONE);
                            product_score_down01.setImageResource(R.drawable.down_content);
                            scoreClosed1 = true;
                        }
                        break;
                    case 2:
                        if (scoreClosed2) {
                            showProductScore(product_score_down_rl01, product_score_down01, product_score_down_text, listItems.get(index).diagnosis_desc);
                            scoreClosed2 = false;
                        } else {
                            product_score_down_rl01.setVisibility(View.GONE);
                            product_score_down01.setImageResource(R.drawable.down_content);
                            scoreClosed2 = true;
                        }
                        break;
                    case 3:
                        if (scoreClosed3) {
                            showProductScore(product_score_down_rl01, product_score_down01, product_score_down_text, listItems.get(index).diagnosis_desc);
                            scoreClosed3 = false;
                        } else {
                            product_score_down_rl01.setVisibility(View.GONE);
                            product_score_down01.setImageResource(R.drawable.down_content);
                            scoreClosed3 = true;
                        }
                        break;
                    default:
                        if (product_score_down_rl01.getVisibility() != View.VISIBLE) {
                            showProductScore(product_score_down_rl01, product_score_down01, product_score_down_text, listItems.get(index).diagnosis_desc);
                        } else {
                            product_score_down_rl01.setVisibility(View.GONE);
                            product_score_down01.setImageResource(R.drawable.down_content);
                        }
                        break;
                }


            }
        });
    }


    /**
     * The opening step shared by all five branches of setTextViewDesc. The closing step is written
     * out in each branch instead.
     */
    private void showProductScore(RelativeLayout product_score_down_rl01, ImageView product_score_down01, TextView product_score_down_text, String diagnosis_desc) {
        product_score_down_rl01.setVisibility(View.VISIBLE);
        product_score_down01.setImageResource(R.drawable.up_content);
        product_score_down_text.setText(diagnosis_desc);
    }


    /**
     * Sends the opinion with productID and the satisfaction label. On failure, the field keeps its
     * text and the stored text stays unchanged.
     */
    private void subMitMes(final String text) {
        // satisfaction stays null until a satisfaction radio button is checked, and is sent as it
        // is in that case.
        subscriptions.add(accountproductservice.product_service(productID, satisfaction, text)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AccountProductData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        toast("网络错误，请检查网络");
                        Logger.i("Throwable", e.getMessage());
                    }

                    @Override
                    public void onNext(AccountProductData data) {
                        Logger.i("accountproductdata", data.msg + "==" + data.code);
                        // Any non-zero code leaves the screen unchanged and gives no message.
                        if (data.code == 0) {
                            rl_satisfaction_degree_bg.setVisibility(View.VISIBLE);
                            // Setting a null listener still makes the overlay clickable, so it
                            // absorbs taps that would otherwise reach the views behind it. Only
                            // product_submit_ok closes it.
                            rl_satisfaction_degree_bg.setOnClickListener(null);
                            // Clearing the field fires onTextChanged with an empty value, which
                            // resets the button background.
                            et_product_des.setText("");
                            // The sent text is stored only at this point, so the next identical
                            // opinion is refused in onClick.
                            textContent.edit().putString("text", text).commit();
                        }
                    }
                }));
    }

    /**
     * A ClickableSpan that forwards taps to a listener and colours the link text. One
     * onClick(View) method covers both ClickableSpan and View.OnClickListener.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // super keeps the link's default underline; only the colour is replaced.
            ds.setColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Called by rg_satisfaction_degree whenever its checked button changes. Ids of other buttons
     * match no case and change nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each case redraws all three buttons so that only the checked one shows the checked icon
        // and colour. satisfaction holds the label that subMitMes sends.
        switch (checkedId) {
            case R.id.rb_satisfaction_degree1:
                drawableImage(rb_satisfaction_degree1, R.drawable.satisfaction_checked);
                drawableImage(rb_satisfaction_degree2, R.drawable.no_satisfied);
                drawableImage(rb_satisfaction_degree3, R.drawable.no_satisfied);

                rb_satisfaction_degree1.setTextColor(getResources().getColor(R.color.colorfinancialRbg));
                rb_satisfaction_degree2.setTextColor(getResources().getColor(R.color.textView_color));
                rb_satisfaction_degree3.setTextColor(getResources().getColor(R.color.textView_color));

                satisfaction = "满意";
                break;
            case R.id.rb_satisfaction_degree2:
                drawableImage(rb_satisfaction_degree2, R.drawable.satisfaction_checked);
                drawableImage(rb_satisfaction_degree1, R.drawable.no_satisfied);
                drawableImage(rb_satisfaction_degree3, R.drawable.no_satisfied);

                rb_satisfaction_degree1.setTextColor(getResources().getColor(R.color.textView_color));
                rb_satisfaction_degree2.setTextColor(getResources().getColor(R.color.colorfinancialRbg));
                rb_satisfaction_degree3.setTextColor(getResources().getColor(R.color.textView_color));

                satisfaction = "一般";
                break;
            case R.id.rb_satisfaction_degree3:
                drawableImage(rb_satisfaction_degree1, R.drawable.no_satisfied);
                drawableImage(rb_satisfaction_degree2, R.drawable.no_satisfied);
                drawableImage(rb_satisfaction_degree3, R.drawable.satisfaction_checked);

                rb_satisfaction_degree1.setTextColor(getResources().getColor(R.color.textView_color));
                rb_satisfaction_degree2.setTextColor(getResources().getColor(R.color.textView_color));
                rb_satisfaction_degree3.setTextColor(getResources().getColor(R.color.colorfinancialRbg));

                satisfaction = "不满意";
                break;
        }
    }


    /**
     * Builds the clickable text for repor_tv_content from desc11, with two links that each close
     * this screen.
     */
    private SpannableString getClickableSpan() {
        View.OnClickListener toConfig = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // finish() does not stop the handler, so the line after it still runs and sets
                // App.mTabRequest before the activity goes away.
                finish();
                // The destination is handed over through the static App.mTabRequest value rather
                // than through an Intent. The value 100 pairs with the link to 配置 and 200 with the
                // link to 互动, so whatever screen is shown after this activity finishes is left to
                // read it.
                App.mTabRequest = 100;//配置
            }
        };
        View.OnClickListener toInteraction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                App.mTabRequest = 200;//互动

            }
        };
        // Wrapping the Spanned keeps the colour, size and underline spans from desc11 and allows
        // the click spans to be added on top of them.
        SpannableString spanableInfo = new SpannableString(desc11);

        // These are character offsets into desc11 after Html.fromHtml has turned each &nbsp; into
        // one character. With 7 spaces plus the 4 characters before the opening quote, the quote
        // sits at 11, so 12 to 14 covers the two characters inside it. Any edit to desc11 before a
        // link shifts these offsets, so both pairs must be recounted.
        int start = 12;
        int end = 14;
        // The config link covers offsets 12 up to but not including 14.
        spanableInfo.setSpan(new Clickable(toConfig), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The second link's offsets come from the same count of desc11 (its opening quote sits at
        // 33) and carry the same dependency on its exact wording.
        spanableInfo.setSpan(new Clickable(toInteraction), 34, 36, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

}
