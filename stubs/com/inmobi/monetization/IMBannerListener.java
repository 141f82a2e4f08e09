// Stand-in for the InMobi SDK's banner listener (the ad service is not rebuilt).
package com.inmobi.monetization;

import java.util.Map;

public interface IMBannerListener {
	void onDismissBannerScreen(IMBanner banner);

	void onLeaveApplication(IMBanner banner);

	void onShowBannerScreen(IMBanner banner);

	void onBannerInteraction(IMBanner banner, Map<String, String> params);

	void onBannerRequestFailed(IMBanner banner, IMErrorCode errorCode);

	void onBannerRequestSucceeded(IMBanner banner);
}
