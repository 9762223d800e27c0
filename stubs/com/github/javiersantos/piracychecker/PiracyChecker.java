/*
 * Stand-in for PiracyChecker (not served), the installer check: this copy runs only when one of
 * the enabled stores installed it, and is blocked otherwise. Only the members that the app calls;
 * nothing lets it pass.
 */
package com.github.javiersantos.piracychecker;

import android.app.AlertDialog;
import android.content.Context;

import com.github.javiersantos.piracychecker.enums.InstallerID;

import java.util.ArrayList;
import java.util.List;

public class PiracyChecker {
    private final Context context;
    private final List<String> validInstallers = new ArrayList<>();

    public PiracyChecker(Context context) {
        this.context = context;
    }

    public PiracyChecker enableInstallerId(InstallerID... installerIds) {
        for (InstallerID installerId : installerIds) {
            validInstallers.addAll(installerId.toIDs());
        }
        return this;
    }

    /**
     * Asks the package manager which package installed this app, and blocks the app with a
     * dialog that can't be cancelled unless that is one of the enabled stores.
     */
    public void start() {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        if (!validInstallers.contains(installer)) {
            new AlertDialog.Builder(context)
                    .setTitle("Invalid installation")
                    .setMessage("This copy was not installed from a valid store.")
                    .setCancelable(false)
                    .show();
        }
    }
}
