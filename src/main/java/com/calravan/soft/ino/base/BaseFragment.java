/*
 * Turns the Fragment lifecycle into a template: onCreateView inflates the layout id from
 * baseContentView() and hands the new root to onCreateMView before returning it. Every other
 * override calls the Fragment's own version first and then its no-op onM* hook, so a subclass
 * overrides a hook instead of the framework method and never has to remember the super call.
 */
package com.calravan.soft.ino.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments. It inflates baseContentView() and relays the fragment callbacks
 * to their onM* counterparts.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Layout resource inflated as the fragment's root; it must be a valid layout id, since every
     * onCreateView reads it.
     */
    public abstract int baseContentView();

    /** Runs once the root view is inflated; the root view is the last argument. */
    public abstract void onCreateMView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View view);

    public void onViewMCreated(View view, Bundle savedInstanceState) {
    }

    public void onMAttach(Context context) {
    }

    public void onMDetach() {
    }

    public void setMUserVisibleHint(boolean isVisibleToUser) {
    }

    public void onMStop() {
    }

    public void onMActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onMDestroyView() {
    }

    public void onMDestroy() {
    }

    public void onMRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to container itself;
        // container only lends the root its layout params and may be null.
        View view = inflater.inflate(baseContentView(), container, false);
        // Runs before onViewCreated, so views looked up here already exist when onViewMCreated is
        // called.
        onCreateMView(inflater, container, savedInstanceState, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Each override below keeps the same order, super first and then the hook, so a hook
        // always sees the fragment already in its new state.
        super.onViewCreated(view, savedInstanceState);
        onViewMCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        onMAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onMDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setMUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStop() {
        super.onStop();
        onMStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onMActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onMDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onMDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        onMRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
