// Stand-in for the AppsFlyer SDK's AppsFlyerConversionListener (no AppsFlyer server here):
// the callbacks the app implements for install and app-open attribution data.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    void onInstallConversionFailure(String errorMessage);

    void onAppOpenAttribution(Map<String, String> conversionData);

    void onAttributionFailure(String errorMessage);
}
