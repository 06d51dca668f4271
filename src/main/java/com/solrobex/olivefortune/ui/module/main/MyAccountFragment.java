/*
 * Shows the signed-in user's name, nickname and avatar and routes taps on the account rows to
 * other screens. The user is reloaded from storage on resume and on first visibility, and mUser
 * being null stands for logged out. While logged out, every row except the more button opens login
 * for a result. Results come back through onActivityResult: a chosen image is uploaded as the new
 * avatar, a login posts a session event on the Otto bus, and a nickname change is saved back to
 * storage. The fragment is registered on the bus only between onResume and onPause, which is also
 * when its producer can answer.
 */
package com.solrobex.olivefortune.ui.module.main;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Produce;
import com.solrobex.olivefortune.App;
import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.api.SimpleSubscriber;
import com.solrobex.olivefortune.api.UserService;
import com.solrobex.olivefortune.content.ExtraConstants;
import com.solrobex.olivefortune.events.BusProvider;
import com.solrobex.olivefortune.events.UserSessionEvent;
import com.solrobex.olivefortune.model.ResultData;
import com.solrobex.olivefortune.model.User;
import com.solrobex.olivefortune.ui.module.account.ImageSelectorActivity;
import com.solrobex.olivefortune.ui.module.account.MoreActivity;
import com.solrobex.olivefortune.ui.module.account.PersonaDataActivity;
import com.solrobex.olivefortune.ui.module.asset.AccountProductDiagnosisReport;
import com.solrobex.olivefortune.ui.module.base.BaseLazyFragment;
import com.solrobex.olivefortune.ui.module.user.ChangeNickNameActivity;
import com.solrobex.olivefortune.ui.module.user.ChangePasswordActivity;
import com.solrobex.olivefortune.ui.module.user.LoginActivity;
import com.solrobex.olivefortune.utils.Utils;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyAccountFragment extends BaseLazyFragment {

    /**
     * Format arguments are the user's ssoId and a millisecond timestamp; see setAvatar.
     */
    public static final String URL_IMAGE_AVATAR_USER = "http://pic.avatar-host.example/head/%s.jpg?%s";

    @Bind(R.id.image_avatar)
    ImageView mImageAvatar;
    @Bind(R.id.txt_name)
    TextView mTxtName;
    @Bind(R.id.txt_nick)
    TextView mTxtNick;

    private UserService mUserService;
    /**
     * Null means no login user; replaced by initUserInfo, a login result or a nickname change.
     */
    private User mUser;

    public static MyAccountFragment create() {
        return new MyAccountFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance and used only by uploadAvatar.
        mUserService = App.createService(getContext(), UserService.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        initUserInfo();
        // Registering after initUserInfo means the producer hands new subscribers the freshly
        // loaded user rather than a stale one.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the register in onResume; the bus may not hold a registration across pause.
        BusProvider.getInstance().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main_account, container,false);
        // Must run before any method that touches the three view fields.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case ExtraConstants.REQUEST_CODE_CHOOSE_IMAGE:
                if(resultCode == Activity.RESULT_OK) {
                    // getData is the picked image's Uri; uploadAvatar ignores a null Uri.
                    uploadAvatar(data.getData());
                }
                break;
            case ExtraConstants.REQUEST_CODE_SESSION_LOGIN:
                if(resultCode == Activity.RESULT_OK) {
                    // 登录返回
                    mUser = data.getParcelableExtra("extra_user");
                    if (mUser != null) {
                        initUserInfo();
                        // Subscribers already on the bus learn of the new session now, without
                        // waiting for a producer call on registration.
                        BusProvider.getInstance().post(produceSessionEvent());
                    }
                }
                break;
            case ExtraConstants.REQUEST_CODE_CHANGE_NICK:
                if(resultCode == Activity.RESULT_OK) {
                    String nick = data.getStringExtra("extra_user_nick");
                    // The stored user, with what other screens saved since (password, mobile, profile).
                    mUser = User.initLoginUser(getContext());
                    // The label is updated before saving, so an empty returned nick shows the user
                    // name while the stored nickName becomes empty.
                    mTxtNick.setText(Utils.ifEmpty(nick, mUser.userName));
                    mUser.nickName = nick;
                    User.saveLoginUser(getContext(), mUser);
                }
                break;
        }

    }

    /**
     * Otto calls this when a UserSessionEvent subscriber registers while this fragment is
     * registered, giving it the current mUser, which may be null.
     */
    @Produce
    public UserSessionEvent produceSessionEvent() {
        return new UserSessionEvent(mUser);
    }

    /**
     * Does nothing unless there is a Uri, a logged-in user and a resolvable, existing file. On
     * success it shows the local image straight away instead of refetching the server copy.
     */
    private void uploadAvatar(final Uri uri) {
        if (uri != null && mUser != null) {
            final String filePath = getRealFilePath(getContext(), uri);
            if (filePath != null) {
                final File file = new File(filePath);
                if (file.exists()) {

                    RequestBody userId = RequestBody.create(
                            MediaType.parse("text/plain"), mUser.ssoId);
                    RequestBody picRequestBody = RequestBody.create(
                            MediaType.parse("image/jpeg"), file);

                    Map<String, RequestBody> params = new HashMap<>();
                    params.put("userid", userId);
                    // The key closes the quoted part name and adds a filename attribute, so a part
                    // header built as name="<key>" reads name "headfile" with filename set to the
                    // file's name. For example, a.jpg gives headfile";filename="a.jpg.
                    params.put("headfile\";filename=\"" + file.getName()
                        , picRequestBody);

                    // The request runs on a new thread, and results are delivered on the main
                    // thread so the toast and image update can touch views.
                    mUserService.uploadAvatar(params)
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SimpleSubscriber<ResultData>(getContext()) {

                                @Override
                                public void onNext(ResultData resultData) {
                                    // Any ret other than 1 is treated as failure and leaves the
                                    // current avatar unchanged.
                                    if (resultData.ret == 1) {
                                        toast("上传头像成功");
                                        setAvatar(uri);
                                    } else {
                                        toast("上传头像失败,请稍后再试");
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Error handling is left entirely to SimpleSubscriber.
                                    super.onError(e);
                                }
                            });

                }
            }
        }
    }

    public String getRealFilePath(final Context context, final Uri uri ) {
        if ( null == uri ) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if ( scheme == null )
            data = uri.getPath();
        else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
            data = uri.getPath();
        } else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
            Cursor cursor = context.getContentResolver().query( uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );
            if ( null != cursor ) {
                if ( cursor.moveToFirst() ) {
                    int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
                    if ( index > -1 ) {
                        data = cursor.getString( index );
                    }
                }
                // The cursor is closed whether or not a row was read.
                cursor.close();
            }
        }
        return data;
    }

    /**
     * With a null Uri the avatar is loaded from the server URL. A new timestamp in the query
     * string makes each URL distinct, so Picasso's URL-keyed cache cannot return an earlier
     * avatar. A non-null Uri is the just-uploaded local image.
     */
    private void setAvatar(Uri uri) {
        if (uri == null) {
            App.getPicasso(getContext())
                    .load(String.format(URL_IMAGE_AVATAR_USER
                            , mUser.ssoId
                            , new Date().getTime()))
                    .into(mImageAvatar);
        } else {
            App.getPicasso(getContext()).load(uri).into(mImageAvatar);
        }
    }

    @Override
    protected void onUserVisibleHint(boolean firstVisible, boolean visible) {
        // Loads the user on the first time the page becomes visible; later visibility changes rely
        // on onResume instead.
        if (firstVisible && visible) {
            initUserInfo();
        }
    }

    private void initUserInfo() {
        // The stored login user is read each time, so a logout elsewhere is seen here; a login
        // result has been saved by LoginActivity before it returns.
        mUser = User.initLoginUser(getContext());
        // The server avatar is fetched on every call, so each resume reloads it.
        if (mUser != null) {
            mTxtName.setText(mUser.userName);
            mTxtNick.setText(Utils.ifEmpty(mUser.nickName, mUser.userName));
            setAvatar(null);
        } else {
            // Logged-out state: the name row becomes the login prompt and the avatar is cleared,
            // matching onClick's routing of taps to login.
            mTxtName.setText("未登录，点击登录");
            mTxtNick.setText("");
            mImageAvatar.setImageDrawable(null);
        }
    }

    @OnClick(R.id.btn_more)
    void moreClick() {
        // 更多
        Intent more = new Intent(getActivity(), MoreActivity.class);
        startActivity(more);
    }

    @OnClick({R.id.btn_avatar, R.id.btn_name, R.id.btn_nick, R.id.btn_info, R.id.btn_password, R.id.btn_products_diagnosis_reports, R.id.btn_asset_allocation_reports})
    void onClick(View v) {
        // While logged out, each of the seven rows, btn_name included, opens login, whose result
        // is handled in onActivityResult.
        if (mUser == null) {
            // 未登录Model
            Intent login = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(login, ExtraConstants.REQUEST_CODE_SESSION_LOGIN);
        } else {
            // btn_name has no case, so once logged in tapping it does nothing.
            switch (v.getId()) {
                case R.id.btn_avatar:
                    onEvent("event_user_avatar_change");
                    Intent intent = new Intent(getActivity(), ImageSelectorActivity.class);
                    // Asks the selector for a 127 by 127 output image.
                    intent.putExtra("outputX", 127);
                    intent.putExtra("outputY", 127);
                    startActivityForResult(intent, ExtraConstants.REQUEST_CODE_CHOOSE_IMAGE);
                    break;
                case R.id.btn_nick:
                    Intent nick = new Intent(getActivity(), ChangeNickNameActivity.class);
                    // Passes the current nickname so the edit screen starts from it; the edited
                    // value returns under the same key.
                    nick.putExtra("extra_user_nick", mUser.nickName);
                    startActivityForResult(nick, ExtraConstants.REQUEST_CODE_CHANGE_NICK);
                    break;
                case R.id.btn_info:
                    Intent info = new Intent(getActivity(), PersonaDataActivity.class);
                    // User is sent as an extra, matching how login returns it as a Parcelable.
                    info.putExtra("user", mUser);
                    startActivity(info);
                    break;
                case R.id.btn_password:
                    Intent pwd = new Intent(getActivity(), ChangePasswordActivity.class);
                    startActivity(pwd);
                    break;
                case R.id.btn_products_diagnosis_reports:
                    // 产品诊断报告列表
                    Intent intentDiagnosisReport = new Intent(getActivity(), AccountProductDiagnosisReport.class);
                    // Both report rows open the same screen; only this code value, 1 here and 2
                    // below, tells it which list to show.
                    intentDiagnosisReport.putExtra("code", "1");
                    startActivity(intentDiagnosisReport);
                    break;
                case R.id.btn_asset_allocation_reports:
                    // 资产配置报告列表
                    Intent intentAllocationReport = new Intent(getActivity(), AccountProductDiagnosisReport.class);
                    intentAllocationReport.putExtra("code", "2");
                    startActivity(intentAllocationReport);
                    break;
            }
        }
    }

}
