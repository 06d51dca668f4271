/*
 * A full-size placeholder for a lost connection: it inflates a layout, starts the frame animation
 * on the layout's header image, and opens the system Settings screen when the no-network area is
 * tapped. The refresh button is looked up and kept in a field.
 */
package com.solrobex.olivefortune.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrobex.olivefortune.R;

/**
 * 网络刷新处理类
 *
 */
public class NetworkRefresh extends RelativeLayout {

    private Context context; //上下文参数

    private ImageView iv_header; //显示动画
    private AnimationDrawable anim;
    private RelativeLayout rl_network_refresh; //无网络显示区域
    private Button btn_refresh; //刷新按钮

    public NetworkRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    public NetworkRefresh(Context context) {
        super(context);
        this.context = context;

        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.network_refresh, null);

        iv_header = (ImageView) view.findViewById(R.id.iv_header);
        // The image's background must be an AnimationDrawable or this cast throws; the animation
        // starts playing as soon as the view is built.
        anim = (AnimationDrawable) iv_header.getBackground();
        anim.start();

        rl_network_refresh = (RelativeLayout) view.findViewById(R.id.rl_network_refresh);
        rl_network_refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Settings.ACTION_SETTINGS opens the device's main settings screen so the user can
                // turn on a network.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                context.startActivity(intent); //开启系统中设置界面
            }
        });

        btn_refresh = (Button) view.findViewById(R.id.btn_refresh);

        addView(view);
    }
}
