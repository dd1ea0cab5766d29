package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Fit's ConfigApi (Google Fit is a service that is not rebuilt here).
 */
public interface ConfigApi {
    PendingResult<Status> disableFit(GoogleApiClient client);
}
