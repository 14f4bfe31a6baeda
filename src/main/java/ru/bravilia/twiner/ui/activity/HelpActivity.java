/*
 * Shows the help page by inflating a layout that holds a WebView, enabling JavaScript on it and
 * loading the address from the help_url string resource.
 */
package ru.bravilia.twiner.ui.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import butterknife.BindView;

import ru.bravilia.twiner.R;
import ru.bravilia.twiner.ui.base.BaseActivity;

public class HelpActivity extends BaseActivity {

  @BindView(R.id.web) WebView mWebView;

  @Override
  protected void setupContentContainer() {
    setContentView(R.layout.activity_help);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mWebView.getSettings().setJavaScriptEnabled(true);
    // A WebChromeClient handles page-level browser events such as JavaScript alerts, which a bare
    // WebView ignores.
    mWebView.setWebChromeClient(new WebChromeClient());
    mWebView.loadUrl(getString(R.string.help_url));
  }
}
