package com.cylalor.thirtydaylib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cylalor.thirtydaylib.R;
import com.cylalor.thirtydaylib.ThirtyDayManager;

/**
 * Opens a mail to ThirtyDayManager.feedbackUrl.
 */
public class FeedbackUtil {

    public static void sendFeedback(Context context) {
        String address = ThirtyDayManager.feedbackUrl == null ? "" : ThirtyDayManager.feedbackUrl;
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.td_feedback_subject));
        AppUtils.startActivity(context, intent);
    }
}
