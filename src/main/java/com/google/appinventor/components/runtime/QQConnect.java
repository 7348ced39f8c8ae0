package com.google.appinventor.components.runtime;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.appinventor.components.runtime.util.YailList;
import com.tencent.connect.UnionInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QQConnect extends AndroidNonvisibleComponent implements ActivityResultListener{

    private String appId = "222222";
    private Context context;
    private LoginListener loginListener;
    private ShareListener shareListener;
    private Tencent tencent;


    public QQConnect(ComponentContainer componentContainer){
        super(componentContainer.$form());
        this.context = componentContainer.$context();

        this.loginListener = new LoginListener();
        this.shareListener = new ShareListener();
        //登录、API及分享所用的请求码
        form.registerForActivityResult(this, 11101);
        form.registerForActivityResult(this, 10102);
        form.registerForActivityResult(this, 10103);
        form.registerForActivityResult(this, 10104);
        form.registerForActivityResult(this, 11103);

        //初始化tencent对象
        this.tencent = Tencent.createInstance(this.appId, this.form);
    }

    /**
     * 创建参数buildBundle
     * @param list 键值对列表
     */
    private Bundle buildBundle(YailList list){
        Bundle bundle = new Bundle();
        Object[] objects = list.toArray();

        for (int i=0; i<objects.length; i++){
            YailList listItem = (YailList)objects[i];
            Object[] listItems = listItem.toArray();
            bundle.putString(listItems[0].toString(),listItems[1].toString());
        }

        return bundle;
    }



    /** ************************属性************************/
    /**
     * 获取 APPID
     */
    public String APP_ID(){
        return this.appId;
    }
    /**
     * 设置 APPID，更改后会重新创建会话对象
     */
    public void APP_ID(String appId){
        if(appId == null) return;
        appId = appId.trim();
        if(appId.length() <=0)
            return;
        if(!appId.equals(this.appId)){
            this.appId = appId;
            this.tencent.releaseResource();
            this.tencent = Tencent.createInstance(this.appId, this.context);
        }

    }


    /** ************************方法************************/
    /**
     * 获取AccessToken
     * @return AccessToken
     */
    public String AccessToken() {
        return this.tencent.getAccessToken();
    }

    /**
     * 生成请求API地址
     * @param path API路径
     * @return 请求API地址
     */
    public String BuildRequestUrl(String path) {
        if(this.tencent.isReady()) {
            //生成url
            return "https://graph.qq.com/user/" + path + "?access_token=" + this.AccessToken() +
                    "&oauth_consumer_key=" + this.tencent.getAppId() + "&openid=" + this.OpenId();
        }
        throw new RuntimeException("当前会话不可用");
    }

    /**
     * 检查当前appId的会话是否有效
     */
    public boolean CheckSessionValid() {
        return this.tencent.checkSessionValid(this.appId);
    }

    /**
     * 获取AccessToken过期剩余时间
     * @return 剩余过期时间
     */
    public long ExpiresIn() {
        return this.tencent.getExpiresIn();
    }

    /**
     * 请求用户UnionId。
     * 请通过回调的方式获取返回值
     * Calling: GetUnionid()
     * Event: <br/>
     * -   GotUnionid(String result)<br/>
     * -   GotUnionidError(String msg, int code, String detail)<br/>
     * -   GotUnionidFailure(String msg)<br/>
     */
    public void GetUnionid() {
        IUiListener unionIdListener = new UnionIdListener(this);
        UnionInfo mInfo = new UnionInfo(this.form, this.tencent.getQQToken());
        mInfo.getUnionId(unionIdListener);
    }

    /**
     * GetUnionid回调执行成功事件
     * @param result
     */
    public void GotUnionid(String result) {
        EventDispatcher.dispatchEvent(this, "GotUnionid", result);
    }

    /**
     * GetUnionid回调执行错误事件
     * @param msg 错误信息
     * @param code 错误代码
     * @param detail 详情
     */
    public void GotUnionidError(String msg, int code, String detail) {
        EventDispatcher.dispatchEvent(this, "GotUnionidError", msg, code, detail);
    }

    /**
     * GetUnionid回调执行失败事件
     * @param msg 失败信息
     */
    public void GotUnionidFailure(String msg) {
        EventDispatcher.dispatchEvent(this, "GotUnionidFailure", msg);
    }

    /**
     * 该方法用于初始化已经保存至本地的Token信息。
     * @param result
     */
    public void InitSessionCache(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            this.tencent.initSessionCache(obj);
        } catch (JSONException e) {
            throw new RuntimeException("JSON格式有误！");
        }
    }

    /**
     * 判断用户的手机上是否安装了QQ
     * @return TRUE or FALSE
     */
    public boolean IsQQInstalled() {
        return this.tencent.isQQInstalled(form);
    }

    /**
     * 判断session是否可用
     * @return TRUE or FALSE
     */
    public boolean IsReady() {
        return this.tencent.isReady();
    }

    /**
     * 判断session是否有效
     * @return FALSE or TRUE
     */
    public boolean IsSessionValid() {
        return this.tencent.isSessionValid();
    }

    /**
     * 判断当前手机QQ版本是否支持QQ登录授权
     * @return TRUE or FALSE
     */
    public boolean IsSupportSSOLogin() {
        return this.tencent.isSupportSSOLogin(this.form);
    }

    /**
     * 用于加载保存在本地中的Token信息
     * @return JsonObject字符串
     */
    public String LoadSession() {
        return this.tencent.loadSession(this.appId).toString();
    }

    /**
     * 登录接口
     * 请通过回调的方式获取返回值
     * -   LoginSucceed(String result)<br/>
     * -   LoginCancel()<br/>
     * -   LoginError(String msg, int code, String detail)<br/>
     * -   LoginFailure(String msg)<br/>
     * @param scope
     */
    public void Login(String scope) {
        this.tencent.login(this.form, scope, this.loginListener);
    }

    /**
     * 登录接口取消事件
     */
    public void LoginCancel() {
        EventDispatcher.dispatchEvent(this, "LoginCancel");
    }

    /**
     * 登录接口错误事件
     * @param msg 错误信息
     * @param code 错误代码
     * @param detail 详情
     */
    public void LoginError(String msg, int code, String detail) {
        EventDispatcher.dispatchEvent(this, "LoginError", msg, code, detail);
    }

    /**
     * 登录接口失败事件
     * @param msg 失败信息
     */
    public void LoginFailure(String msg) {
        EventDispatcher.dispatchEvent(this, "LoginFailure", msg);
    }

    /**
     * 服务端登录接口
     * 请通过回调的方式获取返回值
     * -   LoginSucceed(String result)<br/>
     * -   LoginCancel()<br/>
     * -   LoginError(String msg, int code, String detail)<br/>
     * -   LoginFailure(String msg)<br/>
     * @param scope
     */
    public void LoginServerSide(String scope) {
        this.tencent.loginServerSide(this.form, scope, this.loginListener);
    }

    /**
     * 登录接口成功事件
     * @param result
     */
    public void LoginSucceed(String result) {
        this.InitSessionCache(result);
        EventDispatcher.dispatchEvent(this, "LoginSucceed", result);
    }

    /**
     * 该接口用于用户登出
     */
    public void Logout(){
        this.tencent.logout(this.context);
    }

    /**
     * 获取OpenId
     * @return OpenId字符串
     */
    public String OpenId() {
        return this.tencent.getOpenId();
    }

    /**
     * 分享到QQ好友的接口。
     * @param title 分享的标题。
     * @param targetUrl 这条分享消息被好友点击后的跳转URL。
     * @param summary 分享的消息摘要
     * @param imageUrl 分享图片的URL地址。
     * @param appName 手Q客户端顶部，替换“返回”按钮文字。
     * @param shareQZone 是否分享到QZone<br/>
     * 请通过回调的方式获取返回值
     * -   ShareSucceed(String result)<br/>
     * -   ShareCancel()<br/>
     * -   ShareError(String msg, int code, String detail)<br/>
     * -   ShareFailure(String msg)<br/>
     */
    public void QQShareDefault(String title, String targetUrl, String summary, String imageUrl, String appName, boolean shareQZone) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        bundle.putString("targetUrl", targetUrl);
        if(!summary.isEmpty())
            bundle.putString("summary", summary);
        if(!imageUrl.isEmpty())
            bundle.putString("imageUrl", imageUrl);
        if(!appName.isEmpty())
            bundle.putString("appName", appName);
        if(shareQZone)
            bundle.putInt("cflag", 1);
        else
            bundle.putInt("cflag", 2);

        this.tencent.shareToQQ(this.form,bundle,this.shareListener);
    }

    /**
     * 分享本地图片到QQ好友的接口。<br/>
     * 请通过回调的方式获取返回值
     * -   ShareSucceed(String result)<br/>
     * -   ShareCancel()<br/>
     * -   ShareError(String msg, int code, String detail)<br/>
     * -   ShareFailure(String msg)<br/>
     * @param imageLocalUrl 要分享的本地图片路径
     * @param appName 手Q客户端顶部，替换“返回”按钮文字。
     * @param shareQZone 是否分享到QZone
     */
    public void QQShareImage(String imageLocalUrl, String appName, boolean shareQZone) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 5);
        bundle.putString("imageLocalUrl", imageLocalUrl);
        if(!appName.isEmpty())
            bundle.putString("appName", appName);
        if(shareQZone)
            bundle.putInt("cflag", 1);
        else
            bundle.putInt("cflag", 2);

        this.tencent.shareToQQ(this.form,bundle,this.shareListener);
    }

    /**
     * 分享到QQ好友的音乐接口。
     * @param title 分享的标题。
     * @param targetUrl 这条分享消息被好友点击后的跳转URL。
     * @param audioUrl 音乐文件的远程地址。
     * @param summary 分享的消息摘要。
     * @param imageUrl 分享图片的URL地址。
     * @param appName 手Q客户端顶部，替换“返回”按钮文字。
     * @param shareQZone 是否分享到QZone
     * 请通过回调的方式获取返回值
     * -   ShareSucceed(String result)<br/>
     * -   ShareCancel()<br/>
     * -   ShareError(String msg, int code, String detail)<br/>
     * -   ShareFailure(String msg)<br/>
     */
    public void QQShareMusic(String title, String targetUrl, String audioUrl, String summary, String imageUrl, String appName, boolean shareQZone) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 2);
        bundle.putString("targetUrl", targetUrl);
        bundle.putString("audio_url", audioUrl);
        bundle.putString("title", title);
        if(!summary.isEmpty())
            bundle.putString("summary", summary);
        if(!imageUrl.isEmpty())
            bundle.putString("imageUrl", imageUrl);
        if(!appName.isEmpty())
            bundle.putString("appName", appName);
        if(shareQZone)
            bundle.putInt("cflag", 1);
        else
            bundle.putInt("cflag", 2);

        this.tencent.shareToQQ(this.form, bundle, this.shareListener);
    }

    /**
     * 获取QQ令牌
     * @return QQ令牌
     */
    public Object QQToken() {
        return this.tencent.getQQToken();
    }

    /**
     * 发表说说图文的分享组件
     * @param title 分享的标题。
     * @param targetUrl 这条分享消息被好友点击后的跳转URL。
     * @param summary 分享的消息摘要
     * @param imageUrls 图片URL地址列表
     *  请通过回调的方式获取返回值
     * * -   ShareSucceed(String result)<br/>
     * * -   ShareCancel()<br/>
     *  * -   ShareError(String msg, int code, String detail)<br/>
     *  * -   ShareFailure(String msg)<br/>
     */
    public void QzoneShareImageText(String title, String targetUrl, String summary, YailList imageUrls){

        Bundle bundle = new Bundle();
        //发表说说图文的固定格式
        bundle.putInt("req_type", 1);
        //说说的标题内容
        bundle.putString("title", title);
        //点击后的跳转URL
        bundle.putString("targetUrl", targetUrl);
        //说说的摘要内容
        if(!summary.isEmpty())
            bundle.putString("summary", summary);
        //图片URL列表
        if(imageUrls.size() != 0) {
            ArrayList<String> stringArrayList = new ArrayList<String>();
            String[] urls = imageUrls.toStringArray();
            for (String url : urls) {
                stringArrayList.add(url);
            }
            bundle.putStringArrayList("imageUrl", stringArrayList);
        }

        this.tencent.shareToQQ(this.form, bundle, this.shareListener);
    }


    /**
     * 增量授权接口
     * @param scope
     */
    public void Reauth(String scope) {
        this.tencent.reAuth(this.form, scope, this.loginListener);
    }

    /**
     * 异步请求
     * @param graphPath API地址
     * @param params 请求参数的键值对
     * @param method 请求方式
     * @return 调用Requestid
     */
    public int RequestAsync(String graphPath, YailList params, String method){
        int requestId = (int)(Math.random()*100000000);
        AsyncRequestListener asyncRequestListener = new AsyncRequestListener(this, requestId);

        this.tencent.requestAsync(graphPath, this.buildBundle(params), method, asyncRequestListener, null);

        return requestId;
    }

    /**
     * 异步请求执行错误回调事件
     * @param requestId 调用RequestAsync返回的RequestId
     * @param errorMsg 错误信息
     * @param detail 错误详情
     */
    public void RequestAsyncError(int requestId, String errorMsg, String detail){
        form.runOnUiThread(new RequestAsyncErrorRunnable(this,requestId,errorMsg,detail));
    }

    /**
     * 异步请求执行成功回调事件
     * @param requestId 调用RequestAsync返回的RequestId
     * @param result 返回的结果
     */
    public void RequestAsyncSucceed(int requestId, String result){
        form.runOnUiThread(new RequestAsyncSucceedRunnable(this,requestId, result));
    }

    /**
     * 分享接口取消事件
     */
    public void ShareCancel() {
        EventDispatcher.dispatchEvent(this, "ShareCancel");
    }

    /**
     * 分享接口错误事件
     * @param msg 错误信息
     * @param code 错误代码
     * @param detail 详情
     */
    public void ShareError(String msg, int code, String detail) {
        EventDispatcher.dispatchEvent(this, "ShareError", msg, code, detail);
    }

    /**
     * 分享接口失败事件
     * @param msg 失败信息
     */
    public void ShareFailure(String msg) {
        EventDispatcher.dispatchEvent(this, "ShareFailure", msg);
    }

    /**
     * 分享接口成功事件
     * @param result
     */
    public void ShareSucceed(String result) {
        EventDispatcher.dispatchEvent(this, "ShareSucceed", result);
    }

    /**
     * 用于接收Startactivity或者startactivityforresult方式打开的回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void resultReturned(int requestCode, int resultCode, Intent data){
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this.loginListener);
        }

        if (requestCode == 10103 || requestCode == 10104 || requestCode == 11103) {
            Tencent.handleResultData(data, this.shareListener);
        }
    }


   /** ************************回调函************************/

    /**
     * Login返回函
     */
    class LoginListener implements IUiListener {

        /**
         * 该取消表示用户取消了授权，可对应按钮的取消
         */
        @Override
        public void onCancel() {
            LoginCancel();
        }

        /**
         * 该回调表示登录完成
         * @param o JSONObject对象
         */
        @Override
        public void onComplete(Object o) {
            JSONObject obj;
            if (o == null) {
                LoginFailure("");
            } else {
                obj = (JSONObject)o;
                if (obj != null && obj.length() == 0) {
                    LoginFailure(o.toString());
                } else {
                    LoginSucceed(obj.toString());
                }
            }

        }

        /**
         * 登录错误的回调
         * @param uiError 错误返回
         */
        @Override
        public void onError(UiError uiError){
            LoginError(uiError.errorMessage, uiError.errorCode, uiError.errorDetail);
        }
    }

    /**
     * 分享返回函
     */
    class ShareListener implements IUiListener{

        /**
         * 该取消表示用户取消了分享
         */
        @Override
        public void onCancel() {
            ShareCancel();
        }

        /**
         * 该回调表示分享完成
         * @param o JSONObject对象
         */
        @Override
        public void onComplete(Object o) {
            JSONObject obj;
            if (o == null) {
                ShareFailure("");
            } else {
                obj = (JSONObject) o;
                if (obj != null && obj.length() == 0) {
                    ShareFailure(o.toString());
                } else {
                    ShareSucceed(obj.toString());
                }
            }

        }

        /**
         * 分享错误的回调
         * @param uiError 错误返回
         */
        @Override
        public void onError(UiError uiError) {
            ShareError(uiError.errorMessage,uiError.errorCode,uiError.errorDetail);
        }
    }






}
