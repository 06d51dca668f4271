/*
 * Shows a risk-level slider for asset allocation. Three stacked SeekBars are kept at the same
 * 0–100 position, and each position picks a profile made of a type label, a percentage, a risk
 * value, a risk text and a scheme code, shown in a title bubble that moves to follow the thumb.
 * Setup happens in two steps: onCreateView binds the views and places the bubble by screen size,
 * then the first visible call of onUserVisibleHint sets the default position and registers
 * listeners. Each button first requires a logged-in user and opens login with request code 100
 * when there is none.
 */
package com.solrobex.olivefortune.ui.module.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.model.User;
import com.solrobex.olivefortune.ui.module.asset.AssetAllocationActivity;
import com.solrobex.olivefortune.ui.module.asset.AssetExplainActivity;
import com.solrobex.olivefortune.ui.module.asset.IntelligenceActivity;
import com.solrobex.olivefortune.ui.module.base.BaseLazyFragment;
import com.solrobex.olivefortune.ui.module.user.LoginActivity;
import com.solrobex.olivefortune.utils.Logger;

/**
 * Asset Allocation Fragment
 */

public class AssetAllocationFragment extends BaseLazyFragment implements SeekBar.OnSeekBarChangeListener{

    @Bind(R.id.seekbar_bg)
    SeekBar seekbar_bg;
    @Bind(R.id.asset_progress)
    SeekBar asset_progress;
    @Bind(R.id.seekbar_top)
    SeekBar seekbar_top;
    @Bind(R.id.rl_title)
    RelativeLayout rl_title;
    @Bind(R.id.asset_tv_type)
    TextView asset_tv_type;
    @Bind(R.id.asset_tv_percentage)
    TextView asset_tv_percentage;
    @Bind(R.id.asset_tv_risk_value)
    TextView asset_tv_risk_value;
    @Bind(R.id.asset_tv_risk_value_result)
    TextView asset_tv_risk_value_result;
    @Bind(R.id.tv_center_msg1)
    TextView tv_center_msg1;
    @Bind(R.id.tv_center_msg2)
    TextView tv_center_msg2;
    @Bind(R.id.tv_center_msg3)
    TextView tv_center_msg3;

    /**
     * Read again on every click, and replaced by the user returned from login in onActivityResult.
     */
    private User mUser;
    private String riskType;
    private String percentage;
    /**
     * Starts with the default set in onUserVisibleHint and is then overwritten by each matched
     * band in onProgressChanged. onClick passes it to IntelligenceActivity.
     */
    private String schemeCode;
    private String value_result;
    /**
     * Shown after the risk-value prefix. Because it is a double, string concatenation always
     * prints a decimal, for example 2.0 rather than 2.
     */
    private double  value;

    /**
     * mobileBrand, screenWidth and screenHeight are captured once in onCreateView and read again
     * by the bubble-placement code in onProgressChanged.
     */
    private String mobileBrand;
    private int screenWidth;
    private int screenHeight;

    public static AssetAllocationFragment create(){
        return new AssetAllocationFragment();
    }

    /**
     * Setup runs only on the first call that also finds the fragment visible, so returning to the
     * page keeps the user's current position. Position 52 lies in the band above 48 and up to 52,
     * so these texts match what onProgressChanged would show for 52.
     */
    @Override
    protected void onUserVisibleHint(boolean isFirst, boolean isVisibleToUser) {
        if(isFirst && isVisibleToUser){
            //Configure progress bar
            asset_progress.setMax(100);
            seekbar_top.setMax(100);
            seekbar_bg.setMax(100);
            //initialize status
            asset_progress.setProgress(52);
            seekbar_top.setProgress(52);
            seekbar_bg.setProgress(52);
            //text initialized
            asset_tv_percentage.setText("13.01");
            asset_tv_risk_value.setText("风险值5.2");
            asset_tv_type.setText("平衡型");
            asset_tv_type.setTextColor(getResources().getColor(R.color.ReportNumber03));
            tv_center_msg1.setText("分散投资");
            tv_center_msg2.setText("控制风险");
            tv_center_msg3.setText("流动性高");
            asset_tv_risk_value_result.setText("(中风险)");
            // This is the same code that onProgressChanged assigns for progress 49–52, so a button
            // tapped before any drag passes the default profile.
            schemeCode ="PZ201601080128";
            //Background to change
            rl_title.setBackgroundResource(R.drawable.asset_rl_title_start3);
            //listen for progress changes
            asset_progress.setOnSeekBarChangeListener(this);
            seekbar_top.setOnSeekBarChangeListener(this);
            seekbar_bg.setOnSeekBarChangeListener(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_main_asset, container, false);
        // Binding must come before the rl_title calls below, or the field would still be null.
        ButterKnife.bind(this, view);

        //Get screen size
        Display display = ((WindowManager) getActivity()
                .getSystemService(getActivity().WINDOW_SERVICE)).getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
        //Get Mobile Brand
        mobileBrand = android.os.Build.BRAND;
        Logger.i("screenWidth", screenWidth+"=="+screenHeight+"="+mobileBrand);

        //Position the title bubble for known screen sizes
        if(screenWidth==480 && screenHeight==800) {
            rl_title.setX(200);
            rl_title.setY(-2);
        }else if(screenWidth==480 && screenHeight==854){
            rl_title.setX(200);
            rl_title.setY(-2);
        }else if(screenWidth==800 && screenHeight==1280){
            rl_title.setX(353.8f);
            rl_title.setY(-3);
        }else if(screenWidth==768 && screenHeight==1280){
            rl_title.setX(337.8f);
            rl_title.setY(-3);
        }else if(screenWidth==768 && screenHeight==1184){
            rl_title.setX(337.8f);
            rl_title.setY(-3);
        }else if(screenWidth==1440 && (screenHeight==2560 || screenHeight==2368)){
            rl_title.setX(627.8f);
            rl_title.setY(-3);
        }else if(screenWidth==1080 && screenHeight==1920){
            rl_title.setX(472.9f);
            rl_title.setY(-3);
        }else if(screenWidth==1080 && screenHeight==1776){
            rl_title.setX(472.9f);
            rl_title.setY(-3);
        }else{
            // Brand is compared exactly and case-sensitively against the literal.
            if("nubia".equals(mobileBrand)){//nubia devices
                rl_title.setX(464.1f);
            }else {
                rl_title.setX(312.2f);
            }
            rl_title.setY(-3);
        }

        // Forces a redraw so the new position appears without waiting for another layout pass.
        rl_title.invalidate();//redraw

        return view;
    }



    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Runs for a change on any of the three bars, whether from a drag or from code, because
     * fromUser is never checked. The event is logged on each call, including the calls caused by
     * the syncing below.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        //Add event statistics
        onEvent("Configure_1_progress_bar");
        //keep the three seek bars in sync
        asset_progress.setProgress(progress);
        seekbar_top.setProgress(progress);
        seekbar_bg.setProgress(progress);
        //Pick the profile for the current progress
        if(progress>0 && progress <= 4) {
            riskType = "谨慎型";
            value_result = "(低风险)";
            percentage = "5.24";
            value = 0.4;
            schemeCode = "PZ201601080124";
        }else if(progress>4 && progress <= 8) {
            riskType = "谨慎型";
            value_result = "(低风险)";
            percentage = "5.38";
            value = 0.8;
            schemeCode = "PZ201601080119";
        }else if(progress>8 &&  progress <= 12) {
            riskType = "谨慎型";
            value_result = "(低风险)";
            percentage = "5.55";
            value = 1.2;
            schemeCode = "PZ201601080110";
        }else if(progress>12 &&  progress <= 16) {
            riskType = "谨慎型";
            value_result = "(低风险)";
            percentage = "5.56";
            value = 1.6;
            schemeCode = "PZ201601080114";
        }else if(progress>16 &&  progress <= 20) {
            riskType = "谨慎型";
            value_result = "(低风险)";
            percentage = "5.77";
            value = 2.0;
            schemeCode = "PZ201601080105";
        }else if(progress>20 && progress <= 24) {
            riskType = "稳健型";
            value_result = "(较低风险)";
            percentage = "5.96";
            value = 2.4;
            schemeCode = "PZ201601080109";
        }else if(progress>24 && progress <= 28) {
            riskType = "稳健型";
            value_result = "(较低风险)";
            percentage = "6.00";
            value = 2.8;
            schemeCode = "PZ201601080104";
        }else if(progress>28 && progress <= 32) {
            riskType = "稳健型";
            value_result = "(较低风险)";
            percentage = "7.75";
            value = 3.2;
            schemeCode = "PZ201601080126";
        }else if(progress>32 && progress <= 36) {
            riskType = "稳健型";
            value_result = "(较低风险)";
            percentage = "9.10";
            schemeCode = "PZ201601080120";
            value = 3.6;
        }else if(progress>36 && progress <= 40) {
            riskType = "稳健型";
            value_result = "(较低风险)";
            percentage = "9.58";
            value = 4.0;
            schemeCode = "PZ201601080125";
        }else if(progress>40 && progress <= 44) {
            riskType = "平衡型";
            value_result = "(中风险)";
            percentage = "11.60";
            value = 4.4;
            schemeCode = "PZ201601080121";
        }else if(progress>44 && progress <= 48) {
            riskType = "平衡型";
            value_result = "(中风险)";
            percentage = "11.88";
            value = 4.8;
            schemeCode = "PZ201601080115";
        }else if(progress>48 && progress <= 52) {
            riskType = "平衡型";
            value_result = "(中风险)";
            percentage = "13.01";
            value = 5.2;
            schemeCode = "PZ201601080128";
        }else if(progress>52 && progress <= 56) {
            riskType = "平衡型";
            value_result = "(中风险)";
            percentage = "25.27";
            value = 5.6;
            schemeCode = "PZ201601080112";
        }else if(progress>56 && progress <= 60) {
            riskType = "平衡型";
            value_result = "(中风险)";
            percentage = "25.32";
            value = 6.0;
            schemeCode = "PZ201601080107";
        }else if(progress>60 && progress <= 64) {
            riskType = "进取型";
            value_result = "(中风险)";
            percentage = "43.94";
            value = 6.4;
            schemeCode = "PZ201601080116";
        }else if(progress>64 && progress <= 68) {
            riskType = "进取型";
            value_result = "(高风险)";
            percentage = "51.40";
            value = 6.8;
            schemeCode = "PZ201601080111";
        }else if(progress>68 && progress <= 72) {
            riskType = "进取型";
            value_result = "(高风险)";
            percentage = "52.01";
            value = 7.2;
            schemeCode = "PZ201601080106";
        }else if(progress>72 && progress <= 76) {
            riskType = "进取型";
            value_result = "(高风险)";
            percentage = "54.03";
            value = 7.6;
            schemeCode = "PZ201601080123";
        }else if(progress>76 && progress <= 80) {
            riskType = "进取型";
            value_result = "(高风险)";
            percentage = "74.98";
            value = 8.0;
            schemeCode = "PZ201601080122";
        }else if(progress>80 && progress <= 84) {
            riskType = "激进型";
            value_result = "(高风险)";
            percentage = "79.18";
            value = 8.4;
            schemeCode = "PZ201601080117";
        }else if(progress>84 && progress <= 88) {
            riskType = "激进型";
            value_result = "(高风险)";
            percentage = "84.46";
            value = 8.8;
            schemeCode = "PZ201601080118";
        }else if(progress>88 && progress <= 92) {
            riskType = "激进型";
            value_result = "(高风险)";
            percentage = "90.86";
            value = 9.2;
            schemeCode = "PZ201601080127";
        }else if(progress>92 && progress <= 96) {
            riskType = "激进型";
            value_result = "(高风险)";
            percentage = "175.81";
            value = 9.6;
            schemeCode = "PZ201601080108";
        }else if(progress>96 && progress < 100) {
            riskType = "激进型";
            value_result = "(高风险)";
            percentage = "187.44";
            value = 10.0;
            schemeCode = "PZ201601080132";
        }else if(progress == 100) {
            riskType = "激进型";
            value_result = "(高风险)";
            percentage = "187.44";
            value = 10.0;
            schemeCode = "PZ201601080132";
        }

        //Update the title background and labels
        colorAssetRelativeLayoutBg(progress);

        //seekBar progress change assigned to the asset_tv_percentage View
        asset_tv_percentage.setText(percentage);
        //seekBar progress change assigned to asset_tv_risk_value View
        asset_tv_risk_value.setText("风险值"+value);
        asset_tv_type.setText(riskType);
        // The color is chosen by matching the current type label. If riskType has never been set,
        // no branch runs and the previous color stays.
        if("谨慎型".equals(riskType)){
            asset_tv_type.setTextColor(getResources().getColor(R.color.ReportNumber01));
        }else if("稳健型".equals(riskType)){
            asset_tv_type.setTextColor(getResources().getColor(R.color.ReportNumber02));
        }else if("平衡型".equals(riskType)){
            asset_tv_type.setTextColor(getResources().getColor(R.color.ReportNumber03));
        }else if("进取型".equals(riskType)){
            asset_tv_type.setTextColor(getResources().getColor(R.color.ReportNumber04));
        }else if("激进型".equals(riskType)){
            asset_tv_type.setTextColor(getResources().getColor(R.color.ReportNumber05));
        }

        asset_tv_risk_value_result.setText(value_result);

        //Move the title bubble above the seek bar thumb

        int topProgress = seekbar_top.getProgress();
        // getWidth is the laid-out pixel width, so the proportional term topProgress * barWidth /
        // 100 is the thumb's distance from the bar's left edge.
        float barWidth = seekbar_top.getWidth();
        float barX = seekbar_top.getX();
        float barY = seekbar_top.getY();
        // titleY is only a starting value; the size checks further down always overwrite it.
        float titleY = barY - 85;
        float titleX;

        // Each branch subtracts an offset that grows with progress, pulling the bubble left as it
        // nears the right end. Its shape depends on brand and screen size.
        if("nubia".equals(mobileBrand)) {//nubia devices
            if (progress < 20) {
                // progress / 2 is integer division, so it steps by whole pixels. For example,
                // progress 30 and barWidth 1000 give 300 - 15 - 10 = 275 in the branch below.
                titleX = (topProgress * barWidth / 100) - progress / 2;
            } else {
                titleX = (topProgress * barWidth / 100) - progress / 2 - progress / 3;
            }

        }else{
            // Non-nubia devices below 45 subtract only progress / 2. For example, progress 30 and
            // barWidth 1000 give 300 - 15 = 285.
            if (progress < 45) {
                titleX = (topProgress * barWidth / 100) - progress / 2;
                // Above 20, the two 1080-wide sizes also subtract progress/5. For example,
                // progress 40 and barWidth 1000 give 400 - 20 - 8 = 372.
                if(progress > 20) {
                    if (screenWidth==1080 && screenHeight==1920) {
                        titleX = (topProgress * barWidth / 100) - progress / 2 - progress/5;
                    }else if (screenWidth==1080 && screenHeight==1776) {
                        titleX = (topProgress * barWidth / 100) - progress / 2 - progress/5;
                    }
                }
            } else {
                // From 45 upward the offset depends on the screen. 480x800 keeps progress / 2
                // only.
                if (screenWidth==480 && screenHeight==800) {
                    titleX = (topProgress * barWidth / 100) - progress / 2;
                }else if (screenWidth==1440 && (screenHeight==2560 || screenHeight==2368)) {
                    // For progress 80 and barWidth 1000 this gives 800 - 40 - 40 - 10 = 710.
                    titleX = (topProgress * barWidth / 100) - progress / 2 - (progress / 2) - (progress / 8);
                }else if (screenWidth==1080 && screenHeight==1920) {
                    titleX = (topProgress * barWidth / 100) - progress / 2 - (progress / 2);
                }else if (screenWidth==1080 && screenHeight==1776) {
                    titleX = (topProgress * barWidth / 100) - progress / 2 - (progress / 2);
                }else{
                    // Default for other sizes: progress 60 and barWidth 1000 give 600 - 30 - 6 =
                    // 564.
                    titleX = (topProgress * barWidth / 100) - progress / 2 - (progress / 10);
                }
            }
        }

        //Vertical offset of the title bubble
        if(screenWidth==480 && screenHeight==800) {
            titleY = -2;
        }else if(screenWidth==1440 && (screenHeight==2560 || screenHeight==2368)){
            titleY = -8;
        }else if(screenWidth==1080 && screenHeight==1920){
            titleY = -3;
        }else{
            titleY = -3;
        }


        Logger.i("X==Y",barWidth+"=="+titleY+"="+titleX+"=="+barX+"====");
        // These coordinates replace the fixed starting position set in onCreateView.
        rl_title.setX(titleX);
        rl_title.setY(titleY);
        rl_title.invalidate();//redraw

    }

    /**
     * Empty because the listener interface requires it. Only progress changes are handled.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    /**
     * sets the type and percentage text
     */
    private void setTextViewContent(String type, String result) {

        asset_tv_type.setText(type);
        asset_tv_percentage.setText(result);

    }


    /**
     * Updates the title background and labels for the progress
     * @param progress progress value
     */
    private void colorAssetRelativeLayoutBg(int progress) {
        // Five bands of 20 (1–20, 21–40, 41–60, 61–80, 81–100). Progress 0 matches none and leaves
        // the background and texts unchanged. Bands 21–40 and 41–60 share texts and differ only in
        // background, as do bands 61–80 and 81–100.
        if(progress>0 && progress<21){
            rl_title.setBackgroundResource(R.drawable.asset_rl_title_start);
            tv_center_msg1.setText("收益稳定");
            tv_center_msg2.setText("超低风险");
            tv_center_msg3.setText("随时赎回");
        }else if (progress > 20 && progress < 41) {// Stable Type 2
            rl_title.setBackgroundResource(R.drawable.asset_rl_title_start2);
            tv_center_msg1.setText("分散投资");
            tv_center_msg2.setText("控制风险");
            tv_center_msg3.setText("流动性高");
        } else if (progress > 40 && progress < 61) { // Balanced type 3
            rl_title.setBackgroundResource(R.drawable.asset_rl_title_start3);
            tv_center_msg1.setText("分散投资");
            tv_center_msg2.setText("控制风险");
            tv_center_msg3.setText("流动性高");
        } else if (progress > 60 && progress < 81) { // Advanced 4
            rl_title.setBackgroundResource(R.drawable.asset_rl_title_start4);
            tv_center_msg1.setText("分散投资");
            tv_center_msg2.setText("偏成长型");
            tv_center_msg3.setText("长期投资");
        } else if (progress > 80 && progress < 101) { // Radical type 5
            rl_title.setBackgroundResource(R.drawable.asset_rl_title_start5);
            tv_center_msg1.setText("分散投资");
            tv_center_msg2.setText("偏成长型");
            tv_center_msg3.setText("长期投资");
        }
    }


    /**
     * The matching ViewBinder attaches this handler to all three ids, so the switch below tells
     * them apart by v.getId().
     */
    @OnClick({R.id.start_testing,R.id.btn_next_asset_see,R.id.btn_asset_desc})
    void onClick(View v) {
        // The login state is read again on each click. With no user, the method returns before
        // logging or navigating, so the user must tap again after logging in.
        mUser = User.initLoginUser(getContext());
        if (mUser == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 100);
            return;
        }
        switch (v.getId()) {
            case R.id.start_testing:
                onEvent("Configure_1_quick_configuration_scheme"); //Add event statistics
                Intent inteent = new Intent(getActivity(), IntelligenceActivity.class);
                // The key is "encoding", and the value is the code from the last matched band or
                // the default from onUserVisibleHint.
                inteent.putExtra("encoding",schemeCode);// pass the scheme code
                startActivity(inteent);
                break;

            case R.id.btn_next_asset_see:
                onEvent("Configure_1_intelligent_configuration_scheme"); //Add event statistics
                Intent inteents = new Intent(getActivity(), AssetAllocationActivity.class);
                startActivity(inteents);
                break;

            case R.id.btn_asset_desc://产品说明
                onEvent("Configure_1_program_description"); //Add event statistics
                Intent inteentAsset = new Intent(getActivity(), AssetExplainActivity.class);
                // The explanation screen receives a fixed code and a page address as extras.
                inteentAsset.putExtra("code","1");
                inteentAsset.putExtra("url","http://m.asset-help.example/app/fasm.html");
                startActivity(inteentAsset);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the login launch in onClick. The returned user is read only
        // when the result is RESULT_OK.
        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    // refresh the login status
                    mUser = data.getParcelableExtra("extra_user");
                    if (mUser != null) {
                        // Called only once mUser is non-null here, so the fallback load inside
                        // initUserInfo does not run on this path.
                        initUserInfo();
                    }
                }
                break;
        }
    }


    /**
     * initialization of user information
     */
    private void initUserInfo() {
        // Falls back to the stored login only when no user is held. If that also yields none, the
        // method returns early.
        if (mUser == null) {
            mUser = User.initLoginUser(getContext());
        }
        if (mUser == null) {
            return ;
        }
    }

}
