/*
 * Reports an app session to the configured server as one HTTP GET. buildUrl reads the config: when
 * session reporting is enabled and a server URL is set, it builds the URL from the server, a
 * configurable path, the device id, app id, build and a check value; otherwise it turns sending
 * off. send returns true when sending is off or on a 200 response, and false on any other status
 * or exception, so a caller can keep the session queued. send uses url as buildUrl left it, so
 * buildUrl must run first.
 */
package com.cyvotia.app381412.session.upload;

import com.cyvotia.app381412.App;
import com.cyvotia.app381412.lifecycle.LoggerModule;
import com.cyvotia.app381412.config.AppConfig;
import com.cyvotia.app381412.session.Sendable;
import com.cyvotia.app381412.util.Md5Utils;
import com.cyvotia.app381412.util.StringUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class SessionUploader implements Sendable {
    private boolean enabled = true;
    private String url;

    public final void buildUrl() {
        AppConfig appConfig = App.getInstance().getConfigModule().getConfig();
        if (App.getInstance().getConfigModule().getConfigManager().getBoolean("session.enabled") && !StringUtils.isNullOrBlank(appConfig.getServerUrl())) {
            String udid = appConfig.getDeviceId();
            int appId = appConfig.getApplicationId();
            String build = appConfig.getBuild();
            // k is the upper-case hex MD5 of a fixed string followed by the device id and app id;
            // for device id ab and app id 7, the hashed text ends in ab7.
            String k = Md5Utils.md5Hex("SESSION_SALT_PLACEHOLDER"+udid+appId).toUpperCase();
            url = appConfig.getServerUrl()+
                App.getInstance().getConfigModule().getConfigManager().getString("session.url.root", "/analytics/log_application_download")+
                "?udid="+udid+"&app="+appId+"&build="+build+"&k="+k;
        } else {
            enabled = false;
        }
    }

    @Override
    public final boolean send() {
        boolean result = true;
        if (enabled) {
            DefaultHttpClient httpClient = null;
            try {
                httpClient = new DefaultHttpClient();
                LoggerModule.getLogger().info("Calling session api ["+url+"]");
                HttpGet get = new HttpGet(url);
                HttpResponse response = httpClient.execute(get);
                int code = response.getStatusLine().getStatusCode();
                if (code != HttpStatus.SC_OK) {
                    /*
                     * Anything other than a 200 is a failure.
                     */
                    LoggerModule.getLogger().warn("Session api responded with ["+code+"].  Session will be queued");
                    result = false;
                }
            } catch (Exception ex) {
                result = false;
            } finally {
                // The client's connection manager is shut down after each attempt, whether the
                // request succeeded or failed.
                httpClient.getConnectionManager().shutdown();
            }
        }
        return result;
    }
}
