package com.music.youngtunes.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import rx.Subscription;

/**
 * Sets the subclass's layout, binds its views and keeps its bus subscription for the activity's
 * life.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Subscription busSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses read their intent or set window flags in getLayoutId, so it runs before
        // their own onCreate work, and their bound views are ready when it goes on.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        busSubscription = observeBusEvents();
    }

    @Override
    protected void onDestroy() {
        if (busSubscription != null) {
            busSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected String getTitleText() {
        return null;
    }

    protected String getPageName() {
        return null;
    }

    /**
     * Null means the activity listens to no bus events.
     */
    protected Subscription observeBusEvents() {
        return null;
    }

    protected void initToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
