/*
 * Shows web pages full screen for the playback fragment. The constructor fixes the settings:
 * JavaScript, file access, autoplay without a gesture, mixed content, cookies, plus per-device
 * zoom tweaks. attachPlayer installs the WebViewClient, and openUrl resets per-load state and
 * starts each load. When a page finishes, onPageLoaded posts the retry URL if one was given,
 * starts or clicks the first video element through injected JavaScript, and then runs the script
 * built by FeedCache. On an SSL error the handler proceeds when the server certificate, or its
 * issuer, matches a certificate read from the AndroidCAStore key store. Those results are cached
 * per key in static maps shared by all instances.
 */
package com.lordania.engine;

import android.content.Context;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import app.device.DeviceProfile;
import app.device.LogConfigurator;
import app.device.ProxySettings;
import app.player.ticker.FeedCache;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class LordaniaWebView extends WebView
{
	/**
	 * Set by onReceivedError and reset by openUrl.
	 */
	boolean hasError = false;
	/**
	 * Reset by openUrl and set in onPageFinished. clickVideoWhenReady uses it to choose between
	 * clicking now and deferring through pendingVideoClick.
	 */
	boolean pageFinished = false;
	/**
	 * While non-empty, each finished load posts a load of this URL.
	 */
	private String retryUrl = "";
	/**
	 * Set when a click was requested before the page finished. onPageLoaded combines it with the
	 * autoplay check to decide whether to click.
	 */
	boolean pendingVideoClick = false;
	private String currentUrl = "";
	BasePlaybackFragment player = null;
	boolean isVideoSite = false;
	boolean isGoogleAccounts = false;

	public LordaniaWebView(Context context)
	{
		super(context);

		// Starts hidden at full size; onReceivedError retries only while the view is visible.
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		setVisibility(View.GONE);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setAllowFileAccess(true);
		getSettings().setPluginState(WebSettings.PluginState.ON);
		getSettings().setDomStorageEnabled(true);
		// Lets pages start video without a touch, which the injected play() and click() calls
		// depend on.
		getSettings().setMediaPlaybackRequiresUserGesture(false);
		getSettings().setAllowFileAccessFromFileURLs(true);

		getSettings().setUseWideViewPort(true);
		getSettings().setLoadWithOverviewMode(true);

		if (DeviceProfile.isQlStix3500 || DeviceProfile.isStix3700_4k || DeviceProfile.isRk3568)
		{
			getSettings().setTextZoom(100);
		}

		// On these devices the wide viewport is turned off and the scale is pinned to 100 percent.
		// attachPlayer later recomputes the scale for the first of these flags.
		if (DeviceProfile.isBravia || DeviceProfile.b1CertMatched)
		{
			getSettings().setUseWideViewPort(false);
			setInitialScale(100);
		}

		getSettings().setSaveFormData(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

		CookieManager.getInstance().setAcceptCookie(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);

	}

	/**
	 * Filled once by setInstalledCertificates. Until then it is null, and
	 * verifyInstalledCertificate rejects everything while it is null or empty.
	 */
	private static ArrayList<X509Certificate> installedCertificates;
	/**
	 * Per-key verdicts from verifyInstalledCertificate. isTrusted treats a key with no entry as
	 * trusted.
	 */
	private static Map<String, Boolean> certificateCache = new HashMap<>();
	/**
	 * The certificate last accepted for each key. The next server certificate is compared against
	 * it, so a changed certificate triggers a fresh search.
	 */
	private static Map<String, X509Certificate> acceptedCertificates = new HashMap<>();

	public static Certificate toCertificate(final SslCertificate sslCertificate)
	{
		if (sslCertificate == null)
		{
			return null;
		}

		// The encoded certificate is read from the saved-state Bundle under the x509-certificate
		// key; the result is null when the key is absent.
		final Bundle sslCertificateState = SslCertificate.saveState(sslCertificate);
		final byte[] certificateBytes = sslCertificateState.getByteArray("x509-certificate");

		if (certificateBytes == null)
		{
			return null;
		}

		// A parse failure returns null, the same as a missing certificate, which sends
		// onReceivedSslError to the default handling.
		try
		{
			final CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
			final InputStream certificateInput = new ByteArrayInputStream(certificateBytes);
			return certificateFactory.generateCertificate(certificateInput);
		}
		catch (final CertificateException ce)
		{
			// do nothing
		}

		return null;
	}

	/**
	 * Looks only at the cache. A key never checked returns true; a cached verdict is returned as
	 * stored.
	 */
	public static boolean isTrusted(String hostName)
	{
		if (!certificateCache.containsKey(hostName))
		{
			return true;
		}
		return certificateCache.get(hostName);

	}

	/**
	 * Returns the cached verdict when the key was seen before and the same certificate was
	 * accepted for it. Otherwise it scans the installed list and accepts in two cases: the server
	 * certificate equals an installed one with the same subject, or its issuer name equals an
	 * installed subject whose public key verifies its signature. For example, a server certificate
	 * issued by an installed CA passes the second test and is cached as true. A key cached as
	 * false has no accepted entry, so it is scanned again on every call.
	 */
	public static boolean verifyInstalledCertificate(Certificate cert, String hostName)
	{
		if (installedCertificates == null || installedCertificates.isEmpty())
		{
			return false;
		}

		// A non-X.509 certificate would throw ClassCastException, but toCertificate only produces
		// X.509.
		final X509Certificate serverCertificate = (X509Certificate) cert;
		if (!certificateCache.containsKey(hostName) || !serverCertificate.equals(acceptedCertificates.get(hostName)))
		{
			for (X509Certificate certificateInList : installedCertificates)
			{
				// The string comparison short-circuits the full equals and signature checks for
				// certificates with other subject names.
				boolean isInstalled = (serverCertificate.getSubjectDN().getName().compareTo(certificateInList.getSubjectDN().getName()) == 0) && serverCertificate.equals(certificateInList);
				boolean isIssuerInstalled = (serverCertificate.getIssuerDN().getName().compareTo(certificateInList.getSubjectDN().getName()) == 0) && isSignedBy(serverCertificate, certificateInList);

				if (isInstalled || isIssuerInstalled)
				{
					LogConfigurator.logger.debug("is installed = " + isInstalled);
					LogConfigurator.logger.debug("is IssuerInstalled = " + isIssuerInstalled);
					LogConfigurator.logger.debug("installed = " + certificateInList.getSubjectDN().toString());
					LogConfigurator.logger.debug("server = " + serverCertificate.getSubjectDN().toString());
					acceptedCertificates.put(hostName, serverCertificate);
					certificateCache.put(hostName, true);
					return true;
				}
			}
			// No match: any earlier acceptance is dropped and false is cached.
			acceptedCertificates.remove(hostName);
			certificateCache.put(hostName, false);
			return false;
		}

		return certificateCache.get(hostName);
	}

	// True when the issuer's public key verifies the certificate's signature
	private static boolean isSignedBy(X509Certificate certificate, X509Certificate issuer)
	{
		try
		{
			// verify throws on a bad signature or an unsupported algorithm, and any exception
			// counts as not signed.
			certificate.verify(issuer.getPublicKey());
			return true;
		}
		catch (final Exception ex)
		{
			return false;
		}
	}

	private void reloadPage()
	{
		loadUrl(retryUrl);
	}

	/**
	 * Loads only once: it returns early when the list already holds certificates, so a failed or
	 * empty load is tried again on the next call.
	 */
	public static void setInstalledCertificates()
	{
		if (installedCertificates != null && !installedCertificates.isEmpty())
		{
			return;
		}

		if (installedCertificates == null)
		{
			installedCertificates = new ArrayList<>();
		}

		try
		{
			// The platform store of trusted CA certificates, loaded with no stream and no
			// password.
			final KeyStore keyStore = KeyStore.getInstance("AndroidCAStore");
			if (keyStore != null) {
				keyStore.load(null, null);

				final Enumeration<String> aliases = keyStore.aliases();

				while (aliases.hasMoreElements()) {
					final X509Certificate certificate;
					// Any exception, including a cast failure, stops the loop and keeps the
					// certificates added so far.
					certificate = (X509Certificate) keyStore.getCertificate(aliases.nextElement());
					installedCertificates.add(certificate);
				}
			}
		}
		catch (final Exception ex)
		{
			// do nothing
		}
	}

	/**
	 * Called from onPageFinished after each load. It applies account-page settings, the retry, the
	 * video start and the custom script, in that order.
	 */
	void onPageLoaded()
	{
		if (isGoogleAccounts)
		{
			WebSettings wbs = getSettings();
			wbs.setSavePassword(false);
			wbs.setSaveFormData(false);
		}
		if (retryUrl != null && !retryUrl.isEmpty())
		{
			// Posted instead of called directly, so the reload runs after the current callback
			// returns.
			post(() -> reloadPage());
		}
		if (isVideoSite)
		{
			// With autoplay=1 in the URL, the video is clicked on load unless a click was already
			// requested. Without it, only a pending request causes a click.
			if (currentUrl.toLowerCase().contains("autoplay=1"))
			{
				if (!pendingVideoClick)
					loadUrl("javascript:(function() { " + "document.getElementsByTagName('video')[0].click();" + " })()");
			}
			else if (pendingVideoClick)
			{
				loadUrl("javascript:(function() { " + "document.getElementsByTagName('video')[0].click();" + " })()");
			}
		}
		else
		{
			// For other sites, the first video plays if the page has one; the guard avoids a
			// script error on pages without video.
			loadUrl("javascript:(function() { " + "if(document.getElementsByTagName('video')[0]) document.getElementsByTagName('video')[0].play();" + " })()");
		}

		injectCustomScript();

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Forwards every touch to the activity before normal dispatch, so the activity also sees
		// touches made on the page.
		if (player != null)
		{
			player.activity.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Stores the player, loads the installed certificates and installs the WebViewClient.
	 * clickVideoWhenReady and onReceivedError dereference player, so this call must come first.
	 */
	public void attachPlayer(BasePlaybackFragment playbackFragment)
	{
		player = playbackFragment;
		setInstalledCertificates();
		if (DeviceProfile.isBravia)
		{
			getSettings().setUseWideViewPort(false);
			// Divides out the root layout's scale: a root scaled by 0.5 gives an initial scale of
			// 200 percent.
			setInitialScale((int) (100f / player.activity.rootLayout.getScaleX()));
		}
		setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				pageFinished = true;
				onPageLoaded();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				// Clears the cache so the retry fetches fresh content, then reports the error.
				// Only while the view is visible does it also raise the retry count and replay the
				// current media.
				hasError = true;
				clearCache(true);
				PlayerBroadcastReceiver.sendPlaybackError("Error on url " + ((failingUrl == null) ? "" : failingUrl) + " : " + description);
				if (getVisibility() == View.VISIBLE)
				{
					player.retryCount++;
					player.playCurrentMedia();
				}
			}

			@Override
			public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm)
			{
				if (ProxySettings.enabled)
				{
					// Credentials are supplied only when the proxy is enabled; otherwise the
					// handler is neither proceeded nor cancelled here.
					handler.proceed(ProxySettings.proxyUser, ProxySettings.proxyPassword);
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
			{
				Certificate cert = toCertificate(error.getCertificate());

				// Proceeds only when all of these hold: the certificate parses, none of the listed
				// errors is set, and it matches the installed certificates. The cache key used is
				// currentUrl.
				if (cert != null && !error.hasError(SslError.SSL_IDMISMATCH) && !error.hasError(SslError.SSL_EXPIRED)
						&& !error.hasError(SslError.SSL_NOTYETVALID) && !error.hasError(SslError.SSL_DATE_INVALID)
						&& !error.hasError(SslError.SSL_INVALID) && verifyInstalledCertificate(cert, currentUrl))
				{
					handler.proceed(); // Certificate matches an installed one
					return;
				}
				// The default handling cancels the load.
				super.onReceivedSslError(view, handler, error);
			}
		});
	}

	/**
	 * Resets the per-load state before loading. retryUrl may be null, which onPageLoaded checks.
	 */
	public void openUrl(String url, String retryUrl)
	{
		hasError = false;
		pageFinished = false;
		this.retryUrl = retryUrl;
		pendingVideoClick = false;
		currentUrl = url;
		if (url == null)
			currentUrl = "";

		// Substring tests on the lower-cased URL select the video-site handling and the
		// account-page settings used by onPageLoaded.
		isVideoSite = currentUrl.toLowerCase().contains("youtube") || currentUrl.toLowerCase().contains("youtu.be") || currentUrl.toLowerCase().contains("facebook") || currentUrl.toLowerCase().contains("vimeo");
		isGoogleAccounts = currentUrl.toLowerCase().contains("myaccounts.google.com");

		// Clears all stored cookies, not only this site's, before loading such URLs.
		if (currentUrl.toLowerCase().contains("powerbi"))
		{
			CookieManager.getInstance().removeAllCookie();
		}
		super.loadUrl(currentUrl);
	}

	public void clickVideoWhenReady()
	{
		if (!isVideoSite)
			return;
		// Once the page has finished, the click is handed to
		// player.activity.runOnMainThreadAndWait, and the runnable calls notifyAll on itself after
		// clicking. Before that, the request is only recorded for onPageLoaded.
		if (pageFinished)
			player.activity.runOnMainThreadAndWait(new Runnable()
			{
				@Override
				public void run()
				{
					loadUrl("javascript:(function() { " + "document.getElementsByTagName('video')[0].click();" + " })()");

					synchronized (this)
					{
						notifyAll();
					}
				}
			});
		else
		{
			pendingVideoClick = true;
		}
	}

	public void injectCustomScript()
	{
		// An empty or whitespace-only script injects nothing; otherwise the script is wrapped in
		// an immediately invoked function.
		String script = FeedCache.buildPlayerScript();
		if (script == null || script.trim().isEmpty())
		{
			return;
		}
		loadUrl("javascript:(function f() {" + script + "} )()");
	}
}
