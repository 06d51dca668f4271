/*
 * Shows an evaluation score and an expert explanation. initView inflates the evaluation_results
 * layout into this RelativeLayout and keeps its two TextViews. setassetallocationData then fills
 * them from a ConfirmationData.Item, logging both values first.
 */
package com.solrobex.olivefortune.ui.module.asset;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.model.ConfirmationData;
import com.solrobex.olivefortune.utils.Logger;

public class EvaluationResults extends RelativeLayout{


	private final Context context;
	private TextView evaluation_tv_left_result;
	private TextView expert_explain_tv;

	public EvaluationResults(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		initView();
	}

	public EvaluationResults(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context=context;
		initView();
	}

	public EvaluationResults(Context context) {
		super(context);
		this.context=context;
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.evaluation_results, null);

		evaluation_tv_left_result = (TextView) view.findViewById(R.id.evaluation_tv_left_result);
		expert_explain_tv = (TextView) view.findViewById(R.id.expert_explain_tv);

		addView(view);
	}

	public void setassetallocationData(ConfirmationData.Item item) {
		Logger.i("itemitem",item.score+"=="+item.expert_explain);
		// The score is shown with a 分 suffix through string concatenation: a score of 85 shows as
		// "85分".
		evaluation_tv_left_result.setText(item.score+"分");
		// The four leading spaces indent the first line of the explanation.
		expert_explain_tv.setText("    "+item.expert_explain);
	}
}
