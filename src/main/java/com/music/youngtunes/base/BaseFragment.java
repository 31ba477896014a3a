/*
 * Base for fragments that inflate the layout a subclass names through getLayoutId and bind its
 * views with ButterKnife. Refresh is off unless a subclass overrides isRefreshEnabled, and
 * isServiceRunning checks whether a service is running.
 */
package com.music.youngtunes.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.shapps.mintubeapp.PlayerService;

public abstract class BaseFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here because the fragment manager adds the returned view to container.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding before returning makes the bound views ready by onViewCreated.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public boolean isRefreshEnabled() {
        return false;
    }

    protected abstract int getLayoutId();

    protected boolean isServiceRunning(Class<PlayerService> serviceClass) {
        // Requires the fragment to be attached, because the service manager comes from
        // getActivity().
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service; a match on the fully qualified class
        // name returns true.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
