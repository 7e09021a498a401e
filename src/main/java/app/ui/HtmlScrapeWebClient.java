/*
 * Tracks each page load of the hidden web view with the volatile loading flag, which the timeout
 * thread reads off the UI thread. When a page finishes, it loads a javascript: URL so the page's
 * HTML reaches the registered interface.
 */
package app.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import welrarix.casesimulatorultimate.MenuFragment;

/**
 * Client of the hidden web view that asks the bonus server about a code. While a page loads, a
 * background DispatchRunnable (kind 1) waits 25 s and shows the timeout toast if the page has
 * still not finished. A finished page hands its HTML to the "HtmlViewer" JavaScript interface,
 * which reads the server's answer.
 */
public final class HtmlScrapeWebClient extends WebViewClient {
    public final MenuFragment host;
    public final WebView webView;
    /** True from the start of a page load until it finishes or times out. */
    public volatile boolean loading;

    public HtmlScrapeWebClient(MenuFragment host, WebView webView) {
        this.host = host;
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        loading = true;
        // Every page start launches its own timeout thread, so several waits can run at the same
        // time.
        new Thread(new DispatchRunnable(this, 1)).start();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // loading is cleared before the script is injected, so a timeout thread that checks it
        // afterwards shows no toast.
        loading = false;
        view.loadUrl("javascript:window.HtmlViewer.showHTML(document.documentElement.outerHTML);");
    }
}
