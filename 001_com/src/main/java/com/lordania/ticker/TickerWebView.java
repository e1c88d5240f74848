/*
 * A WebView that shows local files and takes part in ordered tasks: execute() brings it to the
 * front, and compareTo sorts by the order value. Its context must be a PlayerMainActivity because
 * the constructor casts it.
 */
package com.lordania.ticker;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.player.ticker.OrderedTask;

import com.lordania.engine.PlayerMainActivity;

public class TickerWebView extends WebView implements OrderedTask {

    public Integer order = 0;

    PlayerMainActivity activity;

    public TickerWebView(Context context) {
        super(context);

        activity = (PlayerMainActivity)context;

        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setAllowFileAccess(true);
        this.getSettings().setPluginState(WebSettings.PluginState.ON);
        this.getSettings().setDomStorageEnabled(true);
        this.getSettings().setMediaPlaybackRequiresUserGesture(false);
        this.getSettings().setAllowFileAccessFromFileURLs(true);
        this.getSettings().setLoadWithOverviewMode(true);
        this.getSettings().setUseWideViewPort(true);
    }

    public void setOrder(Integer order) {

        this.order = order;
    }

    @Override
    public void execute() {

        this.bringToFront();
    }

    @Override
    public Integer getOrder() {
        return order;
    }

    @Override
    public int compareTo(OrderedTask thatTask) {

        return this.getOrder().compareTo(thatTask.getOrder());
    }

    public void setMedia(String src) {

        String url = "";

        if(src.startsWith("/"))
            url = "file://";
        else
            url = "file://" + "/";

        url = url + src;

        super.loadUrl(url);
    }
}
