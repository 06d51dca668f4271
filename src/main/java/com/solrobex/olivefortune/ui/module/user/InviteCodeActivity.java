/*
 * Shows a questionnaire fetched from the paper service and lets the user pick one answer per
 * question, some with a free-text remark, then submits the picks after fetching an invite code.
 * onCreate creates both services and calls getPapers, whose result feeds generatePaperViews. That
 * method fills mRoot with one block per question and ends with a submit button that calls submit.
 * submit walks mPapers and the built view tree in parallel by index, so the two must stay in step.
 * It then chains the invite-code request into the paper post and finishes the activity when the
 * post succeeds.
 */
package com.solrobex.olivefortune.ui.module.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.api.InviteCodeService;
import com.solrobex.olivefortune.api.PaperService;
import com.solrobex.olivefortune.api.SimpleSubscriber;
import com.solrobex.olivefortune.model.InviteCodeResultData;
import com.solrobex.olivefortune.model.Paper;
import com.solrobex.olivefortune.model.PaperResultData;
import com.solrobex.olivefortune.model.ResultData;
import com.solrobex.olivefortune.ui.module.base.BaseActivity;
import com.solrobex.olivefortune.ui.widget.MyRadioGroup;
import com.solrobex.olivefortune.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class InviteCodeActivity extends BaseActivity {

  @Bind(R.id.list)
  LinearLayout mRoot;

  @BindColor(R.color.colorPrimary)
  int mColorPrimary;
  @BindColor(R.color.black)
  int mColorBlack;

  private PaperService mPaperService;
  private InviteCodeService mInviteCodeService;

  /**
   * Holds the questions currently shown; submit reads mRoot's children by the same positions, so
   * this order must match the views built in generatePaperViews.
   */
  private List<Paper> mPapers = new ArrayList<>();
  /**
   * Paper id from the last fetched result, sent with the answers in postPaper.
   */
  private int mPaperId;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_invite_code);
    mPaperService = createService(PaperService.class);
    mInviteCodeService = createService(InviteCodeService.class);

    getPapers();
  }

  private void submit() {
    final JSONArray data = new JSONArray();
    int i = 0;
    int count = mPapers.size();

    // For each question, the first checked option yields one JSON entry; a question with nothing
    // checked yields none, which the length check below detects.
    for (; i < count; i++) {
      try {
        Paper paper = mPapers.get(i);
        // Child i of mRoot is question i's block, whose child 0 is the title and child 1 the radio
        // group, as built in generatePaperViews.
        MyRadioGroup radioGroup = (MyRadioGroup) ((LinearLayout) mRoot.getChildAt(i)).getChildAt(1);

        List<Paper.Answer> answers = paper.answers;
        int j = 0;
        int len = answers.size();

        for (; j < len; j++) {
          Paper.Answer answer = answers.get(j);
          // Each answer row holds the radio button at index 0 and the remark field at index 1,
          // whether or not the field is visible.
          LinearLayout linearLayout = (LinearLayout) radioGroup.getChildAt(j);
          RadioButton radioButton = (RadioButton) linearLayout.getChildAt(0);
          EditText editText = (EditText) linearLayout.getChildAt(1);

          if (radioButton.isChecked()) {
            JSONObject selected = new JSONObject();
            selected.put("topicId", paper.id);
            selected.put("selectId", answer.id);
            selected.put("remark", editText.getText().toString());
            data.put(selected);
            // Stopping at the first checked option adds at most one entry per question.
            break;
          }
        }
      } catch (JSONException e) {
        // A JSON failure stops the loop with fewer entries than questions, so the user gets the
        // incomplete-answers toast instead of a submission.
        break;
      }
    }

    // Example: with 3 questions and only 2 answered, data has 2 entries, 2 < 3, and the toast is
    // shown instead of submitting.
    if (data.length() < count) {
      toast("请做完所有的题");
    } else {
      // step 1: get invite code
      // step 2: post paper data
      showProgress();
      // flatMap posts the answers with whatever invite code came back, even when its code is
      // non-zero, so the result extra is set only for code 0 while the post always follows.
      mInviteCodeService.getInviteCode("Y")
          .subscribeOn(Schedulers.newThread())
          .flatMap(new Func1<InviteCodeResultData, Observable<ResultData>>() {
            @Override
            public Observable<ResultData> call(InviteCodeResultData inviteCodeResultData) {
              if (inviteCodeResultData.code == 0) {
                Intent intent = new Intent();
                intent.putExtra("extra_invite_code", inviteCodeResultData.inviteCode);
                // Setting the result before finish lets the caller read the code from
                // extra_invite_code.
                setResult(Activity.RESULT_OK, intent);
              }
              return mPaperService.postPaper(mPaperId, inviteCodeResultData.inviteCode,
                  data.toString());
            }
          })
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new SimpleSubscriber<ResultData>(getApplicationContext()) {
            @Override public void onNext(ResultData resultData) {
              // A zero code means the post succeeded; any other code keeps the screen open with a
              // retry message.
              if (resultData.code == 0) {
                finish();
              } else {
                toast("提交失败，请稍后再试");
              }
            }

            @Override public void onError(Throwable e) {
              super.onError(e);
              // RxJava does not call onCompleted after onError, so calling it here still dismisses
              // the progress dialog on failure.
              onCompleted();
            }

            @Override public void onCompleted() {
              dismissProgress();
            }
          });
    }
  }

  public void getPapers() {
    showProgress();
    mPaperService.getPaper(3)
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SimpleSubscriber<PaperResultData>(getApplicationContext()) {
          @Override public void onNext(PaperResultData paperResultData) {
            // Views are built only when both paperEx and its list are present; otherwise the
            // screen stays empty with no submit button.
            if (paperResultData.paperEx != null && paperResultData.paperEx.papers != null) {
              mPaperId = paperResultData.paperEx.paperId;
              generatePaperViews(paperResultData.paperEx.papers);
            }
          }

          @Override public void onError(Throwable e) {
            super.onError(e);
            // Dismisses progress on failure as well, since onCompleted is not called after an
            // error.
            onCompleted();
          }

          @Override public void onCompleted() {
            dismissProgress();
          }
        });
  }

  private void generatePaperViews(final List<Paper> papers) {
    // Replacing the list keeps its indexes aligned with the blocks added below.
    mPapers.clear();
    mPapers.addAll(papers);
    // Sizes are converted from dp: 20dp padding and an 80dp-wide remark field, with options using
    // a third of the padding.
    int pad = Utils.dip2px(getApplicationContext(), 20);
    int width = Utils.dip2px(getApplicationContext(), 80);
    for (int i = 0; i < papers.size(); i++) {
      Paper paper = papers.get(i);

      LinearLayout layout = new LinearLayout(getApplicationContext());
      layout.setOrientation(LinearLayout.VERTICAL);
      layout.setPadding(pad, pad, pad, 0);

      TextView title = new TextView(getApplicationContext());
      title.setTextColor(mColorBlack);
      title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
      // Questions are numbered from 1, so the first title reads "1." followed by the question
      // text.
      title.setText(String.format("%d.%s", i + 1, paper.question));
      layout.addView(title);

      List<Paper.Answer> answers = paper.answers;
      MyRadioGroup radioGroup = new MyRadioGroup(getApplicationContext());
      radioGroup.setOrientation(LinearLayout.VERTICAL);
      for (int j = 0; j < answers.size(); j++) {
        final Paper.Answer answer = answers.get(j);
        final RadioButton option = new RadioButton(getApplicationContext());
        option.setPadding(0, pad / 3, pad / 3, pad / 3);
        option.setTextColor(mColorPrimary);
        option.setButtonDrawable(R.drawable.radio_button);
        option.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        option.setText(String.format(" %s", answer.answer));

        final EditText input = new EditText(getApplicationContext());
        input.setWidth(width);
        input.setMaxLines(1);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        input.setTextColor(mColorBlack);
        // Focusing a remark field checks its option, so typing a remark also selects that answer.
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
          @Override public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
              option.setChecked(true);
            }
          }
        });

        LinearLayout row = new LinearLayout(getApplicationContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Editable answers show the option beside the remark field; others let the option fill the
        // row but keep a hidden field, so every row has the two children submit expects.
        if (answer.isedit == 1) {
          row.addView(option);
          row.addView(input);
        } else {
          row.addView(option, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
              LinearLayout.LayoutParams.MATCH_PARENT));
          input.setVisibility(View.GONE);
          row.addView(input);
        }

        radioGroup.addView(row, new RadioGroup.LayoutParams(
            RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
      }

      layout.addView(radioGroup);
      mRoot.addView(layout);
    }

    // The button is added after all question blocks, so question i stays at child index i of
    // mRoot.
    Button submit = new Button(this);
    submit.setBackgroundResource(R.drawable.btn_positive);
    submit.setTextColor(getResources().getColorStateList(R.color.btn_positive_text_color));
    submit.setText("提交");
    submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    submit.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        submit();
      }
    });
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    // Margins are 20dp at the sides, 50dp above and 80dp below.
    lp.setMargins(Utils.dip2px(getApplicationContext(), 20), Utils.dip2px(getApplicationContext(), 50),
        Utils.dip2px(getApplicationContext(), 20), Utils.dip2px(getApplicationContext(), 80));
    RelativeLayout relativeLayout = new RelativeLayout(this);
    relativeLayout.addView(submit, lp);
    mRoot.addView(relativeLayout);
  }
}
