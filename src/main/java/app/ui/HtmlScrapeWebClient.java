package app.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import welrarix.casesimulatorultimate.MenuFragment;

/**
 * Web client of the hidden bonus-code page: once the server's answer has loaded, the page's HTML
 * goes to the "HtmlViewer" JavaScript interface (PromoCodeBridge.showHTML), which reads the JSON
 * in it.
 */
public final class HtmlScrapeWebClient extends WebViewClient {
    public final MenuFragment menu;
    public final WebView webView;

    public HtmlScrapeWebClient(MenuFragment menu, WebView webView) {
        this.menu = menu;
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        view.loadUrl("javascript:window.HtmlViewer.showHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
    }
}
