package com.wineberryhalley.bclassapp;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Stand-in for the maker's base-activity library, which is not served: sets resLayout() as the
 * content, then calls Main(); showLoading() and hideLoading() show and hide a loading indicator.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private ProgressBar loading;

    public abstract int resLayout();

    public abstract void Main();

    public abstract ArrayList<String> keysNotification();

    public abstract void onReceiveValues(ArrayList<String> values);

    public abstract void statusChanged(int status);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(resLayout());
        Main();
    }

    public void showLoading() {
        if (loading == null) {
            loading = new ProgressBar(this);
            addContentView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        loading.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }
}
