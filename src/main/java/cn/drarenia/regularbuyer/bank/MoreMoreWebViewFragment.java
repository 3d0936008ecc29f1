/*
 * Shows a web page inside MoreMoreActivity for a payment or bank-card step, and closes that
 * activity once the page navigates to a fixed return address. Callers set the static URL, postData
 * and comefrome before the view is built. onCreateView picks a header title from comefrome and
 * calls showWebView, which configures the WebView, encodes postData, loads URL and installs the
 * clients. A navigation to the return prefix posts a close message to myHandler, which sets
 * PublicResources flags according to comefrome and then finishes or redirects the activity. After
 * each page loads, its HTML returns through the local_obj bridge to showSource, which toasts any
 * hidden Message value.
 */
package cn.drarenia.regularbuyer.bank;

import android.content.Context;
import android.content.Intent;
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
import cn.drarenia.regularbuyer.fragment.BaseFragment;
import cn.drarenia.regularbuyer.utils.InputTools;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.UIUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MoreMoreWebViewFragment extends BaseFragment {
	/**
	 * Static and read both here and by the retry button, so it must hold the page address before
	 * onCreateView runs.
	 */
	public static String URL;
	public static String html = "";
	/**
	 * String values that showWebView joins into an encoded query string; null means no parameters.
	 */
	public static Bundle postData;

	private static final int HANDLER_SUCCESS_FLAG = 1;
	private static final int HANDLER_CLOSE_SELF_FLAG = 2;
	/**
	 * Static, so it keeps the last ReturnURL value seen in any postData across fragment instances.
	 */
	private static String RETURN_URL = "";

	private Intent intent;
	private String order;

	private MoreMoreActivity main;

	private View nonet;

	private ProgressBar rate;

	/**
	 * Static and shared by all instances; onDestroyView clears it only while it still refers to
	 * this fragment's view.
	 */
	public static WebView webView;

	/**
	 * Selects both the header title and the close behaviour in myHandler; null gets the default
	 * title and a plain finish.
	 */
	public static String comefrome;

	/**
	 * Read by sendInfoToJs; showWebView fills a local variable of the same name, so in the shown
	 * code this field stays empty.
	 */
	String postParam = "";

	public static String postData2;

	/**
	 * Starts as "cg" and becomes "sb" when a withdrawal navigation carries the status=0 marker; it
	 * is returned to the caller as the "name" extra.
	 */
	String tixian_type = "cg";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		View view =inflater.inflate(R.layout.webview_layout3, parent, false);

		Log.i("itcast", "上一页是" + comefrome);

		// Both flags are set on every view creation and set again each time myHandler handles a
		// message.
		PublicResources.CHANG_MONRY = true;
		PublicResources.CHANG_MONRY2 = true;
		
		// The cast means any host that is not a MoreMoreActivity throws ClassCastException here.
		main = (MoreMoreActivity) getActivity();
		webView =view.findViewById(R.id.wv_about);
		rate = view.findViewById(R.id.pb_replace_rate);

		View head = view.findViewById(R.id.in_project_head);
		LinearLayout ll_home = head.findViewById(R.id.ll_home);
		ViewGroup.LayoutParams params0 = ll_home.getLayoutParams();
		LinearLayout.LayoutParams RLparams0 = (LinearLayout.LayoutParams) params0;
		// Pushes the header down by PublicResources.TOPH pixels.
		RLparams0.setMargins(0, PublicResources.TOPH, 0, 0);
		LinearLayout head_back = (LinearLayout) head
				.findViewById(R.id.iv_head_back);
		LinearLayout head_back2 = (LinearLayout) head
				.findViewById(R.id.iv_head_back2);
		// This button always closes the activity, while head_back first steps back through the
		// page history.
		head_back2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputTools.HideKeyboard(webView);
				// Acts only while the host is a MoreMoreActivity and the fragment is visible.
				if (context instanceof MoreMoreActivity&&isVisible()) {
					main.finish();
				}
			}
		});
		head_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputTools.HideKeyboard(webView);
				if (context instanceof MoreMoreActivity&&isVisible()) {
					if (webView.canGoBack()){
						// 进行网页的后退操作
						webView.goBack();
					}
					else{
						main.finish();
					}

				}

			}
		});

		// 缺省页
		nonet = view.findViewById(R.id.ic_nonet);
		// Retry re-checks the network and reloads with the current static URL and postData; an
		// encoding failure finishes the activity.
		nonet.findViewById(R.id.btn_nonet).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						if (!MoreMoreActivity.isNetworkAvailable()) {
							webView.setVisibility(View.GONE);
							nonet.setVisibility(View.VISIBLE);
						} else {
							webView.setVisibility(View.VISIBLE);
							nonet.setVisibility(View.GONE);
							// 显示web页面
							try {
								showWebView(main, webView, URL, postData);
							} catch (UnsupportedEncodingException e) {
								main.finish();
								e.printStackTrace();
							}
						}
					}
				});

		TextView headTitle = head.findViewById(R.id.tv_head_title);

		// Exact, case-sensitive matches: for example "RechargePage" gives the recharge title,
		// while null or any unlisted value gets the third-party payment title.
		if (comefrome != null && comefrome.equals("VIP")) {
			headTitle.setText("开通VIP");
		} else if (comefrome != null && comefrome.equals("upbind")) {
			headTitle.setText("解绑银行卡");
		} else if (comefrome != null && comefrome.equals("bind")) {
			headTitle.setText("绑定银行卡");
		} else if (comefrome != null && comefrome.equals("updatephone")) {
			headTitle.setText("更新手机号码");
		} else if (comefrome != null && comefrome.equals("ChangePayPassWord")) {
			headTitle.setText("修改交易密码");
		} else if (comefrome != null && comefrome.equals("RechargePage")) {
			headTitle.setText("充值");
		} else if (comefrome != null && comefrome.equals("WithdarwPage")) {
			headTitle.setText("提现");
		} else if (comefrome != null && comefrome.equals("Signcontract")) {
			headTitle.setText("云商通用户协议");
		} else if (comefrome != null && comefrome.equals("repay")) {
			headTitle.setText("返还");
		} else {
			headTitle.setText("第三方支付处理中");
		}

		// 显示web页面
		try {
			// Passes the fragment's context, which the bridge object keeps for its toasts.
			showWebView(context, webView, URL, postData);

		} catch (UnsupportedEncodingException e) {
			UIUtils.showToast("加载错误，请稍后再试");
			if (context instanceof MoreMoreActivity) {
				main.finish();
			}
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		View v = getView();
		// A newer instance may already have replaced the static webView, so it is cleared only
		// when it is still this fragment's own view.
		if (v != null && webView == v.findViewById(R.id.wv_about)) {
			webView = null;
		}
	}

	// 接收消息,并作出相应的处理
	private Handler myHandler = new Handler() {
		// Shadows the fragment's intent field; the branches below assign this one.
		private Intent intent;
		// Only HANDLER_CLOSE_SELF_FLAG triggers closing; any other what value only resets the two
		// flags.
		@Override
		public void handleMessage(Message msg) {
			PublicResources.CHANG_MONRY = true;
			PublicResources.CHANG_MONRY2 = true;
			if (msg.what == HANDLER_CLOSE_SELF_FLAG) {
				main.dismissLoadingDialog();
				// The message is ignored if the fragment is no longer visible, for example after
				// the user has already left.
				if (context instanceof MoreMoreActivity&&isVisible()) {
					// For payPage, sets the exit and refresh flags and opens MainTabActivity2 with
					// id 3 and the login status, then finishes.
					if (comefrome != null && comefrome.equals("payPage")) {
						try {

							PublicResources.ISEXIT5 = true;
							PublicResources.MYISREFRESH = true;

							PublicResources.FINDISREFRESH = true;
							PublicResources.ISEXIT_PROJECT = true;

							intent = new Intent(main, MainTabActivity2.class);

							intent.putExtra("id", 3);
							intent.putExtra("login",
									PublicResources.LOGIN_STATUS);
							startActivity(intent);

							main.finish();

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (comefrome != null
							&& comefrome.equals("RechargePage")) {
						try {
							// 我的页面刷新

							PublicResources.MYISREFRESH = true;

							intent = new Intent(main, MainTabActivity2.class);

							intent.putExtra("id", 3);

							startActivity(intent);
							main.finish();

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (comefrome != null
							&& comefrome.equals("WithdarwPage")) {
						try {
							// 我的页面刷新

							PublicResources.MYISREFRESH = true;
							PublicResources.FINDISREFRESH = true;

							// For a withdrawal, returns to the caller with result code 123,
							// reusing the activity's own intent with tixian_type in the "name"
							// extra.
							Intent intent = main.getIntent(); // 得到Intent实例

							intent.putExtra("name", tixian_type);
							main.setResult(123, intent);
							main.dismissLoadingDialog();
							PublicResources.MYISREFRESH = true;
							PublicResources.MYISREFRESH4 = true;
							main.finish();

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (comefrome != null
							&& comefrome.equals("Signcontract")) {
						try {
							main.showLoadingDialog();
							PublicResources.MYISREFRESH = true;
							// Keeps the loading dialog up for 1500 ms, then toasts success and
							// finishes.
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									UIUtils.showToast("签订成功");
									main.finish();
									// 停止刷新
									main.dismissLoadingDialog();

								}
							}, 1500);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (comefrome != null && comefrome.equals("repay")) {
						try {

							PublicResources.ACOUNT_INFO_REPAY = true;

							PublicResources.MYISREFRESH = true;
							PublicResources.FINDISREFRESH = true;

							main.finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (comefrome != null
							&& comefrome.equals("ChangePayPassWord")) {

						// Changing the payment password only shows a toast; the activity stays
						// open.
						try {
							UIUtils.showToast("交易密码已修改");

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (comefrome != null && comefrome.equals("VIP")) {
						try {

							PublicResources.ISEXIT5 = true;
							PublicResources.ACOUNT_INFO_VISITED = false;
							PublicResources.MYISREFRESH = true;

							// For VIP, the activity finishes after 2000 ms.
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									PublicResources.MYISREFRESH = true;

									main.finish();
								}
							}, 2000);

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {

						// Covers any other comefrome, including null and "upbind", "bind" and
						// "updatephone".
						try {

							main.finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}

			}

			super.handleMessage(msg);
		}

	};

	/**
	 * Applies the settings, registers the bridge, builds the parameter string, loads URL and
	 * installs the page and chrome clients.
	 */
	public void showWebView(Context context, WebView wv_about, String URL,
			Bundle postData) throws UnsupportedEncodingException {
		wv_about.getSettings().setAllowFileAccess(true);// 设置可以访问文件
		wv_about.getSettings().setJavaScriptEnabled(true);// 设置是否允许执行JavaScript脚本

		wv_about.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存模式
		wv_about.getSettings().setAllowFileAccess(true);
		wv_about.getSettings().setAppCacheEnabled(true);// 表示是否允许WEB应用使用AppCache接口
		wv_about.getSettings().setDomStorageEnabled(true);
		wv_about.getSettings().setDatabaseEnabled(true);
		wv_about.getSettings().setSupportZoom(true);// 是否支持缩放
		wv_about.getSettings().setSaveFormData(true);// 是否保存表单数据
		// Exposes the object to page scripts as window.local_obj; the script run in onPageFinished
		// calls its showSource.
		InJavaScriptLocalObj jsObj = new InJavaScriptLocalObj();
		jsObj.JsInterface(context);
		wv_about.addJavascriptInterface(jsObj,
				"local_obj");// 设置js
		wv_about.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 设置JS可以直接打开窗口，如window.open()，默认为false
		wv_about.getSettings().setSupportMultipleWindows(true);// 设置是否支持多窗口。如果设置为true，主程序要实现onCreateWindow(WebView,
																// boolean, boolean, Message)
		wv_about.getSettings().setUseWideViewPort(true);// 使用宽视口
		wv_about.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 布局方式为单列
		wv_about.getSettings().setLoadWithOverviewMode(true);// 缩小内容以适应屏幕宽度
		wv_about.setClickable(true);// 设置WebView是否可以点击

		// postData
		String postParam = "";
		// Keys are joined in keySet order, and keynum leaves the trailing ampersand off the last
		// pair. For example, {a:"1", b:"x y"} gives "a=1&b=x+y". Each value must be a String,
		// because getString returns null for a missing or non-string value and URLEncoder.encode
		// does not accept null.
		if (postData != null) {
			int keynum = 0;
			int keycount = postData.size();
			// 循环所有接口的请求参数和值并组成"&"链接形式
			for (String key : postData.keySet()) {
				keynum++;
				if (keynum < keycount) {
					postParam += (key + "=" + URLEncoder.encode(
							postData.getString(key), "UTF-8") + "&");
				} else {
					postParam += (key + "=" + URLEncoder.encode(
							postData.getString(key), "UTF-8"));
				}
				// Remembers the ReturnURL parameter in the static RETURN_URL.
				if ("ReturnURL".equals(key)) {
					RETURN_URL = postData.getString(key);
				}
			}
		}

		wv_about.loadUrl(URL);

		wv_about.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				Log.d("live", "OverrideUrlLoading:" + url);
				// During a withdrawal, a URL containing "platform=APP&status=0" marks the result
				// as "sb".
				if (comefrome != null
						&& comefrome.equals("WithdarwPage")
						&& url
								.contains("platform=APP&status=0")) {

					tixian_type = "sb";

				}
				// An empty URL is left to the default handling.
				if (TextUtils.isEmpty(url)) {
					return super.shouldOverrideUrlLoading(view, url);
				}

				if (MoreMoreWebViewFragment.this.context instanceof MoreMoreActivity) {
					isVisible();
				}
				// The return prefix posts a close message and returns true, so the WebView does
				// not load that page.
				if (url != null
						&& url.startsWith("https://member-api.example/")) {
					Message msg = new Message();

					msg.what = HANDLER_CLOSE_SELF_FLAG;
					myHandler.sendMessage(msg);
					return true; // do not go ahead
				}

				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				// The same check runs here because not every navigation passes through
				// shouldOverrideUrlLoading; a navigation that passes through both posts two close
				// messages.
				if (url != null && url.startsWith("https://member-api.example/")) {
					Message msg = new Message();

					msg.what = HANDLER_CLOSE_SELF_FLAG;
					myHandler.sendMessage(msg);
				}
				Log.d("live", "onPageStarted:" + url);
			}

			public void onPageFinished(WebView view, String url) {
				main.dismissLoadingDialog();

				Log.e("live", "onPageFinished:" + url);
				// 把html的标签内容回调给java程序
				view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
				super.onPageFinished(view, url);
			};

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				main.dismissLoadingDialog();
				Log.d("live", "onReceivedError:" + failingUrl);
				// Any load error swaps the page for the no-network view, whose retry button
				// reloads.
				wv_about.setVisibility(View.GONE);
				nonet.setVisibility(View.VISIBLE);
			}

			public void onFormResubmission(WebView view, Message dontResend,
					Message resend) {
				Log.d("live", "onFormResubmission:" + resend);
				super.onFormResubmission(view, dontResend, resend);
			};
		});

		wv_about.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// The bar shows for progress 1 to 99. At 100 it hides, and a jQuery call hides the
				// page's header, footer and two elements by id, which relies on the page defining
				// $.
				if (progress > 0 && progress < 100) {
					rate.setVisibility(View.VISIBLE);
					rate.setProgress(progress);
				}
				if (progress == 100) {
					rate.setVisibility(View.GONE);
					wv_about.loadUrl("javascript:$('div[data-role=footer]').hide();$('div[data-role=header]').hide();$('#downloadAppAndPC').hide();$('#mutourencopyright').hide();");
				}
			}

			// 不创建新窗口
			public boolean onCreateWindow(WebView view, boolean isDialog,
					boolean isUserGesture, Message resultMsg) {
				WebSettings webSetting = view.getSettings();

				boolean flag = webSetting
						.getJavaScriptCanOpenWindowsAutomatically();

				// Returning false means window.open requests create no new window, even though the
				// settings allow multiple windows.
				return false;
			}

			public boolean onJsBeforeUnload(WebView view, String url,
					String message, JsResult result) {

				Log.d("live", "onJsBeforeUnload:" + url);
				// Page dialogs are confirmed automatically without showing any UI; a prompt is
				// confirmed with no value.
				result.confirm();
				return true;
			}

			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {

				Log.d("live", "onJsConfirm:" + message);
				result.confirm();
				return true;
			}

			public boolean onJsPrompt(WebView view, String url,
					String message, String defaultValue, JsPromptResult result) {
				Log.d("live", "onJsPrompt:" + message);
				result.confirm();
				return true;
			}

			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				// Alerts are dismissed silently, so their text is never shown.
				result.confirm();
				return true;
			}
		});
	}

	/**
	 * Java调用js：通过WebView的loadUrl()调用JS中的showInfoFromJava()函数
	 * 参数：@param view 需要Java调用JS的WebView
	 */
	public void sendInfoToJs(View view) {
		// The argument must be a WebView. It calls the page's showInfoFromJava with the postParam
		// field quoted inside the script.
		WebView webView = (WebView) view;

		webView.loadUrl("javascript:showInfoFromJava('" + postParam + "')");

	}

	/**
	 * Bridge object registered with the WebView; JsInterface must be called before showInfoFromJs
	 * so that mContext is set.
	 */
	final class InJavaScriptLocalObj {
		private Context mContext;

		public void JsInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void showInfoFromJs(String msg) {
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}

		@JavascriptInterface
		public void showSource(String html) {
			// Forwards the page HTML to the fragment's parser.
			MoreMoreWebViewFragment.this.showSource(html);
		}
	}

	// 回调获取 html 的内容
	// 来显示不同返回码的是什么错误
	@JavascriptInterface
	public void showSource(final String html) {

		// Extracts the text between the marker `input id="Message" name="Message" value="` and the
		// following `" type="hidden"`. For example, `<input id="Message" name="Message"
		// value="Bound OK" type="hidden">` toasts "Bound OK". If either part is missing, nothing
		// is shown. Because the HTML starts with "<head>", the marker is never at index 0, so the
		// > 0 test finds every occurrence.
		Log.e("live", "onReceivedHtml:" + html);

		String str = "";
		String msgvalue = "";
		if (html.indexOf("input id=\"Message\" name=\"Message\" value=\"") > 0) {
			if (html.indexOf("input id=\"Message\" name=\"Message\" value=\"") > 0) {
				str = html.substring(html
						.indexOf("input id=\"Message\" name=\"Message\" value=\""));
				str = str.replace(
						"input id=\"Message\" name=\"Message\" value=\"", "");
				if (str.indexOf("\" type=\"hidden\"") > 0) {
					str = str.substring(0, str.indexOf("\" type=\"hidden\""));

					msgvalue = str;

					Log.i("itcast", msgvalue);

					UIUtils.showToast(msgvalue);
				}
			}
		}

	}

}
