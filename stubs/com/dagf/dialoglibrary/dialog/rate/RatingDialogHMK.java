package com.dagf.dialoglibrary.dialog.rate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the maker's dialog library, which is not served: a rating dialog whose choices open
 * the store address, or a mail to the feedback address.
 */
public class RatingDialogHMK {
    private final Context context;
    private final String storeUrl, email;

    public RatingDialogHMK(Context context, String storeUrl, String email) {
        this.context = context;
        this.storeUrl = storeUrl;
        this.email = email;
    }

    public void showRating() {
        new AlertDialog.Builder(context)
                .setMessage("Do you like this app?")
                .setPositiveButton("Rate", (dialog, which) ->
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl))))
                .setNeutralButton("Feedback", (dialog, which) ->
                        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))))
                .setNegativeButton("Later", null)
                .show();
    }
}
