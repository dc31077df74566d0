/*
 * Sends text fields and files to a URL as a multipart/form-data POST over HttpURLConnection and
 * returns the response body as a string. The constructor sets all headers first, including cookies
 * from the WebView CookieManager and the shared User-Agent, and then opens the request body
 * stream, so params are added after construction and upload() is called once. upload() writes
 * every text part, then every file part, then the closing boundary, and reports byte-based
 * progress to an UploadListener. While the response is awaited, a timer keeps raising progress by
 * one. Cookies the server sets are saved back into the CookieManager.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MultipartUploader {

	private final String TAG = "Shop-MultipartUtil";

	/**
	 * Built from the millisecond clock with three equals signs on each side; it appears in the
	 * Content-Type header and in every part delimiter, so it stays fixed for the object's life.
	 */
	private final String boundary;

	private HttpURLConnection connection;
	private OutputStream outputStream;

	private Context ctx;
	private String charset;
	private UploadListener listener;
	/**
	 * Estimated upload size: the characters of each text key plus value and the bytes of each
	 * file, doubled in upload(); it is the divisor for byte-based progress.
	 */
	private long totalSize;
	private long bytesWritten;
	/**
	 * Percent value from 0 to 100, written by both updateProgress and the timer task, and each of
	 * them clamps it to 100.
	 */
	private int progress;
	private Timer timer;
	TimerTask progressTask;

	private Map<String, String> textParams; // key, value for text
	private Map<String, File> fileParams; // key, value for file

	/**
	 * Opens the HttpURLConnection in DoOutput mode and creates the timer task that informs the upload progress. Connect timeout is 4 sec. and read timeout 30 sec.
	 * 
	 * @param ctx Context
	 * @param url upload url
	 * @param listener UploadListener
	 * @param charset charset
	 * @throws IOException Exception
	 */
	public MultipartUploader(Context ctx, String url, UploadListener listener, String charset) throws IOException {
		if (charset == null)
			charset = "UTF-8";

		this.charset = charset;
		this.ctx = ctx;
		this.listener = listener;
		boundary = "===" + System.currentTimeMillis() + "===";

		URL uri = new URL(url);
		connection = (HttpURLConnection) uri.openConnection();
		connection.setConnectTimeout(4 * 1000);
		connection.setReadTimeout(30 * 1000);
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setRequestProperty("Accept-Charset", charset);
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try {
			connection.setRequestProperty("User-Agent", UserAgentGenerator.getInstance().resolveUserAgent(ctx));
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		applyCookies(ctx, url, connection);

		// Getting the output stream connects the request, so every request property above must be
		// set before this line; HttpURLConnection rejects header changes once connected.
		outputStream = new DataOutputStream(connection.getOutputStream());

		progress = 0;
		totalSize = 0;
		timer = new Timer();
		// Scheduled only after the body is sent; each run adds one point, so from 52 it takes 48
		// ticks of 300 ms to reach 100. It runs on the Timer thread, not the caller's thread.
		progressTask = new TimerTask() {
			@Override
			public void run() {
				if (MultipartUploader.this.listener != null) {
					if (++progress > 100)
						progress = 100;
					MultipartUploader.this.listener.onProgress(progress);
				}
			}
		};

		textParams = new HashMap<String, String>();
		fileParams = new HashMap<String, File>();
	}

	/**
	 * Set text input to send to server.
	 * 
	 * @param key key
	 * @param value value
	 */
	public void addTextParam(String key, String value) {
		textParams.put(key, value);
		// Counts characters, not encoded bytes, so with multi-byte charsets the estimate differs
		// from what writeTextPart reports.
		totalSize += (key + value).length();
	}

	/**
	 * Set file to send to server.
	 * 
	 * @param key key
	 * @param inputFile File
	 */
	public void addFileParam(String key, File inputFile) {
		fileParams.put(key, inputFile);
		totalSize += inputFile.length();
	}

	/**
	 * Upload the parameters and files to the specified URL.
	 * 
	 * @return the response body
	 * @throws IOException Exception
	 */
	public String upload() throws IOException {
		if (listener != null)
			listener.onStart();

		// Doubling lets the written bytes fill about half the scale and leaves the rest for the
		// timer ticks; with one 1000-byte file, totalSize becomes 2000, and writing the file plus
		// its headers shows a little over 50.
		totalSize *= 2;

		try {
			// Parts go out in HashMap iteration order, not insertion order, and all text parts
			// come before all file parts.
			for (String key : textParams.keySet())
				writeTextPart(key, textParams.get(key));

			for (String key : fileParams.keySet())
				writeFilePart(key, fileParams.get(key));

			return finishAndRead();
		} finally {
			// Cancelling here stops the progress timer even when writing or reading throws.
			timer.cancel();
		}
	}

	private void updateProgress(long len) {
		bytesWritten += len;
		// With totalSize 2000 and bytesWritten 600 this gives 30; the min keeps it at 100 when
		// header bytes push the count past the estimate.
		progress = (int) Math.min(100, bytesWritten * 100 / totalSize);
		if (listener != null)
			listener.onProgress(progress);
	}

	private void writeTextPart(String key, String value) throws IOException {
		final String LINE = "\r\n";
		final String BOUNDARY = "--" + boundary;
		final String CONTENT_DISPOSITION = "Content-Disposition: form-data; name=\"" + key + "\"";
		final String CONTENT_TYPE = "Content-Type: text/plain; charset=" + charset;

		// Each part is a delimiter line, the disposition, text/plain with the charset, a blank
		// line, the value, and a CRLF.
		String str = BOUNDARY + LINE + CONTENT_DISPOSITION + LINE + CONTENT_TYPE + LINE + LINE + value + LINE;
		byte[] bytes = str.getBytes(charset);
		outputStream.write(bytes);
		outputStream.flush();

		updateProgress(bytes.length);
	}

	private void writeFilePart(String key, File inputFile) throws IOException {
		String fileName = inputFile.getName();
		String LINE = "\r\n";
		String BOUNDARY = "--" + boundary;
		String CONTENT_DISPOSITION = "Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName + "\"";
		// The MIME type is guessed from the file name; names with no known type fall back to
		// application/octet-stream.
		String guessedType = URLConnection.guessContentTypeFromName(fileName);
		String CONTENT_TYPE = "Content-Type: " + (guessedType != null ? guessedType : "application/octet-stream");
		String CONTENT_TRANSFORM = "Content-Transfer-Encoding: binary";

		String str = BOUNDARY + LINE + CONTENT_DISPOSITION + LINE + CONTENT_TYPE + LINE + CONTENT_TRANSFORM + LINE + LINE;
		byte[] bytes = str.getBytes(charset);
		outputStream.write(bytes);
		outputStream.flush();
		updateProgress(bytes.length);

		// File bytes are copied raw in 4 KB chunks, with progress reported after each chunk, and
		// the stream is closed in finally even if a write fails.
		FileInputStream inputStream = new FileInputStream(inputFile);
		byte[] buffer = new byte[4096];
		int bytesRead = -1;
		try {
			while ((bytesRead = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, bytesRead);
				updateProgress(bytesRead);
			}
			outputStream.flush();
		} finally {
			inputStream.close();
		}

		// This CRLF ends the file data before the next delimiter.
		bytes = LINE.getBytes(charset);
		outputStream.write(bytes);
		outputStream.flush();

		updateProgress(bytes.length);
	}

	/**
	 * Completes the request and receives response from the server.
	 * 
	 * @return the response body in case the server returned status OK, otherwise an exception is thrown.
	 * @throws IOException Exception
	 */
	private String finishAndRead() throws IOException {
		String response = new String();

		final String LINE = "\r\n";
		// The closing delimiter ends with two dashes, and closing the stream completes the body so
		// the response can be read.
		final String BOUNDARY = "--" + boundary + "--";
		byte[] bytes = (LINE + BOUNDARY + LINE).getBytes(charset);
		outputStream.write(bytes);
		outputStream.flush();
		outputStream.close();

		updateProgress(bytes.length);
		if (listener != null)
			listener.onRequestSent();
		// The timer starts 300 ms after the body is sent and then ticks every 300 ms until it is
		// cancelled.
		timer.schedule(progressTask, 300, 300);

		int status = connection.getResponseCode();
		// Any status other than 200 stops the timer and throws, so onComplete is not called and no
		// cookies are stored.
		if (status != HttpURLConnection.HTTP_OK) {
			timer.cancel();
			throw new IOException("Server returned non-OK status: " + status);
		}
		// Decodes with the charset from the response Content-Type, or with the request charset
		// when none is given.
		InputStreamReader reader = new InputStreamReader(connection.getInputStream(), getResponseCharset());

		StringWriter writer = new StringWriter();
		char[] buffer = new char[4096];
		int read;
		while ((read = reader.read(buffer)) != -1)
			writer.write(buffer, 0, read);

		response = writer.toString();

		// Cookies are saved only after the full body has been read.
		storeCookies(ctx, connection.getURL().toString(), connection);
		writer.close();
		reader.close();
		connection.disconnect();

		if (listener != null)
			listener.onComplete();
		timer.cancel();
		return response;
	}

	private String getResponseCharset() {
		String charset = this.charset;
		String contentType = connection.getHeaderField("Content-Type");
		if (contentType != null) {
			// Spaces are removed before splitting, so "text/html; charset=ISO-8859-1" yields
			// "ISO-8859-1"; the match is case-sensitive, and the first charset entry wins.
			String[] values = contentType.replace(" ", "").split(";");
			for (String value : values) {
				if (value.startsWith("charset=")) {
					charset = value.split("=", 2)[1];
					break;
				}
			}
		}
		return charset;
	}

	private void applyCookies(Context context, String url, URLConnection connection) {
		// Below Lollipop, a CookieSyncManager instance must exist before CookieManager is used.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			CookieSyncManager.createInstance(context);
		}
		CookieManager cm = CookieManager.getInstance();
		if (cm == null) {
			return;
		}
		String cookie = cm.getCookie(url);

		// The XSITE cookie with the app key is appended when absent, so "a=1" becomes "a=1;
		// XSITE=" plus the key plus ";", and an empty jar gives only the XSITE entry.
		if (!ValueUtil.toStringOrEmpty(cookie).contains("XSITE=" + ServerHost.appKey)) {
			cookie = (cookie == null || cookie.isEmpty() ? "" : cookie + "; ") + "XSITE=" + ServerHost.appKey + ";";
		}
		if (cookie != null) {
			connection.setRequestProperty("Cookie", cookie);
		}

		if (DebugLog.enabled)
			DebugLog.error(TAG, "Request cookies of" + url + "\n" + cookie);
	}

	private void storeCookies(Context context, String url, URLConnection connection) {
		try {
			Map headerMap = connection.getHeaderFields();

			// Only headers under the exact key "Set-Cookie" are read; when there are none, nothing
			// is stored.
			List<String> cookies = (List<String>) headerMap.get("Set-Cookie");
			if (cookies == null) {
				return;
			}

			CookieManager manager = CookieManager.getInstance();
			if (manager == null) {
				return;
			}

			manager.setAcceptCookie(true);

			StringBuilder setedCookies = new StringBuilder();
			for (String cookie : cookies) {
				if (cookie != null) {
					manager.setCookie(url, cookie);
					setedCookies.append(cookie).append("\n");
				}
			}

			if (DebugLog.enabled)
				DebugLog.error(TAG, "Response Set-Cookie of " + url + "\n" + setedCookies.toString());

			// Persists the stored cookies, using sync through CookieSyncManager below Lollipop and
			// flush from Lollipop on.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
				CookieSyncManager.createInstance(context).sync();
			} else {
				manager.flush();
			}
		} catch (IllegalStateException e) {
			// Failures are logged and swallowed, so a cookie error never fails an upload whose
			// body was already read.
			DebugLog.error(TAG, "Fail to sync cookie." + e.getMessage(), e);
		} catch (Exception e) {
			DebugLog.error(TAG, "Fail to sync cookie." + e.getMessage(), e);
		}
	}

	/**
	 * Callbacks come in this order: onStart, onProgress while writing, onRequestSent, onProgress
	 * from timer ticks, then onComplete only on a 200 response. Timer ticks arrive on the Timer
	 * thread.
	 */
	public interface UploadListener {
		public void onStart();

		public void onProgress(int progress);

		public void onRequestSent();

		public void onComplete();
	}
}
