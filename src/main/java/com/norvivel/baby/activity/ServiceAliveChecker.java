/*
 * Background task that asks the server whether the service is alive, then either posts the
 * maintenance notice to the screen's handler or goes on to the version check.
 */
package com.norvivel.baby.activity;

import com.norvivel.baby.http.api.response.ServiceAliveResult;

import app.api.ApiClient;

import util.TaskRunner;

class ServiceAliveChecker implements Runnable {
    final Wellcome wellcome;

    ServiceAliveChecker(Wellcome wellcome) {
        this.wellcome = wellcome;
    }

    @Override
    public void run() {
        ServiceAliveResult s = ApiClient.getInstance().getServiceAlive();
        // A null result or missing config counts as not in maintenance.
        if (s != null && s.config != null && s.config.android != null && s.config.android.maintain_state) {
            wellcome.handler.post(new MaintenanceNoticeRunnable(this, s));
        } else {
            wellcome.handleVersionCheck();
        }
        TaskRunner.cancel(this);
    }
}
