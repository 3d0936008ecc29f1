/*
 * Hosts a web page inside WebViewActivity, loading the static URL with the static postData either
 * appended as a URL-encoded query string or dropped, depending on the intent's "comefrom" extra. A
 * WebViewClient records visited URLs for the header back button, and when a navigation starts with
 * the member-api prefix it posts a close message to myHandler. myHandler then finishes the host
 * activity (and, for some flows, other activities) in the way that "comefrom" value asks for.
 * After each page finishes, injected JavaScript hands the page HTML back through the "local_obj"
 * bridge, and showSource toasts the value of a hidden Message input if one exists. Callers must
 * set URL and postData before the view is created.
 */
package cn.drarenia.regularbuyer.realname;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.drarenia.regularbuyer.MainTabActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.AccountInfoBean;
import cn.drarenia.regularbuyer.fragment.BaseFragment;
import cn.drarenia.regularbuyer.utils.InputTools;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.UIUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that must be attached to a WebViewActivity, since onCreateView casts getActivity() to
 * it.
 */
public class RealNameFragment extends BaseFragment {

	private static final int HANDLER_SUCCESS_FLAG = 1;
	/**
	 * The only message code handleMessage acts on; the WebViewClient sends it with the "comefrom"
	 * value as its obj.
	 */
	private static final int HANDLER_CLOSE_SELF_FLAG = 2;
	/**
	 * Static and shared by every instance; it is set in onCreateView and reset to null in
	 * onDestroyView.
	 */
	public static WebView webView;
	public static String URL;
	/**
	 * Read once in onCreateView and passed to showWebView, so it must be assigned before the
	 * fragment's view is created.
	 */
	public static Bundle postData;

	public static String postData2;
	public static String html = "";
	public static String come;
	/**
	 * Filled from the "ReturnURL" key of postData while the query string is built.
	 */
	private static String RETURN_URL = "";

	private ProgressBar rate;
	private WebViewActivity main;
	private List<AccountInfoBean> alterSamples;
	private String order;
	String postParam = "";

	/**
	 * Back stack for the header back button: shouldOverrideUrlLoading appends URLs, and
	 * iv_head_back pops the last one and reloads the one before.
	 */
	private ArrayList<String> loadHistoryUrls = new ArrayList<String>();


	private Handler myHandler = new Handler() {
		private Intent intent;
		private Intent accintent;
		private boolean hasPhone;
		private Intent intent21;
		// Set on the first close, so later close messages for the same navigation do nothing;
		// shouldOverrideUrlLoading and onPageStarted can both send one for a single URL.
		private boolean closing;


		@Override
		public void handleMessage(Message msg) {

			// Closes only while hosted by a WebViewActivity and visible, so a message that arrives
			// after the fragment is hidden is ignored.
			if (msg.what == HANDLER_CLOSE_SELF_FLAG && !closing) {
				if (context instanceof WebViewActivity
						&& RealNameFragment.this.isVisible()) {
					closing = true;
					main.showLoadingDialog();
					Log.i("itcast", "上一页是" + come);
					if (come != null
							&& come.equals("homes")) {
						PublicResources.MYISREFRESH = true;
						Intent intent = new Intent(main,
								MainTabActivity2.class);
						// Reopens the main tab screen with extra id 3 and then finishes this
						// activity.
						intent.putExtra("id", 3);
						startActivity(intent);
						main.finish();
					} else if (come != null && come.equals("YSTSETPAYPWD")) {
						PublicResources.MYISREFRESH = true;
						PublicResources.MYISREFRESH2 = true;

						main.showLoadingDialog();

						// Called for its side effect of rewriting the "gestlock" preference for
						// the current phone before the flow closes.
						hasPhone = getDataList3(PublicResources.PHONE);
						// Finishes every non-null activity in SHOPACTIVITYLIST that is not already
						// finishing; the list itself is cleared only in the delayed task, 3000 ms
						// later, together with finishing main.
						if (PublicResources.SHOPACTIVITYLIST.size() > 0) {
							int size = PublicResources.SHOPACTIVITYLIST.size();
							for (int i = 0; i < size; i++) {
								if (PublicResources.SHOPACTIVITYLIST.get(i) != null) {
									if(! PublicResources.SHOPACTIVITYLIST.get(i).isFinishing()) {
										PublicResources.SHOPACTIVITYLIST.get(i).finish();
									}
								}
							}

						}
						new Handler().postDelayed(new Runnable() {
							public void run() {
								PublicResources.SHOPACTIVITYLIST.clear();
								main.finish();
								main.dismissLoadingDialog();
							}
						}, 3000);
						webView.stopLoading();

					} else if (come != null && come.equals("YSTSETREPAYPWD")) {
						PublicResources.MYISREFRESH = true;
						main.showLoadingDialog();
						webView.stopLoading();
						new Handler().postDelayed(new Runnable() {
							public void run() {

								main.finish();
								main.dismissLoadingDialog();

							}
						}, 300);

					} else if (come != null && come.equals("YSTCONTRACT")) {
						PublicResources.MYISREFRESH = true;
						webView.stopLoading();
						new Handler().postDelayed(new Runnable() {
							public void run() {
									main.finish();

							}
						}, 800);

					} else if (come != null
							&& come.equals("person")) {

						// 个人实名认证时不关闭页面

					} else if (come != null && come.equals("company")) {

						// Finishes at once, unlike the delayed YST branches.
						main.finish();


					}

				}

			}
			super.handleMessage(msg);
		}
	};


	/**
	 * Looks up the first saved account whose phone equals the argument and mirrors whether it has
	 * a lock password into the "gestlock" flag, returning the same value. Example: stored [{phone
	 * "A", lockpwd null}] and phone "A" writes false and returns false. Returns false without
	 * writing anything when "accinfo" is absent or no entry matches.
	 */
	public boolean getDataList3(String phone) {

		SharedPreferences preferences = main.getSharedPreferences(
				"acc_info", Context.MODE_PRIVATE);

		String accinfo = preferences
				.getString("accinfo", null);

		if (null != accinfo) {

			Gson gson = new Gson();
			alterSamples = gson.fromJson(accinfo,

					new TypeToken<List<AccountInfoBean>>() {
					}.getType());

			if (alterSamples.size() > 0) {
				for (int i = 0; i < alterSamples.size(); i++) {
					if (alterSamples.get(i).getPhone().equals(phone)) {
						if (alterSamples.get(i).getLockpwd() != null) {
							SharedPreferences preferences2 = main
									.getSharedPreferences("Gestlock",
											Context.MODE_PRIVATE);

							SharedPreferences.Editor edit = preferences2
									.edit();
							edit.putBoolean("gestlock", true);
							edit.commit();
							return true;


						} else {
							SharedPreferences preferences2 = main
									.getSharedPreferences("Gestlock",
											Context.MODE_PRIVATE);

							SharedPreferences.Editor edit = preferences2
									.edit();
							edit.putBoolean("gestlock", false);
							edit.commit();
							return false;
						}
					}
				}
			}

		}
		return false;

	}

	@Override
	public void onResume() {
		super.onResume();

		// The keyboard is hidden on both resume and pause, so a field focused in the page does not
		// leave it open across screen changes.
		InputTools.HideKeyboard(rate);


	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the static reference so it does not outlive this fragment's view.
		webView = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		InputTools.HideKeyboard(rate);


	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.webview_layout3, container, false);

		main = (WebViewActivity) getActivity();

		Intent intent = main.getIntent();
		// This value picks the title, the way the URL is loaded and the close behaviour.
		come = intent.getStringExtra("comefrom");
		webView = view.findViewById(R.id.wv_about);

		rate = view.findViewById(R.id.pb_replace_rate);

		View viewById = view.findViewById(R.id.in_project_head);
		LinearLayout ll_layout = viewById.findViewById(R.id.ll_home);
		LinearLayout.LayoutParams mParams =  (LinearLayout.LayoutParams)ll_layout.getLayoutParams();
		// Pushes the header down by PublicResources.TOPH.
		mParams.setMargins(0, PublicResources.TOPH, 0, 0);

		LinearLayout iv_head_back = (LinearLayout) viewById
				.findViewById(R.id.iv_head_back);
		LinearLayout iv_head_back2 = viewById.findViewById(R.id.iv_head_back2);
		// This second back control always closes the whole screen, ignoring page history.
		iv_head_back2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				InputTools.HideKeyboard(webView);

				if (context instanceof WebViewActivity
						&& RealNameFragment.this.isVisible()) {


					main.finish();
				}

			}
		});
		iv_head_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				if (context instanceof WebViewActivity
						&& RealNameFragment.this.isVisible()) {

					// Example: history [a, b, c] removes c and loads b; with one entry or none the
					// activity finishes instead.
					if (loadHistoryUrls.size() > 1) {
						loadHistoryUrls.remove(loadHistoryUrls.get((loadHistoryUrls.size() - 1)));
						webView.loadUrl(loadHistoryUrls.get(loadHistoryUrls.size() - 1));
					} else {

						main.finish();
					}

				}

			}
		});



		TextView tv_head_title = (TextView) viewById
				.findViewById(R.id.tv_head_title);

		// Values not listed here, such as "company" or null, keep the layout's default title.
		if(come!=null && come.equals("homes")){
			tv_head_title.setText("支付授权");
		}else if(come!=null && come.equals("person")){
			tv_head_title.setText("实名认证");
		}else if(come!=null && come.equals("YSTSETPAYPWD")){
			tv_head_title.setText("设置交易密码");
		}else if(come!=null && come.equals("YSTSETREPAYPWD")){
			tv_head_title.setText("修改交易密码");
		}else if(come!=null && come.equals("YSTCONTRACT")){
			tv_head_title.setText("电子协议签约");
		}

        // URLEncoder can throw for an unknown charset; the user then gets a toast and the screen
        // closes.
        try {
			showWebView(context, webView, URL, postData);

        } catch (UnsupportedEncodingException e) {
			UIUtils.showToast("加载错误，请稍后再试");
			if (context instanceof WebViewActivity)
				((WebViewActivity) context).finish();
        }
		return view;
	}

	/**
	 * Enables JavaScript, DOM storage and caching, registers the bridge, builds the query string
	 * from postData, loads the page, then installs the clients that drive history, closing and
	 * HTML capture.
	 */
	public void showWebView(Context context, WebView webview,
                            String url, Bundle postData) throws UnsupportedEncodingException {

		webview.getSettings().setAllowFileAccess(true);// 设置允许访问文件数据
        webview.getSettings().setJavaScriptEnabled(true);
		// 设置缓存模式
		webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// 设置访问文件数据

		webview.getSettings().setAllowFileAccess(true);
		// 设置应用可以缓存
		webview.getSettings().setAppCacheEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setDatabaseEnabled(true);

		 // 支持缩放
		 webview.getSettings().setSupportZoom(true);


		 webview.getSettings().setSaveFormData(true);

		 // The name "local_obj" must match the one used by the script injected in onPageFinished;
		 // the same name is registered again below.
		 webview.addJavascriptInterface(new InJavaScriptLocalObj(),
		 "local_obj");


       webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview.getSettings().setSupportMultipleWindows(true);

        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setLoadWithOverviewMode(true);
		webview.setClickable(true);

		// 获取post请求附带的数据
		String textContent = "";

			// Joins the pairs in keySet order, adding '&' only before the last pair. Example: {a:
			// "x y", b: "1"} gives "a=x+y&b=1". A null postData leaves textContent empty, so the
			// default branch loads url + "?".
			if (postData != null) {
			int count = 0;
			int size = postData.size();
			for (String key : postData.keySet()) {
				count++;
				if (count < size) {
					textContent += key + "="
							+ URLEncoder.encode(postData.getString(key), "UTF-8")
							+ "&";
				} else {
					textContent += key + "="
							+ URLEncoder.encode(postData.getString(key), "UTF-8");
				}

				if ("ReturnURL".equals(key)) {
					RETURN_URL = postData.getString(key);
				}
			}
		}
			webview.addJavascriptInterface(new InJavaScriptLocalObj(),
					"local_obj");
			Log.i("itcast", "上一页是2" + textContent);
			// The three YST flows load the bare URL, so postData is not sent for them.
			if (come!=null && come.equals("YSTCONTRACT")) {
				webview.loadUrl(url);
			}else if (come!=null && come.equals("YSTSETPAYPWD")) {
				webview.loadUrl(url);
			}else if (come!=null && come.equals("YSTSETREPAYPWD")) {
				webview.loadUrl(url);
			} else {
				webview.loadUrl(url + "?" + textContent);
			}

		// Dismissed again in onPageFinished or onReceivedError.
		main.showLoadingDialog();

		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d("live", "OverrideUrlLoading:" + url);
				if (!TextUtils.isEmpty(url)) {

					/**
					 * 支付后根据地址跳转自己的相应页面（固定返回地址）
					 */
					if (context instanceof WebViewActivity
							&& RealNameFragment.this.isVisible()) {
						// PDF URLs are not recorded, and a URL equal to the last recorded one is
						// skipped, so back never reloads the same page twice in a row.
						if (!url.endsWith("pdf")) {
							if (loadHistoryUrls.size() > 0) {
								if (!loadHistoryUrls.get(loadHistoryUrls.size() - 1).equals(url)) {
									loadHistoryUrls.add(url);
								}
							} else {
								loadHistoryUrls.add(url);
							}

						}


					 // Reaching the member-api prefix is treated as the end of the flow; loading
					 // still continues, because the super result is returned.
					 if (url != null && (url.startsWith("https://member-api.example/"))) {
					Message message = new Message();
					message.what = HANDLER_CLOSE_SELF_FLAG;
						message.obj = come;
					myHandler.sendMessage(message);
				  }
				 }
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				Log.i("live", "onPageStarted:" + url);

				// The same check runs here for loads that start without passing through
				// shouldOverrideUrlLoading; the handler's closing flag keeps this from closing
				// twice.
				if (url != null && (url.startsWith("https://member-api.example/"))) {
					Message message = new Message();
					message.what = HANDLER_CLOSE_SELF_FLAG;
					message.obj = come;
					myHandler.sendMessage(message);
				 }

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.e("live", "onPageFinished:" + url);

				// Sends the document's HTML, wrapped in head tags, to
				// InJavaScriptLocalObj.showSource.
				view.loadUrl("javascript:window.local_obj.showSource('<head>'+"
						+ "document.getElementsByTagName('html')[0].innerHTML+'</head>');");

				main.dismissLoadingDialog();

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				main.dismissLoadingDialog();
				Log.d("live", "onReceivedError:" + failingUrl);
				// Any load error closes the screen after a toast.
				UIUtils.showToast("页面加载异常");
				if (context instanceof WebViewActivity)
					((WebViewActivity) context).finish();

				super.onReceivedError(webview, errorCode, description,
						failingUrl);
			}

			@Override
			public void onFormResubmission(WebView view, Message dontResend,
					Message resend) {
				Log.d("live", "onFormResubmission:" + resend);
				super.onFormResubmission(view, dontResend, resend);
			}

		});

		webview.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				// The bar shows for progress 1 to 99. At 100 it hides, and the script hides the
				// page's header, footer and two elements, which works only if the page defines $.
				if (newProgress > 0 && newProgress < 100) {

					rate.setVisibility(View.VISIBLE);
					rate.setProgress(newProgress);

				}

				else if (newProgress == 100) {
					rate.setVisibility(View.GONE);

					String urlImgCode = "javascript:" + "$('"
							+ "div[data-role=footer]').hide();"
							+ "$('"
							+ "div[data-role=header]').hide();"
							+ "$('"
							+ "#downloadAppAndPC').hide();"
							+ "$('"
							+ "#mutourencopyright').hide();";
					 webview.loadUrl(urlImgCode);

				}
			}

			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog,
					boolean userGesture, Message resultMsg) {
                view.getSettings().getJavaScriptCanOpenWindowsAutomatically();
				// Returning false tells WebView that no new window was created for the request.
				return false;


			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					android.webkit.JsResult result) {

				// Each JavaScript dialog is confirmed at once and nothing is shown to the user.
				result.confirm();
				return true;
			}

			@Override
			public boolean onJsBeforeUnload(WebView view, String url,
					String message, JsResult result) {
				Log.d("live", "onJsBeforeUnload:" + url);
				result.confirm();
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {
				Log.d("live", "onJsConfirm:" + message);
				result.confirm();
				return true;
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
					String defaultValue, JsPromptResult result) {
				Log.d("live", "onJsPrompt:" + message);
				result.confirm();

				return true;
			}

		});


	}

	/**
	 * Calls the page function showInfoFromJava with postParam placed inside single quotes;
	 * postParam starts as empty.
	 */
	public void sendInfoToJs(View view) {

		webView.loadUrl("javascript:showInfoFromJava('" + postParam + "')");
	}

	final class InJavaScriptLocalObj {
		/**
		 * Captured when the object is created, so it holds whatever main was at that moment.
		 */
		private Context mContext = main;

		/**
		 * An ordinary method, not a constructor; it only replaces the context used for toasts.
		 */
		public void JsInterface(Context mContext) {
			this.mContext = mContext;
		}

		@JavascriptInterface
		public void showInfoFromJs(String toastStr) {
			Toast.makeText(mContext, toastStr, Toast.LENGTH_SHORT).show();

		}

		@JavascriptInterface
		public void showSource(String html) {
			// Forwards the page HTML sent by the onPageFinished script to the fragment's parser.
			RealNameFragment.this.showSource(html);
		}

	}

	@JavascriptInterface
	public void showSource(String html) {
		Log.e("live", "onReceivedError:" + html);
		// Takes the text between the value=" marker of the hidden Message input and the following
		// '" type="hidden"'. Example: '<input id="Message" name="Message" value="Done"
		// type="hidden">' yields "Done". A page without the marker shows nothing.
		if (html.indexOf("input id=\"Message\" name=\"Message\" value=\"") > 0
				&& html.indexOf("input id=\"Message\" name=\"Message\" value=\"") > 0
				&& html.indexOf("\" type=\"hidden\"") > 0) {
			String substring = html.substring(html
					.indexOf("input id=\"Message\" name=\"Message\" value=\""));
			substring = substring.replace(
					"input id=\"Message\" name=\"Message\" value=\"", "");

			substring = substring.substring(0,
					substring.indexOf(("\" type=\"hidden\"")));
			Log.i("itcast", substring);
			UIUtils.showToast(substring);
		}

	}
}
