/*
 * A reusable dialog with a title, content and up to two buttons, configured only through the
 * argument Bundle built by getCommenDialogFragment. onCreate copies the arguments into fields, and
 * onCreateDialog builds an AlertDialog from a custom layout using them. A button click dismisses
 * the dialog and passes that button's action id to the host activity's onFragmentInteraction. The
 * host must implement OnFragmentInteractionListener, or onAttach throws. A dialog with no buttons
 * closes itself on a timer.
 */
package com.lenovo.lenovoservice.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.lenovoservice.R;
import com.lenovo.lenovoservice.base.BaseFragment;
import com.lenovo.lenovoservice.customviews.NoDoubleClickListener;
import com.lenovo.lenovoservice.utils.DeviceUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CommentDialogFragment extends DialogFragment {

    private String title;

    private String content;

    private String positiveTxt;

    /**
     * Text for the negative view (text_dialogNegative). When it is null, the dialog switches to a
     * single-button layout.
     */
    private String negitvieTxt;

    private boolean hasButtons;

    private ImageView mImgBtnDevider;

    private ImageView mImgDevider;

    private BaseFragment.OnFragmentInteractionListener mLinstenner;

    private TextView titleTxt;

    private  TextView contentTxt;

    private TextView textCancle;

    private TextView textConfirm;

    private LinearLayout linearBtns;

    /**
     * The ids sent to the listener on a confirm or cancel click. They stay 0 when there are no
     * arguments.
     */
    private int confirm_action;

    private int cancel_action;

    /**
     * Keys for the argument Bundle. The factory writes them and onCreate reads them back.
     */
    public static String KEY_TITLE="title";

    public static String KEY_CONTENT="content";

    public static String KEY_POSIBTN="positive";

    public static String KEY_NEGABTN="negative";

    public static String KEY_CONFIRM_ACTION = "confirm_action";

    public static String KEY_CANCEL_ACTION="cancel_action";

    public static String KEY_CONTAIN_BUTTON="contain_btns";

    @Override
    public void onStart() {
        super.onStart();
        // The window width becomes the value DeviceUtils.getMesure(0, activity) returns minus 200
        // pixels, and the height is kept. For example, 1080 gives 880.
        int width=DeviceUtils.getMesure(0,getActivity());
        getDialog().getWindow().setLayout(width-200,getDialog().getWindow().getAttributes().height);
    }

    /**
     *
     * @param action_confirm 确认事项的Id
     * @param action_cancel 取消之事项的Id
     * @param title 标题
     * @param content 正文
     * @param has_button 是否含有操作按钮
     * @param dialogPositive 操作按钮的提示语：确认
     * @param dialogNegative  操作按钮的提示语：取消
     */
    public static CommentDialogFragment getCommenDialogFragment(int action_confirm,int action_cancel,String title,String content,boolean has_button,String dialogPositive,String dialogNegative){

        // Settings go into arguments rather than fields, so the framework restores them when it
        // recreates the fragment.
        CommentDialogFragment frag=new CommentDialogFragment();
        Bundle bundle=new Bundle();
        bundle.putString(KEY_TITLE,title);
        bundle.putString(KEY_CONTENT,content);
        bundle.putBoolean(KEY_CONTAIN_BUTTON,has_button);
        bundle.putString(KEY_POSIBTN,dialogPositive);
        bundle.putString(KEY_NEGABTN,dialogNegative);
        bundle.putInt(KEY_CONFIRM_ACTION,action_confirm);
        bundle.putInt(KEY_CANCEL_ACTION,action_cancel);

        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time, so later clicks can call the listener without a null check.
        if (context instanceof BaseFragment.OnFragmentInteractionListener) {
            mLinstenner=(BaseFragment.OnFragmentInteractionListener)context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
        if(bundle!=null){
            title=bundle.getString(KEY_TITLE);
            content=bundle.getString(KEY_CONTENT);
            positiveTxt=bundle.getString(KEY_POSIBTN);
            hasButtons=bundle.getBoolean(KEY_CONTAIN_BUTTON);
            negitvieTxt=bundle.getString(KEY_NEGABTN);
            confirm_action=bundle.getInt(KEY_CONFIRM_ACTION);
            cancel_action=bundle.getInt(KEY_CANCEL_ACTION);

        } else {
            title="";
            content="";
            positiveTxt="";
            negitvieTxt="";

        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {

        @Override
        public void doClick(View v) {
            switch (v.getId()){

                case R.id.text_dialogPositive:

                    CommentDialogFragment.this.dismiss();

                    mLinstenner.onFragmentInteraction(confirm_action);

                    break;
                case R.id.text_dialogNegative:

                    CommentDialogFragment.this.dismiss();

                    mLinstenner.onFragmentInteraction(cancel_action);

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the title bar and uses a transparent window background, so only the inflated
        // layout's own background is visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set again from the activity here. The check in onAttach has already ensured the cast
        // succeeds.
        mLinstenner=(BaseFragment.OnFragmentInteractionListener)getActivity();
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        View view=getActivity().getLayoutInflater().inflate(R.layout.fragment_commen_dialog,null);
        titleTxt =(TextView)view.findViewById(R.id.text_dialog_title);
        contentTxt=(TextView)view.findViewById(R.id.text_dialog_content);
        textCancle=(TextView)view.findViewById(R.id.text_dialogNegative);
        textConfirm=(TextView)view.findViewById(R.id.text_dialogPositive);
        linearBtns=(LinearLayout)view.findViewById(R.id.linear_dialogBtns);
        mImgBtnDevider=(ImageView)view.findViewById(R.id.img_dialogLine);
        mImgDevider=(ImageView)view.findViewById(R.id.img_dividerLine);
        titleTxt.setText(title);
        contentTxt.setText(content);
        // With no title, the content moves into the title view and the content view is hidden, so
        // a single line of text gets the title styling.
        if(title==null||TextUtils.isEmpty(title)){
            contentTxt.setVisibility(View.GONE);
            titleTxt.setText(content);
        }

        // A dialog without buttons is a timed notice. It closes itself 1000 ms after being built,
        // also when the host has saved its state by then.
        if(!hasButtons){
            // Keeps a buttonless notice at least 180 pixels tall.
            contentTxt.setMinHeight(180);
            linearBtns.setVisibility(View.GONE);
            mImgBtnDevider.setVisibility(View.GONE);
            Timer timer=new Timer();
            TimerTask task=new TimerTask() {
                @Override
                public void run() {

                    CommentDialogFragment.this.dismissAllowingStateLoss();
                }
            };
            timer.schedule(task,1000);
        }


        textConfirm.setText(positiveTxt);

        textCancle.setText(negitvieTxt);

        // The check is for null only. An empty string, which is what missing arguments produce,
        // keeps both buttons visible.
        if(negitvieTxt==null){

            textConfirm.setBackground(getResources().getDrawable(R.drawable.selector_dialog_singlebtn_bg));
            textCancle.setVisibility(View.GONE);
            mImgDevider.setVisibility(View.GONE);

        }

        builder.setView(view);

        textConfirm.setOnClickListener(noDoubleClickListener);

        textCancle.setOnClickListener(noDoubleClickListener);

        return builder.create();
    }

    /**
     * Returns without doing anything if this instance is already added or detached. Otherwise it
     * removes any earlier transaction holding this instance before showing it again.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        /*防止出现 Can not perform this action after onSaveInstanceState 异常*/
        if(isDetached()||isAdded())return;
        manager.beginTransaction().remove(this).commitAllowingStateLoss();
        super.show(manager, tag);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * contentTxt exists only after onCreateDialog, so calling this earlier throws
     * NullPointerException.
     */
    public void setGravity(int gravity){
        contentTxt.setGravity(gravity);
    }
}
