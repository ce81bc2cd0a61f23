package com.norvivel.baby.view;
public class ObservableWebView extends android.webkit.WebView { public ObservableWebView(android.content.Context c){super(c);} }
