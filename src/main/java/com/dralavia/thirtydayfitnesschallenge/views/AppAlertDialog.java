/*
 * Provides DialogBuilder, an AlertDialog.Builder that passes the v7_alert_dialog_theme style to
 * its parent, so the dialogs it builds take that theme.
 */
package com.dralavia.thirtydayfitnesschallenge.views;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.dralavia.thirtydayfitnesschallengepro.R;

public class AppAlertDialog extends AlertDialog {
    protected AppAlertDialog() {
        super(null);
    }

    public static class DialogBuilder extends AlertDialog.Builder {
        public DialogBuilder(Context context) {
            super(context, R.style.v7_alert_dialog_theme);
        }
    }
}
