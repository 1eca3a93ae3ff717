/*
 * Runs one server request off the UI thread. The constructor fixes the URL as server_url plus the
 * path for the request code; onPreExecute may show a blocking dialog; doInBackground posts the
 * fields and parses the JSON with Gson into the caller's type; onPostExecute routes the model back
 * on the UI thread. Which constructor was used decides whether the activity or the fragment gets
 * the callback. Any exception in the background becomes a null model, later turned into a failure
 * with a network error message.
 */
package com.zenmelia.zhizhuwang.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.zenmelia.zhizhuwang.BaseFragment;
import com.zenmelia.zhizhuwang.BaseInteractActivity;
import com.zenmelia.zhizhuwang.R;
import com.zenmelia.zhizhuwang.obj.BaseModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求<br/>
 * execute(fields) posts the fields to the server's path for the request code; execute(fields,
 * files) posts them as multipart with each file (field name to path). The answer, parsed into
 * the given type, goes to the screen's onSuccess when the server did it, else to onFail with a
 * message to show.
 */
public class BaseAsyncTask<T> extends AsyncTask<HashMap<String, String>, Void, BaseModel<T>> {

	private static final String BOUNDARY = "----zhizhuwangFormBoundary";
	/**
	 * Only one of these two is set, by the constructor used.
	 */
	private BaseInteractActivity activity;
	private BaseFragment fragment;
	private final Type type;
	private final int infCode;
	private final boolean showProgress;
	private Context context;
	private String url;
	private ProgressDialog progress;

	public BaseAsyncTask(BaseInteractActivity activity, Type type, int infCode, boolean showProgress) {
		this.type = type;
		this.infCode = infCode;
		this.showProgress = showProgress;
		this.activity = activity;
		setContext(activity);
	}

	public BaseAsyncTask(BaseFragment fragment, Type type, int infCode, boolean showProgress) {
		this.type = type;
		this.infCode = infCode;
		this.showProgress = showProgress;
		this.fragment = fragment;
		setContext(fragment.getActivity());
	}

	private void setContext(Context context) {
		this.context = context;
		// An unknown code throws here, in the constructor, before any dialog or network work
		// starts.
		this.url = context.getString(R.string.server_url) + path(infCode);
	}

	/**
	 * The server's path for each request code.
	 */
	static String path(int infCode) {
		// Codes not listed, such as 7 or 8, throw IllegalArgumentException; a new request needs
		// its case here.
		switch (infCode) {
		case 1: return "sendCode";
		case 2: return "checkCode";
		case 3: return "communityList";
		case 4: return "register";
		case 5: return "login";
		case 6: return "uploadHead";
		case 9: return "findPassword";
		case 14: return "isRead";
		case 15: return "notificationList";
		case 20: return "topicList";
		case 21: return "topicPosts";
		case 22: return "actPosts";
		case 23: return "createTopic";
		case 29: return "attention";
		case 30: return "attentionList";
		case 34: return "stickAttention";
		default: throw new IllegalArgumentException("no path for request " + infCode);
		}
	}

	@Override
	protected void onPreExecute() {
		if (showProgress) {
			// The last argument false makes it not cancelable, so only onPostExecute closes it.
			progress = ProgressDialog.show(context, null, "请稍候...", true, false);
		}
	}

	@Override
	protected BaseModel<T> doInBackground(HashMap<String, String>... params) {
		try {
			// The optional second map names files to upload; with one map the request is a plain
			// form post.
			HashMap<String, String> files = params.length > 1 ? params[1] : null;
			String json = post(params[0], files);
			// A reply that is not valid JSON for type throws and ends in the catch below, giving
			// null.
			return new Gson().fromJson(json, type);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private String post(HashMap<String, String> fields, HashMap<String, String> files) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Ten seconds to connect and twenty to read; a timeout throws and is reported as a network
		// failure.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		OutputStream out;
		// An empty file map counts as none and falls back to the URL-encoded form.
		if (files == null || files.isEmpty()) {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> e : fields.entrySet()) {
				if (body.length() > 0)
					body.append('&');
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
		} else {
			// Multipart body: one part per field, then one part per file read from its path, then
			// the closing boundary with two trailing dashes.
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			out = conn.getOutputStream();
			for (Map.Entry<String, String> e : fields.entrySet()) {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
			}
			for (Map.Entry<String, String> e : files.entrySet()) {
				File file = new File(e.getValue());
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
						.getBytes("UTF-8"));
				// A missing file throws FileNotFoundException, so the whole request fails rather
				// than skipping that file.
				InputStream in = new FileInputStream(file);
				copy(in, out);
				in.close();
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		}
		// Closing the output ends the request body; reading the input stream then waits for the
		// answer.
		out.close();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		// An HTTP status of 400 or more makes getInputStream throw, which doInBackground turns
		// into a null result.
		InputStream in = conn.getInputStream();
		copy(in, answer);
		in.close();
		conn.disconnect();
		return answer.toString("UTF-8");
	}

	private static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}

	@Override
	protected void onPostExecute(BaseModel<T> model) {
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
		// A fragment no longer attached gets no callback, since its views may be gone; the dialog
		// is closed first either way.
		if (fragment != null && !fragment.isAdded()) {
			return;
		}
		if (model == null) {
			model = new BaseModel<T>(infCode, "网络连接失败，请稍后再试");
		}
		// Set on every model, parsed or made up, because infCode is transient and Gson leaves it
		// unset, while callers switch on it.
		model.setInfCode(infCode);
		// Only status "1" counts as success; any other value, a missing status included, goes to
		// onFail.
		if (model.isSuccess()) {
			if (activity != null)
				activity.onSuccess(model);
			else
				fragment.onSuccess(model);
		} else {
			if (activity != null)
				activity.onFail(model);
			else
				fragment.onFail(model);
		}
	}
}
