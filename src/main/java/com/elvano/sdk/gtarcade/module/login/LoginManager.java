/*
 * Decides which login or consent screen to open, and runs the account, guest, session-verify and
 * third-party login requests through one shared instance. The entry points (newLogin,
 * accountLogin, loginWay, oauthLogin) read the stored session id from preferences and accounts
 * from the local database. They then start SdkActivity with a "model" extra naming the UI model to
 * show. The request methods post to the server. On success they write the account to the database
 * through saveAccount or saveOAuthAccount, the session to preferences through saveSession, and
 * clear the login flag. They report the result to mCallback, which whichever entry point ran last
 * has set. init must have run before any database or shared HTTP access; verify and the public
 * guestLoginRequest overload rely on an earlier call having done it.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.db.sqlite.WhereBuilder;
import com.elvano.android.framework.exception.DbException;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.AuthInfo;
import com.elvano.sdk.gtarcade.callback.EUSelectcallback;
import com.elvano.sdk.gtarcade.callback.LoginCallback;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.common.util.AutomicBoolean;
import com.elvano.sdk.gtarcade.common.util.GtaAnalysisUtils;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.PermissionUtils;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.util.SDCardUtils;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.Errors;
import com.elvano.sdk.gtarcade.module.UiManager;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.Action;
import com.elvano.sdk.gtarcade.module.base.GoogleOrderInfo;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.module.base.User;
import com.elvano.sdk.gtarcade.module.base.response.CountryResponse;
import com.elvano.sdk.gtarcade.module.base.response.Session;
import com.elvano.sdk.gtarcade.module.base.response.SessionResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class LoginManager {

	/**
	 * Static, so every instance and caller sees one value. It is read from preferences in
	 * newLogin, where true means show the login screen and false means resume the stored account.
	 * setFlag writes it and persists it, and every successful login stores false.
	 */
	public static boolean flag = false;
	/**
	 * Receives the outcome of every request and screen started here. Each entry point overwrites
	 * it, so only the most recent caller's callback is notified.
	 */
	private LoginCallback mCallback;
	private GtarcadeHttp mHttpUtils;

	/**
	 * Stays null until init runs; most methods call init first so it is set before any query.
	 */
	private DbUtils mDbUtils;

	private static LoginManager sLoginManager;

	/**
	 * Lazily creates the single instance. Only this accessor is synchronized; the other methods do
	 * no locking of their own.
	 */
	public static final synchronized LoginManager getInstance() {
		if (sLoginManager == null) {
			sLoginManager = new LoginManager();
		}
		return sLoginManager;
	}

	private LoginManager() {
	}

	/**
	 * The preference defaults to true, so a first run, with nothing stored, opens the login
	 * screen. After a successful login setFlag(false) has been persisted, so later calls go
	 * through accountLogin and resume the saved account.
	 */
	public void newLogin(Context context,LoginCallback callback) {

		flag = PreferenceTools.getBoolean(context,Constants.KEY_LOGIN_FLAG, true);
		if(flag){
			mCallback = callback;
			loginUi(context);
		}else{

			accountLogin(context,callback);
		}
	}

	/**
	 * With no stored session id, falls back to a guest login with hasCheck false, so the
	 * storage-permission check runs before the guest is backed up. Otherwise it reopens the verify
	 * screen for the account that comes first by login_time.
	 */
	public void accountLogin(Context context,LoginCallback callback) {
		init(context);
		mCallback = callback;
		String sessionId = PreferenceTools.getString(context, Constants.KEY_SESSION_ID);
		if (TextUtils.isEmpty(sessionId)) {
			guestLogin(context, false, callback);
		} else {
			Account account = null;
			try {
				// A DbException is swallowed here, which leaves account null and sends the flow to
				// guest login, as when there are no rows.
				account = mDbUtils.findFirst(Selector.from(Account.class).orderBy("login_time", true));
			} catch (DbException e) {
			}
			if (account == null) {
				guestLogin(context, false, callback);
			} else {
				verifyUi(context,account);
			}
		}
	}

	/**
	 * Opens region selection when the server's country config has is_show equal to 1, or else when
	 * the game config's show-dialog flag is set. Only when neither holds does it go on to
	 * loginWay.
	 */
	public void loginWayOld(Context context, LoginCallback callback) {
		init(context);
		mCallback = callback;
		CountryResponse.InitCountry euInitCountry = SdkConfig.getInstance().getEuCountry();
		PreferenceTools.getBoolean(context, Constants.GTA_EU_DATA, Constants.EU_SVAE_AGREEMENT);
		String euCountryCode = "AT,BE,BG,CH,CY,CZ,DE,DK,EE,ES,FI,FR,GB,GR,HR,HU,IE,IS,IT,LI,LT,LU,LV,MT,NL,NO,PL,PT,RO,SE,SI,SK";
		GtaLog.debugLog("欧盟国家代码 = " + euCountryCode);
		if (euInitCountry != null && euInitCountry.getIs_show() == 1) {
			GtaLog.debugLog("ip地址请求的国家信息 = " + euInitCountry.toString());
			selectRegion(context);
		} else {
			String currentLanguage = "";
			Locale locale = context.getResources().getConfiguration().locale;
			String language = locale.getLanguage();
			if (!TextUtils.isEmpty(language))
				currentLanguage = language.toLowerCase();

			GtaLog.debugLog("当前手机语言 = " + currentLanguage);
			String euLanguage = "de,nl,bg,rm,el,cs,da,et,es,fi,fr,en,hr,hu,is,it,lt,de,lv,nb,pl,pt,ro,sv,sk";
			GtaLog.debugLog("欧盟语言 = " + euLanguage);

			if (SdkManager.getInstance().getConfig().getShowDialogFlag() == true) {

				selectRegion(context);
				return;
			}
			loginWay(context, callback);
		}
	}

	/**
	 * Collects accounts from two sources, external storage (GTA accounts) and up to 100 database
	 * rows, and runs a one-time copy of database GTA accounts to external storage. If either
	 * source has any account it goes to oldLogin. Otherwise it picks the first consent screen that
	 * applies, in this order: EU region, user agreement when the show-dialog flag is set, GDPR
	 * treaty confirmation, and finally oldLogin.
	 */
	public void loginWay(Context context, LoginCallback callback) {
		init(context);
		mCallback = callback;

		List<Account> gtaList = SDCardUtils.getGtaAccount(context);

		try {
			//数据库
			List<Account> list = mDbUtils.findAll(Selector.from(Account.class).orderBy("id", true).limit(100));

			//迁移数据库中存储的gta账号(只执行一次)
			boolean isFirst = PreferenceTools.getBoolean(context, Constants.GTA_ACCOUNT,Constants.COPY_GTA_ACCOUNT);
			GtaLog.i("是否迁移过gta账号:" + isFirst);
			// saved only holds the result of the last type-1 save, so failed is what records that
			// any save went wrong.
			boolean saved = false;
			boolean failed = false;
			if (!isFirst) {
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).getType() == 1) {
							GtaLog.debugLog("username:" + list.get(i).getUsername());
							//存储到外部
							saved = SDCardUtils.saveGtaAccount(context,list.get(i).getUsername());
							// Example: three type-1 accounts where the second save fails leaves
							// failed true. The preference is then not written, and all three are
							// copied again on the next call.
							failed |= !saved;
						}
					}
					GtaLog.i("是否迁移数据库账号到外部存储卡成功:" + saved);
					// Both checks are needed. failed catches an earlier failure, and saved is
					// false when the list holds no type-1 account at all. In that case the marker
					// is not stored and the loop runs again next time.
					if (saved && !failed) {
						PreferenceTools.createSaveBoolean(context, Constants.GTA_ACCOUNT, Constants.COPY_GTA_ACCOUNT, true);
					}
				}
			}

			GtaLog.debugLog("外部Gta账号:" + gtaList);
			GtaLog.debugLog("数据库账号:" + list);
			// An account in either source is enough to skip the consent chain and go straight to
			// the stored-account flow.
			if ((list != null && list.size() > 0) || (gtaList != null && gtaList.size() > 0)) {
				oldLogin(context,callback,gtaList);
			} else {
				if (isJumpEU()) {
					selectRegion(context);
				} else if (SdkManager.getInstance().getConfig().getShowDialogFlag()) {
					UiManager.getInstance().userAgreement(context);
				} else if (isJumpGta()) {
					UiManager.getInstance().treatyConfirmUi(context);
				} else {
					oldLogin(context,callback,gtaList);
				}
			}
		} catch (Exception e) {
			// Any failure while querying or copying still ends in oldLogin, using the external
			// list read before the try block.
			GtaLog.e("loginWay,查询数据出错:" + e);

			oldLogin(context,callback,gtaList);
		}

	}
	//老方式登录
	private void oldLogin(Context context,LoginCallback callback,List<Account> gtaList) {
		// Counts the accounts that can sign in again: database rows of type 0 or 1 plus the
		// external GTA accounts. Without a session, a non-zero count leads to the secondary login
		// screen; with a session and a stored account, it leads to the verify screen. Both routes
		// go through treaty confirmation first when the GDPR agreement version has changed. Every
		// other case runs the same consent chain as loginWay, ending at the plain login screen.
		init(context);
		mCallback = callback;
		String sessionId = PreferenceTools.getString(context, Constants.KEY_SESSION_ID);
		Account account = null;
		long gtaCount = 0;
		try {
			account = mDbUtils.findFirst(Selector.from(Account.class).orderBy("login_time", true));
			// Example: one guest row, one GTA row and three external GTA accounts give 2 + 3 = 5.
			gtaCount = mDbUtils.count(Selector.from(Account.class).where("type","=",1).or("type","=",0));

			if (gtaList != null && gtaList.size() > 0) {
				gtaCount = gtaCount + gtaList.size();
			}
		} catch (Exception e) {
			// If the database cannot be read, nothing can be resumed, so the plain login screen
			// opens at once.
			GtaLog.e("oldLogin,查询数据出错:" + e);
			loginUi(context);
			return;
		}
		GtaLog.debugLog("gta和游客账号数:" + gtaCount);
		GtaLog.debugLog("sessionId = " + sessionId);
		if (TextUtils.isEmpty(sessionId)) {
			if (gtaCount > 0) {
				if (judgeGtaAgreementCode(context)) {
					// The second argument names the screen that should follow once the user
					// confirms the treaty.
					UiManager.getInstance().treatyConfirmUi(context, "secondaryLoginUi");
				} else {
					//二级登陆页面一键登录
					secondaryLoginUi(context);
				}
			} else if (isJumpEU()) {
				selectRegion(context);
			} else if(SdkManager.getInstance().getConfig().getShowDialogFlag()){
				UiManager.getInstance().userAgreement(context);
			} else if (isJumpGta()) {
				UiManager.getInstance().treatyConfirmUi(context);
			} else {
				loginUi(context);
			}
		} else {
			if (account == null) {
				if (isJumpEU()) {
					selectRegion(context);
				} else if(SdkManager.getInstance().getConfig().getShowDialogFlag()){
					UiManager.getInstance().userAgreement(context);
				} else if (isJumpGta()) {
					UiManager.getInstance().treatyConfirmUi(context);
				}else {
					loginUi(context);
				}
			} else {
				if (judgeGtaAgreementCode(context)) {
					UiManager.getInstance().treatyConfirmUi(context, "verifyUi");
				} else {
					verifyUi(context, account);
				}
			}
		}
	}

	/**
	 * Does not replace mCallback, so results go to whichever callback an earlier entry point
	 * stored.
	 */
	public void verifyLogin(Context context) {
		init(context);
		String sessionId = PreferenceTools.getString(context, Constants.KEY_SESSION_ID);
		if (TextUtils.isEmpty(sessionId)) {

			loginUi(context);
		} else {
			Account account = null;
			try {
				account = mDbUtils.findFirst(Selector.from(Account.class).orderBy("login_time", true));
			} catch (DbException e) {
				GtaLog.i("verifyLogin 查询账号异常");
			}

			if (account == null) {
				loginUi(context);
			} else {
				verifyUi(context, account);
			}
		}

	}

	/**
	 * The server's country config wins when it is present with is_show equal to 1. A missing
	 * config or any other value falls back to the game config's isShowEUCompliance.
	 */
	public boolean isJumpEU(){
		boolean flag = true;

		if (SdkConfig.getInstance().getEuCountry() != null && SdkConfig.getInstance().getEuCountry().getIs_show() == 1){
			GtaLog.d("服务端返回显示欧盟合规 = " + SdkConfig.getInstance().getEuCountry().getIs_show());
		}

		else{
			flag = SdkManager.getInstance().getConfig().isShowEUCompliance();
		}

		return flag;
	}

	/**
	 * Returns false whenever the EU flow or the show-dialog flow applies, so those flows take
	 * precedence. Otherwise it is true only when the server's GDPR switch value is exactly "1".
	 */
	public boolean isJumpGta(){
		boolean flag = false;
		GameConfig gameConfig = SdkManager.getInstance().getConfig();
		if(gameConfig != null && (isJumpEU() || gameConfig.getShowDialogFlag())){
			GtaLog.d("欧盟用户协议显示 = " + gameConfig.isShowEUCompliance());
			GtaLog.d("韩国用户协议显示 = " + gameConfig.getShowDialogFlag());
			return false;
		}
		if (SdkConfig.getInstance().getIsOpenGdpr() != null && SdkConfig.getInstance().getIsOpenGdpr().getValue().equals("1")) {
			flag = true;
		}
		return flag;
	}

	/**
	 * 欧盟用户数据协议code是否有更新
	 *
	 * */
	private boolean judgeGtaAgreementCode(Context context){
		boolean flag = false;
		if (SdkConfig.getInstance().getIsOpenGdpr() != null &&
				SdkConfig.getInstance().getIsOpenGdpr().getValue().equals("1")) {
			String saveAgreement = PreferenceTools.getSaveString(context,Constants.GTA_AGREEMENT_DATA,Constants.GTA_AGREEMENT_VERSION_CODE);
			GtaLog.i("获取到的gdpr协议版本号：" + saveAgreement);
			if (SdkConfig.getInstance().getGdprVersion() != null){
				if (isJumpGta() && (!SdkConfig.getInstance().getGdprVersion().getValue().equals(saveAgreement))) {
					flag = true;
				} else {
					flag = false;
				}
			}
		}
		return flag;
	}

	/**
	 * Handles the JSON result of a refund replacement order. Code 1 means success: the order id is
	 * taken from the data field with the "super_refund_oid=" prefix removed and recorded in
	 * orderInfo. The account is then re-verified with type "googleRefund" if a session and an
	 * account exist; otherwise googleOrderFailed reports the failure. Any other code goes straight
	 * to googleOrderFailed.
	 */
	public void googleOrder(Context context,String  result){
		init(context);

		JSONObject json = JsonUtils.parseObject(result);

		int code = json.getIntValue("code");

		if (code == 1) {

			// Example: data "super_refund_oid=abc" yields "abc".
			String googleOrder = json.getString("data").replace("super_refund_oid=","");

			GtaLog.i("谷歌补单成功,订单号为 = " + googleOrder);

			if (orderInfo == null) {
				orderInfo = new ArrayList<String>();
			}

			if (!TextUtils.isEmpty(googleOrder)) {
				// Stays true only when no entry matches, so true means the id is new. This keeps
				// orderInfo free of duplicates, which verify relies on when it removes matches by
				// index.
				boolean isHave = true;
				for (int i = 0; i < orderInfo.size(); i++) {
					if (orderInfo.get(i).equals(googleOrder)){
						isHave = false;
					}
				}
				if (isHave) {
					orderInfo.add(googleOrder);
				}
			}

			String sessionId = PreferenceTools.getString(context, Constants.KEY_SESSION_ID);

			Account account = null;

			try {

				account = mDbUtils.findFirst(Selector.from(Account.class).orderBy("login_time", true));

			} catch (Exception e) {

				GtaLog.e("oldLogin,查询数据出错:" + e);

			}

			// 账号没有登录
				if (TextUtils.isEmpty(sessionId)||account==null) {
					googleOrderFailed();

				}else {

					verifyUi(context,account,"googleRefund");

				}

		} else {

			GtaLog.i("谷歌补单失败:" + json.getString("msg"));
			googleOrderFailed();
		}
	}

	/**
	 * Type 5 resumes the stored session on the verify screen and is the only path that returns
	 * true. Types 0 to 4 start a guest login, the GTA login page or the third-party page, and
	 * still return false. Types with no case also return false and start nothing.
	 */
	public boolean oauthLogin(Activity activity, LoginCallback callback,int type) {
		init(activity);
		mCallback = callback;
		Intent goToWeb;
		switch(type)
		{
			case 5:
				String sessionId = PreferenceTools.getString(activity, Constants.KEY_SESSION_ID);
				if (TextUtils.isEmpty(sessionId)) {
					return false;
				}
				Account account = null;
				try {
					account = mDbUtils.findFirst(Selector.from(Account.class).orderBy("login_time", true));
				} catch (DbException e) {

				}
				if (account == null) {
					return false;
				}
				verifyUi(activity, account);
				return true;
			case 0:
				// hasCheck true skips the storage-permission check and backs up the guest account
				// at once.
				guestLogin(activity,true,mCallback);
				break;
			case 1:
				loginGtarcade(activity,true);
				break;
			case 2:
			case 3:
			case 4:
				goToWeb = new Intent(activity, SdkActivity.class);
				// Types 2 to 4 share one web model; the type travels in the intent under
				// KEY_LINK_TYPE.
				goToWeb.putExtra("model", LoginOauthModel.class.getName());
				goToWeb.putExtra(Constants.KEY_LINK_TYPE, type);
				goToWeb.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(goToWeb);
				break;

			default:
				return false;
		}
		return false;
	}

	//点击自己的第三方授权登录
	public void oauthLoginForSelf(Activity activity,int type){

		switch (type){
			case 1:
				loginGtarcadeSelf(activity,true);
				break;
			case 2:
			case 3:
			case 4:
				Intent goToWeb = new Intent(activity, SdkActivity.class);
				goToWeb.putExtra("model", LoginOauthModel.class.getName());
				goToWeb.putExtra(Constants.KEY_LINK_TYPE, type);
				goToWeb.putExtra(Constants.KEY_IS_SELF_SINGLE_LOGIN, true);
				goToWeb.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(goToWeb);
				break;
		}
	}

	/**
	 * A null callback keeps the one already stored. A guest account is looked up in the database,
	 * then in the external-storage backup. If neither has one, the registration UI opens with
	 * listener l; otherwise the found credentials are used. hasCheck false sends credentials
	 * through checkPermission before backup, and true backs them up directly and logs in.
	 */
	public void guestLogin(final Context context,final boolean hasCheck,LoginCallback callback) {
		init(context);
		if (callback != null) {
			mCallback = callback;
		}
		try {
			// A DbException from this query lands in the catch below and is reported as
			// onFailed(-1, "DbException").
			Account guestAccount = mDbUtils.findFirst(Selector.from(Account.class).where("type", "=", 0));

			// Used only when a new guest must be registered; it gets the new credentials or a
			// failure code.
			OnRequestListener<User> l = new OnRequestListener<User>() {

				@Override
				public void onFailed(int code) {
					super.onFailed(code);
					if (mCallback != null) {
						mCallback.onFailed(code, "");
					}
				}

				@Override
				public void onSuccess(User user) {
					if(!hasCheck) {
						checkPermission(context,user);
					}else{
						SDCardUtils.save(context, user);
						guestLoginRequest(context, user, mCallback);
					}
				}
			};
			LogUtils.d("guestAccount:"+guestAccount);
			if (guestAccount == null) {
				guestAccount = SDCardUtils.getAccount(context);
			}

			LogUtils.d("guestAccount:"+guestAccount);
			if (guestAccount == null) {
				UiManager.getInstance().guestRegister(context, l);
			} else {
				//本地存在账号...
				if(!hasCheck) {
					checkPermission(context, new User(guestAccount.getUsername(), guestAccount.getPassword()));
				}else{
					SDCardUtils.save(context, new User(guestAccount.getUsername(), guestAccount.getPassword()));
					guestLoginRequest(context, new User(guestAccount.getUsername(), guestAccount.getPassword()), mCallback);
				}

			}
		} catch (DbException e) {

			e.printStackTrace();
			if (mCallback != null) {
				mCallback.onFailed(-1, "DbException");
			}
		}

	}

	/**
	 * 检查储存卡权限
	 * */
	private void checkPermission(final Context context,final User user)
	{
		if(ContextCompat.checkSelfPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED){
			SDCardUtils.save(context,user);
			guestLoginRequest(context,user,mCallback);
		}else {
			if(context instanceof SdkActivity) {
				if (!PermissionUtils.checkShow((SdkActivity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					guestLoginRequest(context, user, mCallback);
					return;
				}else{
					((SdkActivity) context).finish();
				}
			}

			showPerSDCardExtTip(context,user);

		}
	}

	/**
	 * 检查储存卡权限结束
	 * */
	public void checkPermissionEnd(Context context,User user,boolean result){
		if(result) {
			SDCardUtils.save(context,user);
		}
		guestLoginRequest(context,user,mCallback);
	}

	/**
	 * Sets the shared static flag, despite the this. prefix, and persists it for the next
	 * newLogin.
	 */
	public void setFlag(Context context,boolean flag) {
		this.flag = flag;
		PreferenceTools.saveBoolean(context, Constants.KEY_LOGIN_FLAG,flag, true);
	}
	/**
	 * Username/password login. The password is sent as its MD5 digest, and channel, captcha and
	 * captcha key are added only when non-empty. A transport failure only logs and defers to the
	 * base callback, so mCallback is not told. A rejected response passes its status and the
	 * captcha key to l and shows the server text in a toast.
	 */
	public void loginRequest(final Context context, final String username, String password,
							 String captcha, final String captchaKey,final boolean isSelfSingleLogin,
							 onLoginErrorListener l) {
		init(context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", username);
		params.addBodyParameter("password", CryptUtils.getMD5(password));
		params.addBodyParameter("device_id", Tools.getDeviceId(context));
		params.addBodyParameter("os", Tools.getAndroidVerion());

		//渠道
		final String channelId = SdkManager.getInstance().getConfig().getChannel();
		if(!TextUtils.isEmpty(channelId)) {
			params.addBodyParameter("channel_id", channelId);
		}

		if (!TextUtils.isEmpty(captcha)) {
			params.addBodyParameter("captcha", captcha);
		}

		if (!TextUtils.isEmpty(captchaKey)) {
			params.addBodyParameter("captcha_key", captchaKey);
		}

		Tools.completeRequest(params);
		mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.gamesdk.example/sdk/v4/login", params,
				new ProgressRequestCallback<SessionResponse>(context, Tools.getString(context, "gta_logging")) {

					@Override
					public void onFailure(HttpException error, String msg) {
						GtaLog.d("guestLoginFailed:" + error.getMessage() + "   msg:" + msg);
						super.onFailure(error, msg);
					}

					@Override
					public void onSuccess(SessionResponse response) {
						super.onSuccess(response);
						if (response != null && response.isSuccess()) {
							Session session = response.getSession();
							// 处理账号信息
							try {
								// Must run before saveAccount. saveAccount rewrites the row with
								// this uuid as type 1, after which the guest check could no longer
								// see that the uuid was a guest.
								queryGuestByUuid(context, session.getUuid());

								if(Tools.checkPermission(context)) {
									SDCardUtils.saveGtaAccount(context,username);
								}

								// Saves as type 1. The User carries only the username.
								saveAccount(session, new User(username), 1);
								saveSession(context, session);
								setFlag(context,false);

								// false: a non-guest login never gets the guest-upgrade prompt,
								// only a bulletin.
								executeAction(context, session.getAction(), false);
								if (session.getRefundOrders() != null && session.getRefundOrders().size()>0) {
									GtaLog.i("有谷歌订单");

									if (context instanceof Activity) {
										// Static exit markers are set right before the hosting
										// activity is finished.
										Constants.SECONDARY_GTARCADE_LOGIN_EXIT=1;
										Constants.REGISTER_MODEL_NEW_EXIT=1;
										Constants.GTARCADE_LOGIN_MODEL_EXIT=1;
										((Activity) context).finish();
									}

									// With refund orders pending, the refund screen opens instead
									// of reporting success, so mCallback hears nothing on this
									// path.
									googleRefundOrder(context, session);
								} else {

									// No refunds are pending, so the ids gathered by googleOrder
									// are dropped and the next verify filters against an empty
									// list.
									if (orderInfo != null && orderInfo.size()>0) {
										orderInfo.clear();
									}

									if (context instanceof Activity) {
										Constants.SECONDARY_GTARCADE_LOGIN_EXIT=1;
										Constants.REGISTER_MODEL_NEW_EXIT=1;
										Constants.GTARCADE_LOGIN_MODEL_EXIT=1;
										((Activity) context).finish();
									}

									if (mCallback != null) {
										// The self-single-login flag picks onSwitchSuccess over
										// onSuccess; both get account type 1.
										if (isSelfSingleLogin) {
											mCallback.onSwitchSuccess(
													new AuthInfo(1, session.getToken(), session.getUuid()));
										} else {
											mCallback.onSuccess(
													new AuthInfo(1, session.getToken(), session.getUuid()));
										}
										GtaAnalysisUtils.getInstance().reportLogin(context,"点击登录按钮后到达登录成功页",
												"gta","loginsuccess","2",
												String.valueOf(response.getStatus()),response.getDesc(),session.getUuid());
									}
								}
							} catch (DbException e) {
								if (mCallback != null) {
									mCallback.onFailed(-1, "DbException");
								}
							}
						} else {
							if(l !=null && response!=null){
								l.onError(response.getStatus(),captchaKey);
							}
							if(response!=null) {
								ToastUtils.show(context, response.getDesc());
							}
						}
					}

				});
	}

	/**
	 * For a guest, the upgrade prompt takes precedence over a bulletin, so at most one screen
	 * opens. Non-guests can only get the bulletin. A null action does nothing.
	 */
	private void executeAction(Context context, Action action, boolean isGuest) {
		if (action != null) {
			if (isGuest && action.showUpgrade()) {
				UiManager.getInstance().guestUpgrade(context);
			} else if (action.showBulletin()) {
				showBulletin(context, action);
			}
		}
	}

	private void showBulletin(Context context, Action action) {
		Intent goToWeb = new Intent(context, SdkActivity.class);
		goToWeb.putExtra("model", BulletinModel.class.getName());
		goToWeb.putExtra(Constants.KEY_ACTION, action);
		goToWeb.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(goToWeb);
	}

	/**
	 * Started for a result with the caller's requestCode, so the caller's onActivityResult
	 * receives the outcome.
	 */
	public void showPerSDCardTip(Activity activity, int requestCode){
		Intent goToWeb = new Intent(activity, SdkActivity.class);
		goToWeb.putExtra("model", PerSDCardModel.class.getName());
		goToWeb.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivityForResult(goToWeb,requestCode);
	}

	/**
	 * Puts the pending guest User into the intent under KEY_ACCOUNT.
	 */
	public void showPerSDCardExtTip(Context context,User user){
		Intent intent = new Intent(context, SdkActivity.class);
		intent.putExtra("model", PerSDCardExtModel.class.getName());
		intent.putExtra(Constants.KEY_ACCOUNT,user);
		context.startActivity(intent);
	}

	public void showPerAccountGuide(Activity activity){
		Intent goToWeb = new Intent(activity, SdkActivity.class);
		goToWeb.putExtra("model", PerAccountGuideModel.class.getName());
		activity.startActivity(goToWeb);
	}

	public void showPerAccountTip(Activity activity){
		Intent goToWeb = new Intent(activity, SdkActivity.class);
		goToWeb.putExtra("model", PerAccountModel.class.getName());
		activity.startActivity(goToWeb);
	}

	/**
	 * Logs in with the stored account's password as it is and reports to mCallback. It does not
	 * call init, so mHttpUtils must already exist.
	 */
	public void guestLoginRequest(Context context, Account account) {
		guestLoginRequest(context, new User(account.getUsername(), account.getPassword()), account, mCallback);
	}

	private void guestLoginRequest(Context context, User user, LoginCallback callback) {
		guestLoginRequest(context, user, null, callback);
	}

	/**
	 * When account is given, its credentials are sent and user is ignored for the request. user is
	 * still what saveAccount stores on success; the public overload builds it from the same
	 * account fields.
	 */
	private void guestLoginRequest(final Context context, final User user, final Account account, final LoginCallback callback) {
		RequestParams params = new RequestParams();
		if (account != null) {
			params.addBodyParameter("username", account.getUsername());
			params.addBodyParameter("password", account.getPassword());

			LogUtils.d("guestLogin = " + account.getUsername());
		} else {
			params.addBodyParameter("username", user.getUsername());
			params.addBodyParameter("password", user.getPassword());

			LogUtils.d("guestLogin = " + user.getUsername());
		}

		params.addBodyParameter("os", Tools.getAndroidVerion());

		GameConfig config=SdkManager.getInstance().getConfig();
		Log.e("result","config="+config);
		// Unlike loginRequest, a missing game config is tolerated here and simply omits
		// channel_id.
		final String channelId = config!= null? SdkManager.getInstance().getConfig().getChannel():null;
		Log.e("result","channelID="+channelId);
		if (!TextUtils.isEmpty(channelId)) {
			params.addBodyParameter("channel_id", channelId);
		}

		Tools.completeRequest(params);
		mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.gamesdk.example/sdk/v4/tLogin", params,
				new ProgressRequestCallback<SessionResponse>(context,Tools.getString(context, "gta_logging")) {
					@Override
					public void onFailure(HttpException error, String msg) {
						GtaLog.d("guestLoginFailed:" + error.getMessage() + "   msg:" + msg);
						super.onFailure(error, msg);
						if (callback != null) {
							callback.onFailed(Errors.DATA, msg);
						}

						GtaAnalysisUtils.getInstance().reportLogin(context,"到达游客登录失败页",
								"guest","loginfail","2",
								"-1",msg);
					}

					@Override
					public void onSuccess(SessionResponse response) {
						super.onSuccess(response);
						if (response != null && response.isSuccess()) {
							LogUtils.d("guestLoginSuccess:" + response.getStatus() + "|" + response.getDesc());
							GtaLog.d("guestLoginSuccess:" + response.getStatus() + "|" + response.getDesc());

							Session session = response.getSession();
							// 处理账号信息
							try {
								// Saved as type 0. executeAction gets isGuest true, so the upgrade
								// prompt may appear.
								saveAccount(session, user, 0);
								saveSession(context, session);
								setFlag(context,false);
								executeAction(context, session.getAction(), true);

								if (session.getRefundOrders() != null && session.getRefundOrders().size()>0) {
									GtaLog.i("有谷歌订单");

									// Only an SdkActivity is finished here, whereas loginRequest
									// finishes any Activity.
									if (context instanceof SdkActivity) {
										Constants.LOGIN_MODEL_EXIT=1;
										Constants.SECONDARY_LOGIN_MODEL_EXIT=1;
										((SdkActivity) context).finish();
									}
									googleRefundOrder(context, session);
								} else {

									if (orderInfo != null && orderInfo.size()>0) {
										orderInfo.clear();
									}

									if (context instanceof SdkActivity) {
										Constants.LOGIN_MODEL_EXIT=1;
										Constants.SECONDARY_LOGIN_MODEL_EXIT=1;
										((SdkActivity) context).finish();
									}

									if (callback != null) {

										// The guest AuthInfo is built without a type and then
										// given type 0 explicitly.
										AuthInfo authInfo = new AuthInfo(session.getToken(), session.getUuid());
										authInfo.setAccountType(0);
										callback.onSuccess(authInfo);
										GtaAnalysisUtils.getInstance().reportLogin(context,"到达游客登录成功页",
												"guest","loginsuccess","2",
												String.valueOf(response.getStatus()),response.getDesc(),session.getUuid());
									}


								}
							} catch (DbException e) {
								if (callback != null) {
									callback.onFailed(-1, "DbException");
								}
								GtaAnalysisUtils.getInstance().reportLogin(context,"到达游客登录失败页",
										"guest","loginfail","2",
										String.valueOf(response.getStatus()),response.getDesc());
							}
						} else {
							// 处理账号信息
							boolean isHandled = reRegisterIfAccountExist(context, callback, response);
							if (callback != null && !isHandled) {
								callback.onFailed(Errors.DATA, response == null ? "" : response.getDesc());
								if (response != null) {
									ToastUtils.show(context, response.getDesc());
								}
							}
							if(response!=null) {
								GtaAnalysisUtils.getInstance().reportLogin(context,"到达游客登录失败页",
										"guest","loginfail","2",
										String.valueOf(response.getStatus()),response.getDesc());
							}else{
								GtaAnalysisUtils.getInstance().reportLogin(context,"到达游客登录失败页",
										"guest","loginfail","2","-1",
										"游客登录失败页,返回数据为空");
							}
						}
					}
				});
	}

	/**
	 * Both helpers are created together on the first call, keyed only on mDbUtils being null. The
	 * application context keeps the database helper from holding on to an activity.
	 */
	private void init(Context context) {
		if (mDbUtils == null) {
			mDbUtils = DbUtils.create(context.getApplicationContext(), Constants.DB_NAME);
			mHttpUtils = new GtarcadeHttp();

		}
	}

	/**
	 * Publishes the row for the session's uuid to SdkConfig as the current login account, even
	 * when it is null. A DbException is swallowed and null is returned.
	 */
	private Account loadLoginAccount(Session session) {
		Account account = null;
		try {
			account = mDbUtils.findFirst(Selector.from(Account.class).where("uuid", "=", session.getUuid()));
			SdkConfig.getInstance().setLoginAccount(account);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return account;
	}

	/**
	 * Every screen method below follows this pattern: it starts SdkActivity with the UI model
	 * class name in the "model" extra, and most add FLAG_ACTIVITY_CLEAR_TOP.
	 */
	public void loginUi(Context context) {
		init(context);
		Intent goToWeb = new Intent(context, SdkActivity.class);
		goToWeb.putExtra("model", LoginModelNew.class.getName());
		goToWeb.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(goToWeb);
	}

	public void secondaryLoginUi(Context context){
		init(context);
		Intent goToWeb = new Intent(context, SdkActivity.class);
		goToWeb.putExtra("model", SecondaryLoginModel.class.getName());
		goToWeb.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(goToWeb);
	}

	public void selectRegion(Context context) {
		selectRegion(context, false,null);
	}

	/**
	 * Stores euCallback for euSelectSuccess; the short overload passes null and so clears any
	 * earlier one. The game-called flag is persisted before the region screen opens.
	 */
	public void selectRegion(Context context, boolean isGameCall,EUSelectcallback euCallback) {
		init(context);
		this.mEUCallback=euCallback;
		PreferenceTools.createSaveBoolean(context, Constants.GTA_EU_DATA,
				Constants.KEY_IS_GAME_CALLED, isGameCall);// 游戏是直接调的
		Intent goToWeb = new Intent(context, SdkActivity.class);
		goToWeb.putExtra("model", EuSelectRegionModel.class.getName());
		goToWeb.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(goToWeb);
	}

	public void dateBirth(Context context) {
		init(context);
		Intent goToWeb = new Intent(context, SdkActivity.class);
		goToWeb.putExtra("model", EuDateBirthModel.class.getName());
		goToWeb.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(goToWeb);
	}

	public void guardianPermission(Context context) {
		init(context);
		Intent goToWeb = new Intent(context, SdkActivity.class);
		goToWeb.putExtra("model", EuWhetherPermissionModel.class.getName());
		goToWeb.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(goToWeb);
	}

	public void cannotService(Context context) {
		init(context);
		Intent goToWeb = new Intent(context, SdkActivity.class);
		goToWeb.putExtra("model", EuCannotServiceModel.class.getName());
		goToWeb.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(goToWeb);
	}

	/**
	 * The whole session, including its refund orders, goes into the intent for the refund screen.
	 */
	public void googleRefundOrder(Context context,Session session) {
		Intent googleRefundOrder = new Intent(context,SdkActivity.class);
		googleRefundOrder.putExtra("model",GoogleRefundOrderModel.class.getName());
		googleRefundOrder.putExtra(Constants.GOOGLE_REFUND_ORDER_INFO,session);

		googleRefundOrder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(googleRefundOrder);
	}

	/**
	 * The page URL travels under GO_TO_PAGE.
	 */
	public void dataCollectioon(Context context, String url) {
		init(context);
		Intent goToWeb = new Intent(context, SdkActivity.class);
		goToWeb.putExtra("model", EuDataCollectionModel.class.getName());

		goToWeb.putExtra(Constants.GO_TO_PAGE,url);
		goToWeb.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(goToWeb);
	}

	public void refuesHint(Context context, String url) {
		init(context);
		Intent goToWeb = new Intent(context, SdkActivity.class);
		goToWeb.putExtra("model", EuRefuseHintModel.class.getName());

		goToWeb.putExtra(Constants.GO_TO_PAGE,url);
		goToWeb.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(goToWeb);
	}

	public void euUserAgreement(Context context) {
		init(context);
		Intent goToWeb = new Intent(context, SdkActivity.class);
		goToWeb.putExtra("model", EuUserAgreementModel.class.getName());

		goToWeb.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(goToWeb);
	}

	public void secondaryGtarcadeLoginUi(Context context){
		init(context);
		Intent goToWeb = new Intent(context, SdkActivity.class);
		goToWeb.putExtra("model", SecondaryLoginModel.class.getName());
		goToWeb.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(goToWeb);
	}

	public void loginGtarcade(Context context,boolean flag){
		loginGtarcadeImpl(context, flag, false,"");
	}

	public void loginGtarcade(Context context,boolean flag,String goToPage){
		loginGtarcadeImpl(context, flag, false,goToPage);
	}

	public void loginGtarcadeSelf(Context context,boolean flag){
		loginGtarcadeImpl(context, flag, true,"");
	}

	/**
	 * flag controls whether the page shows a close button (oauthLogin passes true), and goToPage
	 * is empty for the two short overloads.
	 */
	private void loginGtarcadeImpl(Context context,boolean flag,boolean isSelfSingleLogin,String goToPage){
		init(context);
		Intent goToWeb = new Intent(context, SdkActivity.class);
		goToWeb.putExtra("model", GtarcadeLoginModelNew.class.getName());

		goToWeb.putExtra(Constants.GO_TO_PAGE,goToPage);
		goToWeb.putExtra(Constants.KEY_SHOW_CLOSE,flag);
		goToWeb.putExtra(Constants.KEY_IS_SELF_SINGLE_LOGIN,isSelfSingleLogin);
		goToWeb.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(goToWeb);
	}

	/**
	 * Returns true only for status 201 when deleting the guest rows succeeds. It removes every
	 * type-0 row and the external backup, then reruns guestLogin with hasCheck true. A database
	 * error returns false, so the caller reports the failure as usual.
	 */
	private boolean reRegisterIfAccountExist(Context context, LoginCallback callback, SessionResponse response) {
		if (response != null && response.getStatus() == 201) {
			try {
				mDbUtils.delete(Account.class, WhereBuilder.b("type", "=", 0));
				SDCardUtils.delete(context);
				guestLogin(context, true,callback);
				return true;
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Reuses the id of any existing row with the same uuid, so saveOrUpdate updates that row
	 * instead of adding a duplicate. The current time becomes login_time, which later login_time
	 * queries read. SdkConfig is updated before the write, so it already holds the account if the
	 * write throws.
	 */
	private void saveAccount(Session session, User user, int type) throws DbException {
		if (session != null) {

			Account account = new Account();
			account.setType(type);
			account.setUsername(user.getUsername());
			account.setPassword(user.getPassword());
			account.setUuid(session.getUuid());
			account.setLoginTime(System.currentTimeMillis());
			Account oldAccount = mDbUtils
					.findFirst(Selector.from(Account.class).where("uuid", "=", session.getUuid()));
			if (oldAccount != null) {
				account.setId(oldAccount.getId());
			}
			SdkConfig.getInstance().setLoginAccount(account);
			mDbUtils.saveOrUpdate(account);
		}
	}

	/**
	 * Only refreshes login_time on an existing row. It returns false when no row matches the uuid
	 * or the update fails; loadLoginAccount swallows its own DbException, so the catch here covers
	 * saveOrUpdate.
	 */
	private boolean saveAccountToDb(Session session) {
		Account account;
		try {
			account = loadLoginAccount(session);
			if (account != null) {
				account.setLoginTime(System.currentTimeMillis());
				mDbUtils.saveOrUpdate(account);
				SdkConfig.getInstance().setLoginAccount(account);
				return true;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Clears preferences first so no value from a previous session remains. It then writes id,
	 * key, sequence and token and loads the matching account into SdkConfig. Callers run setFlag
	 * after this call.
	 */
	private void saveSession(Context context, Session session) {
		if (session != null) {
			PreferenceTools.clear(context);
			PreferenceTools.saveString(context, Constants.KEY_SESSION_ID, session.getSessionId());
			PreferenceTools.saveString(context, Constants.KEY_SESSION_KEY, session.getSessionKey());
			PreferenceTools.saveInt(context, Constants.KEY_SEQUENCE, session.getSequence());
			PreferenceTools.saveString(context, Constants.KEY_TOKEN, session.getToken());
			loadLoginAccount(session);
		}

	}

	/**
	 * Keeps the stored session id and key, and replaces only the sequence and token after a
	 * verify.
	 */
	private void saveVerifySession(Context context, Session session, int newSequence) {
		if (session != null) {
			PreferenceTools.saveInt(context, Constants.KEY_SEQUENCE, newSequence);
			PreferenceTools.saveString(context, Constants.KEY_TOKEN, session.getToken());
			loadLoginAccount(session);
		}
	}

	private void verifyUi(Context context, Account account) {
		verifyUi(context, account, null);
	}

	private void verifyUi(Context context, Account account, String type) {
		Intent goToWeb = new Intent(context, SdkActivity.class);
		goToWeb.putExtra("model", VerifyModel.class.getName());
		goToWeb.putExtra(Constants.KEY_ACCOUNT, account);

		goToWeb.putExtra(Constants.LOGIN_TYPE, type);
		goToWeb.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(goToWeb);
	}

	/**
	 * Sends the stored sequence plus one and returns it without saving it; verify persists it only
	 * after a successful response. Example: stored 7 sends 8. The request is completed with the
	 * stored session key.
	 */
	private int completeVerifyParams(Context context, RequestParams params) {
		int newSequence = PreferenceTools.getInt(context, Constants.KEY_SEQUENCE);
		newSequence = newSequence + 1;
		params.addBodyParameter("sessionId", PreferenceTools.getString(context, Constants.KEY_SESSION_ID));
		params.addBodyParameter("sequence", String.valueOf(newSequence));
		params.addBodyParameter("os", Tools.getAndroidVerion());
		params.addBodyParameter("device_id", Tools.getDeviceId(context));

		//渠道
		final String channelId = SdkManager.getInstance().getConfig().getChannel();
		if(!TextUtils.isEmpty(channelId)) {
			params.addBodyParameter("channel_id", channelId);
		}

		String sessionKey = PreferenceTools.getString(context, Constants.KEY_SESSION_KEY);
		Tools.completeRequest(params, sessionKey);
		return newSequence;
	}

	/**
	 * Re-validates the stored session. Refund orders already settled in orderInfo are removed
	 * first. Any that remain refresh the account and open the refund screen. With none left, the
	 * session is saved and mCallback gets success with the account's type and auth user. When
	 * automicBoolean is false, the session is not persisted, and a rejected response does not fall
	 * back to the login screen. This method does not call init.
	 */
	void verify(final Context context, final Account account, final AutomicBoolean automicBoolean) {
		RequestParams params = new RequestParams();
		final int newSequence = completeVerifyParams(context, params);
		mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.gamesdk.example/sdk/v4/verify", params,
				new ProgressRequestCallback<SessionResponse>(context.getApplicationContext()) {

					@Override
					public void onSuccess(SessionResponse response) {
						super.onSuccess(response);
						if (response != null && response.isSuccess()) {

							LogUtils.d("verifyLoginSuccess:" + response.getStatus() + "|" + response.getDesc());
							GtaLog.d("verifyLoginSuccess:" + response.getStatus() + "|" + response.getDesc());

							Session session = response.getSession();



							if (session != null && session.getRefundOrders() != null && session.getRefundOrders().size()>0) {
								GtaLog.debugLog("以补单成功的谷歌订单 = " + orderInfo.toString());
								// The copy keeps the original indices stable while items are
								// removed from the session's own list. Walking i downward means a
								// removal never shifts an index not yet visited. Example: orders
								// [A,B,C] with orderInfo [B]: at i=1 B is removed, giving [A,C],
								// and i=0 still finds A.
								List<GoogleOrderInfo> listInfo = new ArrayList<GoogleOrderInfo>(session.getRefundOrders());

								if (orderInfo != null && orderInfo.size()>0) {
									for (int i = listInfo.size()-1 ;i >=0;i--) {
										for (int j = 0; j < orderInfo.size(); j++) {

											GtaLog.debugLog("listInfo长度 = " + listInfo.size() + ",目前第 = " + i);
											GtaLog.debugLog("orderInfo长度 = " + orderInfo.size() + ",目前第 = " + j);

											if (listInfo.get(i).getOldOrderId().equals(orderInfo.get(j))) {
												session.getRefundOrders().remove(i);
												GtaLog.debugLog("session.getRefundOrders()长度 = " + session.getRefundOrders().size());
											}
										}
									}
								}
							}

							if (session != null && session.getRefundOrders() != null && session.getRefundOrders().size()>0) {

								GtaLog.debugLog("剩余未补单的谷歌订单" + session.getRefundOrders().toString());

								// The return value is ignored here; the refund screen opens
								// whether or not a local row exists.
								saveAccountToDb(session);
								if (automicBoolean.get()) {
									saveVerifySession(context, session, newSequence);
								}
								googleRefundOrder(context,session);
							} else {

								if (session != null) {

									if (orderInfo != null && orderInfo.size()>0) {//初始化补过的订单
										orderInfo.clear();
									}

									// A missing local row falls back to the login screen only when
									// automicBoolean is true; when it is false, success is
									// reported without a stored account.
									if (saveAccountToDb(session) || !automicBoolean.get()) {
										if (automicBoolean.get()) {
											saveVerifySession(context, session, newSequence);
										}
										setFlag(context,false);
										//Gta<Gta、游客、Facebook、Google、Twitter>到达Gta<自带的登陆页、游客、Facebook、Google、Twitter>登陆成功页
										if(account.getType() == 2){
											GtaAnalysisUtils.getInstance().reportLogin(context,"到达facebook账号登录成功页",
													"auto","autofb","2",String.valueOf(response.getStatus()),
													response.getDesc(),session.getUuid());
										}else if(account.getType() == 4){
											GtaAnalysisUtils.getInstance().reportLogin(context,"到达Google账号登录成功页",
													"auto","autogoogle","2",String.valueOf(response.getStatus()),
													response.getDesc(),session.getUuid());
										}else if(account.getType() == 3){
											GtaAnalysisUtils.getInstance().reportLogin(context,"到达Twitter账号登录成功页",
													"auto","autotwitter","2",String.valueOf(response.getStatus()),
													response.getDesc(),session.getUuid());
										} else if(account.getType() == 0){
											GtaAnalysisUtils.getInstance().reportLogin(context,"到达游客账号登录成功页",
													"auto","autoguest","2",String.valueOf(response.getStatus()),
													response.getDesc(),session.getUuid());
										}else if(account.getType() == 1){
											GtaAnalysisUtils.getInstance().reportLogin(context,"到达gta账号登录成功页",
													"auto","autogta","2",String.valueOf(response.getStatus()),
													response.getDesc(),session.getUuid());
										}else {
											GtaAnalysisUtils.getInstance().reportLogin(context,"到达自动登录成功页",
													"auto","other","2",String.valueOf(response.getStatus()),
													response.getDesc(),session.getUuid());
										}

										executeAction(context, session.getAction(), account.isGuest());
										if (mCallback != null) {
											AuthInfo authInfo = new AuthInfo(session.getToken(), session.getUuid());
											// Type and auth user come from the stored account
											// passed in, not from the server session.
											authInfo.setAccountType(account.getType());
											authInfo.setUserId(account.getAuthUser());
											mCallback.onSuccess(authInfo);
										}
									} else {
										loginUi(context);
									}
								} else {
									if (mCallback != null) {
										mCallback.onFailed(-1, "登录失败,session为空");

									}
								}
							}
						} else {
							// A rejected response reaches the login screen only when
							// automicBoolean is true; mCallback is not notified on this path.
							if (automicBoolean.get()) {
								loginUi(context);
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
						if (mCallback != null) {
							mCallback.onFailed(-1, "登录失败");

						}
					}

					// When this hook runs and the context is an Activity, sets VERIFY_MODEL_EXIT
					// and finishes that activity.
					protected void dissmissDialog() {
						if (context instanceof Activity) {
							Constants.VERIFY_MODEL_EXIT=1;
							((Activity) context).finish();
						}
					};

					@Override
					public void onCancelled() {
						super.onCancelled();
						if (mCallback != null) {
							mCallback.onFailed(-1, "登录失败");

						}
					}
				});
	}

	/**
	 * Like saveAccount, but the type, provider token and provider user id come from the OAuth
	 * user, and the display name is stored as the username.
	 */
	private void saveOAuthAccount(Session session, OAuthUser user) throws DbException {
		if (session != null) {

			Account account = new Account();
			account.setType(user.getType());
			account.setAuthToken(user.getToken());
			account.setAuthUser(user.getUserId());
			// 昵称
			account.setUsername(user.getShowName());
			account.setUuid(session.getUuid());
			account.setLoginTime(System.currentTimeMillis());
			Account oldAccount = mDbUtils
					.findFirst(Selector.from(Account.class).where("uuid", "=", session.getUuid()));
			if (oldAccount != null) {
				account.setId(oldAccount.getId());
			}
			SdkConfig.getInstance().setLoginAccount(account);
			mDbUtils.saveOrUpdate(account);
		}
	}

	public void oauthRequest(final Context context,final OAuthUser oAuthUser){
		oauthRequestImpl(context,false, oAuthUser);
	}

	public void switchOauthRequest(final Context context,final OAuthUser oAuthUser){
		oauthRequestImpl(context,true, oAuthUser);
	}

	/**
	 * The body always sends type "4", whatever the provider, with the provider name in open_name
	 * and its token in other_ext. The channel comes from Tools.getChannelId rather than the game
	 * config. A fresh GtarcadeHttp is used instead of mHttpUtils, and the progress callback is
	 * told the provider through getType.
	 */
	private void oauthRequestImpl(final Context context,final boolean isSelfSingleLogin, final OAuthUser oAuthUser) {
		init(context);

		RequestParams params = new RequestParams();

		params.addBodyParameter("open_id", oAuthUser.getUserId());
		params.addBodyParameter("type", "4");
		params.addBodyParameter("open_name", oAuthUser.getOAuthTypeName());
		params.addBodyParameter("other_ext", oAuthUser.getToken());

		params.addBodyParameter("channel_id",Tools.getChannelId(context));
		Tools.completeRequest(params);

		GtarcadeHttp httpUtils=new GtarcadeHttp();
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.gamesdk.example/sdk/v4/otherAuth", params,
				new ProgressRequestCallback<SessionResponse>(context,getType(oAuthUser.getOAuthTypeName()),Tools.getString(context, "gta_logging")) {
					@Override
					public void onSuccess(SessionResponse response) {
						super.onSuccess(response);
						if (response != null && response.isSuccess()) {
							LogUtils.d("oauthLoginSuccess:" + response.getStatus() + "|" + response.getDesc());
							GtaLog.d("oauthLoginSuccess:" + response.getStatus() + "|" + response.getDesc());

							Session session = response.getSession();
							if (session != null) {
								// 处理账号信息
								try {
									// Must run before saveOAuthAccount replaces the row for this
									// uuid, or a former guest could no longer be recognised and
									// its backup would stay.
									queryGuestByUuid(context, session.getUuid());

									saveOAuthAccount(session, oAuthUser);
									saveSession(context, session);
									setFlag(context,false);
									executeAction(context, session.getAction(), false);
									if (session.getRefundOrders() != null && session.getRefundOrders().size()>0) {
										GtaLog.i("有谷歌订单");
										if (context instanceof Activity) {
											// Only LOGIN_MODEL_EXIT is set before finishing, on
											// either branch.
											Constants.LOGIN_MODEL_EXIT=1;
											((Activity) context).finish();
										}
										googleRefundOrder(context, session);
									} else {

										if (orderInfo != null && orderInfo.size()>0) {
											orderInfo.clear();
										}

										if (context instanceof Activity) {
											Constants.LOGIN_MODEL_EXIT=1;
											((Activity) context).finish();
										}
										if (mCallback != null) {
											AuthInfo authInfo = new AuthInfo(oAuthUser.getType(), session.getToken(), session.getUuid());
											authInfo.setUserId(oAuthUser.getUserId());
											if(isSelfSingleLogin){
												mCallback.onSwitchSuccess(authInfo);
											}else{
												mCallback.onSuccess(authInfo);
											}
											//GtaSNC<FB、Google、Twitter>到达GtaSNC<FB、Google、Twitter>登陆成功页
											if(oAuthUser.getType() == 2){
												GtaAnalysisUtils.getInstance().reportLogin(context,"到达FB账号登录成功页",
														"snc","loginsuccessfb","2",String.valueOf(response.getStatus()),
														response.getDesc(),session.getUuid());
											}else if(oAuthUser.getType() == 4){
												GtaAnalysisUtils.getInstance().reportLogin(context,"到达Google账号登录成功页",
														"snc","loginsuccessfgoogle","2",String.valueOf(response.getStatus()),
														response.getDesc(),session.getUuid());
											}else if(oAuthUser.getType() == 3){
												GtaAnalysisUtils.getInstance().reportLogin(context,"到达Twitter账号登录成功页",
														"snc","loginsuccesstwitter","2",String.valueOf(response.getStatus()),
														response.getDesc(),session.getUuid());
											}else{
												GtaAnalysisUtils.getInstance().reportLogin(context,"到达第三方账号登录成功页",
														"snc","other","2",String.valueOf(response.getStatus()),
														response.getDesc(),session.getUuid());
											}
										}
									}
								} catch (DbException e) {
									if (mCallback != null) {
										mCallback.onFailed(-1, "DbException");
									}
								}
							} else {
								if (mCallback != null) {
									mCallback.onFailed(-1, "Gta第三方授权失败,session为空");

								}
							}
						} else {
							GtaLog.d("Gta第三方授权请求成功,返回值为空");

							if (mCallback != null) {
								mCallback.onFailed(Errors.DATA, "Gta第三方授权失败");

							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
						LogUtils.d("oauthLoginSuccess:" + error.getMessage() + "   msg:" + msg);

						GtaLog.d("oauthLoginSuccess:" + error.getMessage() + "   msg:" + msg);

						if (mCallback != null) {
							mCallback.onFailed(Errors.DATA, msg);

						}
					}
				});
	}

	/**
	 * When the uuid belongs to a stored guest, the external guest backup is deleted so that guest
	 * is not restored after it signs in with another login. A DbException is rethrown so the
	 * caller's catch reports it.
	 */
	private void queryGuestByUuid(Context context,String uuid) throws DbException {
		try {
			Account guestAccount = mDbUtils.findFirst(Selector.from(Account.class).where("uuid",
					"=",uuid));
			if(guestAccount!=null && guestAccount.isGuest()) {
				SDCardUtils.delete(context);
			}
		} catch (DbException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Matches exact, case-sensitive names: "facebook", "googlenew" and "twitter". Anything else
	 * gives null, and a null name throws NullPointerException.
	 */
	private ProgressRequestCallback.OtherLoginType getType(String otherLoginTypeName) {
		ProgressRequestCallback.OtherLoginType value = null;
		if (otherLoginTypeName.equals("facebook")) {
			value = ProgressRequestCallback.OtherLoginType.FACEBOOK;
		} else if (otherLoginTypeName.equals("googlenew")) {
			value = ProgressRequestCallback.OtherLoginType.GOOGLE;
		} else if (otherLoginTypeName.equals("twitter")) {
			value = ProgressRequestCallback.OtherLoginType.TWITTER;
		}
		return value;
	}

	//API - getDataForTX
	public String getDataForTX(Context context){
		init(context);

		JSONObject person = new JSONObject();

		Account account = null;

		try {

			account = mDbUtils.findFirst(Selector.from(Account.class).orderBy("login_time", true));

		} catch (Exception e) {

			GtaLog.debugLog("getDataForTX,查询本地数据出错:" + e);

		}

		person.put("fbId","");
		person.put("nickName","");
		person.put("twitterId","");
		person.put("googleCode","");
		person.put("gtaId","");

		if (account != null) {
			if (account.getType() == 2) {
				//FB
				person.put("fbId",account.getAuthUser());
				person.put("nickName",account.getUsername());

			}else if (account.getType() == 3) {
				//Twitter
				person.put("twitterId",account.getAuthUser());
			}else if (account.getType() == 4) {
				//Google
				person.put("googleCode",account.getAuthUser());
			}

			person.put("gtaId",account.getUuid());
		}

		person.put("countryCode", Locale.getDefault().getCountry());
		person.put("languageCode", Locale.getDefault().getLanguage());

		String androidId = Settings.System.getString(context.getContentResolver(),Settings.System.ANDROID_ID);
		person.put("advertising_id",androidId);
		GtaLog.debugLog("getDataForTX,腾讯需要数据 = " + person.toString());

		return person.toString();
	}

	/**
	 * Returns the region saved under the EU preference group.
	 */
	public String getCheckedCountry(Context context){

		return PreferenceTools.getSaveString(context,Constants.GTA_EU_DATA, Constants.EU_SVAE_COUNTAY);
	}

	/**
	 * Cancellation is reported with code 230.
	 */
	public void loginFailed() {
		if (mCallback != null) {
			mCallback.onFailed(230, "登录取消");
		}
	}

	public void googleOrderFailed() {
		if (mCallback != null) {
			mCallback.onFailed(Errors.DATA, "谷歌退款失败");
		}
	}

	/**
	 * Forwards a single refund order to mCallback; nothing happens while no callback is set.
	 */
	public void googleRefundOrder(GoogleOrderInfo googleOrderInfo){
		if (mCallback != null) {
			mCallback.googleOrder(googleOrderInfo);
		}
	}

	public void loginSuccess(AuthInfo authInfo) {
		if (mCallback != null) {
			mCallback.onSuccess(authInfo);
		}
	}

	//欧盟选择国家回调
	public void euSelectSuccess() {
		if(mEUCallback!=null){
			mEUCallback.onSuccess(0, "同意欧盟用户协议");
		}
	}

	/**
	 * Set only by selectRegion.
	 */
	private EUSelectcallback mEUCallback;
	/**
	 * Order ids confirmed by googleOrder. verify removes matching refund orders with them, and a
	 * login that ends with no refunds pending clears them.
	 */
	private List<String> orderInfo = new ArrayList<String>();
}
