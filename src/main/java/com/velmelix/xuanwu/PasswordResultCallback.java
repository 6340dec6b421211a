/*
 * This callback checks a scanned password with the server. On result "1" it turns the returned hex
 * password into bytes, decrypts it with a fixed key and stores the plain text on the activity,
 * then calls doLogin. On result "0" it asks for the correct QR code and closes the waiting dialog.
 * Any other result does nothing.
 */
package com.velmelix.xuanwu;

import com.google.gson.Gson;
import com.koushikdutta.async.future.FutureCallback;
import com.tormeza.model.PassWord;
import com.velmelix.xuanwu.tools.SecretUtil;

/**
 * 登录密码检测处理
 * 对二维码密码进行解密，成功则调用登录方法 LoginActivity#doLogin()
 * @see LoginActivity#doLogin()
 */
class PasswordResultCallback implements FutureCallback<String> {
    /**
     * 持有主Activity实例引用
     */
    final LoginActivity activity;
    
    PasswordResultCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(Exception error, String json) {
        if (error != null) {
            if (json == null) {
                // Errors are reported only while LoginActivity is in front, and only when no body
                // came back.
                if (activity.isCurrentActivity(activity, "com.velmelix.xuanwu.LoginActivity"))
                    activity.showMessage("网络连接错误。");
            }
        } else {
            PassWord passWord = new Gson().fromJson(json.toString(), PassWord.class);
            if (passWord.result.equals("1")) {
                // The Password field is hex text, so it is converted to raw bytes before
                // decrypting.
                byte[] passwd = SecretUtil.hexToBytes(passWord.Password.getBytes());
                // The decrypted password is stored on the activity before doLogin is called.
                activity.decryptedPassword = SecretUtil.decrypt("CHANGEME", passwd);
                activity.doLogin();
            }else if (passWord.result.equals("0")){
                activity.showMessage("请扫描正确二维码");
                // This assumes the waiting dialog exists when the code is rejected.
                activity.dialog.dismiss();
            }
        }
    }
}
