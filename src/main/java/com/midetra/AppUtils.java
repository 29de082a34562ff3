/*
 * Holds app-wide state in public static fields and provides static helpers that the tasks and
 * activities share. LoginTask fills squadId and squadName, and ScoresTask later reads squadId and
 * roundScore. The HTTP helpers send GET and POST requests and multipart uploads, and report
 * failure as fixed marker strings instead of throwing. The pager helpers rebuild the shared
 * ViewPager's adapter for whichever activity calls them. Other helpers format scores, give
 * per-role minimums and strip characters from file names.
 */
package com.midetra;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class AppUtils {
	public static boolean marketOpened;
	/**
	 * Set by LoginTask from the number after "OK_" in a successful login reply, then sent as the
	 * idSQ query parameter by ScoresTask.syncScores.
	 */
	public static int squadId;
	/**
	 * Set by LoginTask by joining every "_"-separated part after the id, so underscores inside the
	 * name are dropped.
	 */
	public static String squadName;
	public static int screenLongSideDp;
	/**
	 * Read only by showPager: the value 1 restores pagerPosition when custom is true, and any
	 * other value opens page 0.
	 */
	public static int pagerMode;
	public static int pagerPosition;
	/**
	 * Must be assigned before initPager or showPager runs, because both call methods on it without
	 * a null check.
	 */
	public static ViewPager pager;
	public static Activity currentActivity;
	public static TextView budgetLabel;
	public static String lastError;
	public static boolean liveInProgress;
	public static float scale;
	public static int screenHeightPx;
	public static int roundIndex;
	public static int screenWidthPx;
	public static int budget;
	public static boolean homeShown;
	public static int lineupScore;
	public static boolean isFullHdPhone;
	public static int roundRank;
	public static boolean rosterComplete;
	public static DrawerLayout drawer;
	public static ListView menuList;
	public static String[] menuItems;
	public static boolean popSingleOnBack;
	public static double aspectRatio;
	public static int scoreTotal;
	public static double ratio;
	public static String serverMessage;
	/**
	 * Shown by ScoresTask next to the matchday title after the score rows are built.
	 */
	public static int roundScore;
	public static String tempText;
	public static int screenShortSideDp;
	public static String email;
	public static String password;
	public static String dataDir;
	public static int sdkVersion;
	public static double screenInches;

	public static int boolToInt(boolean b) {
		return (b) ? 1 : 0;
	}

	/**
	 * Treats score as hundredths and always prints exactly two decimals in the default locale, so
	 * 1250 becomes 12.5f and then "12.50" (or "12,50" with a comma locale), and 5 becomes "0.05".
	 */
	public static String formatScore(int score) {

		Float f = (float) score / 100;

		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);

		return (nf.format(f));
	}

	/**
	 * Runs a blocking GET with a new DefaultHttpClient on every call and returns the body, or
	 * "ERRORE" if anything throws.
	 */
	public static String httpGet(String address) {
		String response = "ERRORE";
		try {

			HttpClient httpclient = new DefaultHttpClient();

			HttpGet request = new HttpGet(address);

			ResponseHandler<String> handler = new BasicResponseHandler();

			// BasicResponseHandler throws for status codes of 300 or more, so error responses also
			// end in the catch and return "ERRORE".
			response = httpclient.execute(request, handler);

		} catch (Exception e) {

		}
		return response;
	}

	/**
	 * Writes parametri unchanged as the request body, so callers must URL-encode it themselves, as
	 * LoginTask does. Returns the body, or "ERRORE" on any exception.
	 */
	public static String httpPost(String indirizzo, String parametri) {
		String line;
		String response = "";
		try {
			line = "";

			URL url = new URL(indirizzo);

			URLConnection conn = url.openConnection();
			// Enabling output makes HttpURLConnection send the request as a POST.
			conn.setDoOutput(true);

			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
			wr.write(parametri);
			wr.flush();

			BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			while ((line = rd.readLine()) != null) {
				// Lines are joined with no separator, so a body of "1\n" comes back as "1".
				response += line;
			}
			wr.close();
			rd.close();

		} catch (Exception e) {
			// Any partial body read before the failure is discarded.
			response = "ERRORE";
		}

		return response;

	}

	/**
	 * Normalizes the role before matching, so " por" becomes "POR" and gives 3. Unknown roles give
	 * 0, and a null role throws from toUpperCase.
	 */
	public static int minPlayersForRole(String role) {
		int minimum = 0;

		role = role.toUpperCase();
		role = role.replace(" ", "");

		if (role.equals("POR"))
			minimum = 3;
		else if (role.equals("DC"))
			minimum = 4;
		else if (role.equals("TER"))
			minimum = 3;
		else if (role.equals("MED"))
			minimum = 4;
		else if (role.equals("SEP"))
			minimum = 2;
		else if (role.equals("PRP"))
			minimum = 2;

		return minimum;
	}

	/**
	 * Replaces the pager's adapter with a new SwipePagerAdapter. When custom is false it keeps the
	 * page shown before the swap; when custom is true it jumps to pagerPosition.
	 */
	public static void initPager(Activity act, boolean custom) {

		currentActivity = act;

		int position = 0;

		// The current page is read before setAdapter so it can be restored once the new adapter is
		// installed.
		if (custom == false) {
			position = pager.getCurrentItem();
		}

		SwipePagerAdapter adapter = new SwipePagerAdapter();

		pager.setAdapter(adapter);

		if (custom == true) {

			pager.setCurrentItem(pagerPosition);
		} else {

			pager.setCurrentItem(position);
		}

	}

	/**
	 * Works like initPager, except that a custom call honours pagerPosition only when pagerMode is
	 * 1 and opens page 0 otherwise.
	 */
	public static void showPager(Activity act, boolean custom) {

		currentActivity = act;

		int position = 0;

		if (custom == false) {
			position = pager.getCurrentItem();
		}

		SwipePagerAdapter adapter = new SwipePagerAdapter();

		pager.setAdapter(adapter);

		if (custom == true) {

			if (pagerMode == 1) {
				pager.setCurrentItem(pagerPosition);
			} else {

				pager.setCurrentItem(0);
			}
		} else {

			pager.setCurrentItem(position);
		}

	}

	/**
	 * Removes each listed character and keeps everything else, so "a(b)/c:d" becomes "abcd". A
	 * null name throws on the first replace.
	 */
	public static String sanitizeFileName(String fileName) {
		String file = fileName;

		file = file.replace("(", "");
		file = file.replace(")", "");

		file = file.replace("\\", "");
		file = file.replace("/", "");

		file = file.replace(">", "");
		file = file.replace("<", "");

		file = file.replace("|", "");

		file = file.replace(":", "");
		file = file.replace("*", "");

		file = file.replace("=", "");
		file = file.replace("'", "");

		file = file.replace("$", "");

		return file;
	}

	/**
	 * Posts the file as a multipart form field named uploaded_file and returns the server's HTTP
	 * reason phrase. Returns "FileSorgenteNonTrovato" when sourceName is not a regular file and
	 * "UPLOAD_FALLITO" if any step throws.
	 */
	public static String uploadAvatar(String sourceName, String destName) {

		String result = "";

		String url = "http://www.app-server.example/app/upload_avatar.php";

		File sf = new File(sourceName);

		boolean correct = sf.isFile();

		if (correct) {

			// Caps each chunk at 1,048,576 bytes, so larger files are sent in several writes.
			int maxBufferSize = 1 * 1024 * 1024;

			try {
				FileInputStream fis = new FileInputStream(sf);

				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();

				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);

				String boundary = "*****";

				conn.setRequestMethod("POST");

				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.setRequestProperty("ENCTYPE", "multipart/form-data");
				// The boundary in this header must match the "--*****" delimiter lines written to
				// the body below.
				conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
				conn.setRequestProperty("uploaded_file", destName);

				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

				dos.writeBytes("--" + boundary + "\r\n");
				dos.writeBytes("Content-Disposition: form-data; name=\"uploaded_file\";filename=\"" + destName + "\"\r\n");

				dos.writeBytes("\r\n");

				// Chunk size comes from available(), so a 300,000-byte file whose size is fully
				// reported gets a buffer of 300,000 bytes.
				int bytesAvailable = fis.available();

				int bufferSize = Math.min(bytesAvailable, maxBufferSize);

				byte[] buffer = new byte[bufferSize];

				int bytesRead = fis.read(buffer, 0, bufferSize);

				// Once available() reports 0, bufferSize becomes 0 and read returns 0, which ends
				// the loop.
				while (bytesRead > 0) {
					dos.write(buffer, 0, bufferSize);
					bytesAvailable = fis.available();
					bufferSize = Math.min(bytesAvailable, maxBufferSize);
					bytesRead = fis.read(buffer, 0, bufferSize);
				}

				dos.writeBytes("\r\n");
				dos.writeBytes("--" + boundary + "--" + "\r\n");

				// Asking for the response message sends the request and reads the status line.
				String tempStr = conn.getResponseMessage();

				fis.close();
				dos.flush();
				dos.close();

				result = tempStr;

			} catch (Exception e) {

				result = "UPLOAD_FALLITO";
			}
		} else {
			result = "FileSorgenteNonTrovato";
		}

		return result;
	}
}
