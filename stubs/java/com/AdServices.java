// Stand-in for the Mobile Ads SDK's service bundle: only the members this project calls.
package com;

public final class AdServices {
    public final AdLoadingService loadingService;
    public final AdRequestService requestService;
    public final AdStorage storage;
    public final AdNetworkAdapter networkAdapter;
    public final AdSettings settings;
    public final AdEventReporter eventReporter;
    public final AdTracker tracker;

    public AdServices(AdLoadingService loadingService, AdRequestService requestService,
            AdStorage storage, AdNetworkAdapter networkAdapter, AdSettings settings,
            AdEventReporter eventReporter, AdTracker tracker) {
        this.loadingService = loadingService;
        this.requestService = requestService;
        this.storage = storage;
        this.networkAdapter = networkAdapter;
        this.settings = settings;
        this.eventReporter = eventReporter;
        this.tracker = tracker;
    }
}
