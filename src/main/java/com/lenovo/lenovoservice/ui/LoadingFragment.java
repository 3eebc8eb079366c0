/*
 * A plain waiting dialog that cannot be cancelled, so Back and outside touches leave it up until
 * the caller dismisses it. onCreateView inflates dialog_waiting into an untitled, transparent
 * window. onResume sets the dim amount to zero, so the screen behind stays undimmed.
 */
package com.lenovo.lenovoservice.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lenovo.lenovoservice.R;

public class LoadingFragment extends DialogFragment{

    /**
     * Use this factory instead of the constructor so that cancelable is always false.
     */
    public static LoadingFragment newInstance(){
        LoadingFragment waitting=new LoadingFragment();
        waitting.setCancelable(false);
        return waitting;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window feature must be requested before the dialog's content is set, which happens
        // after onCreateView returns.
        getDialog().
            requestWindowFeature(Window.FEATURE_NO_TITLE);
             getDialog()
             .getWindow()
             .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view =inflater.inflate(R.layout.dialog_waiting,container,false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        Window window=getDialog().getWindow();
        if(window!=null){
            WindowManager.LayoutParams windowParams=window.getAttributes();
            // A dim of 0.0 turns off the darkening of the activity behind the dialog.
            windowParams.dimAmount=0.0f;
            window.setAttributes(windowParams);
        }

    }

    /**
     * Saves only the parent's dialog state, so its flags are carried across recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }


}
