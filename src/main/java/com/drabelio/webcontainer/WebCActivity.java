package com.drabelio.webcontainer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.UUID;

import page.PageView;

/**
 * One window of the H5 container: a back button, a title and a WebView on the window's URL (its
 * offline copy when one is unpacked). It is registered by URL and in its session while it lives.
 */
public class WebCActivity extends Activity implements PageView {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_SESSION = "sessionId";
    private String url;
    private String sessionId;
    private Button back;
    private TextView title;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra(EXTRA_URL);
        sessionId = getIntent().getStringExtra(EXTRA_SESSION);
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        back = new Button(this);
        back.setText("<");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebContainerManager.getInstance().popWindow(url);
            }
        });
        title = new TextView(this);
        bar.addView(back);
        bar.addView(title);
        webView = new WebView(this);
        root.addView(bar);
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        String offline = H5Container.getInstance().getOfflineManager().resolveOfflineUrl(url);
        webView.loadUrl(offline.isEmpty() ? url : "file://" + offline);
        H5Container.getInstance().getResourceRegistry().register(url, this);
        H5Container.getInstance().getSessionManager().pushPage(sessionId, this);
    }

    @Override
    protected void onDestroy() {
        H5Container.getInstance().getSessionManager().removePage(sessionId, this);
        H5Container.getInstance().getResourceRegistry().remove(url, this);
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public void setTitle(String text) {
        title.setText(text);
    }

    @Override
    public void hideBackButton() {
        back.setVisibility(View.GONE);
    }

    @Override
    public void destroy() {
        finish();
    }
}
