/*
 * Validates a sign-up form and registers the account through RegisterRemoteDataSourcet.
 * onRegiserClick checks the password pair and nickname first. It then checks first and last name
 * in an order that depends on the string resource fanduanyuyan, and gender last. Only after all of
 * these pass does it send a request combining the form fields with the email and vcode from the
 * caller's Bundle, the device UUID, the host IP and that same language value. A result of 1 stores
 * uid, token and nickname in shared preferences and calls showRegiser.
 */
package com.branorel.login.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.branorel.R;
import com.branorel.common.utils.DeviceUuidFactory;
import com.branorel.common.utils.GetIp;
import com.branorel.common.utils.GsonUtils;
import com.branorel.login.bean.RegisterBean;
import com.branorel.login.centract.RegiserCentract;
import com.branorel.login.data.GetDataSource;
import com.branorel.login.data.RegisterRemoteDataSourcet;
import com.branorel.utils.SharePreferenecsUtils;

public class RegisterPresenter implements RegiserCentract.Presenter {

    private RegisterRemoteDataSourcet mRegisterRemoteDataSourcet;
    private RegiserCentract.View mRegisterView;
    private DeviceUuidFactory deviceUuidFactory;
    /**
     * Kept for reading string resources and for writing preferences once the reply arrives.
     */
    private Context mContext;

    public RegisterPresenter(RegisterRemoteDataSourcet registerRemoteDataSourcet, RegiserCentract.View loginView,
                             Context mContext) {
        // A null argument leaves every field null, so all three must be supplied for the other
        // methods to work.
        if (registerRemoteDataSourcet == null || loginView == null || mContext == null)
            return;
        mRegisterRemoteDataSourcet = registerRemoteDataSourcet;
        mRegisterView = loginView;
        mRegisterView.setPresenter(this);
        this.mContext = mContext;
        deviceUuidFactory = new DeviceUuidFactory(mContext);
    }

    @Override
    public void start() {

    }

    @Override
    public void onRegiserClick(String pwd, String confirmPwd, String nickname, String gender, String lastname, String
            firstname, Bundle bundle) {
        if (!mRegisterView.isActive()) return;
        // Each branch stops at the first failure; for example pwd "secret1" with an empty
        // confirmPwd shows wo_qingshuruquerenxinmima.
        if (TextUtils.isEmpty(pwd)) {
            mRegisterView.showEnterRemind(R.string.qingshurumima);
        } else if (pwd.length() < 6) {
            mRegisterView.showEnterRemind(R.string.mimabunengxiao6weishu);
        } else if (TextUtils.isEmpty(confirmPwd)) {
            mRegisterView.showEnterRemind(R.string.wo_qingshuruquerenxinmima);
        } else if (confirmPwd.length() < 6) {
            // A short confirmation shows the same message as a short password.
            mRegisterView.showEnterRemind(R.string.mimabunengxiao6weishu);
        } else if (!TextUtils.equals(pwd, confirmPwd)) {
            mRegisterView.showEnterRemind(R.string.liangcimimabuyici);
        } else if (TextUtils.isEmpty(nickname)) {
            mRegisterView.showEnterRemind(R.string.qingshurunicheng);
        } else {
            // The language value is compared with the literal "en". For "en", firstname is checked
            // before lastname; otherwise the order flips. With both names empty, "en" shows
            // qingshurumingzi and any other value shows qingshuruxingshi.
            if (mContext.getString(R.string.fanduanyuyan).equals("en")) {
                if (TextUtils.isEmpty(firstname)) {
                    mRegisterView.showEnterRemind(R.string.qingshurumingzi);
                    // These returns are needed because the gender check below sits outside this
                    // if/else; without them a missing name would still go on to the gender check
                    // and the request.
                    return;
                } else if (TextUtils.isEmpty(lastname)) {
                    mRegisterView.showEnterRemind(R.string.qingshuruxingshi);
                    return;
                }
            } else {
                if (TextUtils.isEmpty(lastname)) {
                    mRegisterView.showEnterRemind(R.string.qingshuruxingshi);
                    return;
                } else if (TextUtils.isEmpty(firstname)) {
                    mRegisterView.showEnterRemind(R.string.qingshurumingzi);
                    return;
                }
            }
            // Gender is checked last, only after both names passed.
            if (TextUtils.isEmpty(gender)) {
                mRegisterView.showEnterRemind(R.string.qingshuruxinbie);
            } else {
                Bundle login = new Bundle();
                login.putString("pwd", pwd);
                // Only "email" and "vcode" are copied from the caller's bundle; absent keys become
                // null values in the request.
                login.putString("email", bundle.getString("email"));
                login.putString("vcode", bundle.getString("vcode"));
                login.putString("nickname", nickname);
                login.putString("gender", gender);
                login.putString("lastname", lastname);
                login.putString("firstname", firstname);
                String login_ip = GetIp.getHostIP();
                login.putString("login_ip", login_ip);
                login.putString("device_id", deviceUuidFactory.getDeviceUuid() + "");
                // Sends the same resource value that chose the name-check order above.
                login.putString("language", mContext.getString(R.string.fanduanyuyan));
                mRegisterRemoteDataSourcet.getRemoteData(login, new GetDataSource.GetLoadedCallback() {
                    @Override
                    public void onLoaded(String loaded) {
                        try {
                            RegisterBean registerBean = GsonUtils.getGson(loaded, RegisterBean.class);
                            // The view receives every result code; only 1 goes on to store the
                            // session fields.
                            mRegisterView.showStatus(registerBean.getResult());
                            if (registerBean.getResult() == 1) {
                                SharePreferenecsUtils.put(mContext, "uid", registerBean
                                        .getUid());
                                SharePreferenecsUtils.put(mContext, "token", registerBean
                                        .getToken());
                                // Stored before showRegiser so the next screen can read uid, token
                                // and nickname.
                                SharePreferenecsUtils.put(mContext, "nickname",
                                        registerBean.getNickname());//昵称
                                mRegisterView.showRegiser();
                            }
                        } catch (Exception e) {
                            // Parse failures or a null bean end here and reach the view as
                            // exception text.
                            e.printStackTrace();
                            mRegisterView.showException(e.toString());
                        }
                    }

                    @Override
                    public void onDataNotAvailable(String exception) {
                        mRegisterView.showException(exception);
                    }

                    @Override
                    public void onIsNewwork() {
                        mRegisterView.isNewwork();
                    }

                    @Override
                    public void onShowLoad() {
                        mRegisterView.showLoad();
                    }

                    @Override
                    public void onCompletedLoad() {
                        mRegisterView.completedLoad();
                    }
                });
            }
        }

    }

    @Override
    public void onDestroy() {
        mRegisterRemoteDataSourcet.destroy();
    }
}
